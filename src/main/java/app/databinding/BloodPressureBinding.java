/*
 * Abstract data-binding base for a blood pressure dashboard layout. Its constructor receives every
 * view in the layout and passes the binding component, root and local field count to
 * ViewDataBinding. It keeps only the scroll view and the divider message container as public
 * fields; the other view arguments are accepted but not stored here. Attaching a
 * BloodPressureViewModel is left to a concrete subclass through setViewModel.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.elvodor.foresight.global.utils.uicomponents.DividerView;
import com.elvodor.foresight.modules.views.home.dashboard.bloodpressure.BPValueView;
import com.elvodor.foresight.modules.views.home.dashboard.bloodpressure.BloodPressureViewModel;

public abstract class BloodPressureBinding extends ViewDataBinding {
  /**
   * Exposed so that callers can reach the scrolling container directly; it is assigned once in the
   * constructor and is final afterwards.
   */
  public final NestedScrollView scrollView;
  /**
   * The only other view kept from the long argument list; the value views, arrows and text views
   * are dropped.
   */
  public final LinearLayoutCompat dividerMsg;
  protected BloodPressureBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DividerView divider, NestedScrollView scrollView, BPValueView bloodPressureRecentRec,
      BPValueView bloodPressureWeekRec, BPValueView bloodPressureYearRec,
      AppCompatImageView apOver, AppCompatImageView apOver1Date, AppCompatImageView apOver1SD,
      AppCompatImageView apOver2Date, AppCompatImageView apOver2SD,
      AppCompatImageView weekUpGreenArrow, AppCompatImageView weekDownRedArrow,
      View topSpace, View bottomSpace, LinearLayout avgValuesPressureRec,
      LinearLayoutCompat contentLayout, LinearLayout diPressureRec, LinearLayoutCompat dividerMsg,
      LinearLayout magRec, LinearLayout mrRec, LinearLayoutCompat mtiIrregularMsg,
      LinearLayout sysPressureRec, RelativeLayout sysRec, RelativeLayout weekRec,
      RelativeLayout yearRec, RelativeLayout recentRec,
      AppCompatTextView avgWeekTittle, AppCompatTextView bloodPressureLatestHeading,
      AppCompatTextView bloodPressureValueTittle, AppCompatTextView bloodPressureValues,
      AppCompatTextView bloodPressureWeekHeading, AppCompatTextView bloodPressureWeekSD,
      AppCompatTextView bloodPressureWeekValues, AppCompatTextView bloodPressureYearHeading,
      AppCompatTextView bloodPressureYearSD, AppCompatTextView bloodPressureYearValues,
      AppCompatTextView msgTxt, AppCompatTextView txtMeasurementResult, AppCompatTextView txtMti,
      View viewAirPressureTittle, View viewDiastolicPressure, View viewMagnitude,
      View viewMeanDiff, View viewMeasurement, View viewPressure, View viewReferenceValue,
      View viewSystolicPressure, View viewMti) {
        // The superclass has to be initialised first; the field count tells ViewDataBinding how
        // many observable local fields this binding tracks.
        super(_bindingComponent, _root, _localFieldCount);
        this.scrollView = scrollView;
        this.dividerMsg = dividerMsg;
    }

    /**
     * Abstract, so this class holds no view model reference of its own, and the subclass decides
     * how the model reaches the views.
     */
    public abstract void setViewModel(BloodPressureViewModel viewModel);
}
