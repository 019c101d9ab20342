/*
 * Binds a personal-information form. Its LinearLayoutCompat root holds date-of-birth pickers,
 * height, weight and walking-stride inputs with unit radio groups and dropdowns, a gender choice,
 * an auto-calculate checkbox, a preferences RecyclerView and a next button. Only the back button
 * and profile image are found by binding tags, in slots 1 and 2; the other 46 views are found by
 * id, and all of them are handed to the PersonalInfoBinding base. Setting a DrawableResolver sets
 * dirty bit 2 and invalidateAll sets bit 4. executeBindings resolves one drawable named "help" and
 * writes it to both tagged views when either bit is set.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;

import com.elvodor.foresight.global.utils.drawable.DrawableResolver;
import com.elvodor.foresight.global.utils.uicomponents.dropdown.CustomDropDown;
import com.elvodor.foresight.modules.views.personalinformation.PersonalInfoViewModel;
import com.elvodor.omronconnect.R;

public class PersonalInformationBinding extends PersonalInfoBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewIds;

    static {
        // Each id maps to a fixed slot from 3 to 48. Slots 1 and 2 are left for the tagged image
        // views and slot 0 for the root.
        viewIds = new SparseIntArray();
        viewIds.put(R.id.tv_personal_information, 3);
        viewIds.put(R.id.tv_dob, 4);
        viewIds.put(R.id.tv_mm_picker, 5);
        viewIds.put(R.id.tv_dd_picker, 6);
        viewIds.put(R.id.tv_yyyy_picker, 7);
        viewIds.put(R.id.tv_dob_error, 8);
        viewIds.put(R.id.tv_height, 9);
        viewIds.put(R.id.rbgroup_height, 10);
        viewIds.put(R.id.rb_feet_height, 11);
        viewIds.put(R.id.rb_cms_height, 12);
        viewIds.put(R.id.drop_down_feet_height, 13);
        viewIds.put(R.id.drop_down_inches_height, 14);
        viewIds.put(R.id.ll_height_value, 15);
        viewIds.put(R.id.et_feet_height, 16);
        viewIds.put(R.id.actv_height_unit, 17);
        viewIds.put(R.id.tv_feet_error, 18);
        viewIds.put(R.id.relative_layout_weight_title, 19);
        viewIds.put(R.id.tv_weight, 20);
        viewIds.put(R.id.rbgroup_weight, 21);
        viewIds.put(R.id.rb_lbs_weight, 22);
        viewIds.put(R.id.rb_kg_weight, 23);
        viewIds.put(R.id.rb_st_weight, 24);
        viewIds.put(R.id.ll_weight_value, 25);
        viewIds.put(R.id.et_weight, 26);
        viewIds.put(R.id.actv_weight_unit, 27);
        viewIds.put(R.id.et_weight_lbs, 28);
        viewIds.put(R.id.actv_weight_unit_lbs, 29);
        viewIds.put(R.id.tv_weight_error, 30);
        viewIds.put(R.id.tv_gender, 31);
        viewIds.put(R.id.rbgroup_gender, 32);
        viewIds.put(R.id.rb_male, 33);
        viewIds.put(R.id.rb_female, 34);
        viewIds.put(R.id.tv_gender_error, 35);
        viewIds.put(R.id.linear_layout_stride_title, 36);
        viewIds.put(R.id.tv_walking_stride, 37);
        viewIds.put(R.id.framelayout_stride_value, 38);
        viewIds.put(R.id.drop_down_feet_walking, 39);
        viewIds.put(R.id.drop_down_inches_walking, 40);
        viewIds.put(R.id.lyt_feet_walking, 41);
        viewIds.put(R.id.feet_walking_edit_text, 42);
        viewIds.put(R.id.tv_feet_walking_unit, 43);
        viewIds.put(R.id.tv_feet_walk_error, 44);
        viewIds.put(R.id.checkbox_auto_calculate, 45);
        viewIds.put(R.id.tv_doyou, 46);
        viewIds.put(R.id.recyclerView_prefs, 47);
        viewIds.put(R.id.btn_next_goals, 48);
    }

    // views
    private final LinearLayoutCompat rootLayout;

    /**
     * Bit 2 marks a new icon provider and bit 4 a full invalidation. The -1 start is replaced by 4
     * in the constructor.
     */
    private long dirtyFlags = -1;

    public PersonalInformationBinding(final DataBindingComponent bindingComponent, final View root) {
        // 49 slots: the root, the two tagged image views and the 46 ids mapped above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 49, includedLayouts, viewIds));
    }

    private PersonalInformationBinding(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // Arguments follow the base class's parameter order, not slot order; the first argument,
        // for example, is slot 17 (actv_height_unit). Each index must stay paired with the view
        // type the base expects, or its cast fails when the binding is created. A local field
        // count of 0 means no observable fields are tracked.
        super(bindingComponent, root, 0
                , (androidx.appcompat.widget.AppCompatTextView) bindings[17]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[27]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[29]
                , (androidx.appcompat.widget.AppCompatButton) bindings[48]
                , (androidx.appcompat.widget.AppCompatCheckBox) bindings[45]
                , (CustomDropDown) bindings[13]
                , (CustomDropDown) bindings[39]
                , (CustomDropDown) bindings[14]
                , (CustomDropDown) bindings[40]
                , (androidx.appcompat.widget.AppCompatEditText) bindings[16]
                , (androidx.appcompat.widget.AppCompatEditText) bindings[26]
                , (androidx.appcompat.widget.AppCompatEditText) bindings[28]
                , (androidx.appcompat.widget.AppCompatEditText) bindings[42]
                , (FrameLayout) bindings[38]
                , (AppCompatImageButton) bindings[2]
                , (AppCompatImageView) bindings[1]
                , (LinearLayoutCompat) bindings[36]
                , (LinearLayoutCompat) bindings[15]
                , (LinearLayoutCompat) bindings[25]
                , (LinearLayoutCompat) bindings[41]
                , (RadioButton) bindings[12]
                , (RadioButton) bindings[11]
                , (RadioButton) bindings[34]
                , (RadioButton) bindings[23]
                , (RadioButton) bindings[22]
                , (RadioButton) bindings[33]
                , (RadioButton) bindings[24]
                , (RadioGroup) bindings[32]
                , (RadioGroup) bindings[10]
                , (RadioGroup) bindings[21]
                , (androidx.recyclerview.widget.RecyclerView) bindings[47]
                , (RelativeLayout) bindings[19]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[46]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[18]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[44]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[43]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[31]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[35]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[37]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[20]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[30]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
        );
        // These two views were found through binding tags; clearing the tags removes those markers
        // once the views are captured.
        this.backButton.setTag(null);
        this.profileImage.setTag(null);
        this.rootLayout = (LinearLayoutCompat) bindings[0];
        this.rootLayout.setTag(null);
        // setRootTag links this binding to the root view so that it can be looked up from that
        // view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(final int variableId, final Object variable) {
        boolean variableSet = true;
        // 17 is the view-model id and 15 the icon-provider id; any other id returns false so the
        // caller knows the variable was not consumed.
        if (17 == variableId) {
            setViewModel((PersonalInfoViewModel) variable);
        } else if (15 == variableId) {
            setIconProvider((DrawableResolver) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Read under the same lock that the setters and executeBindings use to write the
            // flags.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so any pending bits are replaced by bit 4, which on its own
            // makes executeBindings run its full pass.
            dirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public void setIconProvider(DrawableResolver iconProvider) {
        this.iconProvider = iconProvider;
        synchronized (this) {
            // Bit 2 lies inside the mask 6 used by executeBindings, so this change alone triggers
            // the image update: 2 & 6 = 2.
            dirtyFlags |= 2;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The flags are copied and zeroed in one locked step. A setter that runs while binding is
        // in progress therefore sets a fresh bit and requests another pass rather than being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // field declarations
        Drawable drawable = null;

        // variable declarations
        final DrawableResolver iconProvider = this.iconProvider;

        // localize variable values and conditional evaluations
        final long bitField0 = (dirtyFlags & 6);
        // After construction the flags are 4, and 4 & 6 = 4, so the images are written even if no
        // provider was set. In that case drawable stays null and both images are cleared.
        if (bitField0 != 0) {
            if (iconProvider != null) {
                // One lookup serves both image views below, so the provider is queried once per
                // pass.
                drawable = iconProvider.getDrawable("help");
            }
        }

        // Core Code
        if (bitField0 != 0) {
            // Binding Code For Views
            ImageViewBindingAdapter.setImageDrawable(this.backButton, drawable);
            ImageViewBindingAdapter.setImageDrawable(this.profileImage, drawable);
        }
    }

    @Override
    public void setViewModel(PersonalInfoViewModel viewModel) {
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // No local fields are registered, since the count is 0, so no field change ever marks this
        // binding dirty.
        switch (localFieldId) {
            default:
                return false;
        }
    }
}
