/*
 * Follows the usual binding cycle. setViewModel stores the view model, sets bit 0x1 and requests a
 * rebind, and invalidateAll sets bit 0x2. executeBindings copies and clears the flags under the
 * lock and then reads three strings from the view model once. It writes them to the time label,
 * the title label and the detail view, and hides the detail view when its text is null. The
 * remaining mapped views are only handed to the superclass constructor.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elvodor.omronconnect.R;

/**
 * Binds the user name, summary text and detail text of an IxdadexCompleteReadingViewModel. The other
 * result views are found by id and get no values from this class.
 */
public class IxdadexResultBindingImpl extends AbstractIxdadexResultBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ids fill slots 4 to 38 of a 39-slot array; slots 0 to 3 are the tagged views that this class
     * binds or keeps.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.rl_ixdadex_logo, 4);
        sViewsWithIds.put(R.id.actv_done, 5);
        sViewsWithIds.put(R.id.ll_ixdadex_complete_result_view_result_band_with_description, 6);
        sViewsWithIds.put(R.id.ll_ekg_ixdadex_complete_result_result_band, 7);
        sViewsWithIds.put(R.id.tv_ekg_ixdadex_complete_result_title, 8);
        sViewsWithIds.put(R.id.iv_ekg_ixdadex_complete_result_determination_info, 9);
        sViewsWithIds.put(R.id.tv_ekg_ixdadex_complete_result_bpm, 10);
        sViewsWithIds.put(R.id.frame_ekg_ixdadex_complete_result_ecg_view, 11);
        sViewsWithIds.put(R.id.rythm_strip_view_ekg_ixdadex_complete_result_ecgview, 12);
        sViewsWithIds.put(R.id.ll_ekg_ixdadex_complete_inverted_desc, 13);
        sViewsWithIds.put(R.id.tv_ekg_ixdadex_complete_results_speed, 14);
        sViewsWithIds.put(R.id.tv_ekg_ixdadex_complete_results_gain, 15);
        sViewsWithIds.put(R.id.ll_ekg__ixdadex_complete_results_invert_container, 16);
        sViewsWithIds.put(R.id.tv_ekg_ixdadex_complete_results_invert_label, 17);
        sViewsWithIds.put(R.id.tv_ekg_ixdadex_complete_results_invert, 18);
        sViewsWithIds.put(R.id.actv_learn_more, 19);
        sViewsWithIds.put(R.id.iv_divider, 20);
        sViewsWithIds.put(R.id.ll_transferring_bp_data, 21);
        sViewsWithIds.put(R.id.ll_bp_data_transfer_success, 22);
        sViewsWithIds.put(R.id.tv_bp_data_category, 23);
        sViewsWithIds.put(R.id.tv_systolic_label, 24);
        sViewsWithIds.put(R.id.tv_systolic_unit, 25);
        sViewsWithIds.put(R.id.tv_diastolic_label, 26);
        sViewsWithIds.put(R.id.tv_diastolic_unit, 27);
        sViewsWithIds.put(R.id.tv_systolic_value, 28);
        sViewsWithIds.put(R.id.tv_diastolic_value, 29);
        sViewsWithIds.put(R.id.tv_region_bp_category_msg, 30);
        sViewsWithIds.put(R.id.ll_bp_data_transfer_error, 31);
        sViewsWithIds.put(R.id.ll_transfer_error, 32);
        sViewsWithIds.put(R.id.tv_ekg_bp_transfer_failed_title, 33);
        sViewsWithIds.put(R.id.tv_ekg_bp_transfer_failed_message, 34);
        sViewsWithIds.put(R.id.tv_bp_data_transfer_no_readings, 35);
        sViewsWithIds.put(R.id.bt_try_again, 36);
        sViewsWithIds.put(R.id.cl_footer, 37);
        sViewsWithIds.put(R.id.rv_ekg_reading_result_footer, 38);
    }

    /**
     * Starts with all bits set; the constructor's invalidateAll narrows it to 0x2, and afterwards
     * only 0x1, 0x2 and zero are ever written here.
     */
    private long mDirtyFlags = -1;
    /**
     * The root layout, which is held so that its binding tag can be cleared.
     */
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * The detail text view in slot 3; it receives both its text and its visibility from
     * detailText.
     */
    private final androidx.appcompat.widget.AppCompatTextView mboundView3;

    public IxdadexResultBindingImpl(DataBindingComponent component, View root) {
        // 39 is the slot count: the root, three tagged views and 35 views mapped by id.
        this(component, root, mapBindings(component, root, 39, sIncludes, sViewsWithIds));
    }
    private IxdadexResultBindingImpl(DataBindingComponent component, View root, Object[] bindings) {
        // The slot order maps each array entry to the matching superclass parameter, so any index
        // change here must match sViewsWithIds and the tags in the layout.
        super(component, root, 0
                , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[19]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[36]
                , (android.widget.RelativeLayout) bindings[37]
                , (android.widget.FrameLayout) bindings[11]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[20]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
                , (androidx.appcompat.widget.LinearLayoutCompat) bindings[31]
                , (androidx.appcompat.widget.LinearLayoutCompat) bindings[22]
                , (androidx.appcompat.widget.LinearLayoutCompat) bindings[13]
                , (androidx.appcompat.widget.LinearLayoutCompat) bindings[7]
                , (androidx.appcompat.widget.LinearLayoutCompat) bindings[16]
                , (androidx.appcompat.widget.LinearLayoutCompat) bindings[6]
                , (androidx.appcompat.widget.LinearLayoutCompat) bindings[32]
                , (androidx.appcompat.widget.LinearLayoutCompat) bindings[21]
                , (android.widget.RelativeLayout) bindings[4]
                , (androidx.recyclerview.widget.RecyclerView) bindings[38]
                , (com.evdabex.view.RhythmStripView) bindings[12]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[23]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[35]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[26]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[27]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[29]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[34]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[33]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[15]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[18]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[17]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[30]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[24]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[25]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[28]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
        );
        // Clears the binding tags on all four tagged views once the lookup is finished; setRootTag
        // then ties the root to this binding.
        this.timeLabel.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (androidx.appcompat.widget.AppCompatTextView) bindings[3];
        this.mboundView3.setTag(null);
        this.titleLabel.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigns rather than ORs, so a pending 0x1 is dropped, but the pass still runs because
        // 0x2 lies inside the 0x3 mask.
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true from any setter or invalidation call until the next executeBindings
            // zeroes the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
            // Id 16 is the view model id, the same one passed to notifyPropertyChanged; other ids
            // return false and change nothing.
            if (16 == variableId) {
                setViewModel((com.elvodor.foresight.modules.views.ekg.result.omroncomplete.IxdadexCompleteReadingViewModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    /**
     * Setting the view model registers no observers, so a later change inside the same view model
     * object appears only after setViewModel or invalidateAll is called again.
     */
    @Override
    public void setViewModel(com.elvodor.foresight.modules.views.ekg.result.omroncomplete.IxdadexCompleteReadingViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 alone is enough for executeBindings, because that method tests the 0x3 mask.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields, field-change callbacks never mark anything dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking a snapshot and resetting under the lock means a setViewModel during this pass
        // sets a fresh bit and gets its own rebind.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.elvodor.foresight.modules.views.ekg.result.omroncomplete.IxdadexCompleteReadingViewModel viewModel = this.viewModel;
        java.lang.String viewModelSummaryText = null;
        java.lang.String viewModelDetailText = null;
        int viewModelDetailTextNullViewGONEViewVISIBLE = 0;
        boolean viewModelDetailTextNull = false;
        java.lang.String viewModelUserName = null;

        if ((dirtyFlags & 0x3L) != 0) {
            // With a null view model all three strings stay null, so the labels are cleared and
            // the detail view is hidden.
            if (viewModel != null) {
                // read viewModel.summaryText
                viewModelSummaryText = viewModel.getSummaryText();
                // read viewModel.userName
                viewModelUserName = viewModel.getUserName();
                // read viewModel.detailText
                viewModelDetailText = viewModel.getDetailText();
            }


            // read viewModel.detailText == null
            viewModelDetailTextNull = (viewModelDetailText) == (null);
            // Adds 0x8 for null detail text, or 0x4 otherwise, to the local copy only; mDirtyFlags
            // is not touched, so these bits end with this call.
            if ((dirtyFlags & 0x3L) != 0) {
                if(viewModelDetailTextNull) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read viewModel.detailText == null ? View.GONE : View.VISIBLE
                viewModelDetailTextNullViewGONEViewVISIBLE = ((viewModelDetailTextNull) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }

        // All four writes happen together whenever 0x1 or 0x2 was set, so one pass leaves every
        // label matching the same view model snapshot.
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.timeLabel, viewModelSummaryText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, viewModelDetailText);
            // For example, a null detailText gives View.GONE together with setText(null), while a
            // detailText such as "x" gives View.VISIBLE and shows that text.
            this.mboundView3.setVisibility(viewModelDetailTextNullViewGONEViewVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleLabel, viewModelUserName);
        }
    }

}
