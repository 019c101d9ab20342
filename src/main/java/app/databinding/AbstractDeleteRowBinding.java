/*
 * Base type for a row binding with a RelativeLayout container and a nullable DrawableResolver,
 * which subclasses receive through setHandler.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.elvodor.foresight.global.utils.drawable.DrawableResolver;

@SuppressWarnings("all")
public abstract class AbstractDeleteRowBinding extends ViewDataBinding {

	/**
	 * Container view handed in by the subclass constructor; it is public so callers can use it
	 * directly.
	 */
	public final RelativeLayout container;
	
	
	
    /**
     * Resolver slot for subclasses; it stays null until a subclass assigns it.
     */
    @Nullable
    protected DrawableResolver handler;

	protected AbstractDeleteRowBinding(Object bindingComponent, View root, int localFieldCount, RelativeLayout container) {
		super(bindingComponent, root, localFieldCount);
		this.container = container;
	}

	
    public abstract void setHandler(@Nullable DrawableResolver handler);
}
