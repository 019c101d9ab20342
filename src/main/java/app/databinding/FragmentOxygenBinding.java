/*
 * Maps fragment_oxygen's root and scroll view and passes the scroll view to the base binding. It
 * keeps a generated binding's dirty-flag cycle: invalidateAll marks a rebind as pending,
 * hasPendingBindings reports it, and executeBindings clears it. setVariable accepts only variable
 * id 16, the OxygenViewModel.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.elvodor.foresight.modules.views.home.dashboard.oxygen.OxygenViewModel;
import com.elvodor.omronconnect.R;

/**
 * Binds the oxygen dashboard (fragment_oxygen). The fragment reaches its views by id, so the
 * binding keeps only the scroll view and holds the view model; no expression reaches a view.
 */
public class FragmentOxygenBinding extends DashboardOxygenBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 1 of the mapped array; the root takes slot 0, so mapBindings is asked for 2 slots.
        sViewsWithIds.put(R.id.oxygen_scroll_view, 1);
    }

    private OxygenViewModel oxygenModel;
    private long dirtyFlags = -1;

    public FragmentOxygenBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private FragmentOxygenBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The scroll view is the sixth view argument; the other fifteen view slots are passed as
        // null.
        super(bindingComponent, root, 0
            , null, null, null, null, null
            , (NestedScrollView) bindings[1]
            , null, null, null, null, null, null, null, null, null, null
            );
        ((View) bindings[0]).setTag(null);
        // The root's plain tag is cleared first, and setRootTag then stores this binding on the
        // root.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any other id returns false, telling the caller the variable was not taken; a value that
        // is not an OxygenViewModel throws ClassCastException.
        if (16 == variableId) {
            setOxygenModel((OxygenViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setOxygenModel(OxygenViewModel oxygenModel) {
        // Stored without marking anything dirty or asking for a rebind.
        this.oxygenModel = oxygenModel;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // The starting -1 already counts as pending; this sets 0x2, and only executeBindings
            // returns the flags to 0.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (local field count 0), so no change triggers a
        // rebind.
        return false;
    }
}
