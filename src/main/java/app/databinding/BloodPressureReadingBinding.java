/*
 * Binds the blood pressure reading layout to the views of AbstractSsoNotesBinding and binds no
 * data variables. The constructor maps the inflated tree into a six-slot array, hands slots 1 to 5
 * to the base class, keeps slot 0 as the root and then schedules one rebind. executeBindings only
 * clears the dirty flag, so this binding's work ends once the views are located.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elvodor.omronconnect.R;

public class BloodPressureReadingBinding extends AbstractSsoNotesBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    /**
     * Maps layout ids to binding array slots; mapBindings puts each matching view at its slot, and
     * slot 0, which is absent here, holds the root.
     */
    private static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();
    static {
        VIEWS_WITH_IDS.put(R.id.top_container, 1);
        VIEWS_WITH_IDS.put(R.id.ll_systolic, 2);
        VIEWS_WITH_IDS.put(R.id.ll_diastolic, 3);
        VIEWS_WITH_IDS.put(R.id.rv_understand_reading, 4);
        VIEWS_WITH_IDS.put(R.id.tv_message, 5);
    }
    // 0x1: full rebind requested
    private long mDirtyFlags = -1L;
    // views
    private final LinearLayout rootLayout;

    public BloodPressureReadingBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, INCLUDES, VIEWS_WITH_IDS));
    }
    private BloodPressureReadingBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Order matters: the base constructor takes the slots as 3, 2, 4, 1, 5, so moving an id in
        // VIEWS_WITH_IDS without updating this list hands a view to the wrong field, and a view of
        // another type fails its cast at runtime.
        super(bindingComponent, root, 0
            , (LinearLayoutCompat) bindings[3]
            , (LinearLayoutCompat) bindings[2]
            , (RecyclerView) bindings[4]
            , (LinearLayoutCompat) bindings[1]
            , (AppCompatTextView) bindings[5]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Records this binding on the root view after the mapping tag has been cleared from the
        // root layout.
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
            // Clearing under the same lock that invalidateAll takes means a concurrent
            // invalidation either lands before and is consumed here, or lands after and stays
            // pending.
            mDirtyFlags = 0;
        }
    }
}
