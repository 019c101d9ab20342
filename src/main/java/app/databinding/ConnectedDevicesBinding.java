/*
 * Binds a connected-devices layout to an adapter and a ConnectedDevicesViewModel. Setters and
 * LiveData callbacks only OR bits into mDirtyFlags and request a rebind. executeBindings then
 * snapshots and clears the flags, reads the view model and re-registers its two LiveData sources.
 * It updates only the views whose mask bits are set. The two button visibilities come from
 * observed LiveData, while the title visibility and button text come from plain calls, so those
 * refresh only when the view model is set again or everything is invalidated.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.elvodor.foresight.modules.views.profile.connecteddevices.ConnectedDevicesAdapter;
import com.elvodor.foresight.modules.views.profile.connecteddevices.ConnectedDevicesViewModel;
import com.elvodor.foresight.modules.views.profile.connecteddevices.RecyclerViewExtensionsKt;
import com.elvodor.omronconnect.R;

public class ConnectedDevicesBinding extends DevicesBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final LinearLayoutCompat headerLayout;
    // Dirty flag bits: 1 and 2 track the observed LiveData fields, 4 and 8 the variables, 16 a full rebind.
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only parent_layout is located by resource ID, landing at binding index 5; indexes 0 to 4
        // are the views located through their binding tags.
        sViewsWithIds.put(R.id.parent_layout, 5);
    }

    public ConnectedDevicesBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings scans the root for 6 views and returns them in an array ordered by binding
        // index, which the private constructor casts to concrete types.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    /**
     * Called through onFieldChange for local field 0, which executeBindings registers to the view
     * model's getNoDevices LiveData. Field id 0 means the whole value changed, so it sets dirty
     * bit 1 and returns true to schedule a rebind; any other field id is ignored.
     */
    private boolean onChangeDeviceLiveData(MutableLiveData<Boolean> liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Dispatches by variable id: 4 goes to setDevicesState, 16 to setDevicesListener, and any
     * other id returns false so the caller can tell the variable is not part of this layout; a
     * wrongly typed object fails the cast.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (4 == variableId) {
            this.setDevicesState((ConnectedDevicesAdapter) variable);
        } else {
            if (16 != variableId) {
                return false;
            }

            this.setDevicesListener((ConnectedDevicesViewModel) variable);
        }

        return true;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    /**
     * Assigns rather than ORs: bit 16 alone satisfies every mask in executeBindings (27, 25, 24,
     * 26 and 20), so the next pass refreshes all views and re-registers both LiveData sources.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 16L;
        }
        this.requestRebind();
    }

    private ConnectedDevicesBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The cast order decides which binding index fills each base-class slot: 3 and 2 are the
        // buttons, 5 the parent layout, 1 the device list and 4 the title; the 2 reserves two
        // observable local fields.
        super(bindingComponent, root, 2, (AppCompatButton) bindings[3], (AppCompatButton) bindings[2],
                (ConstraintLayout) bindings[5], (RecyclerView) bindings[1], (AppCompatTextView) bindings[4]);
        this.primaryButton.setTag((Object) null);
        this.secondaryButton.setTag((Object) null);
        this.headerLayout = (LinearLayoutCompat) bindings[0];
        this.headerLayout.setTag((Object) null);
        this.devicesList.setTag((Object) null);
        this.titleView.setTag((Object) null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    /**
     * Stores the adapter, sets dirty bit 4 and notifies property 4; bit 4 appears only in mask 20,
     * so this refreshes the device list's adapter and nothing else.
     */
    @Override
    public void setDevicesState(ConnectedDevicesAdapter DevicesState) {
        this.devicesState = DevicesState;
        synchronized (this) {
            this.mDirtyFlags |= 4L;
        }

        this.notifyPropertyChanged(4);
        super.requestRebind();
    }

    /**
     * Sets dirty bit 8 but notifies variable id 16, the id setVariable dispatches on; bit 8 is in
     * masks 25, 24 and 26, so a new view model refreshes both buttons, their text and the title,
     * and moves both LiveData registrations to its sources.
     */
    @Override
    public void setDevicesListener(ConnectedDevicesViewModel DevicesListener) {
        this.devicesListener = DevicesListener;
        synchronized (this) {
            this.mDirtyFlags |= 8L;
        }

        this.notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return this.onChangeDeviceLiveData((MutableLiveData<Boolean>) object, fieldId);
            case 1:
                return this.onChangeSelectedLiveData((MutableLiveData<Boolean>) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Counterpart of onChangeDeviceLiveData for local field 1, the getAddDeviceAvailable source;
     * bit 2 feeds only mask 26, so only the primary button's visibility is recomputed.
     */
    private boolean onChangeSelectedLiveData(MutableLiveData<Boolean> liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Snapshot and clear under the lock so changes arriving while views are updated set
            // fresh bits for the next pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        ConnectedDevicesAdapter devicesStateValue = this.devicesState;
        ConnectedDevicesViewModel devicesListenerValue = this.devicesListener;
        String buttonText = null;
        int secondaryVisibility = 0;
        int titleVisibility = 0;
        int primaryVisibility = 0;
        // Mask 27 is every input bit except 4, the only bit that does not involve the view model's
        // values.
        if ((27L & dirtyFlags) != 0L) {
            if ((25L & dirtyFlags) != 0L) {
                LiveData secondaryLiveData = null;
                if (devicesListenerValue != null) {
                    secondaryLiveData = devicesListenerValue.getNoDevices();
                }

                this.updateLiveDataRegistration(0, secondaryLiveData);
                Boolean secondaryValue = secondaryLiveData != null ? (Boolean) secondaryLiveData.getValue() : null;
                // A null listener, LiveData or value unboxes to false, which leaves the button
                // GONE.
                boolean secondaryVisible = ViewDataBinding.safeUnbox(secondaryValue);
                if (secondaryVisible) {
                    dirtyFlags |= 64L;
                } else {
                    dirtyFlags |= 32L;
                }

                if (secondaryVisible) {
                    secondaryVisibility = View.VISIBLE;
                } else {
                    secondaryVisibility = View.GONE;
                }
            }

            if ((24L & dirtyFlags) != 0L) {
                boolean titleVisible = false;
                if (devicesListenerValue != null) {
                    titleVisible = devicesListenerValue.isBluetoothUnavailable();
                    buttonText = devicesListenerValue.getPairingButtonText();
                }

                if (titleVisible) {
                    dirtyFlags |= 1024L;
                } else {
                    dirtyFlags |= 512L;
                }

                if (titleVisible) {
                    titleVisibility = View.VISIBLE;
                } else {
                    titleVisibility = View.GONE;
                }
            }

            if ((26L & dirtyFlags) != 0L) {
                LiveData primaryLiveData = null;
                if (devicesListenerValue != null) {
                    primaryLiveData = devicesListenerValue.getAddDeviceAvailable();
                }

                // Example: addDeviceAvailable posting true sets bit 2 only, so mask 26 recomputes
                // primaryVisibility as VISIBLE while masks 25, 24 and 20 stay clear and no other
                // view is touched.
                this.updateLiveDataRegistration(1, primaryLiveData);
                Boolean primaryValue = primaryLiveData != null ? (Boolean) primaryLiveData.getValue() : null;
                boolean primaryVisible = ViewDataBinding.safeUnbox(primaryValue);
                if (primaryVisible) {
                    dirtyFlags |= 256L;
                } else {
                    dirtyFlags |= 128L;
                }

                if (primaryVisible) {
                    primaryVisibility = View.VISIBLE;
                } else {
                    primaryVisibility = View.GONE;
                }
            }
        }

        // Each view is written only under its mask, so the default 0 values above are never
        // applied unless the matching branch computed them.
        if ((dirtyFlags & 24L) != 0L) {
            TextViewBindingAdapter.setText(this.primaryButton, buttonText);
            TextViewBindingAdapter.setText(this.secondaryButton, buttonText);
            this.titleView.setVisibility(titleVisibility);
        }

        if ((dirtyFlags & 26L) != 0L) {
            this.primaryButton.setVisibility(primaryVisibility);
        }

        if ((dirtyFlags & 25L) != 0L) {
            this.secondaryButton.setVisibility(secondaryVisibility);
        }

        if ((dirtyFlags & 20L) != 0L) {
            RecyclerViewExtensionsKt.setAdapterIfPresent(this.devicesList, devicesStateValue);
        }

    }
}
