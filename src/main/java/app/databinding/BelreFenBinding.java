/*
 * Binds a layout whose LinearLayoutCompat root holds a NestedScrollView, a RecyclerView and a date
 * text view, and hands those views to AbstractBelreFenBinding. The constructor maps the view tree
 * once, clears the root's tag and calls invalidateAll, so a first rebind is queued before any
 * variable is set. No binding expression writes to a view: executeBindings only clears
 * mDirtyFlags, and hasPendingBindings reports whether that has happened since the last
 * invalidateAll.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elvodor.foresight.modules.views.home.dashboard.belrefen.BelreFenViewModel;
import com.elvodor.omronconnect.R;

public class BelreFenBinding extends AbstractBelreFenBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array mapBindings returns; slot 0 is the root, so the
     * three ids fill slots 1 to 3.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.tv_date_daily_overview, 1);
        sViewsWithIds.put(R.id.root_over_view, 2);
        sViewsWithIds.put(R.id.rv_daily_overview, 3);
    }

    private final androidx.appcompat.widget.LinearLayoutCompat mRootView;
    private long mDirtyFlags = -1L;

    public BelreFenBinding(DataBindingComponent bindingComponent, View root) {
        // The 4 is the slot count: the root plus the three views found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4,
                BelreFenBinding.sIncludes, BelreFenBinding.sViewsWithIds));
    }

    private BelreFenBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 reserves no observed-field slots, which matches onFieldChange never reporting a
        // change.
        super(bindingComponent, root, 0
                , (NestedScrollView) bindings[2]
                , (RecyclerView) bindings[3]
                , (AppCompatTextView) bindings[1]);

        this.mRootView = (LinearLayoutCompat) bindings[0];
        this.mRootView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

   @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 16 is accepted; any other id returns false, so the caller learns the
        // variable does not belong to this layout.
        if (16 == variableId) {
            setBelreFenState((BelreFenViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setBelreFenState(BelreFenViewModel BelreFenStateViewModel) {

    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
   protected boolean onFieldChange(
            int localFieldId,
            Object object,
            int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

}
