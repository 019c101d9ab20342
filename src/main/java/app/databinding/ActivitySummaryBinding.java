/*
 * Binds the activity summary screen to the same circle-progress base as the detail screen, but
 * from a layout with fewer views. The constructor maps 18 slots, including one included steps
 * layout, and triggers a first full bind. Setting a DrawableResolver marks bit 0x1 and requests a
 * rebind. executeBindings then resolves the calories, miles and steps icons by name and forwards
 * the resolver to the included binding. Dirty flags are shared between setters and executeBindings
 * under the object lock.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.elvodor.foresight.global.utils.drawable.DrawableResolver;
import com.elvodor.foresight.global.utils.uicomponents.arcprogressbar.CircleArcProgressView;
import com.elvodor.omronconnect.R;

public class ActivitySummaryBinding extends AbstractCircleProgressBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // 18 slots: index 0 is the root ScrollView, 1 to 4 are tagged views, and 5 holds the
        // binding of the steps layout included inside view 4.
        sIncludes = new ViewDataBinding.IncludedLayouts(18);
        sIncludes.setIncludes(4, new String[] {"fragment_activity_steps_view"}, new int[] {5}, new int[] {R.layout.fragment_activity_steps_view});
        sViewsWithIds = new SparseIntArray();
        // Id-located views occupy slots 6 to 17. Their order here decides which array index each
        // cast below reads.
        sViewsWithIds.put(R.id.tv_activity_today_reading, 6);
        sViewsWithIds.put(R.id.ll_activity_data_section, 7);
        sViewsWithIds.put(R.id.circle_progress_bar_activity, 8);
        sViewsWithIds.put(R.id.tv_arc_progress_indicator, 9);
        sViewsWithIds.put(R.id.view_activity_divider, 10);
        sViewsWithIds.put(R.id.tv_activity_goal_steps, 11);
        sViewsWithIds.put(R.id.tv_activity_edit_goal, 12);
        sViewsWithIds.put(R.id.iv_activity_data_app_icon, 13);
        sViewsWithIds.put(R.id.tv_activity_steps, 14);
        sViewsWithIds.put(R.id.tv_activity_calories, 15);
        sViewsWithIds.put(R.id.tv_activity_miles, 16);
        sViewsWithIds.put(R.id.tv_activity_distance_unit, 17);
    }
    // views
    private final ScrollView scrollRoot;
    private final AbstractImageRowBinding includedStepsView;

    // General
    private long dirtyFlags = -1;

    /**
     * mapBindings must be given the same count, 18, that sized the IncludedLayouts table, or the
     * slot indices used below would not line up.
     */
    public ActivitySummaryBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private ActivitySummaryBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Five base-class slots receive null because this layout supplies no view for them. The
        // divider at index 10 fills a slot that the detail layout leaves empty.
        super(bindingComponent, root, 0
            , (CircleArcProgressView) bindings[8]
            , (AppCompatImageView) bindings[2]
            , (AppCompatImageView) bindings[13]
            , (AppCompatImageView) bindings[3]
            , (AppCompatImageView) bindings[1]
            , (LinearLayoutCompat) bindings[7]
            , null
            , (LinearLayoutCompat) bindings[4]
            , null
            , (AppCompatTextView) bindings[15]
            , null
            , (AppCompatTextView) bindings[17]
            , (AppCompatTextView) bindings[12]
            , (AppCompatTextView) bindings[11]
            , (AppCompatTextView) bindings[16]
            , (AppCompatTextView) bindings[14]
            , (AppCompatTextView) bindings[6]
            , (AppCompatTextView) bindings[9]
            , (View) bindings[10]
            , null
            , null
            );
        // Tags used to find the views are cleared once each view is captured.
        this.mIconOne.setTag(null);
        this.mIconTwo.setTag(null);
        this.mIconThree.setTag(null);
        this.mContainer.setTag(null);
        this.scrollRoot = (ScrollView) bindings[0];
        this.scrollRoot.setTag(null);
        this.includedStepsView = (AbstractImageRowBinding) bindings[5];
        // Makes the included steps binding a child, so its rebinds and pending state are tied to
        // this binding.
        setContainedBinding(this.includedStepsView);

        setRootTag(root);
        // Sets the flags to 0x2 so the first pass rebinds even without a resolver.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 12 is handled; any other id reports false.
        if (12 == variableId) {
            setViewModel((DrawableResolver) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(DrawableResolver ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // OR keeps any bit already pending, such as 0x2 from invalidateAll, until
            // executeBindings consumes it.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The lifecycle owner is passed on so the included layout observes under the same
        // lifecycle as this one.
        includedStepsView.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Also invalidates the child before requesting a rebind, so both layouts run all
                // their expressions in the next pass.
                dirtyFlags = 0x2L;
        }
        includedStepsView.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // A child with pending work keeps this method returning true.
        if (includedStepsView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Local copy of the flags, taken and cleared atomically, so the checks below work on a
            // stable value.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        android.graphics.drawable.Drawable milesDrawable = null;
        DrawableResolver handler = mViewModel;
        android.graphics.drawable.Drawable stepsDrawable = null;
        android.graphics.drawable.Drawable caloriesDrawable = null;

        // Example: the first pass after construction has flags 0x2, and 0x2 & 0x3 is nonzero, so
        // the icons are resolved even though no resolver change occurred.
        if (((dirtyFlags & 0x3L) != 0)) {
            if (handler != null) {
                // read handler::getDrawable("ic_activity_steps")
                stepsDrawable = handler.getDrawable("ic_activity_steps");
            }
            if (handler != null) {
                // read handler::getDrawable("ic_activity_miles")
                milesDrawable = handler.getDrawable("ic_activity_miles");
            }
            if (handler != null) {
                // read handler::getDrawable("ic_activity_calories")
                caloriesDrawable = handler.getDrawable("ic_activity_calories");
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The three image views get calories, miles and steps in that order. Null drawables
            // empty them.
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.mIconOne, caloriesDrawable);
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.mIconTwo, milesDrawable);
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.mIconThree, stepsDrawable);
            this.includedStepsView.setHandler(handler);
        }
        // Called on every pass, not just when this binding's bits are set, so the child still
        // binds its own changes.
        ViewDataBinding.executeBindingsOn(includedStepsView);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observed fields, so a field change never asks for a rebind.
        return false;
    }
}
