/*
 * Abstract base binding for a device pairing layout. It exposes its button and list as public
 * fields and leaves setting the DeviceSelectionViewModel to a subclass. The two text views passed
 * to the constructor are not kept.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elvodor.foresight.modules.views.pairing.DeviceSelectionViewModel;

public abstract class PairingBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatButton button;
    @NonNull
    public final RecyclerView recyclerView;
    protected DeviceSelectionViewModel pairingViewModel;

    protected PairingBinding(Object bindingComponent, View root, int localFieldCount
            , AppCompatButton button, RecyclerView recyclerView, AppCompatTextView titleText
            , AppCompatTextView description) {
        super(bindingComponent, root, localFieldCount);
        this.button = button;
        this.recyclerView = recyclerView;
    }
    /**
     * The protected pairingViewModel field is available for implementations to hold the value.
     */
    public abstract void setPairingViewModel(@Nullable DeviceSelectionViewModel pairingViewModel);

}
