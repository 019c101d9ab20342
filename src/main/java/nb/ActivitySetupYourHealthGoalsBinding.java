// Stands for the data binding that the Android build generates from res/layout/activity_setup_your_health_goals.xml (no variables).
package nb;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.elvodor.omronconnect.R;

/**
 * Data binding for activity_setup_your_health_goals with no variables or expressions. The
 * constructor passes 0 observable fields to ViewDataBinding and every override below does nothing,
 * so the screen drives the views only through these fields.
 */
public class ActivitySetupYourHealthGoalsBinding extends ViewDataBinding {
    public final nb.ViewToolbarBinding toolbar;
    public final android.widget.TextView tvSkip;
    public final android.widget.LinearLayout llWeightValue;
    /**
     * Weight entry pairs etWeight with actvWeightUnit and etWeightPounds with actvWeightUnitLbs,
     * next to rgWeight holding rbKgWeight, rbLbsWeight and rbStWeight.
     */
    public final android.widget.EditText etWeight;
    public final androidx.appcompat.widget.AppCompatTextView actvWeightUnit;
    public final android.widget.EditText etWeightPounds;
    public final androidx.appcompat.widget.AppCompatTextView actvWeightUnitLbs;
    public final android.widget.RadioGroup rgWeight;
    public final android.widget.RadioButton rbKgWeight;
    public final android.widget.RadioButton rbLbsWeight;
    public final android.widget.RadioButton rbStWeight;
    public final android.widget.TextView tvWeightError;
    public final android.widget.EditText etActivity;
    public final android.widget.TextView tvErrorDailySteps;
    public final android.widget.TextView tvBloodPressureGoal;
    public final android.widget.TextView tvSystolicLabel;
    public final android.widget.EditText etSystolic;
    public final android.widget.TextView tvDiastolicLabel;
    public final android.widget.EditText etDiastolic;
    public final android.widget.TextView tvBloodPressureError;
    public final android.widget.Button btnSave;

    /**
     * Unlike the view bindings in this package, this constructor is public and takes a
     * DataBindingComponent. The setTag(null) at the end clears whatever tag the layout left on the
     * root.
     */
    public ActivitySetupYourHealthGoalsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The toolbar binding is built from root itself rather than from a child looked up by id,
        // unlike the other bindings in this package.
        this.toolbar = nb.ViewToolbarBinding.bind(root);
        this.tvSkip = root.findViewById(R.id.tv_skip);
        this.llWeightValue = root.findViewById(R.id.ll_weight_value);
        this.etWeight = root.findViewById(R.id.et_weight);
        this.actvWeightUnit = root.findViewById(R.id.actv_weight_unit);
        this.etWeightPounds = root.findViewById(R.id.et_weight_pounds);
        this.actvWeightUnitLbs = root.findViewById(R.id.actv_weight_unit_lbs);
        this.rgWeight = root.findViewById(R.id.rg_weight);
        this.rbKgWeight = root.findViewById(R.id.rb_kg_weight);
        this.rbLbsWeight = root.findViewById(R.id.rb_lbs_weight);
        this.rbStWeight = root.findViewById(R.id.rb_st_weight);
        this.tvWeightError = root.findViewById(R.id.tv_weight_error);
        this.etActivity = root.findViewById(R.id.et_activity);
        this.tvErrorDailySteps = root.findViewById(R.id.tv_error_daily_steps);
        this.tvBloodPressureGoal = root.findViewById(R.id.tv_blood_pressure_goal);
        this.tvSystolicLabel = root.findViewById(R.id.tv_systolic_label);
        this.etSystolic = root.findViewById(R.id.et_systolic);
        this.tvDiastolicLabel = root.findViewById(R.id.tv_diastolic_label);
        this.etDiastolic = root.findViewById(R.id.et_diastolic);
        this.tvBloodPressureError = root.findViewById(R.id.tv_blood_pressure_error);
        this.btnSave = root.findViewById(R.id.btn_save);
        root.setTag(null);
    }

    /**
     * With no observable fields, no change can invalidate the binding, so this always returns
     * false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Returns false for every id, telling callers that the variable was not set.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    /**
     * Empty, so executePendingBindings writes nothing to the views.
     */
    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
    }

    /**
     * Always false, since invalidateAll and setVariable never schedule any work.
     */
    @Override
    public boolean hasPendingBindings() {
        return false;
    }
}
