/*
 * Binding for a device pairing container: a root LinearLayoutCompat holding a FrameLayout, which
 * is passed to ContainerBase. It accepts variable 16 as a DevicePairingViewModel and variable 12
 * as a DrawableResolver. executeBindings only clears the dirty flags, so a binding pass never
 * changes a view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.elvodor.foresight.global.utils.drawable.DrawableResolver;
import com.elvodor.foresight.modules.views.pairing.DevicePairingViewModel;
import com.elvodor.omronconnect.R;

public class DevicePairingContainerBindingImpl extends ContainerBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.fl_device_pairing_container, 1);
    }
    // views
    private final androidx.appcompat.widget.LinearLayoutCompat mboundView0;

    public DevicePairingContainerBindingImpl(final androidx.databinding.DataBindingComponent and, final View view) {
        // Two slots: the root at index 0 and the FrameLayout at index 1.
        this(and, view, mapBindings(and, view, 2, sIncludes, sViewsWithIds));
    }
    private DevicePairingContainerBindingImpl(final androidx.databinding.DataBindingComponent and, final View view, final Object[] bindings) {
        super(and, view, 0
                , (android.widget.FrameLayout) bindings[1]
        );
        // The layout's root must be a LinearLayoutCompat, or construction fails with a
        // ClassCastException.
        this.mboundView0 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view, so the binding can later be looked up from that
        // view.
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 marks invalidate-all. The value replaces the flags rather than being
                // ORed into them.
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
    public boolean setVariable(final int variableId, final Object variable)  {
        boolean variableSet = true;
        // variable ids come from the generated BR class
        if (16 == variableId) {
            setPairingViewModel((DevicePairingViewModel) variable);
        }
        else if (12 == variableId) {
            setCardData((DrawableResolver) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPairingViewModel(final DevicePairingViewModel PairingViewModel) {

    }

    @Override
    public void setCardData(final DrawableResolver CardData) {

    }


    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }


    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
