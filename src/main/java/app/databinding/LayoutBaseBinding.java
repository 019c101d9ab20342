/*
 * Abstract base binding for a layout rooted at a RelativeLayout, exposing that root as a public
 * final field.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class LayoutBaseBinding extends ViewDataBinding {


    // views
    public final RelativeLayout rootLayout;

    /**
     * localFieldCount sizes the base ViewDataBinding's tracking of observable fields.
     */
    protected LayoutBaseBinding(final Object bindingComponent, final View root, final int localFieldCount
            , final AppCompatImageView imageOne
            , final AppCompatImageView imageTwo
            , final RelativeLayout rootLayout
            , final AppCompatTextView textLabel
    ) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
    }

}
