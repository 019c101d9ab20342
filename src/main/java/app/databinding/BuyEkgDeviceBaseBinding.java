/*
 * Abstract base for the EKG device purchase binding: it receives five views from a subclass, keeps
 * only the device list as a public field and declares the devices variable that subclasses must
 * turn into a rebind.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import ekg.parser.model.EKGConfigDevice;

public abstract class BuyEkgDeviceBaseBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView deviceList;
    @Bindable
    protected ArrayList<EKGConfigDevice> devices;

    protected BuyEkgDeviceBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AppCompatButton acbProceed
        , AppCompatTextView actvDescription
        , LinearLayout llBuyEkg
        , RecyclerView deviceList
        , AppCompatTextView tvTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.deviceList = deviceList;
    }
    /**
     * Implementations store the list in devices and schedule a rebind; the annotation allows null.
     */
    public abstract void setDevices(@Nullable ArrayList<EKGConfigDevice> devices);
}
