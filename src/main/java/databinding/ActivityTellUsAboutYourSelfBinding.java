// Stands for the data binding that the Android build generates from res/layout/activity_tell_us_about_your_self.xml (no variables).
package databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.elvodor.omronconnect.R;

/**
 * Binds the about-yourself screen's name field, age-group drop-down, gender radio group, skip text
 * and continue button. It is a ViewDataBinding with no variables and no expressions.
 */
public class ActivityTellUsAboutYourSelfBinding extends ViewDataBinding {
    public final databinding.LayoutToolbarBinding toolbar;
    public final android.widget.EditText etName;
    public final com.elvodor.foresight.global.utils.uicomponents.dropdown.CustomDropDown dropDownAgeGroup;
    public final android.widget.RadioGroup rgGender;
    public final android.widget.TextView tvSkip;
    public final android.widget.Button btnContinue;

    public ActivityTellUsAboutYourSelfBinding(DataBindingComponent bindingComponent, View root) {
        // The last argument is the number of observed local fields; 0 means no observable field is
        // watched.
        super(bindingComponent, root, 0);
        this.toolbar = databinding.LayoutToolbarBinding.bind(root.findViewById(R.id.toolbar));
        this.etName = root.findViewById(R.id.et_name);
        this.dropDownAgeGroup = root.findViewById(R.id.drop_down_age_group);
        this.rgGender = root.findViewById(R.id.rg_gender);
        this.tvSkip = root.findViewById(R.id.tv_skip);
        this.btnContinue = root.findViewById(R.id.btn_continue);
        root.setTag(null);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Since no field is observed, a field change never asks for a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returning false tells the caller that no variable id belongs to this layout, so every
        // setVariable call is turned down.
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        // Always false, so executePendingBindings never finds work to do.
        return false;
    }
}
