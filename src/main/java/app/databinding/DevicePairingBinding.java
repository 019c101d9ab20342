/*
 * Keeps the pairing screen's button and list in step with DeviceSelectionViewModel through three
 * observed LiveData slots: slot 0 holds the device list, slot 1 the next-enabled flag, and slot 2
 * the next-button text. A LiveData change or a new view model sets bits in mDirtyFlags and
 * requests a rebind. executeBindings then takes and clears those bits, re-reads only the affected
 * LiveData, re-registers each slot, and pushes the values to the recycler, the button text and the
 * button visibility. A button click calls the view model's triggerNavigate.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.generated.callback.BindingClickListener;

import com.elvodor.foresight.global.devicemanager.parser.model.IxdadexDevice;
import com.elvodor.foresight.modules.views.pairing.DeviceSelectionViewModel;
import com.elvodor.omronconnect.R;

import java.util.List;

/**
 * Binds DeviceSelectionViewModel to the pairing screen: the device list goes to the RecyclerView, and the
 * next-button text, visibility and click go to the button.
 */
public class DevicePairingBinding extends PairingBinding implements BindingClickListener.ClickCallback {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // Only views without a binding expression are found by id. Indices 0 to 2 are the root, the
    // recycler and the button, and the constructor clears their binding tags.
    sViewsWithIds.put(R.id.tv_title, 3);
    sViewsWithIds.put(R.id.select_message, 4);
  }

  /**
   * A single listener, built once with source id 1, is attached on a full rebind and forwards
   * clicks to onClick.
   */
  private final View.OnClickListener selectClickListener;

  private final RelativeLayout rootLayout;

  /**
   * Bits: 0x1 device list, 0x2 next-enabled, 0x4 next text, 0x8 view model replaced, 0x10 full
   * rebind. The field starts at -1, with all bits set, until invalidateAll replaces it.
   */
  private long mDirtyFlags = -1;

  public DevicePairingBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private DevicePairingBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // 3 is the number of LiveData slots that executeBindings registers.
    super(bindingComponent, root, 3
        , (AppCompatButton) bindings[2]
        , (RecyclerView) bindings[1]
        , (AppCompatTextView) bindings[4]
        , (AppCompatTextView) bindings[3]
        );
    this.button.setTag(null);
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.recyclerView.setTag(null);
    setRootTag(root);
    // Created before invalidateAll so that the first rebind can attach it.
    this.selectClickListener = new BindingClickListener(this, 1);
    invalidateAll();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the slot number passed to updateLiveDataRegistration. Returning true makes
    // ViewDataBinding schedule a rebind.
    switch (localFieldId) {
      case 0 :
        return onChangeViewModelDevices((androidx.lifecycle.MutableLiveData<List<IxdadexDevice>>) object, fieldId);
      case 1 :
        return onChangeViewModelLoading((androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
      case 2 :
        return onChangeViewModelTitle((androidx.lifecycle.MutableLiveData<String>) object, fieldId);
    }
    return false;
  }
  /**
   * Only field id 0 counts as a change. Any other id leaves the flags untouched and returns false.
   * The two handlers below follow the same rule.
   */
  private boolean onChangeViewModelDevices(androidx.lifecycle.MutableLiveData<List<IxdadexDevice>> ViewModelDevices, int fieldId) {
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
  /**
   * Slot 1 is registered with getNextEnabled(), so this marks the button's visibility dirty.
   */
  private boolean onChangeViewModelLoading(androidx.lifecycle.MutableLiveData<Boolean> ViewModelLoading, int fieldId) {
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
  /**
   * Slot 2 is registered with getNextButtonText(), so this marks the button's text dirty.
   */
  private boolean onChangeViewModelTitle(androidx.lifecycle.MutableLiveData<String> ViewModelTitle, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
    // Id 16 is the same id that setPairingViewModel notifies.
    if (16 == variableId) {
      setPairingViewModel((DeviceSelectionViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // The flags are copied and cleared under the lock. A change that arrives during the pass sets
    // fresh bits and schedules another pass.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.util.List<IxdadexDevice> viewModelDevicesGetValue = null;
    LiveData<List<IxdadexDevice>> viewModelDevices = null;
    int viewModelNextButtonVisibleViewVISIBLEViewINVISIBLE = 0;
    java.lang.String viewModelNextButtonTextGetValue = null;
    java.lang.Boolean viewModelNextButtonVisibleGetValue = null;
    boolean viewModelNextButtonVisibleSafeUnbox = false;
    LiveData<java.lang.String> viewModelNextButtonText = null;
    LiveData<java.lang.Boolean> viewModelNextButtonVisible = null;
    com.elvodor.foresight.modules.views.pairing.DeviceSelectionViewModel viewModel = this.pairingViewModel;

    // 0x1f is the union of all five bits. Each inner mask is one data bit plus 0x8 and 0x10, so a
    // new view model or a full rebind re-reads everything.
    if ((dirtyFlags & 0x1fL) != 0) {
      if ((dirtyFlags & 0x19L) != 0) {

            if (viewModel != null) {
              // read viewModel.devices
              viewModelDevices = viewModel.getIxdadexDevices();
            }
            // This runs even with null, which drops any LiveData from an earlier view model. A
            // null source leaves the list value null.
            updateLiveDataRegistration(0, viewModelDevices);


            if (viewModelDevices != null) {
              // read viewModel.devices.getValue()
              viewModelDevicesGetValue = viewModelDevices.getValue();
            }
        }
      if ((dirtyFlags & 0x1aL) != 0) {

            if (viewModel != null) {
              // read viewModel.nextButtonVisible
              viewModelNextButtonVisible = viewModel.getNextEnabled();
            }
            updateLiveDataRegistration(1, viewModelNextButtonVisible);


            // A null LiveData and a null value both become false after the safeUnbox below. So,
            // for example, null gives INVISIBLE, which keeps the button's layout space, and true
            // gives VISIBLE.
            if (viewModelNextButtonVisible != null) {
              // read viewModel.nextButtonVisible.getValue()
              viewModelNextButtonVisibleGetValue = viewModelNextButtonVisible.getValue();
            }


            // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.nextButtonVisible.getValue())
            viewModelNextButtonVisibleSafeUnbox = ViewDataBinding.safeUnbox(viewModelNextButtonVisibleGetValue);
            if((dirtyFlags & 0x1aL) != 0) {
                if(viewModelNextButtonVisibleSafeUnbox) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }


            // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.nextButtonVisible.getValue()) ? View.VISIBLE : View.INVISIBLE
            viewModelNextButtonVisibleViewVISIBLEViewINVISIBLE = ((viewModelNextButtonVisibleSafeUnbox) ? (View.VISIBLE) : (View.INVISIBLE));
        }
      if ((dirtyFlags & 0x1cL) != 0) {

            if (viewModel != null) {
              // read viewModel.nextButtonText
              viewModelNextButtonText = viewModel.getNextButtonText();
            }
            updateLiveDataRegistration(2, viewModelNextButtonText);


            if (viewModelNextButtonText != null) {
              // read viewModel.nextButtonText.getValue()
              viewModelNextButtonTextGetValue = viewModelNextButtonText.getValue();
            }
      }
    }
    // The click listener never changes, so it is attached only on a full rebind.
    if ((dirtyFlags & 0x10L) != 0) {

        this.button.setOnClickListener(selectClickListener);
    }
    // Worked case: a new text value sets only 0x4. Only the blocks masked with 0x1c run, so the
    // recycler and the visibility are left alone.
    if ((dirtyFlags & 0x1cL) != 0) {

        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.button, viewModelNextButtonTextGetValue);
    }
    if ((dirtyFlags & 0x1aL) != 0) {

        this.button.setVisibility(viewModelNextButtonVisibleViewVISIBLEViewINVISIBLE);
    }
    // bindItems receives null when there is no view model or the list has no value yet.
    if ((dirtyFlags & 0x19L) != 0) {

        com.elvodor.foresight.modules.views.pairing.DeviceSelectionAdapter.bindItems(this.recyclerView, viewModelDevicesGetValue);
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
        // 0x10 alone is enough, because every mask tested in executeBindings contains it.
        mDirtyFlags = 0x10L;
    }
    requestRebind();
  }

  @Override
  public final void onClick(int sourceId, View callbackArg_0) {
    // sourceId goes unchecked because 1 is the only listener id. The field is copied to a local,
    // so the null check and the call use the same instance.
    com.elvodor.foresight.modules.views.pairing.DeviceSelectionViewModel viewModel = pairingViewModel;
    // localize variables for thread safety
    // viewModel != null
    boolean viewModelJavaLangObjectNull = false;



    viewModelJavaLangObjectNull = (viewModel) != (null);
    if (viewModelJavaLangObjectNull) {


      viewModel.triggerNavigate();
    }
  }
  @Override
  public void setPairingViewModel(DeviceSelectionViewModel PairingViewModel) {
    this.pairingViewModel = PairingViewModel;
    // 0x8 is part of every data mask, so the next pass re-reads and re-registers all three
    // LiveData from the new model.
    synchronized(this) {
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(16);
    super.requestRebind();
  }
}
