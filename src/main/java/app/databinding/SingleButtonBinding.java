/*
 * Abstract base binding for a layout with one button, an image view and two text views. Its
 * constructor accepts those views in a fixed order but stores none, and passes only the root view
 * and local field count on.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class SingleButtonBinding extends ViewDataBinding {
    protected SingleButtonBinding(
        Object _bindingComponent,
        View root,
        int localFieldCount,
        AppCompatButton btnAddAddress,
        AppCompatImageView addressForwardIcon,
        AppCompatTextView address,
        AppCompatTextView addressLabel
    ) {
        super(_bindingComponent, root, localFieldCount);
    }

}
