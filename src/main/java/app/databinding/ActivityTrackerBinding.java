/*
 * Binds the activity tile layout without reading any variable. The public constructor lets
 * mapBindings collect the view tree into a ten-slot array, the private one casts each slot into
 * the view fields of AbstractActivityTrackerBinding, and invalidateAll schedules a first pass.
 * executeBindings has no expressions to evaluate, so each pass only clears the dirty flags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elvodor.foresight.global.utils.drawable.DrawableResolver;
import com.elvodor.omronconnect.R;

/**
 * Data binding class for activity tile
 */
public class ActivityTrackerBinding extends AbstractActivityTrackerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * All bits set counts as pending; the constructor's invalidateAll replaces this with the
     * single bit 0x2.
     */
    private long mDirtyFlags = -1L;

    static {
        // Slots 1 to 9 are found by view id; slot 0, the contentLayout view, is found by its
        // binding tag instead.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_activity_no_data, 1);
        sViewsWithIds.put(R.id.ll_activity, 2);
        sViewsWithIds.put(R.id.rl_activity_steps, 3);
        sViewsWithIds.put(R.id.iv_steps, 4);
        sViewsWithIds.put(R.id.tv_steps_walked, 5);
        sViewsWithIds.put(R.id.app_icon, 6);
        sViewsWithIds.put(R.id.seekbar_activity, 7);
        sViewsWithIds.put(R.id.tv_steps_away, 8);
        sViewsWithIds.put(R.id.tv_congratulations, 9);
    }

    public ActivityTrackerBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 10 is the highest slot used below, 9, plus one; a smaller size would make the
        // casts index past the array.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private ActivityTrackerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (AppCompatImageView) bindings[6]
                , (AppCompatImageView) bindings[4]
                , (LinearLayout) bindings[2]
                , (LinearLayout) bindings[0]
                , (RelativeLayout) bindings[3]
                , (SeekBar) bindings[7]
                , (AppCompatTextView) bindings[1]
                , (AppCompatTextView) bindings[9]
                , (AppCompatTextView) bindings[8]
                , (AppCompatTextView) bindings[5]
        );

        // Clears the binding tag mapBindings used to locate this view.
        this.contentLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * The resolver is neither stored nor marks a dirty bit, so this call triggers no rebind.
     */
    @Override
    public void setSettings(@Nullable DrawableResolver drawableResolver) {
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {

            if (this.mDirtyFlags != 0L) {

                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {

            this.mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0 nothing is observed, so no change ever marks the binding
        // dirty.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 12 is the only accepted variable; a value that is not a DrawableResolver throws
        // ClassCastException, and any other id returns false.
        if (12 == variableId) {

            setSettings((DrawableResolver) variable);
        }
        else {

            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }
}
