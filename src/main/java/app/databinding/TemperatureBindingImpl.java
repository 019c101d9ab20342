/*
 * Exposes a temperature screen's scroll view, layouts, labels, unit switch and group through
 * superclass fields, without writing any data into them. No LiveData is observed and no variable
 * is stored. executeBindings only clears the pending bits.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elvodor.omronconnect.R;

public class TemperatureBindingImpl extends ConstraintScrollBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slots 2 to 13 are found by view id; slots 0 and 1 are the tagged NestedScrollView and
        // ConstraintLayout, whose tags the constructor clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_empty_view, 2);
        sViewsWithIds.put(R.id.rl_last_reading, 3);
        sViewsWithIds.put(R.id.tv_last_reading_label, 4);
        sViewsWithIds.put(R.id.tv_last_reading_value, 5);
        sViewsWithIds.put(R.id.tv_temperature_value, 6);
        sViewsWithIds.put(R.id.cl_temperature_unit, 7);
        sViewsWithIds.put(R.id.switch_temp_unit, 8);
        sViewsWithIds.put(R.id.tv_celsius_unit, 9);
        sViewsWithIds.put(R.id.tv_fahrenheit_unit, 10);
        sViewsWithIds.put(R.id.tv_record_temperature, 11);
        sViewsWithIds.put(R.id.tv_temperature_add_manual_reading, 12);
        sViewsWithIds.put(R.id.group_temperature, 13);
    }
    private long dirtyFlags = -1L;

    public TemperatureBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 slots: two tagged views and twelve id-mapped ones.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private TemperatureBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 is passed as the first ConstraintLayout and slot 0 as the NestedScrollView; zero
        // observed fields.
        super(bindingComponent, root, 0
                , (ConstraintLayout) bindings[1]
                , (ConstraintLayout) bindings[7]
                , (Group) bindings[13]
                , (View) bindings[2]
                , (RelativeLayout) bindings[3]
                , (SwitchCompat) bindings[8]
                , (NestedScrollView) bindings[0]
                , (AppCompatTextView) bindings[9]
                , (AppCompatTextView) bindings[10]
                , (AppCompatTextView) bindings[4]
                , (AppCompatTextView) bindings[5]
                , (AppCompatTextView) bindings[11]
                , (AppCompatTextView) bindings[12]
                , (AppCompatTextView) bindings[6]
        );
        this.rootLayout.setTag(null);
        this.scrollView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any id without storing the value, so every variable appears accepted.
        return true;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 is the only bit used; executeBindings clears it without acting on it.
            this.dirtyFlags = 1;
        }
        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are registered, so no change is routed here and the result is always false.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the bits is the whole pass; hasPendingBindings stays false until invalidateAll
        // runs again.
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
        // batch finished
    }
}
