/*
 * Abstract base for a pairing device list binding: it keeps the RecyclerView as a public field,
 * holds a bindable DeviceListAdapter in pairingDevice, and declares two setters that subclasses
 * implement. The title view is accepted but not stored.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elvodor.foresight.modules.views.pairing.DeviceListAdapter;
import com.elvodor.foresight.modules.views.pairing.PairingViewModel;

public abstract class PairingListBaseBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView deviceList;
    @Bindable
    protected DeviceListAdapter pairingDevice;

    protected PairingListBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RecyclerView deviceList
        , AppCompatTextView title
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.deviceList = deviceList;
    }
    /**
     * Takes the adapter type, which is also the type of pairingDevice, while setPairingItem takes
     * the PairingViewModel.
     */
    public abstract void setPairingViewModel(@Nullable DeviceListAdapter pairingDevice);
    public abstract void setPairingItem(@Nullable PairingViewModel pairingItem);
}
