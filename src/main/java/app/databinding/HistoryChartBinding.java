/*
 * Maps the history chart layout's 23 views into AbstractHistoryFilterBinding. The root
 * ConstraintLayout and an inner container take the first two slots and carry binding tags; the
 * other 21 views are looked up by id. No LiveData is observed and executeBindings writes nothing,
 * so the dirty flags only record whether a pass is still pending. Setting the view model through
 * setViewModel or variable id 12 just stores it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.elvodor.foresight.global.utils.drawable.DrawableResolver;
import com.elvodor.foresight.global.utils.uicomponents.historydatefilter.CustomDateSegmentView;
import com.elvodor.foresight.global.utils.uicomponents.historydatefilter.CustomSegmentView;
import com.elvodor.foresight.global.utils.uicomponents.horizontaldateslider.DateSliderView;
import com.elvodor.omronconnect.R;

public class HistoryChartBinding extends AbstractHistoryFilterBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // Indices start at 2 because slots 0 and 1 belong to the root and the container, which the
    // constructor reads directly.
    sViewsWithIds.put(R.id.cl_custom_date, 2);
    sViewsWithIds.put(R.id.view_custom_date, 3);
    sViewsWithIds.put(R.id.layout_ekg_filter, 4);
    sViewsWithIds.put(R.id.llc_date_history, 5);
    sViewsWithIds.put(R.id.csv_date_history_component, 6);
    sViewsWithIds.put(R.id.date_slider_view, 7);
    sViewsWithIds.put(R.id.fl_history_custom_segment_top, 8);
    sViewsWithIds.put(R.id.csv_optional_history_component, 9);
    sViewsWithIds.put(R.id.fl_history_custom_segment_bottom, 10);
    sViewsWithIds.put(R.id.fl_history_top_section, 11);
    sViewsWithIds.put(R.id.rl_container, 12);
    sViewsWithIds.put(R.id.iv_collapse_chart, 13);
    sViewsWithIds.put(R.id.pb_chart, 14);
    sViewsWithIds.put(R.id.ll_empty, 15);
    sViewsWithIds.put(R.id.tv_no_record, 16);
    sViewsWithIds.put(R.id.tv_empty_chart, 17);
    sViewsWithIds.put(R.id.ll_bottom_section, 18);
    sViewsWithIds.put(R.id.fl_legends, 19);
    sViewsWithIds.put(R.id.fl_scroll_notify_view, 20);
    sViewsWithIds.put(R.id.fl_history_component_list_view, 21);
    sViewsWithIds.put(R.id.view_overlay, 22);
  }

  private final ConstraintLayout rootLayout;

  private final LinearLayoutCompat container;

  /**
   * Starts at -1 so that hasPendingBindings is true from the start. invalidateAll sets 0x2, and
   * executeBindings clears it to 0.
   */
  private long mDirtyFlags = -1;

  public HistoryChartBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    // 23 is one more than the highest index used, 22 for view_overlay.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
  }

  private HistoryChartBinding(androidx.databinding.DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The arguments follow the parent constructor's order, not index order. For example, the third
    // argument, the optional segment view, comes from index 9. titleText and tvTitleDateSlider
    // receive null, so the parent's titleText is null for this layout.
    super(bindingComponent, root, 0
        , (View) bindings[2]
        , (CustomDateSegmentView) bindings[6]
        , (CustomSegmentView) bindings[9]
        , (DateSliderView) bindings[7]
        , (FrameLayout) bindings[21]
        , (FrameLayout) bindings[10]
        , (FrameLayout) bindings[8]
        , (FrameLayout) bindings[11]
        , (FrameLayout) bindings[19]
        , (FrameLayout) bindings[20]
        , (AppCompatImageView) bindings[13]
        , (View) bindings[4]
        , (LinearLayoutCompat) bindings[18]
        , (LinearLayoutCompat) bindings[15]
        , (LinearLayoutCompat) bindings[5]
        , (ProgressBar) bindings[14]
        , (RelativeLayout) bindings[12]
        , (AppCompatTextView) null
        , (AppCompatTextView) bindings[17]
        , (AppCompatTextView) bindings[16]
        , (AppCompatTextView) null
        , (View) bindings[3]
        , (View) bindings[22]
        );
    this.rootLayout = (ConstraintLayout) bindings[0];
    // Clearing the tags removes the binding markers that mapBindings used to find these two views.
    this.rootLayout.setTag(null);
    this.container = (LinearLayoutCompat) bindings[1];
    this.container.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No slot is ever registered, so every field change is ignored.
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
    if (12 == variableId) {
      setViewModel((DrawableResolver) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public void setViewModel(DrawableResolver ViewModel) {
    // No dirty bit or rebind follows, because executeBindings reads nothing from the view model.
    this.mViewModel = ViewModel;
  }
}
