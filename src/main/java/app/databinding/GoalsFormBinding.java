/*
 * Declares the abstract base for the goals form binding, exposing the toggle button as a public
 * field and leaving the two variable setters to a concrete subclass. The constructor receives the
 * form's edit texts, unit labels, radio buttons, dropdowns and wrapper layouts and forwards the
 * component, root and rebindCurrent to ViewDataBinding.
 */
package app.databinding;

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
import androidx.databinding.ViewDataBinding;

import com.elvodor.foresight.global.utils.drawable.DrawableResolver;
import com.elvodor.foresight.global.utils.uicomponents.dropdown.CustomDropDown;
import com.elvodor.foresight.modules.views.goals.GoalsViewModel;

public abstract class GoalsFormBinding extends ViewDataBinding {
  // views
  public final AppCompatImageButton toggleButton;

  // variables
protected DrawableResolver viewModelVitals;
  protected GoalsFormBinding(Object component, View view,
      int rebindCurrent, AppCompatEditText bpHighEdit, AppCompatEditText bpLowEdit,
      AppCompatTextView btnLabelHigh, AppCompatTextView btnLabelLow,
      AppCompatTextView goalsOverlay, AppCompatTextView healthOverlay,
      AppCompatTextView tvUnitGoal, AppCompatButton btnCancelWeight,
      CustomDropDown rootHealtDrop, CustomDropDown searchDropdown,
      AppCompatEditText stepsGoalEdit,
      AppCompatEditText weightGoalEdit, AppCompatEditText heightGoalEdit,
      AppCompatImageButton toggleButton, LinearLayoutCompat goalsHead,
      LinearLayoutCompat goalsWrapper,
      LinearLayout imperialCheckWrapper,
      LinearLayout metricCheckWrapper, LinearLayout rootProfWellnessWr,
      RadioButton rbImperial, RadioButton rbMetric,
      RadioButton rbWeightPounds, RadioGroup weiRadioGroup,
      RelativeLayout userGoalWeightTitleAndRbGroup,
      AppCompatTextView viewGoalOverlay,
      AppCompatTextView wellnessOverlay, AppCompatTextView lblGoalsHeight,
      AppCompatTextView lblGoalsWeight,
      AppCompatTextView tvUnitHeight) {
    super(component, view, rebindCurrent );
    // toggleButton is the one view kept as a field here, so callers reach it directly through the
    // binding.
    this.toggleButton = toggleButton;

  }
  /**
   * Each concrete subclass decides how a new GoalsViewModel or DrawableResolver is stored and
   * applied to the views.
   */
  public abstract void setGoalsViewModel(GoalsViewModel value);
  public abstract void setVitals(DrawableResolver value);
}
