/*
 * Locates the views of the migrated user devices screen for PairingBaseBinding and binds no data.
 * The constructor maps six slots through the INCLUDES_UNUSED id table and passes slots 5 down to 1
 * to the base class. It keeps slot 0 as the root and requests one rebind, after which
 * executeBindings only clears the flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elvodor.omronconnect.R;

public class MigratedUserDevicesBindingImpl extends PairingBaseBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    /**
     * Maps the five child ids to slots 1 to 5. mapBindings receives this as its id table, so a
     * view missing from the layout leaves its slot null, and the cast in the constructor passes
     * that null on.
     */
    private static final SparseIntArray INCLUDES_UNUSED = new SparseIntArray();
    static {
        INCLUDES_UNUSED.put(R.id.tv_pairing_title, 1);
        INCLUDES_UNUSED.put(R.id.tv_pairing_description, 2);
        INCLUDES_UNUSED.put(R.id.recyclerView_migrated_devices, 3);
        INCLUDES_UNUSED.put(R.id.btn_start_pairing, 4);
        INCLUDES_UNUSED.put(R.id.btn_pair_new_device, 5);
    }
    // 0x1: full rebind requested
    private long mDirtyFlags = -1L;
    // views
    private final LinearLayout rootLayout;

    public MigratedUserDevicesBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, INCLUDES, INCLUDES_UNUSED));
    }
    private MigratedUserDevicesBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base takes the buttons first, so the slots run in reverse: 5, 4, 3, 2, 1.
        super(bindingComponent, root, 0
            , (AppCompatButton) bindings[5]
            , (AppCompatButton) bindings[4]
            , (RecyclerView) bindings[3]
            , (AppCompatTextView) bindings[2]
            , (AppCompatTextView) bindings[1]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resets the flag under the lock that invalidateAll also takes, so hasPendingBindings
            // reports false afterwards.
            mDirtyFlags = 0;
        }
    }
}
