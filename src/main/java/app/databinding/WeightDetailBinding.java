/*
 * Binding for a weight detail layout with weight, BMI and meta rows, each with value and disabled
 * texts. The public constructor maps fifteen views by id into a slot array and hands all of them
 * to AbstractBcmWeightBinding, whose container field gets the root at slot 0. Variable 12 reaches
 * setViewModel as a DrawableResolver. executeBindings only clears the dirty flags, so no view is
 * updated through binding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.elvodor.foresight.global.utils.drawable.DrawableResolver;
import com.elvodor.omronconnect.R;

public class WeightDetailBinding extends AbstractBcmWeightBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ids fill slots 1 to 14; slot 0 is the root LinearLayout.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.tv_large_weight, 1);
        sViewsWithIds.put(R.id.iv_bcm_weight_icon, 2);
        sViewsWithIds.put(R.id.rv_disable, 3);
        sViewsWithIds.put(R.id.lin_weight, 4);
        sViewsWithIds.put(R.id.tv_large_weight_value, 5);
        sViewsWithIds.put(R.id.tv_large_weight_unit, 6);
        sViewsWithIds.put(R.id.lin_bmi, 7);
        sViewsWithIds.put(R.id.tv_large_weight_bmi, 8);
        sViewsWithIds.put(R.id.tv_large_weight_bmi_value, 9);
        sViewsWithIds.put(R.id.tv_bmi_disable, 10);
        sViewsWithIds.put(R.id.ll_large_weight_meta, 11);
        sViewsWithIds.put(R.id.tv_large_weight_meta, 12);
        sViewsWithIds.put(R.id.tv_large_weight_meta_value, 13);
        sViewsWithIds.put(R.id.tv_large_weight_meta_disable, 14);
    }

    public WeightDetailBinding(final androidx.databinding.DataBindingComponent and, final View view) {
        // Fifteen slots, one more than the highest index, 14.
        this(and, view, mapBindings(and, view, 15, sIncludes, sViewsWithIds));
    }
    private WeightDetailBinding(final androidx.databinding.DataBindingComponent and, final View view, final Object[] bindings) {
        // Views are positional and follow the base constructor, not slot order. For example, the
        // third argument, bindings[0], becomes container, and tv_large_weight_value in slot 5 is
        // passed last.
        super(and, view, 0
                , (android.widget.ImageView) bindings[2]
                , (android.widget.LinearLayout) bindings[7]
                , (android.widget.LinearLayout) bindings[0]
                , (android.widget.LinearLayout) bindings[4]
                , (android.widget.LinearLayout) bindings[11]
                , (android.widget.RelativeLayout) bindings[3]
                , (android.widget.TextView) bindings[10]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
                , (android.widget.TextView) bindings[12]
                , (android.widget.TextView) bindings[14]
                , (android.widget.TextView) bindings[13]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[5]
        );
        // Here container is the root, so this clears the root's plain tag before setRootTag
        // attaches this binding.
        this.container.setTag(null);
        setRootTag(view);
        // Replaces the all-ones starting flags with 0x2 and schedules the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                // True from construction until the first executeBindings, since invalidateAll
                // leaves 0x2 set.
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
            // A value that is not a DrawableResolver makes this cast throw a ClassCastException.
            setViewModel((DrawableResolver) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(final DrawableResolver ViewModel) {

    }


    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // Local field count is 0, so no field is observed and every change is refused.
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
