/*
 * Binding for a report section with a no-data text and an overview RecyclerView. The public
 * constructor maps the inflated views into a three-slot array and hands them to ReportSectionBase.
 * Only variable id 12 is accepted, as a DrawableResolver routed to setCardData. executeBindings
 * only clears the dirty flags, so binding changes no view after inflation.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.elvodor.foresight.global.utils.drawable.DrawableResolver;
import com.elvodor.omronconnect.R;

public class BpBelreFenBinding extends ReportSectionBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to their slots in the bindings array; slot 0 is left for the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.tv_bp_no_data, 1);
        sViewsWithIds.put(R.id.rv_bp_daily_overview, 2);
    }

    public BpBelreFenBinding(final androidx.databinding.DataBindingComponent and, final View view) {
        // Three slots: index 0 for the root, and indices 1 and 2 from sViewsWithIds.
        this(and, view, mapBindings(and, view, 3, sIncludes, sViewsWithIds));
    }
    private BpBelreFenBinding(final androidx.databinding.DataBindingComponent and, final View view, final Object[] bindings) {
        super(and, view, 0
                , (android.widget.LinearLayout) bindings[0]
                , (androidx.recyclerview.widget.RecyclerView) bindings[2]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
        );
        this.mContainer.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is the invalidate-all bit. Any nonzero value makes hasPendingBindings
                // return true until executeBindings resets it.
                mDirtyFlags = 0x2L;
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
        if (12 == variableId) {
            setCardData((DrawableResolver) variable);
        }
        else {
            // An unknown id returns false, so the caller knows this binding has no such variable.
            variableSet = false;
        }
            return variableSet;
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
