/*
 * Holds the views of a goals form and passes them to the parent constructor. All of them except
 * the root container and a toggle image button are located by resource id through the static
 * table. The only bound value is the toggle button's image, taken from the DrawableResolver
 * variable under the key "help". Setting the resolver marks a dirty bit and requests a rebind, and
 * executeBindings clears the flags and rewrites the image when that bit or the full-refresh bit is
 * set. The view model variable is accepted but stores and changes nothing.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elvodor.foresight.global.utils.drawable.DrawableResolver;
import com.elvodor.foresight.global.utils.uicomponents.dropdown.CustomDropDown;
import com.elvodor.foresight.modules.views.goals.GoalsViewModel;
import com.elvodor.omronconnect.R;

public class GoalsFragmentBinding extends GoalsFormBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The table maps layout ids to binding indices 2 through 29. Indices 0 and 1 are absent, so
     * the root container and the toggle button are found through their binding tags, which the
     * constructor then clears.
     */
    private static final SparseIntArray sViewsWithIds;

    // views
    private final LinearLayoutCompat containerLayout;

    /**
     * Bits in use: 0x2 resolver, 0x4 full refresh. The value starts with every bit set until the
     * constructor's invalidateAll sets it to 4.
     */
    private long mDirtyFlags = -1L;

    public GoalsFragmentBinding(DataBindingComponent _bindingComponent, View root) {
        // The count 30 sizes the bindings array for indices 0 through 29.
        this(_bindingComponent, root, ViewDataBinding.mapBindings(_bindingComponent, root, 30, sIncludes, sViewsWithIds));
    }
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_goals_parent, 2);
        sViewsWithIds.put(R.id.actv_goals_screen_desc, 3);
        sViewsWithIds.put(R.id.ll_blood_pressure, 4);
        sViewsWithIds.put(R.id.tv_blood_pressure_title, 5);
        sViewsWithIds.put(R.id.ll_blood_pressure_container, 6);
        sViewsWithIds.put(R.id.et_systolic, 7);
        sViewsWithIds.put(R.id.et_diastolic, 8);
        sViewsWithIds.put(R.id.tv_blood_pressure_error, 9);
        sViewsWithIds.put(R.id.tv_daily_steps, 10);
        sViewsWithIds.put(R.id.et_daily_steps, 11);
        sViewsWithIds.put(R.id.tv_error_daily_steps, 12);
        sViewsWithIds.put(R.id.tv_sleep, 13);
        sViewsWithIds.put(R.id.ll_dropdown_sleep, 14);
        sViewsWithIds.put(R.id.dropdown_sleep_hr, 15);
        sViewsWithIds.put(R.id.dropdown_sleep_min, 16);
        sViewsWithIds.put(R.id.rl_weight, 17);
        sViewsWithIds.put(R.id.actv_weight, 18);
        sViewsWithIds.put(R.id.rg_parent_weight, 19);
        sViewsWithIds.put(R.id.radio_btn_lbs, 20);
        sViewsWithIds.put(R.id.radio_btn_kg, 21);
        sViewsWithIds.put(R.id.radio_btn_st, 22);
        sViewsWithIds.put(R.id.ll_weight_parent, 23);
        sViewsWithIds.put(R.id.acedt_weight, 24);
        sViewsWithIds.put(R.id.actv_weight_unit, 25);
        sViewsWithIds.put(R.id.acedt_weight_lb, 26);
        sViewsWithIds.put(R.id.actv_weight_unit_lb, 27);
        sViewsWithIds.put(R.id.actv_error_weight, 28);
        sViewsWithIds.put(R.id.btn_device_setup, 29);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean _variableSet = true;
        if (16 == variableId) {
            setGoalsViewModel((GoalsViewModel) variable);
        }
        else if (15 == variableId) {
            setVitals((DrawableResolver) variable);
        }
        else {
            _variableSet = false;
        }
        return _variableSet;
    }

    @Override
    public void setVitals(DrawableResolver Vitals) {
        this.viewModelVitals = Vitals;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    @Override
    public void setGoalsViewModel(GoalsViewModel GoalsViewModel) {
        // this layout binds nothing from the view model
    }

    /**
     * Each index must match the parent's parameter order. A mismatch between views of different
     * types fails with ClassCastException, while two views of the same type would quietly trade
     * places in the parent's fields.
     */
    private GoalsFragmentBinding(DataBindingComponent _bindingComponent, View root, Object[] bindings) {
        super(_bindingComponent, root, 0
            , (AppCompatEditText) bindings[24]
            , (AppCompatEditText) bindings[26]
            , (AppCompatTextView) bindings[28]
            , (AppCompatTextView) bindings[3]
            , (AppCompatTextView) bindings[18]
            , (AppCompatTextView) bindings[25]
            , (AppCompatTextView) bindings[27]
            , (AppCompatButton) bindings[29]
            , (CustomDropDown) bindings[15]
            , (CustomDropDown) bindings[16]
            , (AppCompatEditText) bindings[11]
            , (AppCompatEditText) bindings[8]
            , (AppCompatEditText) bindings[7]
            , (AppCompatImageButton) bindings[1]
            , (LinearLayoutCompat) bindings[4]
            , (LinearLayoutCompat) bindings[6]
            , (LinearLayout) bindings[14]
            , (LinearLayout) bindings[2]
            , (LinearLayout) bindings[23]
            , (RadioButton) bindings[21]
            , (RadioButton) bindings[20]
            , (RadioButton) bindings[22]
            , (RadioGroup) bindings[19]
            , (RelativeLayout) bindings[17]
            , (AppCompatTextView) bindings[9]
            , (AppCompatTextView) bindings[5]
            , (AppCompatTextView) bindings[10]
            , (AppCompatTextView) bindings[12]
            , (AppCompatTextView) bindings[13]
            );
        this.toggleButton.setTag(null);
        this.containerLayout = (LinearLayoutCompat) bindings[0];
        this.containerLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the flags inside one lock keeps a bit set by a concurrent setVitals
        // for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.graphics.drawable.Drawable vitalsToggleButtonAndroidDrawableNull = null;

        DrawableResolver vitals = this.viewModelVitals;
        // 0x6 is the resolver bit plus the full-refresh bit. For example, after setVitals the
        // flags are 0x2, 0x2 & 0x6 is nonzero, and the button gets vitals.getDrawable("help"), or
        // null when the resolver is null.
        if ((dirtyFlags & 0x6L) != 0) {

            if(vitals != null) {
                // read vitals.help
                vitalsToggleButtonAndroidDrawableNull = vitals.getDrawable("help");
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.toggleButton, vitalsToggleButtonAndroidDrawableNull);
        }
    }
}
