/*
 * Declares the abstract base binding for a connected-device item layout. Its constructor takes the
 * layout's buttons, input field, images, unit rows and status texts but keeps none of them, and
 * passes only the root view and local field count to ViewDataBinding. Subclasses must supply
 * setIconProvider.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;

import com.elvodor.foresight.global.utils.drawable.DrawableResolver;

public abstract class ConnectedDeviceItemBinding extends ViewDataBinding {

    /**
     * The view parameters are positional, so a subclass must pass each view in this exact order
     * even though no field is filled from them.
     */
    protected ConnectedDeviceItemBinding(
        Object _bindingComponent,
        View root,
        int localFieldCount,
        AppCompatButton btnNext,
        AppCompatButton btnBack,
        AppCompatButton btnSkip,
        AppCompatEditText edtReading,
        AppCompatImageView ivConnectionArrow,
        AppCompatImageView ivHeartArrow,
        AppCompatImageView ivWrapCode,
        AppCompatImageView ivWrapCodeDesc,
        LinearLayoutCompat llDiastolicUnit,
        LinearLayoutCompat llSystolicUnit,
        LinearLayoutCompat llWrapCodeDesc,
        LinearLayoutCompat llWrapCode,
        AppCompatTextView tv_number_picker,
        AppCompatTextView tvConnectingStatus,
        AppCompatTextView tvPumpProgressStatus,
        AppCompatTextView tvPumpStatus,
        AppCompatTextView tvReadingTypePref
    ) {
        super(_bindingComponent, root, localFieldCount);
    }

    public abstract void setIconProvider(DrawableResolver iconProvider);

}
