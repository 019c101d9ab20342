/*
 * Base type for a graph layout binding that keeps its LinearLayout container as a public field.
 * Subclasses accept a DrawableResolver through setHandler; EkgNoDataBinding below is one such
 * subclass.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.elvodor.foresight.global.utils.drawable.DrawableResolver;

@SuppressWarnings("all")
public abstract class AbstractEkgGraphBinding extends ViewDataBinding {

	public final LinearLayout container;
	
	
	
	/**
	 * The subclass passes the graph view, container and label in this order from its mapped slots;
	 * only the container is stored here.
	 */
	protected AbstractEkgGraphBinding(Object bindingComponent, View root, int localFieldCount, View ekgGraphView, LinearLayout container, AppCompatTextView tvEkgNoData) {
		super(bindingComponent, root, localFieldCount);
		this.container = container;
	}

	
	/**
	 * EkgNoDataBinding routes variable id 12 here from setVariable.
	 */
	public abstract void setHandler(@Nullable DrawableResolver handler);
}
