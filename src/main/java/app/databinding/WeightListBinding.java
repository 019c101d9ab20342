/*
 * Binds a weight list layout, with morning and evening rows and weight and BMI labels, to the
 * DividerListBinding base class. The public constructor has mapBindings fill a 12-slot array, and
 * the private one casts slots 0 to 11 into the base-class parameters. invalidateAll sets dirty
 * bits shared under the object lock, and executeBindings only clears them, since no expression
 * writes to a view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.elvodor.omronconnect.R;

public class WeightListBinding extends DividerListBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Ids map to slots 1 to 11. Slot 0, the root LinearLayout, is not in the map.
     */
    private static final SparseIntArray viewsWithIds = new SparseIntArray();


    /**
     * Starts with every bit set, and invalidateAll in the constructor replaces it with 0x2.
     */
    private long dirtyFlags = -1;

    public WeightListBinding(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 slots, one more than the highest mapped slot, 11.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, includes, viewsWithIds));
    }

    static {
        // This block runs at class load, so the map is ready before the constructor above uses it.
        viewsWithIds.put(R.id.tv_weight_no_data, 1);
        viewsWithIds.put(R.id.rl_weight, 2);
        viewsWithIds.put(R.id.tv_weight_morning, 3);
        viewsWithIds.put(R.id.tv_weight_morning_weight_label, 4);
        viewsWithIds.put(R.id.tv_weight_morning_divider, 5);
        viewsWithIds.put(R.id.tv_weight_morning_bmi_label, 6);
        viewsWithIds.put(R.id.view_divider_weight, 7);
        viewsWithIds.put(R.id.tv_weight_evening, 8);
        viewsWithIds.put(R.id.tv_weight_evening_weight_label, 9);
        viewsWithIds.put(R.id.tv_weight_evening_divider, 10);
        viewsWithIds.put(R.id.tv_weight_evening_bmi_label, 11);
    }
    private WeightListBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order must match DividerListBinding's parameters. For example, slot 7 is cast
        // to DividerView and slot 0 to LinearLayout, and a mismatch throws ClassCastException on
        // inflation.
        super(bindingComponent, root, 0
                , (android.widget.LinearLayout) bindings[0], (android.widget.RelativeLayout) bindings[2]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
                , (com.elvodor.foresight.global.utils.uicomponents.DividerView) bindings[7]);
        // rootLayout is a base-class field filled from slot 0, and here its binding tag is
        // cleared.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 12 is routed to setHeaderState, and any other id returns false.
        if (12 == variableId) {
            setHeaderState((com.elvodor.foresight.global.utils.drawable.DrawableResolver) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setHeaderState(@Nullable com.elvodor.foresight.global.utils.drawable.DrawableResolver headerState) {
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no change marks this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clears the bits without touching any view, so hasPendingBindings turns false after a
            // pass.
            this.dirtyFlags = 0;
        }
    }
}
