/*
 * Binds a history screen layout, with date filtering, a chart area and a list area, to the
 * DateFilterBinding base class. The public constructor has mapBindings fill a 20-slot array from
 * the view tree. The private constructor passes slots 2 to 19 to the base class and keeps the two
 * top-level layouts in slots 0 and 1 as its own fields. A dirty-bit long guarded by the object
 * lock is set by invalidateAll and cleared by executeBindings, and hasPendingBindings reports
 * whether it is non-zero.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.elvodor.omronconnect.R;

public class EkgHistoryBinding extends DateFilterBinding {
    /**
     * Null because the layout has no include tags to resolve.
     */
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps view ids to slots 2 to 19. Slots 0 and 1 are absent and hold the ConstraintLayout and
     * the LinearLayoutCompat that the constructor keeps.
     */
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    private final LinearLayoutCompat contentLayout;


    /**
     * The initial all-ones value is replaced by 0x2 when the constructor calls invalidateAll.
     */
    private long dirtyFlags = -1;

    public EkgHistoryBinding(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 20 is the array size, one more than the highest mapped slot, 19.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 20, includes, viewsWithIds));
    }

    static {
        viewsWithIds.put(R.id.view_custom_date, 2);
        viewsWithIds.put(R.id.layout_ekg_filter, 3);
        viewsWithIds.put(R.id.llc_date_history, 4);
        viewsWithIds.put(R.id.csv_date_history_component, 5);
        viewsWithIds.put(R.id.date_slider_view, 6);
        viewsWithIds.put(R.id.cl_custom_date, 7);
        viewsWithIds.put(R.id.tv_date, 8);
        viewsWithIds.put(R.id.iv_calendar, 9);
        viewsWithIds.put(R.id.fl_history_top_section, 10);
        viewsWithIds.put(R.id.rl_container, 11);
        viewsWithIds.put(R.id.pb_chart, 12);
        viewsWithIds.put(R.id.ll_empty, 13);
        viewsWithIds.put(R.id.tv_no_record, 14);
        viewsWithIds.put(R.id.tv_empty_chart, 15);
        viewsWithIds.put(R.id.fl_legends, 16);
        viewsWithIds.put(R.id.fl_history_component_list_view, 17);
        viewsWithIds.put(R.id.pb_indicator, 18);
        viewsWithIds.put(R.id.ekg_view_overlay, 19);
    }
    private EkgHistoryBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each slot index must match the base-class parameter it fills. For example, slot 19 (id
        // ekg_view_overlay) is the fourth argument, and a mismatch would throw ClassCastException
        // at inflation.
        super(bindingComponent, root, 0
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7], (com.elvodor.foresight.global.utils.uicomponents.historydatefilter.CustomDateSegmentView) bindings[5]
                , (com.elvodor.foresight.global.utils.uicomponents.horizontaldateslider.DateSliderView) bindings[6], (android.view.View) bindings[19]
                , (android.widget.FrameLayout) bindings[17], (android.widget.FrameLayout) bindings[10]
                , (android.widget.FrameLayout) bindings[16], (androidx.appcompat.widget.AppCompatImageView) bindings[9]
                , (android.view.View) bindings[3], (androidx.appcompat.widget.LinearLayoutCompat) bindings[13]
                , (androidx.appcompat.widget.LinearLayoutCompat) bindings[4]
                , (android.widget.ProgressBar) bindings[12]
                , (android.widget.ProgressBar) bindings[18]
                , (android.widget.RelativeLayout) bindings[11]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[15]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[14], (android.view.View) bindings[2]
        );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tag that mapBindings used to find this view.
        this.rootLayout.setTag(null);
        this.contentLayout = (androidx.appcompat.widget.LinearLayoutCompat) bindings[1];
        this.contentLayout.setTag(null);
        // Attaches this binding to the root view so it can be found from the view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 12 is handled, by setImageProvider. Every other id returns false.
        switch(variableId)
        {
            case 12: setImageProvider((com.elvodor.foresight.global.utils.drawable.DrawableResolver) variable); break;
            default: variableSet = false;
        }
        return variableSet;
    }

    public void setImageProvider(@Nullable com.elvodor.foresight.global.utils.drawable.DrawableResolver imageProvider) {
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
        // 0x2 is the full-rebind bit, and the assignment replaces any bits already set.
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so a change never marks this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // A pass writes nothing to the views and only clears the bits, so hasPendingBindings
            // turns false afterwards.
            this.dirtyFlags = 0;
        }
    }
}
