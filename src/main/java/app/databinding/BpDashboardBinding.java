/*
 * Concrete data binding for the blood pressure dashboard layout. The public constructor has
 * mapBindings collect 48 views from the inflated root, using the static id table for indices 2 to
 * 47. It casts each view and passes it to the BloodPressureBinding constructor. The layout binds
 * no expressions: setVariable routes one id to a setter that keeps nothing, onFieldChange tracks
 * no fields, and executeBindings only clears the dirty flags that invalidateAll sets.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elvodor.omronconnect.R;

@SuppressWarnings("unchecked")
public class BpDashboardBinding extends BloodPressureBinding  {
    
    /**
     * With no included layouts, mapBindings creates no nested bindings.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    // binding index of every view that is looked up by its id
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Keys are resource ids and values are positions in the bindings array. For example,
        // R.id.tv_bp_category maps to 29, so bindings[29] becomes the AppCompatTextView passed in
        // that slot of the superclass call. Indices 0 and 1 are absent because mapBindings finds
        // those views by their binding tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.layout_morning_readings, 2);
        sViewsWithIds.put(R.id.layout_evening_readings, 3);
        sViewsWithIds.put(R.id.ll_bp_section, 4);
        sViewsWithIds.put(R.id.rl_last_reading, 5);
        sViewsWithIds.put(R.id.view_last_reading_disable, 6);
        sViewsWithIds.put(R.id.tv_last_reading_label, 7);
        sViewsWithIds.put(R.id.tv_last_reading_value, 8);
        sViewsWithIds.put(R.id.rl_additional_values, 9);
        sViewsWithIds.put(R.id.view_note_disable, 10);
        sViewsWithIds.put(R.id.tv_bp_manual, 11);
        sViewsWithIds.put(R.id.iv_bp_note, 12);
        sViewsWithIds.put(R.id.view_heart_beat_disable, 13);
        sViewsWithIds.put(R.id.iv_bp_irregular_heart_beat, 14);
        sViewsWithIds.put(R.id.view_error_disable, 15);
        sViewsWithIds.put(R.id.iv_movement_error, 16);
        sViewsWithIds.put(R.id.view_bp_heart_zone_error_disable, 17);
        sViewsWithIds.put(R.id.iv_bp_heart_zone_error, 18);
        sViewsWithIds.put(R.id.view_bp_afib_indicator_disabled, 19);
        sViewsWithIds.put(R.id.iv_bp_afib_indicator, 20);
        sViewsWithIds.put(R.id.view_bp_cuff_guide_disable, 21);
        sViewsWithIds.put(R.id.iv_bp_cuff_wrap_error, 22);
        sViewsWithIds.put(R.id.ll_tru_read, 23);
        sViewsWithIds.put(R.id.tv_truread_header, 24);
        sViewsWithIds.put(R.id.ll_vital_values, 25);
        sViewsWithIds.put(R.id.tv_nocturnal_reading_label, 26);
        sViewsWithIds.put(R.id.tv_afib_mode_label, 27);
        sViewsWithIds.put(R.id.ll_bp_category, 28);
        sViewsWithIds.put(R.id.tv_bp_category, 29);
        sViewsWithIds.put(R.id.tv_bp_guidelines_label, 30);
        sViewsWithIds.put(R.id.rl_heart_container, 31);
        sViewsWithIds.put(R.id.ll_msg_text_container, 32);
        sViewsWithIds.put(R.id.tv_bp_no_reading_display_label, 33);
        sViewsWithIds.put(R.id.tv_no_readings_label, 34);
        sViewsWithIds.put(R.id.rl_bp_reading_container, 35);
        sViewsWithIds.put(R.id.bp_value_view_systolic, 36);
        sViewsWithIds.put(R.id.bp_divider_view, 37);
        sViewsWithIds.put(R.id.bp_value_view_diastolic, 38);
        sViewsWithIds.put(R.id.bp_value_view_pulse, 39);
        sViewsWithIds.put(R.id.ll_avg_reading, 40);
        sViewsWithIds.put(R.id.view_last_reading_status_disable, 41);
        sViewsWithIds.put(R.id.ll_reading_status, 42);
        sViewsWithIds.put(R.id.tv_last_reading_status, 43);
        sViewsWithIds.put(R.id.iv_avg_logic_hint, 44);
        sViewsWithIds.put(R.id.view_avg_disable, 45);
        sViewsWithIds.put(R.id.tv_average_sys_dia, 46);
        sViewsWithIds.put(R.id.tv_bp_add_manual_reading, 47);
    }

    /**
     * The count 48 sizes the array to indices 0 through 47; a view missing from the inflated
     * layout leaves its slot null.
     */
    public BpDashboardBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 48, sIncludes, sViewsWithIds));
    }
    /**
     * Each cast is chosen by position, so the argument order must match the superclass parameter
     * list exactly; a view of the wrong type fails here with ClassCastException.
     */
    private BpDashboardBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 tells the base class there are no observable local fields, which is why
        // onFieldChange can return false.
        super(bindingComponent, root, 0
            , (com.elvodor.foresight.global.utils.uicomponents.DividerView) bindings[37]
            , (androidx.core.widget.NestedScrollView) bindings[0]
            , (com.elvodor.foresight.modules.views.home.dashboard.bloodpressure.BPValueView) bindings[38]
            , (com.elvodor.foresight.modules.views.home.dashboard.bloodpressure.BPValueView) bindings[39]
            , (com.elvodor.foresight.modules.views.home.dashboard.bloodpressure.BPValueView) bindings[36]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[44]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[20]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[22]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[18]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[14]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[12]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[16]
            , (android.view.View) bindings[3]
            , (android.view.View) bindings[2]
            , (android.widget.LinearLayout) bindings[40]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[28]
            , (android.widget.LinearLayout) bindings[4]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[1]
            , (android.widget.LinearLayout) bindings[32]
            , (android.widget.LinearLayout) bindings[42]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[23]
            , (android.widget.LinearLayout) bindings[25]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.RelativeLayout) bindings[35]
            , (android.widget.RelativeLayout) bindings[31]
            , (android.widget.RelativeLayout) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[27]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[46]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[47]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[29]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[30]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[33]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[43]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[34]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[26]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[24]
            , (android.view.View) bindings[45]
            , (android.view.View) bindings[19]
            , (android.view.View) bindings[21]
            , (android.view.View) bindings[17]
            , (android.view.View) bindings[15]
            , (android.view.View) bindings[13]
            , (android.view.View) bindings[6]
            , (android.view.View) bindings[41]
            , (android.view.View) bindings[10]
            );
        // Clears the binding marker tags that mapBindings used to find these two views.
        this.scrollView.setTag(null);
        this.dividerMsg.setTag(null);
        // Tags the root with this binding so that the binding can later be recovered from the
        // view.
        setRootTag(root);
        // Runs after all fields are assigned, so the first scheduled executeBindings sees a
        // complete binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This replaces the field's all-ones initial value with a single bit.
                // executeBindings never reads individual bits, so any nonzero value just marks the
                // binding as pending.
                mDirtyFlags = 0x2L;
        }
        // Schedules a later executeBindings instead of running it now.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Synchronized with every writer of mDirtyFlags, so a read never sees a half-written long.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 16 is the variable id for the view model. A non-null object of another type throws
        // ClassCastException at the cast, before setViewModel runs.
        if (16 == variableId) {
            setViewModel((com.elvodor.foresight.modules.views.home.dashboard.bloodpressure.BloodPressureViewModel) variable);
        }
        else {
            // Unknown ids return false so the caller can tell that the variable does not belong to
            // this layout.
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The body is empty, so a view model passed here or through setVariable is not kept and
     * triggers no rebind.
     */
    @Override
    public void setViewModel(@Nullable com.elvodor.foresight.modules.views.home.dashboard.bloodpressure.BloodPressureViewModel ViewModel) {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change ever asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only clears the flags; with no binding expressions there is nothing to write to the
            // views.
            mDirtyFlags = 0;
        }
    }
    /**
     * Assigned after the superclass constructor returns, then overwritten by invalidateAll at the
     * end of this class's constructor.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
