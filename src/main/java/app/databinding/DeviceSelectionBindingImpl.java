/*
 * Binds the device-selection screen to a TelehealthSelectionViewModel set through
 * setDeviceSelection or setVariable. The model's devices LiveData feeds the RecyclerView adapter,
 * and its selectedResult LiveData controls the action button's visibility. Each change ORs a bit
 * into dirtyFlags and requests a rebind: 0x1 for a devices change, 0x2 for a change on local field
 * 1, 0x4 for a new view model and 0x8 for a full rebind. executeBindings then snapshots and clears
 * those bits and reruns only the branches whose masks they hit.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.elvodor.foresight.global.parsers.telehealthconfig.model.TeleHealthDevice;
import com.elvodor.foresight.modules.views.pairing.telehealth.deviceselection.TelehealthSelectionAdapter;
import com.elvodor.foresight.modules.views.pairing.telehealth.deviceselection.TelehealthSelectionViewModel;
import com.elvodor.omronconnect.R;

import java.util.ArrayList;

public class DeviceSelectionBindingImpl extends DeviceSelectionBaseBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views with ids take slots 3 and 4 of the bindings array, while slots 0 to 2 are found
     * through their binding tags.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_title, 3);
        sViewsWithIds.put(R.id.tv_message, 4);
    }
    // views
    private final LinearLayoutCompat contentLayout;
    // State variables
    private long dirtyFlags = -1L;
    public DeviceSelectionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Five slots, indices 0 to 4, cover the content layout, the list, the action button and
        // the two id-only text views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private DeviceSelectionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 2 matches the two cases (0 and 1) handled in onFieldChange(int, Object,
        // int). Views are positional, so each bindings index must line up with the base
        // constructor parameter it fills.
        super(bindingComponent, root, 2
            , (AppCompatButton) bindings[2]
            , (RecyclerView) bindings[1]
            , (AppCompatTextView) bindings[4]
            , (AppCompatTextView) bindings[3]
        );
        // initialize components
        this.actionButton.setTag(null);
        this.contentLayout = (LinearLayoutCompat) bindings[0];
        this.contentLayout.setTag(null);
        this.deviceListView.setTag(null);
        setRootTag(root);
        // invalidateAll() runs only after every view field above is assigned. It resets dirtyFlags to the
        // full-rebind bit.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning rather than ORing replaces any pending bits. 0x8 lies in both masks 0xe
            // and 0xd, so the next pass reruns every binding.
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only variable id 16 is accepted, and any other id returns false. A value of the wrong
        // type fails the cast with ClassCastException.
        if (16 == variableId) {
            setDeviceSelection((TelehealthSelectionViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setDeviceSelection(TelehealthSelectionViewModel deviceSelection) {
		this.deviceSelection = deviceSelection;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the devices LiveData and field 1 is the selectedResult LiveData,
        // matching the ids passed to updateLiveDataRegistration in executeBindings.
        switch (localFieldId) {
            case 0 :
                return onChangeDevices((LiveData<ArrayList<TeleHealthDevice>>) object, fieldId);
            case 1 :
                return onChangeLoading((androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDevices(LiveData<ArrayList<TeleHealthDevice>> Devices, int fieldId) {
        // fieldId 0 is the only id handled: it marks bit 0x1, and other ids leave the flags alone
        // and return false.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                        dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeLoading(androidx.lifecycle.MutableLiveData<Boolean> Loading, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                        dirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and then zeroing under the lock means a change arriving mid-pass sets fresh
            // bits and triggers another pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        TelehealthSelectionViewModel deviceSelection = this.deviceSelection;
        androidx.lifecycle.MutableLiveData<Boolean> deviceSelectionSelectedResultGet = null;
        Boolean deviceSelectionSelectedResultValue = null;
        java.util.ArrayList<com.elvodor.foresight.global.parsers.telehealthconfig.model.TeleHealthDevice> devicesListGet = null;
        boolean deviceSelectionSelectedResultGetBoolean = false;
        LiveData<ArrayList<TeleHealthDevice>> devices = null;
        int deviceSelectionSelectedResultGetBooleanViewVISIBLEViewINVISIBLE = 0;

        // Mask 0xe covers bits 0x2, 0x4 and 0x8: a selectedResult change, a new view model or a
        // full rebind.
        if ((dirtyFlags & 0xeL) != 0) {



                    // read deviceSelection.selectedResult
                    deviceSelectionSelectedResultGet = null;
                    if (deviceSelection != null) {
                        // read deviceSelection.selectedResult
                        deviceSelectionSelectedResultGet = deviceSelection.getSelectedResult();
                    }
                    // Registering null when there is no view model drops the earlier observation,
                    // so an old model's LiveData no longer marks this binding dirty.
                    updateLiveDataRegistration(1, deviceSelectionSelectedResultGet);


                    if (deviceSelectionSelectedResultGet != null) {
                        // read deviceSelection.selectedResult.getValue()
                        deviceSelectionSelectedResultValue = deviceSelectionSelectedResultGet.getValue();
                    }


                    // safeUnbox maps a null Boolean to false, so a missing model, LiveData or
                    // value leaves the button INVISIBLE. A value of true gives VISIBLE.
                    deviceSelectionSelectedResultGetBoolean = ViewDataBinding.safeUnbox(deviceSelectionSelectedResultValue);
                if((dirtyFlags & 0xeL) != 0) {
                    if(deviceSelectionSelectedResultGetBoolean) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }
                    deviceSelectionSelectedResultGetBooleanViewVISIBLEViewINVISIBLE = ((deviceSelectionSelectedResultGetBoolean) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
            }

        // Mask 0xd covers bits 0x1, 0x4 and 0x8, so a selectedResult change alone skips the list.
        if ((dirtyFlags & 0xdL) != 0) {



                    // read deviceSelection.devices
                    devices = null;
                    if (deviceSelection != null) {
                        // read deviceSelection.devices
                        devices = deviceSelection.getDevicesLiveData();
                    }
                    updateLiveDataRegistration(0, devices);
                if (devices != null) {
                    // read deviceSelection.devices.getValue()
                    devicesListGet = devices.getValue();
                }
            }
        // batch finished
        if ((dirtyFlags & 0xeL) != 0) {

            this.actionButton.setVisibility(deviceSelectionSelectedResultGetBooleanViewVISIBLEViewINVISIBLE);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // The list reaches bindItems as null whenever the model or its LiveData is null or
            // holds no value.
            TelehealthSelectionAdapter.bindItems(this.deviceListView, devicesListGet);
        }
    }
}
