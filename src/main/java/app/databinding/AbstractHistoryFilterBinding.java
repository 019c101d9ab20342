/*
 * Declares the view field and bindable variable that history-filter layout bindings share. A
 * concrete binding such as HistoryChartBinding maps its inflated views and passes them to the
 * constructor in the order listed. Of the views, only the title text view is kept as a field here.
 * The view model slot is left for the subclass's setViewModel to fill.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;

import com.elvodor.foresight.global.utils.drawable.DrawableResolver;
import com.elvodor.foresight.global.utils.uicomponents.historydatefilter.CustomDateSegmentView;
import com.elvodor.foresight.global.utils.uicomponents.historydatefilter.CustomSegmentView;
import com.elvodor.foresight.global.utils.uicomponents.horizontaldateslider.DateSliderView;

public abstract class AbstractHistoryFilterBinding extends ViewDataBinding {
  /**
   * This can be null: HistoryChartBinding passes null here, because no view in its layout fills
   * this slot.
   */
  public final AppCompatTextView titleText;

  /**
   * Written by the subclass's setViewModel. HistoryChartBinding only stores it and schedules no
   * rebind.
   */
  protected DrawableResolver mViewModel;

  protected AbstractHistoryFilterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View clCustomDate, CustomDateSegmentView csvDateHistoryComponent,
      CustomSegmentView csvOptionalHistoryComponent, DateSliderView dateSliderView,
      FrameLayout flHistoryComponentListView, FrameLayout flHistoryCustomSegmentBottom,
      FrameLayout flHistoryCustomSegmentTop, FrameLayout flHistoryTopSection,
      FrameLayout flLegends, FrameLayout flScrollNotifyView, AppCompatImageView ivCollapseChart,
      View layoutEkgFilter, LinearLayoutCompat llBottomSection, LinearLayoutCompat llEmpty,
      LinearLayoutCompat llcDateHistory, ProgressBar pbChart, RelativeLayout rlContainer,
      AppCompatTextView titleText, AppCompatTextView tvEmptyChart,
      AppCompatTextView tvNoRecord, AppCompatTextView tvTitleDateSlider, View viewCustomDate,
      View viewOverlay) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
  }

  public abstract void setViewModel(DrawableResolver viewModel);
}
