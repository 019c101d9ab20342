/*
 * Concrete data binding for the weight card declared by AbstractWeightBinding. mapBindings gathers
 * five views, the RelativeLayout root at index 0 and four children by id. It passes them to the
 * abstract constructor, which keeps only rlWeight. The UI state setter keeps nothing, and
 * executeBindings only clears the dirty flags.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elvodor.omronconnect.R;

@SuppressWarnings("unchecked")
public class WeightBinding extends AbstractWeightBinding  {
    
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    // binding index of every view that is looked up by its id
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // For example, R.id.tv_weight_value maps to 4, so bindings[4] is passed as tvWeightValue,
        // which AbstractWeightBinding does not store.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_weight_title, 1);
        sViewsWithIds.put(R.id.iv_weight_icon, 2);
        sViewsWithIds.put(R.id.tv_weight, 3);
        sViewsWithIds.put(R.id.tv_weight_value, 4);
    }

    public WeightBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private WeightBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // bindings[0] fills the rlWeight slot, so rlWeight is the root view.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.RelativeLayout) bindings[0]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            );
        // rlWeight was assigned by the superclass constructor just above, so its binding tag can
        // be cleared here.
        this.rlWeight.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only nonzero matters: hasPendingBindings tests for nonzero, and executeBindings
                // resets the value to zero.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 12 maps to setUiState; any non-null object that is not a DrawableResolver throws at
        // the cast.
        if (12 == variableId) {
            setUiState((com.elvodor.foresight.global.utils.drawable.DrawableResolver) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The body is empty, so the resolver passed in is dropped and no rebind follows.
     */
    @Override
    public void setUiState(@Nullable com.elvodor.foresight.global.utils.drawable.DrawableResolver UiState) {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /**
     * Replaced by invalidateAll before construction ends, so the all-ones value is never observed
     * through hasPendingBindings.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
