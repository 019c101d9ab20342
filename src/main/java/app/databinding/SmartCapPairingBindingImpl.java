/*
 * Binds a pairing screen to a SmartCapPairingViewModel. Four LiveData values drive a hint text and
 * the visibility of the action button, title and subtitle, and three plain getters fill the icon,
 * title text and subtitle text. setViewModel and each LiveData change set their own dirty bit.
 * executeBindings then clears the flags, re-reads only the sources whose bits are set,
 * re-registers observers on the LiveData it read, and writes only the affected views. LiveData
 * slots 0 to 3 must agree between updateLiveDataRegistration, onFieldChange and the count 4 given
 * to the parent constructor.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.elvodor.foresight.modules.views.smartcappairing.pairing.SmartCapPairingViewModel;

public class SmartCapPairingBindingImpl extends SmartCapPairingBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final LinearLayoutCompat containerLayout;
    /**
     * Bits: 0x1 status message, 0x2 busy, 0x4 connecting, 0x8 searching, 0x10 view model, 0x20
     * full refresh.
     */
    private long mDirtyFlags = -1L;

    public SmartCapPairingBindingImpl(DataBindingComponent _bindingComponent, View root) {
        this(_bindingComponent, root, ViewDataBinding.mapBindings(_bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    /**
     * fieldId 0 means the whole LiveData value changed. Returning true makes the framework
     * schedule a rebind, and any other fieldId is ignored. The three handlers below follow the
     * same pattern with their own bits.
     */
    private boolean onChangeViewModelStatusMessage(androidx.lifecycle.MutableLiveData<String> viewModelStatusMessage, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelBusy(androidx.lifecycle.MutableLiveData<Boolean> viewModelBusy, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelConnecting(androidx.lifecycle.MutableLiveData<Boolean> viewModelConnecting, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelSearching(androidx.lifecycle.MutableLiveData<Boolean> viewModelSearching, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean _variableSet = true;
        if (16 == variableId) {
            setViewModel((SmartCapPairingViewModel) variable);
        } else {
            _variableSet = false;
        }
        return _variableSet;
    }

    /**
     * 0x20 lies in every mask tested in executeBindings, so a full refresh re-reads every source.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 32L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    private SmartCapPairingBindingImpl(DataBindingComponent _bindingComponent, View root, Object[] bindings) {
        // The 4 matches the four observer slots, 0 to 3, that executeBindings registers.
        super(_bindingComponent, root, 4
                , (AppCompatButton) bindings[5]
                , (AppCompatImageView) bindings[3]
                , (AppCompatTextView) bindings[2]
                , (AppCompatTextView) bindings[4]
                , (AppCompatTextView) bindings[1]
        );
        this.actionButton.setTag(null);
        this.statusIcon.setTag(null);
        this.containerLayout = (LinearLayoutCompat) bindings[0];
        this.containerLayout.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.hintText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setViewModel(SmartCapPairingViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }

        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration: 0 status message, 1 busy,
        // 2 connecting, 3 searching. Unknown slots report no change.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelStatusMessage((androidx.lifecycle.MutableLiveData<String>) object, fieldId);
            case 1:
                return onChangeViewModelBusy((androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
            case 2:
                return onChangeViewModelConnecting((androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
            case 3:
                return onChangeViewModelSearching((androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the flags in one lock keeps bits set by changes during this pass for
        // the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewModelBusyVisibility = 0;
        int viewModelConnectingVisibility = 0;
        int viewModelSearchingVisibility = 0;
        java.lang.String viewModelDescriptionTip = null;
        java.lang.String viewModelStatusDescription = null;
        java.lang.String viewModelStatusMessageValue = null;
        Drawable viewModelStatusImage = null;
        SmartCapPairingViewModel viewModel = this.viewModel;
        // 0x3f is every source bit, so this block is skipped only when no bit is set.
        if ((dirtyFlags & 0x3fL) != 0) {

            if ((dirtyFlags & 0x31L) != 0) {
                LiveData<String> viewModelStatusMessage = null;
                if (viewModel != null) {
                    // read viewModel.statusMessage
                    viewModelStatusMessage = viewModel.getStatusMessage();
                }
                // Registers the observer on the current LiveData, or with null drops the observer
                // of a previous view model. Values only arrive once a lifecycle owner is set on
                // the binding.
                updateLiveDataRegistration(0, viewModelStatusMessage);
                if (viewModelStatusMessage != null) {
                    viewModelStatusMessageValue = viewModelStatusMessage.getValue();
                }
            }
            // These plain getters are re-read only when the view model is replaced or everything
            // is refreshed, so a LiveData change alone leaves the icon and the two texts as they
            // were.
            if ((dirtyFlags & 0x30L) != 0 && viewModel != null) {
                viewModelDescriptionTip = viewModel.getDescriptionTip();
                viewModelStatusDescription = viewModel.getStatusDescription();
                viewModelStatusImage = viewModel.getStatusImage();
            }
            if ((dirtyFlags & 0x32L) != 0) {
                LiveData<Boolean> viewModelBusy = null;
                if (viewModel != null) {
                    // read viewModel.busy
                    viewModelBusy = viewModel.getBusy();
                }
                updateLiveDataRegistration(1, viewModelBusy);
                // A null LiveData or a null value unboxes to false. For example, before busy has a
                // value, the action button is GONE.
                boolean viewModelBusyValue = ViewDataBinding.safeUnbox(viewModelBusy != null ? viewModelBusy.getValue() : null);
                if ((dirtyFlags & 0x32L) != 0) {
                    if (viewModelBusyValue) {
                        dirtyFlags |= 0x200L;
                    } else {
                        dirtyFlags |= 0x100L;
                    }
                }
                viewModelBusyVisibility = viewModelBusyValue ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x34L) != 0) {
                LiveData<Boolean> viewModelConnecting = null;
                if (viewModel != null) {
                    // read viewModel.connecting
                    viewModelConnecting = viewModel.getConnecting();
                }
                updateLiveDataRegistration(2, viewModelConnecting);
                boolean viewModelConnectingValue = ViewDataBinding.safeUnbox(viewModelConnecting != null ? viewModelConnecting.getValue() : null);
                if ((dirtyFlags & 0x34L) != 0) {
                    if (viewModelConnectingValue) {
                        dirtyFlags |= 0x80L;
                    } else {
                        dirtyFlags |= 0x40L;
                    }
                }
                // Unlike busy, false here gives INVISIBLE, so the subtitle keeps its space in the
                // layout.
                viewModelConnectingVisibility = viewModelConnectingValue ? View.VISIBLE : View.INVISIBLE;
            }
            if ((dirtyFlags & 0x38L) != 0) {
                LiveData<Boolean> viewModelSearching = null;
                if (viewModel != null) {
                    // read viewModel.searching
                    viewModelSearching = viewModel.getSearching();
                }
                updateLiveDataRegistration(3, viewModelSearching);
                boolean viewModelSearchingValue = ViewDataBinding.safeUnbox(viewModelSearching != null ? viewModelSearching.getValue() : null);
                if ((dirtyFlags & 0x38L) != 0) {
                    if (viewModelSearchingValue) {
                        dirtyFlags |= 0x800L;
                    } else {
                        dirtyFlags |= 0x400L;
                    }
                }
                // Searching drives the title's visibility the same way, with false giving
                // INVISIBLE.
                viewModelSearchingVisibility = viewModelSearchingValue ? View.VISIBLE : View.INVISIBLE;
            }
        }
        // For example, when only busy changes the flags are 0x2, which matches only 0x32, so the
        // action button is updated and the other four blocks are skipped.
        if ((dirtyFlags & 0x32L) != 0) {

            this.actionButton.setVisibility(viewModelBusyVisibility);
        }
        if ((dirtyFlags & 0x30L) != 0) {

            ImageViewBindingAdapter.setImageDrawable(this.statusIcon, viewModelStatusImage);
            TextViewBindingAdapter.setText(this.titleText, viewModelStatusDescription);
            TextViewBindingAdapter.setText(this.subtitleText, viewModelDescriptionTip);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            this.titleText.setVisibility(viewModelSearchingVisibility);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            this.subtitleText.setVisibility(viewModelConnectingVisibility);
        }
        // 0x31 is the status-message bit plus the view model and full-refresh bits, so only these
        // update the hint text.
        if ((dirtyFlags & 0x31L) != 0) {

            TextViewBindingAdapter.setText(this.hintText, viewModelStatusMessageValue);
        }
    }
}
