/*
 * Binds a medication-list screen: a FrameLayout root with a RecyclerView and one included layout,
 * layout_no_medication_added_view, whose binding is held in toolbar. A MedicationListAdapter set
 * as variable 11 is passed to bindRecyclerAdapter on the RecyclerView whenever its dirty bit or
 * the full-invalidation bit is set. The included binding is kept in step with this one:
 * invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindings each forward to it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.elvodor.foresight.modules.views.medication.medicationlist.MedicationListAdapter;
import com.elvodor.foresight.modules.views.medication.medicationlist.MedicationListBindingsKt;
import com.elvodor.foresight.modules.views.medication.medicationlist.MedicationListViewModel;
import com.elvodor.omronconnect.R;

public class MedicationListBindingImpl extends MedicationListBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    private static final SparseIntArray viewIds;

    static {
        // One include is registered inside slot 0, the root, giving its include name, its binding
        // slot 2 and its layout resource. The size 3 matches the bindings array.
        includedLayouts = new ViewDataBinding.IncludedLayouts(3);
        includedLayouts.setIncludes(0
                , new String[] { "layout_no_medication_added_view" }
                , new int[] { 2 }
                , new int[] { R.layout.layout_no_medication_added_view }
        );
        viewIds = null;
    }

    // views
    private final FrameLayout frameContainer;

    /**
     * Bit 1 means the included binding changed, bit 4 a new adapter, and bit 8 a full
     * invalidation. The -1 start is replaced by 8 in the constructor.
     */
    private long dirtyFlags = -1;

    public MedicationListBindingImpl(final DataBindingComponent bindingComponent, final View root) {
        // Three slots: 0 is the root frame, 1 the RecyclerView, and 2 the included layout's
        // binding.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includedLayouts, viewIds));
    }

    private MedicationListBindingImpl(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // A local field count of 1 matches the single local field id 0 handled in onFieldChange.
        super(bindingComponent, root, 1
                , (MedicationListItemBinding) bindings[2]
                , (androidx.recyclerview.widget.RecyclerView) bindings[1]
        );
        this.frameContainer = (FrameLayout) bindings[0];
        this.frameContainer.setTag(null);
        this.recyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(final int variableId, final Object variable) {
        boolean variableSet = true;
        // 16 is the listener id and 11 the adapter id; any other id returns false.
        if (16 == variableId) {
            setListener((MedicationListViewModel) variable);
        } else if (11 == variableId) {
            setViewModel((MedicationListAdapter) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding counts as pending work here, so the check covers
        // both layouts.
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 8;
        }
        // Invalidating the included binding too makes the next pass redraw it as well.
        toolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public void setViewModel(MedicationListAdapter viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 4;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    public void setListener(MedicationListViewModel listener) {
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // variable declarations
        final MedicationListAdapter viewModel = this.viewModel;

        // localize variable values and conditional evaluations
        final long bitField0 = (dirtyFlags & 12);

        // Core Code
        if ( bitField0 != 0) {
            // Binding Code For Views
            MedicationListBindingsKt.bindRecyclerAdapter(this.recyclerView, viewModel);
        }
        // Runs the included binding's pending bindings on every pass, whether or not the adapter
        // changed. For example, a change reported only through bit 1 gives 1 & 12 = 0, which skips
        // bindRecyclerAdapter but still reaches this call.
        executeBindingsOn(toolbar);
    }

    @Override
    public void setLifecycleOwner(final LifecycleOwner owner) {
        super.setLifecycleOwner(owner);
        // The included binding is given the same lifecycle owner so that its LiveData bindings
        // follow the same lifecycle.
        toolbar.setLifecycleOwner(owner);
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        switch (localFieldId) {
            case 0:
                return onIncludedChanged((MedicationListItemBinding) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onIncludedChanged(final MedicationListItemBinding includedObject, final int fieldId) {
        // Field id 0 means the whole included binding changed. Any other field id returns false
        // and leaves the flags untouched.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }
}
