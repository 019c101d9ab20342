/*
 * Declares an abstract ViewDataBinding type for a date filter layout. Its constructor accepts the
 * root ConstraintLayout along with segment, slider, range, list, progress and label views, but
 * passes only the binding component, root view and local field count to the base class.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.elvodor.foresight.global.utils.uicomponents.historydatefilter.CustomDateSegmentView;
import com.elvodor.foresight.global.utils.uicomponents.horizontaldateslider.DateSliderView;

public abstract class DateFilterBinding extends ViewDataBinding {

    /**
     * No view argument is stored in a field, so a subclass that needs these views must keep its
     * own references. _localFieldCount sets how many observable slots ViewDataBinding allocates
     * for this binding.
     */
    protected DateFilterBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout rootLayout
, CustomDateSegmentView segmentView
, DateSliderView sliderView
, View top
, FrameLayout layoutSeven
, FrameLayout layoutSeventy
, FrameLayout layoutThirty
, AppCompatImageView imageView
, View bottom
, LinearLayoutCompat listSeven
, LinearLayoutCompat listSeventy
, ProgressBar progressSeven
, ProgressBar progressSeventy
, RelativeLayout rangeLayout
, AppCompatTextView labelSeven
, AppCompatTextView labelSeventy
, AppCompatTextView labelThirty
, View rangeDivider
) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
