/*
 * Declares an abstract binding with no exposed views and a single DrawableResolver variable, which
 * a subclass sets and getHeaderState reads back.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.elvodor.foresight.global.utils.drawable.DrawableResolver;

public abstract class SettingsHeaderBinding extends ViewDataBinding {
    protected DrawableResolver headerState;
    protected SettingsHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    public abstract void setHeaderState(DrawableResolver headerState);

    /**
     * Returns null while headerState is unassigned.
     */
    public DrawableResolver getHeaderState() {
        return headerState;
    }
}
