/*
 * Abstract base for the telehealth device selection binding: a subclass passes in four views, and
 * only the action button and the device list are kept as public fields. The subclass also
 * implements the setter for the TelehealthSelectionViewModel variable. The two header text views
 * are accepted but not stored, so this type gives no access to them.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elvodor.foresight.modules.views.pairing.telehealth.deviceselection.TelehealthSelectionViewModel;

public abstract class DeviceSelectionBaseBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatButton actionButton;
    @NonNull
    public final RecyclerView deviceListView;
    @Bindable
    protected TelehealthSelectionViewModel deviceSelection;

    protected DeviceSelectionBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AppCompatButton actionButton
        , RecyclerView deviceListView
        , AppCompatTextView headerText
        , AppCompatTextView subHeaderText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionButton = actionButton;
        this.deviceListView = deviceListView;
    }
    /**
     * Subclasses decide how a new view model reaches the views; the annotation permits null.
     */
    public abstract void setDeviceSelection(@Nullable TelehealthSelectionViewModel deviceSelection);
}
