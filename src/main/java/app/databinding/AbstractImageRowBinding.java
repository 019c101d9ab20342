/*
 * Base type for a row binding with an icon, title and subtitle. It exposes the icon view and a
 * nullable DrawableResolver that subclasses receive through setHandler.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;

import com.elvodor.foresight.global.utils.drawable.DrawableResolver;

@SuppressWarnings("all")
public abstract class AbstractImageRowBinding extends ViewDataBinding {

	/**
	 * Icon view handed in by the subclass constructor; it is public so callers can set images on
	 * it directly.
	 */
	public final AppCompatImageView icon;
	
	
	
	/**
	 * Resolver slot for subclasses; it stays null until a subclass assigns it.
	 */
	@Nullable
	protected DrawableResolver handler;

	protected AbstractImageRowBinding(Object bindingComponent, View root, int localFieldCount, AppCompatImageView icon, LinearLayoutCompat container, AppCompatTextView title, AppCompatTextView subtitle) {
		super(bindingComponent, root, localFieldCount);
		this.icon = icon;
	}

	
    public abstract void setHandler(@Nullable DrawableResolver handler);
}
