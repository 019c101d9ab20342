/*
 * Binds MedicationReportViewModel and a MedicationReportAdapter to the medication report screen,
 * with the title text bound in both directions. Slot 0 observes the date range text shown in
 * titleText. Slot 1 observes the empty-state flag, which switches between the filter layout and
 * the recycler. Setters and LiveData callbacks set bits in mDirtyFlags and ask for a rebind;
 * executeBindings then reads and re-registers only the affected LiveData. Edits to titleText flow
 * back through textAttrChanged into the same date range LiveData.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.elvodor.foresight.global.utils.uicomponents.NotificationBannerView;
import com.elvodor.foresight.modules.views.medication.medicationreport.MedicationReportViewModel;
import com.elvodor.foresight.modules.views.medication.medicationreport.adapter.MedicationReportAdapter;
import com.elvodor.omronconnect.R;

public class MedicationReportBindingImpl extends MedicationReportBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.layout_date_picker, 4);
    sViewsWithIds.put(R.id.vw_notification_banner, 5);
    // Only views without a binding expression are looked up by id. Indices 0 to 3 are the root,
    // the title, the recycler and the filter layout, whose tags the constructor clears.
    sViewsWithIds.put(R.id.iv_date_selector, 6);
  }

  private final LinearLayoutCompat rootLayout;

  private final LinearLayoutCompat filterLayout;

  /**
   * Two-way path: reads the title's current text and writes it into viewModel.getDateRangeText().
   * With no view model, or a null LiveData, the edit is dropped.
   */
  private androidx.databinding.InverseBindingListener textAttrChanged = new androidx.databinding.InverseBindingListener() {
    @Override
    public void onChange() {
      //         is viewModelDateRangeTextJavaLangObjectNull
      boolean viewModelDateRangeTextJavaLangObjectNull = false;
      //         is androidx.databinding.adapters.TextViewBindingAdapter.getTextString(titleText)
      java.lang.String titleTextGetValue = null;
      //         is viewModel.dateRangeText != null
      boolean viewModelDateRangeTextJavaLangObjectNullViewModelDateRangeText = false;
      //         is viewModel
      com.elvodor.foresight.modules.views.medication.medicationreport.MedicationReportViewModel viewModel = MedicationReportBindingImpl.this.viewModel;
      //         is viewModel.dateRangeText
      androidx.lifecycle.MutableLiveData<java.lang.String> viewModelDateRangeText = null;


      // Inverse of viewModel.dateRangeText.getValue()
      //         is androidx.databinding.adapters.TextViewBindingAdapter.getTextString(titleText)
      titleTextGetValue = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(titleText);



      // The view model was copied to a local above, so the null check and the write use the same
      // instance.
      viewModelDateRangeTextJavaLangObjectNull = (viewModel) != (null);
      if (viewModelDateRangeTextJavaLangObjectNull) {




        viewModelDateRangeText = viewModel.getDateRangeText();
        viewModelDateRangeTextJavaLangObjectNullViewModelDateRangeText = (viewModelDateRangeText) != (null);
        if (viewModelDateRangeTextJavaLangObjectNullViewModelDateRangeText) {




          // If slot 0 is observing, this write comes back as a 0x1 change.
          // TextViewBindingAdapter.setText leaves the view alone when the text is unchanged, so
          // the cycle ends there.
          viewModelDateRangeText.setValue(titleTextGetValue);
        }
      }
    }
  };

  /**
   * Bits: 0x1 date range text, 0x2 empty state, 0x4 view model replaced, 0x8 adapter replaced,
   * 0x10 full rebind.
   */
  private long mDirtyFlags = -1;

  public MedicationReportBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private MedicationReportBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // 2 is the number of LiveData slots that executeBindings registers.
    super(bindingComponent, root, 2
        , (AppCompatImageView) bindings[6]
        , (View) bindings[4]
        , (RecyclerView) bindings[2]
        , (AppCompatTextView) bindings[1]
        , (NotificationBannerView) bindings[5]
        );
    this.rootLayout = (LinearLayoutCompat) bindings[0];
    this.rootLayout.setTag(null);
    this.filterLayout = (LinearLayoutCompat) bindings[3];
    this.filterLayout.setTag(null);
    this.recyclerView.setTag(null);
    this.titleText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        // Slot 0 is registered with getDateRangeText() and slot 1 with getEmptyState(). Each
        // handler marks its bit only for field id 0 and returns true, so a rebind is scheduled.
        return onChangeViewModelText((androidx.lifecycle.MutableLiveData<String>) object, fieldId);
      case 1 :
        return onChangeViewModelVisible((androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModelText(androidx.lifecycle.MutableLiveData<String> ViewModelText, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
      }
    }
    return false;
  }
  private boolean onChangeViewModelVisible(androidx.lifecycle.MutableLiveData<Boolean> ViewModelVisible, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
    // Ids 16 and 10 match the ids notified by setViewModel and setReportState.
    if (16 == variableId) {
      setViewModel((MedicationReportViewModel) variable);
    }
    else if (10 == variableId) {
      setReportState((MedicationReportAdapter) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // The flags are copied and cleared under the lock. Anything that changes during the pass sets
    // new bits and triggers another pass.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String viewModelTextGetValue = null;
    int viewModelVisibleViewVISIBLEViewGONE = 0;
    LiveData<java.lang.String> viewModelText = null;
    int viewModelVisibleViewGONEViewVISIBLE = 0;
    com.elvodor.foresight.modules.views.medication.medicationreport.adapter.MedicationReportAdapter reportState = this.reportState;
    LiveData<java.lang.Boolean> viewModelVisible = null;
    java.lang.Boolean viewModelVisibleGetValue = null;
    boolean viewModelVisibleSafeUnbox = false;
    com.elvodor.foresight.modules.views.medication.medicationreport.MedicationReportViewModel viewModel = this.viewModel;

    // 0x17 covers the bits that require reading the view model: text, empty state, view model and
    // full rebind. A new adapter alone (0x8) skips this block.
    if ((dirtyFlags & 0x17L) != 0) {



        if ((dirtyFlags & 0x15L) != 0) {



            if (viewModel != null) {
              // read viewModel.text
              viewModelText = viewModel.getDateRangeText();
            }
            // Registering even a null source drops any LiveData from an earlier view model and
            // leaves the title text null.
            updateLiveDataRegistration(0, viewModelText);


            if (viewModelText != null) {
              // read viewModel.text.getValue()
              viewModelTextGetValue = viewModelText.getValue();
            }
        }

        if((dirtyFlags & 0x16L) != 0) {




                if (viewModel != null) {
                  // read viewModel.visible
                  viewModelVisible = viewModel.getEmptyState();
                }
                updateLiveDataRegistration(1, viewModelVisible);


                // safeUnbox below treats a null LiveData or a null value as false. For example,
                // emptyState true shows filterLayout and sets the recycler to GONE, while false or
                // null does the reverse.
                if (viewModelVisible != null) {
                  // read viewModel.visible.getValue()
                  viewModelVisibleGetValue = viewModelVisible.getValue();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.visible.getValue())
                viewModelVisibleSafeUnbox = ViewDataBinding.safeUnbox(viewModelVisibleGetValue);
                if((dirtyFlags & 0x16L) != 0) {
                    if(viewModelVisibleSafeUnbox) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }
                if((dirtyFlags & 0x16L) != 0) {
                    if(viewModelVisibleSafeUnbox) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.visible.getValue()) ? View.GONE : View.VISIBLE
                viewModelVisibleViewGONEViewVISIBLE = ((viewModelVisibleSafeUnbox) ? (View.GONE) : (View.VISIBLE));
                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.visible.getValue()) ? View.VISIBLE : View.GONE
                viewModelVisibleViewVISIBLEViewGONE = ((viewModelVisibleSafeUnbox) ? (View.VISIBLE) : (View.GONE));
        }
    }
    // Both views read the same flag with opposite results, so exactly one of them is visible at a
    // time.
    if ((dirtyFlags & 0x16L) != 0) {

        this.filterLayout.setVisibility(viewModelVisibleViewVISIBLEViewGONE);
        this.recyclerView.setVisibility(viewModelVisibleViewGONEViewVISIBLE);
    }
    if ((dirtyFlags & 0x18L) != 0) {

        // Only a new adapter or a full rebind changes the adapter, so LiveData updates never reset
        // the list.
        this.recyclerView.setAdapter(reportState);
    }
    if ((dirtyFlags & 0x15L) != 0) {

        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, viewModelTextGetValue);
    }
    if ((dirtyFlags & 0x10L) != 0) {

        // The same listener object is reused, so attaching it once on a full rebind covers every
        // later edit.
        androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.titleText, null, null, null, textAttrChanged);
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
        // 0x10 alone triggers every block, because every mask tested in executeBindings contains
        // it.
        mDirtyFlags = 0x10L;
    }
    requestRebind();
  }

  @Override
  public void setViewModel(MedicationReportViewModel ViewModel) {
    this.viewModel = ViewModel;
    synchronized(this) {
      // 0x4 lies inside both 0x15 and 0x16, so both LiveData are re-read and re-registered from
      // the new model.
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(16);
    super.requestRebind();
  }
  @Override
  public void setReportState(MedicationReportAdapter ReportState) {
    this.reportState = ReportState;
    synchronized(this) {
      // 0x8 reaches only the setAdapter block, so no LiveData is re-read.
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(10);
    super.requestRebind();
  }
}
