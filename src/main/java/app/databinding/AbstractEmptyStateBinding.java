/*
 * Abstract data-binding base for an empty-state layout. It keeps the Container argument as
 * mContainer, and subclasses implement setViewModel, which takes a DrawableResolver.
 */
package app.databinding;

import android.widget.LinearLayout;

import com.elvodor.foresight.global.utils.drawable.DrawableResolver;

public abstract class AbstractEmptyStateBinding extends androidx.databinding.ViewDataBinding {

    public final LinearLayout mContainer;

    // methods
    public abstract void setViewModel(DrawableResolver ViewModel);

    /**
     * Arguments are positional: the container comes first, then the spacer view and then the text
     * view.
     */
    protected AbstractEmptyStateBinding(final java.lang.Object _bindingComponent, final android.view.View _root, final int _localFieldCount
        , final android.widget.LinearLayout Container
        , final android.view.View SpacerEmpty
        , final androidx.appcompat.widget.AppCompatTextView TvEmptyText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mContainer = Container;
    }
}
