/*
 * Holds the eighteen views of a device-settings layout and hands them to the
 * ConnectedDeviceItemBinding base: a LinearLayoutCompat root plus buttons, an edit text, images,
 * rows and labels. No view value is computed here. setVariable routes the icon-provider id,
 * invalidateAll marks the binding dirty and requests a rebind, and executeBindings only clears the
 * dirty bits. The constructor must end with invalidateAll so that hasPendingBindings reports work
 * until the first pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elvodor.foresight.global.utils.drawable.DrawableResolver;
import com.elvodor.omronconnect.R;

public class DeviceSettingsBinding extends ConnectedDeviceItemBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewIds;

    static {
        // Maps each layout view id to its slot in the bindings array, slots 1 to 17 in order. Slot
        // 0 is left for the root, which mapBindings finds by its tag.
        viewIds = new SparseIntArray();
        viewIds.put(R.id.edt_device_name, 1);
        viewIds.put(R.id.tv_selected_user, 2);
        viewIds.put(R.id.iv_device, 3);
        viewIds.put(R.id.btn_unpair, 4);
        viewIds.put(R.id.tv_auto_sync_message, 5);
        viewIds.put(R.id.lin_auto_sync, 6);
        viewIds.put(R.id.btn_on, 7);
        viewIds.put(R.id.btn_off, 8);
        viewIds.put(R.id.ll_edit, 9);
        viewIds.put(R.id.iv_edit, 10);
        viewIds.put(R.id.tv_edit, 11);
        viewIds.put(R.id.ll_settings, 12);
        viewIds.put(R.id.iv_settings, 13);
        viewIds.put(R.id.tv_settings, 14);
        viewIds.put(R.id.ll_sync_all_data, 15);
        viewIds.put(R.id.iv_sync_all_data, 16);
        viewIds.put(R.id.tv_sync_all_data, 17);
    }

    // views
    private final LinearLayoutCompat rootLayout;

    /**
     * Starts at -1 so every bit is set; the constructor's invalidateAll replaces it with 2.
     */
    private long dirtyFlags = -1;

    public DeviceSettingsBinding(final DataBindingComponent bindingComponent, final View root) {
        // 18 slots: the root at index 0 plus the 17 ids mapped above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 18, includedLayouts, viewIds));
    }

    private DeviceSettingsBinding(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // The base constructor takes views in its own parameter order, not slot order, so each
        // cast must match its slot. For example, slot 8 (btn_off) comes first and slot 7 (btn_on)
        // second. A local field count of 0 means no observable fields are tracked.
        super(bindingComponent, root, 0
                , (androidx.appcompat.widget.AppCompatButton) bindings[8]
                , (androidx.appcompat.widget.AppCompatButton) bindings[7]
                , (androidx.appcompat.widget.AppCompatButton) bindings[4]
                , (androidx.appcompat.widget.AppCompatEditText) bindings[1]
                , (AppCompatImageView) bindings[3]
                , (AppCompatImageView) bindings[10]
                , (AppCompatImageView) bindings[13]
                , (AppCompatImageView) bindings[16]
                , (LinearLayoutCompat) bindings[6]
                , (LinearLayoutCompat) bindings[9]
                , (LinearLayoutCompat) bindings[12]
                , (LinearLayoutCompat) bindings[15]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[17]
        );
        this.rootLayout = (LinearLayoutCompat) bindings[0];
        // Only the root carries a binding tag, so only its tag is cleared.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(final int variableId, final Object variable) {
        boolean variableSet = true;
        // 12 is the icon-provider variable id; any other id returns false so the caller knows the
        // variable was not consumed.
        if (12 == variableId) {
            setIconProvider((DrawableResolver) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // The flag is read inside the lock because executeBindings and invalidateAll write it
            // under the same lock.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 2;
        }
        // requestRebind schedules executeBindings for a later frame rather than running it at
        // once.
        requestRebind();
    }

    @Override
    public void setIconProvider(DrawableResolver iconProvider) {
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clears every pending bit, so hasPendingBindings returns false until the next
            // invalidation.
            this.dirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }
}
