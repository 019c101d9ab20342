/*
 * Binds the pairing list layout: a DeviceListAdapter set through setPairingViewModel or
 * setVariable id 13 is handed to PairingBindings.bindAdapter with the RecyclerView on each
 * relevant rebind. dirtyFlags bit 0x1 marks a new adapter and 0x4 a full rebind. executeBindings
 * snapshots and clears these bits and tests them against mask 0x5. No LiveData is tracked, so
 * onFieldChange declines.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elvodor.foresight.modules.views.pairing.DeviceListAdapter;
import com.elvodor.foresight.modules.views.pairing.PairingBindings;
import com.elvodor.foresight.modules.views.pairing.PairingViewModel;
import com.elvodor.omronconnect.R;

public class PairingListBindingImpl extends PairingListBaseBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slot 2 is found by id, while slots 0 and 1, the list layout and the RecyclerView, come
        // from binding tags.
        sViewsWithIds.put(R.id.tv_device_series, 2);
    }
    // views
    private final LinearLayout listLayout;
    // State variables
    private long dirtyFlags = -1L;
    public PairingListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private PairingListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (RecyclerView) bindings[1]
            , (AppCompatTextView) bindings[2]
        );
        // initialize components
        this.listLayout = (LinearLayout) bindings[0];
        this.listLayout.setTag(null);
        this.deviceList.setTag(null);
        setRootTag(root);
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
            // 0x4 is inside the 0x5 mask, so the next executeBindings() rebinds the adapter.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Id 13 goes to the adapter setter and id 16 to setPairingItem, and any other id returns
        // false.
        if (13 == variableId) {
            setPairingViewModel((DeviceListAdapter) variable);
        }
        else if (16 == variableId) {
            setPairingItem((PairingViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPairingViewModel(DeviceListAdapter PairingViewModel) {
		// The adapter is stored in pairingDevice, which executeBindings reads back, and bit 0x1
		// lies in the 0x5 mask.
		this.pairingDevice = PairingViewModel;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    @Override
    public void setPairingItem(PairingViewModel PairingItem) {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock, so a change during the pass raises
            // bits for the next one.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        DeviceListAdapter PairingViewModel = this.pairingDevice;
        // batch finished
        if ((dirtyFlags & 0x5L) != 0) {

            // The adapter is passed even when null, for example when invalidateAll triggers a pass
            // before any setter runs.
            PairingBindings.bindAdapter(this.deviceList, PairingViewModel);
        }
    }
}
