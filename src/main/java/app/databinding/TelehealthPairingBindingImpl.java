/*
 * Binds a pairing screen's button, status icon and three texts to a TeleHealthPairingViewModel.
 * Setting the view model, or a change in one of four observed live data values, sets a bit in
 * mDirtyFlags and schedules a rebind. executeBindings snapshots and clears the bits, reads only
 * the model values whose bits are set, and re-registers each live data it reads so later changes
 * come back through onFieldChange. It then writes only the views those values feed. Button clicks
 * arrive through onClick, which passes the clicked view to the model.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.elvodor.foresight.global.utils.extensions.SingleEventLiveData;
import com.elvodor.foresight.modules.views.pairing.telehealth.pairing.TeleHealthPairingViewModel;
import app.generated.callback.BindingClickListener;

public class TelehealthPairingBindingImpl extends TelehealthPairingBinding implements BindingClickListener.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final LinearLayoutCompat mRoot;
    private final View.OnClickListener mCallback1;
    // Bits 1, 2, 4 and 8 mark the four observed live data fields, 16 the view model, 32 a full rebind
    private long mDirtyFlags;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public TelehealthPairingBindingImpl(DataBindingComponent bindComponent, View container) {
        // Six slots: the root in slot 0 and five bound views in slots 1 to 5. All are found
        // through binding tags, since no ids are mapped.
        this(bindComponent, container, ViewDataBinding.mapBindings(bindComponent, container, 6, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean setVariable(int i, Object obj) {
        boolean setVariableStatus = true;
        // 16 is the view model's variable id, the same id passed to notifyPropertyChanged in
        // setViewModel.
        if (16 == i) {
            setViewModel((TeleHealthPairingViewModel) obj);
        } else {
            setVariableStatus = false;
        }
        return setVariableStatus;
    }

    @Override
    public void setViewModel(TeleHealthPairingViewModel teleHealthPairingViewModel) {
        this.viewModel = teleHealthPairingViewModel;
        synchronized (this) {
            // Bit 16 makes the next pass re-read every model value, since each group mask in
            // executeBindings includes 16.
            this.mDirtyFlags |= 16;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int i, Object obj, int fieldId) {
        // The local field id is the slot given to updateLiveDataRegistration: 0 message, 1
        // progress, 2 tip, 3 searching. Returning true tells the base class a rebind is needed,
        // and false that nothing changed.
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    if (i != 3) {
                        return false;
                    }
                    return onSearchingChanged((SingleEventLiveData) obj, fieldId);
                }
                return onTipVisibleChanged((SingleEventLiveData) obj, fieldId);
            }
            return onProgressVisibleChanged((SingleEventLiveData) obj, fieldId);
        }
        return onMessageChanged((androidx.lifecycle.MutableLiveData<String>) obj, fieldId);
    }

    private boolean onMessageChanged(androidx.lifecycle.MutableLiveData<String> liveData, int fieldId) {
        // Only field id 0 marks the message dirty. Any other id is ignored and returns false,
        // leaving the flags as they were.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 0x1;
        }
        return true;
    }

    private boolean onProgressVisibleChanged(SingleEventLiveData<Boolean> liveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            // Bit 2 feeds the mask 50 group, which sets the button's visibility.
            this.mDirtyFlags |= 0x2;
        }
        return true;
    }

    private boolean onTipVisibleChanged(SingleEventLiveData<Boolean> liveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            // Bit 4 feeds the mask 52 group, which sets the subtitle's visibility.
            this.mDirtyFlags |= 0x4;
        }
        return true;
    }

    private boolean onSearchingChanged(SingleEventLiveData<Boolean> liveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            // Bit 8 feeds the mask 56 group, which sets the title's visibility.
            this.mDirtyFlags |= 0x8;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        SpannableString spannableString;
        SpannableString searchingMessage;
        Drawable drawable;
        String str;
        long dirtyFlags;
        int searchingVisibility;
        int tipVisibility;
        int progressVisibility;
        synchronized (this) {
            // The flags are copied and zeroed under the lock, so a change arriving mid-pass sets
            // fresh bits for the next pass.
            long flags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
            dirtyFlags = flags;
        }
        TeleHealthPairingViewModel teleHealthPairingViewModel = this.viewModel;
        String messageValue = null;
        // 63 covers all six bits. When none is set, every local keeps its empty value and all
        // writes below are skipped.
        if ((63 & dirtyFlags) != 0) {
            // 49 is 32, 16 and 1, so the message is re-read on a full rebind, a new model or a
            // message change. Registering in slot 0 before reading means later changes call
            // onFieldChange with slot 0. Registering null, when there is no model, drops any
            // earlier registration.
            if ((dirtyFlags & 49) != 0) {
                androidx.lifecycle.MutableLiveData<String> message = teleHealthPairingViewModel != null ? teleHealthPairingViewModel.getMessage() : null;
                updateLiveDataRegistration(0, message);
                if (message != null) {
                    messageValue = message.getValue();
                }
                str = messageValue;
            } else {
                str = null;
            }
            // 48 is 32 or 16 only. The tip text, searching text and instruction image come from
            // plain getters with no observation, so they refresh only when the model is set or all
            // bindings are invalidated. A null model gives null for all three, which clears those
            // views.
            if ((dirtyFlags & 48) != 0) {
                if (teleHealthPairingViewModel != null) {
                    spannableString = teleHealthPairingViewModel.getPairingTipMessage();
                    searchingMessage = teleHealthPairingViewModel.getSearchingMessage();
                    drawable = teleHealthPairingViewModel.getInstructionImage();
                } else {
                    drawable = null;
                    spannableString = null;
                    searchingMessage = null;
                }
            } else {
                drawable = null;
                spannableString = null;
                searchingMessage = null;
            }
            // Mask 50 adds progress bit 2. For example, when the progress live data turns true,
            // onProgressVisibleChanged sets bit 2, and this pass reads true and gives View.VISIBLE
            // for the button while the other groups are skipped.
            if ((dirtyFlags & 50) != 0) {
                LiveData<Boolean> progressVisibleData = teleHealthPairingViewModel != null ? teleHealthPairingViewModel.getProgressVisible() : null;
                updateLiveDataRegistration(1, progressVisibleData);
                boolean progressVisible = ViewDataBinding.safeUnbox(progressVisibleData != null ? progressVisibleData.getValue() : null);
                if ((dirtyFlags & 50) != 0) {
                    dirtyFlags |= progressVisible ? 128L : 64L;
                }
                // A missing model, live data or value unboxes to false, giving View.GONE. True
                // gives View.VISIBLE.
                progressVisibility = progressVisible ? View.VISIBLE : View.GONE;
            } else {
                // 0 equals View.VISIBLE, but it is used only when the matching visibility write
                // below is skipped.
                progressVisibility = 0;
            }
            // Same steps for the tip live data in slot 2, which drives the subtitle's visibility.
            if ((dirtyFlags & 52) != 0) {
                LiveData<Boolean> tipVisibleData = teleHealthPairingViewModel != null ? teleHealthPairingViewModel.getTipVisible() : null;
                updateLiveDataRegistration(2, tipVisibleData);
                boolean tipVisible = ViewDataBinding.safeUnbox(tipVisibleData != null ? tipVisibleData.getValue() : null);
                if ((dirtyFlags & 52) != 0) {
                    dirtyFlags |= tipVisible ? 2048L : 1024L;
                }
                tipVisibility = tipVisible ? View.VISIBLE : View.GONE;
            } else {
                tipVisibility = 0;
            }
            // Same steps for the searching live data in slot 3, which drives the title's
            // visibility.
            if ((dirtyFlags & 56) != 0) {
                LiveData<Boolean> searchingData = teleHealthPairingViewModel != null ? teleHealthPairingViewModel.getSearching() : null;
                updateLiveDataRegistration(3, searchingData);
                boolean searching = ViewDataBinding.safeUnbox(searchingData != null ? searchingData.getValue() : null);
                if ((dirtyFlags & 56) != 0) {
                    dirtyFlags |= searching ? 512L : 256L;
                }
                searchingVisibility = searching ? View.VISIBLE : View.GONE;
            } else {
                searchingVisibility = 0;
            }
        } else {
            searchingVisibility = 0;
            tipVisibility = 0;
            progressVisibility = 0;
            spannableString = null;
            searchingMessage = null;
            drawable = null;
            str = null;
        }
        // Only a full rebind, bit 32, attaches the click listener, so it is set once per
        // invalidateAll and not on each model change.
        if ((dirtyFlags & 32) != 0) {
            this.actionButton.setOnClickListener(this.mCallback1);
        }
        if ((dirtyFlags & 50) != 0) {
            // The button's visibility follows the progress value: shown while progress is true,
            // gone otherwise.
            this.actionButton.setVisibility(progressVisibility);
        }
        if ((dirtyFlags & 48) != 0) {
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.statusIcon, drawable);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, searchingMessage);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, spannableString);
        }
        if ((dirtyFlags & 56) != 0) {
            // The title shows the searching message and is visible only while searching is true.
            this.titleText.setVisibility(searchingVisibility);
        }
        if ((dirtyFlags & 52) != 0) {
            this.subtitleText.setVisibility(tipVisibility);
        }
        if ((dirtyFlags & 49) != 0) {
            // The hint text shows the message live data value, or null when the model, live data
            // or value is missing.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.hintText, str);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 32 alone is enough, because every mask in executeBindings includes it, so the pass
            // refreshes all views and registrations.
            this.mDirtyFlags = 32;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    private TelehealthPairingBindingImpl(DataBindingComponent bindComponent, View container, Object[] views) {
        // The 4 is the number of observed live data slots, matching the four onFieldChange cases.
        // The button comes from slot 5, the status icon from 3, the title from 2, the subtitle
        // from 4 and the hint from 1.
        super(bindComponent, container, 4, (AppCompatButton) views[5], (AppCompatImageView) views[3], (AppCompatTextView) views[2], (AppCompatTextView) views[4], (AppCompatTextView) views[1]);
        this.mDirtyFlags = -1;
        this.actionButton.setTag(null);
        this.statusIcon.setTag(null);
        this.mRoot = (LinearLayoutCompat) views[0];
        this.mRoot.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.hintText.setTag(null);
        setRootTag(container);
        // Created before invalidateAll so the listener already exists when the first pass attaches
        // it under bit 32.
        this.mCallback1 = new BindingClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public final void onClick(int i, View view) {
        // The callback id is not checked, since this class creates only one callback. With no
        // model set the click does nothing; otherwise the clicked view is handed to setView.
        TeleHealthPairingViewModel teleHealthPairingViewModel = this.viewModel;
        boolean hasViewModel = true;
        if (teleHealthPairingViewModel == null) {
            hasViewModel = false;
        }
        if (hasViewModel) {
            teleHealthPairingViewModel.setView(view);
        }
    }
}
