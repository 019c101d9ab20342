/*
 * Binds a device-selection screen whose content is one included layout bound through
 * PairingBinding. The constructor maps two slots, wires the included binding as a child and forces
 * a first bind. setVariable routes id 16 to setViewModel, which stores the
 * DeviceSelectionViewModel, sets bit 0x1 and requests a rebind. executeBindings hands the view
 * model to the included binding and then flushes that binding. Lifecycle owner, invalidation and
 * pending checks are forwarded to the child.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.elvodor.foresight.modules.views.pairing.DeviceSelectionViewModel;
import com.elvodor.omronconnect.R;

public class PairingDeviceSelectionBinding extends AbstractPairingBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Two slots: the include sits inside the root at index 0, and its binding is stored at
        // index 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(2);
        sIncludes.setIncludes(0, new String[] {"layout_device_selection"}, new int[] {1}, new int[] {R.layout.layout_device_selection});
        // There is no id table, because the only views needed are the root and the included
        // layout.
        sViewsWithIds = null;
    }
    // views
    private final PairingBinding layoutDeviceSelection;

    // General
    private long dirtyFlags = -1;

    public PairingDeviceSelectionBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The slot count passed here, 2, must match the IncludedLayouts size above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private PairingDeviceSelectionBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The root is handed to the base class, which exposes it as mRootLayout.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[0]
            );
        this.layoutDeviceSelection = (PairingBinding) bindings[1];
        // The included PairingBinding becomes a child, so it rebinds together with this binding.
        setContainedBinding(this.layoutDeviceSelection);

        // The root's lookup tag is cleared after mapping, before setRootTag attaches this binding.
        mRootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only id 16 is accepted; other ids return false.
        if (16 == variableId) {
            setViewModel((DeviceSelectionViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(DeviceSelectionViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // OR keeps a pending 0x2 from invalidateAll, so a setter call before the first pass
            // cannot shrink the work done.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included layout shares this lifecycle owner, so anything it observes follows the
        // same lifecycle.
        layoutDeviceSelection.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Invalidates this binding with 0x2 and also the child, so both rerun every
                // expression next pass.
                dirtyFlags = 0x2L;
        }
        layoutDeviceSelection.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Reports pending work even when only the child has unbound changes.
        if (layoutDeviceSelection.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        DeviceSelectionViewModel pairingViewModel = mViewModel;

        // Example: flags 0x1 after setViewModel, or 0x2 after invalidateAll, both pass the 0x3
        // mask, so the child receives the current view model, which may be null.
        if (((dirtyFlags & 0x3L) != 0)) {
            layoutDeviceSelection.setPairingViewModel(pairingViewModel);
        }
        // Runs on every pass so the child binds its own changes even when this binding's flags
        // were zero.
        ViewDataBinding.executeBindingsOn(layoutDeviceSelection);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
