/*
 * Concrete data binding for a card showing body fat, skeletal muscle and visceral values plus a
 * no-data text. mapBindings gathers eleven views, the root at index 0 and ten others by id, which
 * are cast and passed to the CardBinding constructor. The UI state setter keeps nothing, and
 * executeBindings only clears the dirty flags.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elvodor.omronconnect.R;

@SuppressWarnings("unchecked")
public class MuscleFatBinding extends CardBinding  {
    
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    // binding index of every view that is looked up by its id
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Ids map to bindings indices 1 to 10. For example, R.id.tv_muscle_fat_visceral_value maps
        // to 10, so bindings[10] is the ninth view argument of the superclass call.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_muscle_fat_no_data, 1);
        sViewsWithIds.put(R.id.rl_muscle_fat, 2);
        sViewsWithIds.put(R.id.tv_muscle_fat_body_fat, 3);
        sViewsWithIds.put(R.id.tv_muscle_fat_body_fat_value, 4);
        sViewsWithIds.put(R.id.view_divider_one, 5);
        sViewsWithIds.put(R.id.tv_muscle_fat_skeletal, 6);
        sViewsWithIds.put(R.id.tv_muscle_fat_skeletal_value, 7);
        sViewsWithIds.put(R.id.view_divider_two, 8);
        sViewsWithIds.put(R.id.tv_muscle_fat_visceral, 9);
        sViewsWithIds.put(R.id.tv_muscle_fat_visceral_value, 10);
    }

    public MuscleFatBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eleven slots cover indices 0 through 10, and index 0 is cast to the root LinearLayout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private MuscleFatBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Views are passed in superclass parameter order, not index order, so bindings[1] goes
        // fifth; reordering them breaks the casts.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.RelativeLayout) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (android.view.View) bindings[5]
            , (android.view.View) bindings[8]
            );
        // Clears the binding marker tag left on this view from the layout.
        this.weekContainer.setTag(null);
        setRootTag(root);
        // Runs last, after every field is set, so the first scheduled executeBindings sees a
        // complete binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value marks pending work; nothing in this class reads the bit
                // pattern.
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
        // Id 12 routes to setUiState; a non-null argument that is not a DrawableResolver fails the
        // cast.
        if (12 == variableId) {
            setUiState((com.elvodor.foresight.global.utils.drawable.DrawableResolver) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The body is empty, so the resolver is not stored and no rebind is requested.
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
     * Overwritten by invalidateAll before the constructor finishes.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
