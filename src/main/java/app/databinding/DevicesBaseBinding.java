/*
 * Abstract base for a devices-screen binding. It exposes two buttons, a RecyclerView and a title
 * as public final views, and leaves the adapter and view-model setters to a concrete subclass.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elvodor.foresight.modules.views.profile.connecteddevices.ConnectedDevicesAdapter;
import com.elvodor.foresight.modules.views.profile.connecteddevices.ConnectedDevicesViewModel;

public abstract class DevicesBaseBinding extends ViewDataBinding {

    /**
     * Holds the adapter that getDevicesState returns; it is null until something assigns it.
     */
    protected ConnectedDevicesAdapter devicesState;
    protected ConnectedDevicesViewModel devicesListener;

    // views
    public final AppCompatButton primaryButton;
    public final AppCompatButton secondaryButton;
    public final RecyclerView devicesList;
    public final AppCompatTextView titleView;

    /**
     * localFieldCount is passed to ViewDataBinding to size its tracking of observable fields.
     */
    protected DevicesBaseBinding(final Object bindingComponent, final View root, final int localFieldCount
            , final AppCompatButton primaryButton
            , final AppCompatButton secondaryButton
            , final ConstraintLayout rootLayout
            , final RecyclerView devicesList
            , final AppCompatTextView titleView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.devicesList = devicesList;
        this.titleView = titleView;
    }

    public ConnectedDevicesAdapter getDevicesState() {
        return devicesState;
    }

    public abstract void setDevicesState(ConnectedDevicesAdapter devicesState);

    public abstract void setDevicesListener(ConnectedDevicesViewModel devicesListener);

}
