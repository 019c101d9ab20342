/*
 * Binds the last-reading card layout: mapBindings collects the root and eight id'd views once, and
 * the constructor casts them into the order AbstractMeasurementBinding expects and queues an
 * initial rebind. The measurement-state setter stores nothing and executeBindings only clears the
 * dirty flags, so no binding expression writes to any view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elvodor.foresight.global.utils.drawable.DrawableResolver;
import com.elvodor.omronconnect.R;

public class LastReadingBinding extends AbstractMeasurementBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot numbers run 1 to 8; slot 0 is the root ConstraintLayout, giving the 9 passed to
     * mapBindings.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.ll_overview_title, 1);
        sViewsWithIds.put(R.id.tv_oxygen_no_data, 2);
        sViewsWithIds.put(R.id.cl_last_reading, 3);
        sViewsWithIds.put(R.id.tv_spo2_label, 4);
        sViewsWithIds.put(R.id.tv_spo2_value, 5);
        sViewsWithIds.put(R.id.view, 6);
        sViewsWithIds.put(R.id.tv_pulse_label, 7);
        sViewsWithIds.put(R.id.tv_pulse_value, 8);
    }

    private long mDirtyFlags = -1L;

    public LastReadingBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9,
                LastReadingBinding.sIncludes, LastReadingBinding.sViewsWithIds));
    }

    private LastReadingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order follows the superclass constructor, not slot order: slot 3 comes first
        // and the root from slot 0 second.
        super(bindingComponent, root, 0
                , (ConstraintLayout) bindings[3]
                , (ConstraintLayout) bindings[0]
                , (View) bindings[1]
                , (AppCompatTextView) bindings[2]
                , (AppCompatTextView) bindings[7]
                , (AppCompatTextView) bindings[8]
                , (AppCompatTextView) bindings[4]
                , (AppCompatTextView) bindings[5]
                , (View) bindings[6]);

        // Clears the root's tag after mapping; setRootTag then records this binding on root so it
        // can be looked up from the view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only id 12 is recognised; any other returns false.
        if (12 == variableId) {
            setMeasurementState((DrawableResolver) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setMeasurementState(DrawableResolver MeasurementStateViewModel) {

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
            // 0x2 is the only bit this class sets; any non-zero value keeps hasPendingBindings
            // true until executeBindings resets it to 0.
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
