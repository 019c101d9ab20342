/*
 * Binds the history date-filter layout to a DrawableResolver set through setViewModel or
 * setVariable id 12, and uses the resolver's "ic_edit" drawable as the end drawable of the title
 * text. Bit 0x1 of dirtyFlags marks a new resolver and 0x2 a full rebind. executeBindings
 * snapshots and clears these bits and rebinds when either is set. No LiveData or observable fields
 * are tracked, so the local field count is 0 and onFieldChange always declines.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;

import com.elvodor.foresight.global.utils.drawable.DrawableResolver;
import com.elvodor.foresight.global.utils.uicomponents.historydatefilter.CustomDateSegmentView;
import com.elvodor.foresight.global.utils.uicomponents.historydatefilter.CustomSegmentView;
import com.elvodor.foresight.global.utils.uicomponents.horizontaldateslider.DateSliderView;
import com.elvodor.omronconnect.R;

public class HistoryDateFilterBindingImpl extends AbstractHistoryFilterBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Id-mapped views take slots 3 to 20, while slots 0, 1 and 2 are found through binding
        // tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cl_custom_date, 3);
        sViewsWithIds.put(R.id.view_custom_date, 4);
        sViewsWithIds.put(R.id.layout_ekg_filter, 5);
        sViewsWithIds.put(R.id.llc_date_history, 6);
        sViewsWithIds.put(R.id.csv_date_history_component, 7);
        sViewsWithIds.put(R.id.date_slider_view, 8);
        sViewsWithIds.put(R.id.csv_optional_history_component, 9);
        sViewsWithIds.put(R.id.fl_history_top_section, 10);
        sViewsWithIds.put(R.id.rl_container, 11);
        sViewsWithIds.put(R.id.iv_collapse_chart, 12);
        sViewsWithIds.put(R.id.ll_empty, 13);
        sViewsWithIds.put(R.id.tv_no_record, 14);
        sViewsWithIds.put(R.id.tv_empty_chart, 15);
        sViewsWithIds.put(R.id.ll_bottom_section, 16);
        sViewsWithIds.put(R.id.fl_legends, 17);
        sViewsWithIds.put(R.id.fl_scroll_notify_view, 18);
        sViewsWithIds.put(R.id.fl_history_component_list_view, 19);
        sViewsWithIds.put(R.id.tv_understanding_reading, 20);
    }
    // views
    private final LinearLayoutCompat topLayout;
    private final LinearLayoutCompat bottomLayout;
    // State variables
    private long dirtyFlags = -1L;
    public HistoryDateFilterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // There are 21 slots, indices 0 to 20, one for each view the constructor maps.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private HistoryDateFilterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments are positional against the base constructor. Each null leaves the matching
        // base field without a view.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[3]
            , (CustomDateSegmentView) bindings[7]
            , (CustomSegmentView) bindings[9]
            , (DateSliderView) bindings[8]
            , (FrameLayout) bindings[19]
            , null
            , null
            , (FrameLayout) bindings[10]
            , (FrameLayout) bindings[17]
            , (FrameLayout) bindings[18]
            , (AppCompatImageView) bindings[12]
            , (android.view.View) bindings[5]
            , (LinearLayoutCompat) bindings[16]
            , (LinearLayoutCompat) bindings[13]
            , (LinearLayoutCompat) bindings[6]
            , null
            , (RelativeLayout) bindings[11]
            , (AppCompatTextView) bindings[2]
            , (AppCompatTextView) bindings[15]
            , (AppCompatTextView) bindings[14]
            , (AppCompatTextView) bindings[20]
            , (android.view.View) bindings[4]
            , null
        );
        // initialize components
        this.topLayout = (LinearLayoutCompat) bindings[0];
        // Clearing each tag removes the binding marker that mapBindings used to find the view.
        this.topLayout.setTag(null);
        this.bottomLayout = (LinearLayoutCompat) bindings[1];
        this.bottomLayout.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        // invalidateAll() runs only after the view fields above are assigned.
        invalidateAll();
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
            // Assignment discards pending bits. 0x2 alone satisfies the 0x3 mask, so the next pass
            // reloads the drawable.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Variable id 12 is the only one accepted, and others return false without touching state.
        if (12 == variableId) {
            setViewModel((DrawableResolver) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(DrawableResolver viewModel) {
		// The resolver is stored in mViewModel, which executeBindings reads back, and 0x1 makes
		// the next pass fetch the drawable again.
		this.mViewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no local fields registered, no field-change callback can mark this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are snapshotted and cleared under the lock, so changes made during the
            // pass set new bits for the following pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        DrawableResolver viewModel = this.mViewModel;
        android.graphics.drawable.Drawable viewModelLongGetIc_edit = null;
        // A fixed key is passed to the resolver on each pass.
        java.lang.String viewModelLongGetIc_edit1 = "ic_edit";

        if ((dirtyFlags & 0x3L) != 0) {



                    // read viewModel["ic_edit"]
                    viewModelLongGetIc_edit = null;
                    // A null resolver leaves the drawable null, and that null is still passed to
                    // setDrawableEnd.
                    if (viewModel != null) {
                        // read viewModel["ic_edit"]
                        viewModelLongGetIc_edit = viewModel.getDrawable(viewModelLongGetIc_edit1);
                    }
            }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setDrawableEnd(this.titleText,  viewModelLongGetIc_edit );
        }
    }
}
