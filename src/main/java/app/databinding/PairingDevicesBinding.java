/*
 * Uses three flag bits: 0x1 means the observed device list changed, 0x2 means a new view model,
 * and 0x4 means invalidateAll; executeBindings does its work when any of the three is set. Each
 * pass fetches getWeightDevices, moves the slot 0 observation onto that LiveData and hands its
 * current value to DeviceSelectionAdapter.bindItems for the recycler view. A later value change on
 * that LiveData comes back through onFieldChange and onDevicesChanged. These set 0x1 and return
 * true, which makes the binding schedule another pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binds the device list to the weight devices of a DeviceSelectionViewModel. It observes that LiveData,
 * so list changes rebind without a new view model.
 */
public class PairingDevicesBinding extends AbstractPairingListBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * All bits stay set until the constructor's invalidateAll replaces them with 0x4.
     */
    private long mDirtyFlags = -1;
    private final android.widget.RelativeLayout mboundView0;
    public PairingDevicesBinding(DataBindingComponent component, View root) {
        this(component, root, mapBindings(component, root, 2, sIncludes, sViewsWithIds));
    }
    private PairingDevicesBinding(DataBindingComponent component, View root, Object[] bindings) {
        // The value 1 reserves one observed-field slot, slot 0, for the weight-devices LiveData.
        super(component, root, 1
                , (androidx.recyclerview.widget.RecyclerView) bindings[1]
        );
        this.deviceList.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
            if (16 == variableId) {
                setViewModel((com.elvodor.foresight.modules.views.pairing.DeviceSelectionViewModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setViewModel(com.elvodor.foresight.modules.views.pairing.DeviceSelectionViewModel ViewModel) {
        // The view model is kept in the inherited handler field, and executeBindings reads it from
        // there.
        this.handler = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        // Only slot 0 is observed, so any other localFieldId returns false.
        case 0 :
            return onDevicesChanged((androidx.lifecycle.MutableLiveData<java.util.List<com.elvodor.foresight.global.devicemanager.parser.model.IxdadexDevice>>) object, fieldId);
        }
        return false;
    }
    private boolean onDevicesChanged(androidx.lifecycle.MutableLiveData<java.util.List<com.elvodor.foresight.global.devicemanager.parser.model.IxdadexDevice>> Devices, int fieldId) {
        switch (fieldId) {
            // Field id 0 is the data binding library's notice that the whole object changed;
            // returning true tells the base class to request a rebind.
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.elvodor.foresight.modules.views.pairing.DeviceSelectionViewModel viewModel = this.handler;
        androidx.lifecycle.LiveData<java.util.List<com.elvodor.foresight.global.devicemanager.parser.model.IxdadexDevice>> viewModelWeightDevices = null;
        java.util.List<com.elvodor.foresight.global.devicemanager.parser.model.IxdadexDevice> viewModelWeightDevicesGetValue = null;

        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.getWeightDevices()
                    viewModelWeightDevices = viewModel.getWeightDevices();
                }
                // Moves the slot 0 observer to the current LiveData, or removes it when that value
                // is null, so an old view model's list stops triggering rebinds after a swap.
                updateLiveDataRegistration(0, viewModelWeightDevices);


                if (viewModelWeightDevices != null) {
                    // read viewModel.getWeightDevices().getValue()
                    viewModelWeightDevicesGetValue = viewModelWeightDevices.getValue();
                }
        }
        // bindItems receives null when there is no view model, no LiveData or no value yet, and
        // how it handles null is up to that adapter method.
        if ((dirtyFlags & 0x7L) != 0) {
            com.elvodor.foresight.modules.views.pairing.DeviceSelectionAdapter.bindItems(this.deviceList, viewModelWeightDevicesGetValue);
        }
    }

}
