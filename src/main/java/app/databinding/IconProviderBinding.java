/*
 * Abstract base binding for a layout with a RelativeLayout view. It keeps that view public and
 * holds a DrawableResolver field that subclasses fill through setIconProvider.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.elvodor.foresight.global.utils.drawable.DrawableResolver;

public abstract class IconProviderBinding extends ViewDataBinding {
    // views
    public final RelativeLayout rootLayout;
    // variables
    protected DrawableResolver iconProvider;

    protected IconProviderBinding(
        Object _bindingComponent,
        View root,
        int localFieldCount,
        RelativeLayout rootLayout
    ) {
        super(_bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
    }

    public abstract void setIconProvider(DrawableResolver iconProvider);

}
