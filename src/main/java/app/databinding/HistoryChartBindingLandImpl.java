/*
 * Locates the views of the landscape history chart layout for AbstractHistoryFilterBinding and
 * binds no data to them. The constructor maps sixteen slots, passes fourteen mapped views and
 * several nulls to the base class, keeps the outer LinearLayoutCompat and the inner
 * RelativeLayout, then requests a first rebind. That rebind's executeBindings just clears the
 * dirty flag. setVariable accepts only id 12, whose setter stores a DrawableResolver as mViewModel
 * with no flag change or rebind request.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;

import com.elvodor.foresight.global.utils.drawable.DrawableResolver;
import com.elvodor.foresight.global.utils.uicomponents.historydatefilter.CustomSegmentView;
import com.elvodor.foresight.global.utils.uicomponents.horizontaldateslider.DateSliderView;
import com.elvodor.omronconnect.R;

public class HistoryChartBindingLandImpl extends AbstractHistoryFilterBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    /**
     * Ids map to slots 2 to 15; slots 0 and 1, the two root containers, come from binding tags,
     * which the constructor clears.
     */
    private static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();
    static {
        VIEWS_WITH_IDS.put(R.id.cl_custom_date, 2);
        VIEWS_WITH_IDS.put(R.id.view_custom_date, 3);
        VIEWS_WITH_IDS.put(R.id.layout_ekg_filter, 4);
        VIEWS_WITH_IDS.put(R.id.date_slider_view, 5);
        VIEWS_WITH_IDS.put(R.id.csv_optional_history_component, 6);
        VIEWS_WITH_IDS.put(R.id.rl_container, 7);
        VIEWS_WITH_IDS.put(R.id.iv_collapse_chart, 8);
        VIEWS_WITH_IDS.put(R.id.pb_chart, 9);
        VIEWS_WITH_IDS.put(R.id.ll_empty, 10);
        VIEWS_WITH_IDS.put(R.id.tv_no_record, 11);
        VIEWS_WITH_IDS.put(R.id.tv_empty_chart, 12);
        VIEWS_WITH_IDS.put(R.id.ll_bottom_section, 13);
        VIEWS_WITH_IDS.put(R.id.fl_legends, 14);
        VIEWS_WITH_IDS.put(R.id.fl_scroll_notify_view, 15);
    }
    // 0x2: full rebind requested
    private long mDirtyFlags = -1L;
    // views
    private final RelativeLayout rootContainer;
    private final LinearLayoutCompat rootLayout;

    public HistoryChartBindingLandImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 16, INCLUDES, VIEWS_WITH_IDS));
    }
    private HistoryChartBindingLandImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's parameter order. Each null marks a view this
        // landscape layout lacks, so the matching base field is null here and any code using those
        // fields with this layout must handle null. Swapping two entries of the same type, such as
        // the View slots 2, 4 and 3, still compiles but binds the wrong view.
        super(bindingComponent, root, 0
            , (View) bindings[2]
            , null
            , (CustomSegmentView) bindings[6]
            , (DateSliderView) bindings[5]
            , null
            , null
            , null
            , null
            , (FrameLayout) bindings[14]
            , (FrameLayout) bindings[15]
            , (AppCompatImageView) bindings[8]
            , (View) bindings[4]
            , (LinearLayoutCompat) bindings[13]
            , (LinearLayoutCompat) bindings[10]
            , null
            , (ProgressBar) bindings[9]
            , (RelativeLayout) bindings[7]
            , null
            , (AppCompatTextView) bindings[12]
            , (AppCompatTextView) bindings[11]
            , null
            , (View) bindings[3]
            , null
            );
        this.rootLayout = (LinearLayoutCompat) bindings[0];
        this.rootLayout.setTag(null);
        // Slot 1 is the RelativeLayout nested in the root; within this class both containers are
        // used only to clear their binding tags.
        this.rootContainer = (RelativeLayout) bindings[1];
        this.rootContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the only flag this class sets, because no variable change marks a bit.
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
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 12 carries a DrawableResolver here, the same id WeightDetailsBindingSw600dpLandImpl uses for its
        // header resolver.
        if (12 == variableId) {
            setViewModel((DrawableResolver) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable DrawableResolver ViewModel) {
            // Only the field is written, and executeBindings reads no variables, so a new resolver
            // changes nothing on screen through this binding.
            this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is bound in this layout, so a rebind only resets the flags and
            // hasPendingBindings then returns false.
            mDirtyFlags = 0;
        }
    }
}
