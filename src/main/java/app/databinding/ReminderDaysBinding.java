/*
 * Binds a reminder editing form to a ReminderEditViewModel. Ten observables from the view model,
 * nine LiveData plus one ObservableField, drive the visibility, enabled state, alpha, colour and
 * text of the form's views. Each change, and each newly set view model, sets a bit in mDirtyFlags
 * under a lock and requests a rebind. executeBindings then takes and clears those bits,
 * re-registers observers, reads the current values and updates only the views whose bits were set.
 * labelText, hintText and noteInput each display a view model value and also write their edits
 * back into that same value through an InverseBindingListener, which makes them two-way bindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.elvodor.foresight.global.utils.uicomponents.dropdown.CustomDropDown;
import com.elvodor.foresight.global.utils.uicomponents.weekview.CustomHorizontalWeekView;
import com.elvodor.foresight.modules.views.reminders.ReminderEditViewModel;
import com.elvodor.omronconnect.R;

public class ReminderDaysBinding extends ReminderFormBinding  {

    /**
     * No included layouts, so mapBindings has no nested bindings to resolve.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * These are views that carry these ids but no binding expression. mapBindings puts each one
     * into the given slot, 11 to 14, of the 15-slot bindings array.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.tv_day_medication_taken, 11);
        sViewsWithIds.put(R.id.wv_reminder_days, 12);
        sViewsWithIds.put(R.id.drop_down_frequency, 13);
        sViewsWithIds.put(R.id.rv_reminders, 14);
    }
    /**
     * These views come from slots 0, 3 and 5 and are kept here because the superclass holds no
     * reference to them.
     */
    private final LinearLayoutCompat rootLayout;
    private final AppCompatTextView labelText;
    private final LinearLayoutCompat footerLayout;
    // Inverse binding listeners: write edited text back into the view model
    private InverseBindingListener titleChangeCallback = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Copies edits made in labelText into the getTimeHint LiveData, which is the same
            // value executeBindings shows in labelText. If the view model or the LiveData is null,
            // the edit goes nowhere.
            String callbackArg_0 = TextViewBindingAdapter.getTextString(labelText);
            ReminderEditViewModel viewModel = mViewModel;
            if (viewModel != null) {
                androidx.lifecycle.MutableLiveData<String> viewModelTimeHint = viewModel.getTimeHint();
                if (viewModelTimeHint != null) {
                    viewModelTimeHint.setValue(callbackArg_0);
                }
            }
        }
    };
    private InverseBindingListener subtitleChangeCallback = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Copies hintText edits into getDateLabel, which also supplies hintText's text.
            // Nothing is written when the view model or the LiveData is null.
            String callbackArg_0 = TextViewBindingAdapter.getTextString(hintText);
            ReminderEditViewModel viewModel = mViewModel;
            if (viewModel != null) {
                androidx.lifecycle.MutableLiveData<String> viewModelDateLabel = viewModel.getDateLabel();
                if (viewModelDateLabel != null) {
                    viewModelDateLabel.setValue(callbackArg_0);
                }
            }
        }
    };
    private InverseBindingListener timeChangeCallback = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Copies noteInput edits into the getTitle ObservableField. Its set call notifies
            // observers, and one of them is local slot 9 of this binding.
            String callbackArg_0 = TextViewBindingAdapter.getTextString(noteInput);
            ReminderEditViewModel viewModel = mViewModel;
            if (viewModel != null) {
                ObservableField<String> viewModelTitle = viewModel.getTitle();
                if (viewModelTitle != null) {
                    viewModelTitle.set(callbackArg_0);
                }
            }
        }
    };
    /**
     * Bits 0x1 to 0x200 stand for local slots 0 to 9, 0x400 for a new view model and 0x800 for a
     * full invalidation. Starting at -1L keeps every bit dirty until invalidateAll in the
     * constructor replaces the value with 0x800.
     */
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks the inflated root and fills a 15-slot array, indices 0 to 14, with the
     * views this binding uses.
     */
    public ReminderDaysBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ReminderDaysBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 10 is the number of observable slots, matching ids 0 to 9 handled in onFieldChange. The
        // array index in each cast decides which view becomes which superclass field.
        super(bindingComponent, root, 10
            , (AppCompatButton) bindings[10]
            , (AppCompatButton) bindings[9]
            , (AppCompatCheckBox) bindings[8]
            , (CustomDropDown) bindings[13]
            , (CustomDropDown) bindings[1]
            , (AppCompatImageView) bindings[7]
            , (RecyclerView) bindings[14]
            , (AppCompatTextView) bindings[4]
            , (AppCompatTextView) bindings[11]
            , (AppCompatTextView) bindings[6]
            , (AppCompatEditText) bindings[2]
            , (CustomHorizontalWeekView) bindings[12]
            );
        // Clears the layout tags that mapBindings used to locate the bound views.
        this.saveButton.setTag(null);
        this.cancelButton.setTag(null);
        this.checkBox.setTag(null);
        this.dropDown.setTag(null);
        this.imageView.setTag(null);
        this.rootLayout = (LinearLayoutCompat) bindings[0];
        this.rootLayout.setTag(null);
        this.labelText = (AppCompatTextView) bindings[3];
        this.labelText.setTag(null);
        this.footerLayout = (LinearLayoutCompat) bindings[5];
        this.footerLayout.setTag(null);
        this.titleText.setTag(null);
        this.hintText.setTag(null);
        this.noteInput.setTag(null);
        // Attaches this binding to the root view so the binding can later be looked up from that
        // view.
        setRootTag(root);
        // Schedules the first full pass. The text watchers are attached only during a pass that
        // carries bit 0x800.
        invalidateAll();
    }

    /**
     * This assigns the flags instead of OR-ing into them. Every mask in executeBindings includes
     * 0x800, so this single bit re-reads all values and updates every view.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x800L;
        }
        requestRebind();
    }

    /**
     * Returns true while any dirty bit is still waiting for executeBindings to clear it.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only variable id 16 is accepted and forwarded to setViewModel. Any other id returns false,
     * which tells the caller this layout has no such variable.
     */
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (16 == variableId) {
            setViewModel((ReminderEditViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets bit 0x400, which every value mask includes. The next pass therefore fetches all ten
     * observables from the new model and moves each registration off the previous model's objects.
     */
    @Override
    public void setViewModel(ReminderEditViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    /**
     * localFieldId is the slot number passed to the registration calls in executeBindings.
     * Returning true makes the base class schedule a rebind; returning false ignores the event.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onMedicationLoggedChanged((androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
            case 1 :
                return onEnabledChanged((androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
            case 2 :
                return onReminderEnabledChanged((androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
            case 3 :
                return onNameChanged((androidx.lifecycle.MutableLiveData<String>) object, fieldId);
            case 4 :
                return onTextColorChanged((androidx.lifecycle.MutableLiveData<Integer>) object, fieldId);
            case 5 :
                return onTitleChanged((androidx.lifecycle.MutableLiveData<String>) object, fieldId);
            case 6 :
                return onFrequencyVisibleChanged((androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
            case 7 :
                return onSwitchChanged((androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
            case 8 :
                return onButtonEnabledChanged((androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
            case 9 :
                return onTimeTextChanged((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    /**
     * Slot 0, the getDaysVisible LiveData, sets bit 0x1. As in every handler below, only fieldId 0
     * marks the bit; any other fieldId returns false and leaves the flags unchanged.
     */
    private boolean onMedicationLoggedChanged(androidx.lifecycle.MutableLiveData<Boolean> MedicationLogged, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 1, the isRequesting LiveData, sets bit 0x2.
     */
    private boolean onEnabledChanged(androidx.lifecycle.MutableLiveData<Boolean> Enabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 2, the getSaveEnabled LiveData, sets bit 0x4.
     */
    private boolean onReminderEnabledChanged(androidx.lifecycle.MutableLiveData<Boolean> ReminderEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 3, the getDateLabel LiveData, sets bit 0x8.
     */
    private boolean onNameChanged(androidx.lifecycle.MutableLiveData<String> Name, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 4, the getLabelColor LiveData, sets bit 0x10.
     */
    private boolean onTextColorChanged(androidx.lifecycle.MutableLiveData<Integer> TextColor, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 5, the getTimeHint LiveData, sets bit 0x20.
     */
    private boolean onTitleChanged(androidx.lifecycle.MutableLiveData<String> Title, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 6, the getRepeatVisible LiveData, sets bit 0x40.
     */
    private boolean onFrequencyVisibleChanged(androidx.lifecycle.MutableLiveData<Boolean> FrequencyVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 7, the getTimesChanged LiveData, sets bit 0x80.
     */
    private boolean onSwitchChanged(androidx.lifecycle.MutableLiveData<Boolean> SwitchState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 8, the isLoading LiveData, sets bit 0x100.
     */
    private boolean onButtonEnabledChanged(androidx.lifecycle.MutableLiveData<Boolean> ButtonEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 9, the getTitle ObservableField, sets bit 0x200.
     */
    private boolean onTimeTextChanged(ObservableField<String> TimeText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    /**
     * Each block below is guarded by a mask made of its own bit plus 0x400 and 0x800. For example,
     * 0xc02 = 0x800 | 0x400 | 0x2, so a change to isRequesting alone recomputes only the
     * visibility of saveButton and dropDown.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags together under the lock means a change that arrives during
        // this pass sets a fresh bit for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads the view model once into a local, so the whole pass uses one model even if the
        // field is replaced partway through.
        ReminderEditViewModel viewModel = mViewModel;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelDaysVisible = null;
        java.lang.Boolean viewModelDaysVisibleValue = null;
        boolean viewModelDaysVisibleSafeUnbox = false;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsRequesting = null;
        java.lang.Boolean viewModelIsRequestingValue = null;
        boolean viewModelIsRequestingSafeUnbox = false;
        int viewModelIsRequestingViewVISIBLEViewGONE = 0;
        int viewModelIsRequestingViewGONEViewVISIBLE = 0;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelSaveEnabled = null;
        java.lang.Boolean viewModelSaveEnabledValue = null;
        boolean viewModelSaveEnabledSafeUnbox = false;
        float viewModelSaveEnabledFloat10Float05 = 0f;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelDateLabel = null;
        java.lang.String viewModelDateLabelValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelLabelColor = null;
        java.lang.Integer viewModelLabelColorValue = null;
        int viewModelLabelColorSafeUnbox = 0;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelTimeHint = null;
        java.lang.String viewModelTimeHintValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelRepeatVisible = null;
        java.lang.Boolean viewModelRepeatVisibleValue = null;
        boolean viewModelRepeatVisibleSafeUnbox = false;
        int viewModelRepeatVisibleViewVISIBLEViewGONE = 0;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelTimesChanged = null;
        java.lang.Boolean viewModelTimesChangedValue = null;
        boolean viewModelTimesChangedSafeUnbox = false;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsLoading = null;
        java.lang.Boolean viewModelIsLoadingValue = null;
        boolean viewModelIsLoadingSafeUnbox = false;
        int viewModelIsLoadingViewVISIBLEViewGONE = 0;
        ObservableField<java.lang.String> viewModelTitle = null;
        java.lang.String viewModelTitleValue = null;

        // 0xfff covers bits 0x1 through 0x800, so value fetching is skipped entirely when no
        // tracked bit is set.
        if ((dirtyFlags & 0xfffL) != 0) {


            if ((dirtyFlags & 0xc01L) != 0) {

                    if (viewModel != null) {
                        viewModelDaysVisible = viewModel.getDaysVisible();
                    }
                    // Registers an observer on the current LiveData in slot 0 and drops any
                    // earlier one. A null LiveData only unregisters, and with no view model the
                    // value stays null.
                    updateLiveDataRegistration(0, viewModelDaysVisible);


                    if (viewModelDaysVisible != null) {
                        viewModelDaysVisibleValue = viewModelDaysVisible.getValue();
                    }


                    // safeUnbox turns a null Boolean into false, so a missing or unset value
                    // disables imageView instead of throwing.
                    viewModelDaysVisibleSafeUnbox = ViewDataBinding.safeUnbox(viewModelDaysVisibleValue);
            }
            if ((dirtyFlags & 0xc02L) != 0) {

                    if (viewModel != null) {
                        viewModelIsRequesting = viewModel.isRequesting();
                    }
                    updateLiveDataRegistration(1, viewModelIsRequesting);


                    if (viewModelIsRequesting != null) {
                        viewModelIsRequestingValue = viewModelIsRequesting.getValue();
                    }


                    viewModelIsRequestingSafeUnbox = ViewDataBinding.safeUnbox(viewModelIsRequestingValue);
                if((dirtyFlags & 0xc02L) != 0) {
                    if(viewModelIsRequestingSafeUnbox) {
                            dirtyFlags |= 0x2000L;
                            dirtyFlags |= 0x200000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                            dirtyFlags |= 0x100000L;
                    }
                }


                    // The two visibilities are opposites. True gives saveButton VISIBLE and
                    // dropDown GONE; false or null gives saveButton GONE and dropDown VISIBLE.
                    viewModelIsRequestingViewGONEViewVISIBLE = ((viewModelIsRequestingSafeUnbox) ? (View.GONE) : (View.VISIBLE));
                    viewModelIsRequestingViewVISIBLEViewGONE = ((viewModelIsRequestingSafeUnbox) ? (View.VISIBLE) : (View.GONE));
            }
            if ((dirtyFlags & 0xc04L) != 0) {

                    if (viewModel != null) {
                        viewModelSaveEnabled = viewModel.getSaveEnabled();
                    }
                    updateLiveDataRegistration(2, viewModelSaveEnabled);


                    if (viewModelSaveEnabled != null) {
                        viewModelSaveEnabledValue = viewModelSaveEnabled.getValue();
                    }


                    viewModelSaveEnabledSafeUnbox = ViewDataBinding.safeUnbox(viewModelSaveEnabledValue);
                if((dirtyFlags & 0xc04L) != 0) {
                    if(viewModelSaveEnabledSafeUnbox) {
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x10000L;
                    }
                }


                    // When save is enabled, cancelButton gets alpha 1.0; when it is disabled or
                    // null, cancelButton gets alpha 0.5 and is also disabled.
                    viewModelSaveEnabledFloat10Float05 = ((viewModelSaveEnabledSafeUnbox) ? (1.0f) : (0.5f));
            }
            if ((dirtyFlags & 0xc08L) != 0) {

                    if (viewModel != null) {
                        viewModelDateLabel = viewModel.getDateLabel();
                    }
                    updateLiveDataRegistration(3, viewModelDateLabel);


                    if (viewModelDateLabel != null) {
                        viewModelDateLabelValue = viewModelDateLabel.getValue();
                    }
            }
            if ((dirtyFlags & 0xc10L) != 0) {

                    if (viewModel != null) {
                        viewModelLabelColor = viewModel.getLabelColor();
                    }
                    updateLiveDataRegistration(4, viewModelLabelColor);


                    if (viewModelLabelColor != null) {
                        viewModelLabelColorValue = viewModelLabelColor.getValue();
                    }


                    // A null colour unboxes to 0, which as an ARGB int is fully transparent, so
                    // titleText would draw with no visible colour.
                    viewModelLabelColorSafeUnbox = ViewDataBinding.safeUnbox(viewModelLabelColorValue);
            }
            if ((dirtyFlags & 0xc20L) != 0) {

                    if (viewModel != null) {
                        viewModelTimeHint = viewModel.getTimeHint();
                    }
                    updateLiveDataRegistration(5, viewModelTimeHint);


                    if (viewModelTimeHint != null) {
                        viewModelTimeHintValue = viewModelTimeHint.getValue();
                    }
            }
            if ((dirtyFlags & 0xc40L) != 0) {

                    if (viewModel != null) {
                        viewModelRepeatVisible = viewModel.getRepeatVisible();
                    }
                    updateLiveDataRegistration(6, viewModelRepeatVisible);


                    if (viewModelRepeatVisible != null) {
                        viewModelRepeatVisibleValue = viewModelRepeatVisible.getValue();
                    }


                    viewModelRepeatVisibleSafeUnbox = ViewDataBinding.safeUnbox(viewModelRepeatVisibleValue);
                if((dirtyFlags & 0xc40L) != 0) {
                    if(viewModelRepeatVisibleSafeUnbox) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }


                    viewModelRepeatVisibleViewVISIBLEViewGONE = ((viewModelRepeatVisibleSafeUnbox) ? (View.VISIBLE) : (View.GONE));
            }
            if ((dirtyFlags & 0xc80L) != 0) {

                    if (viewModel != null) {
                        viewModelTimesChanged = viewModel.getTimesChanged();
                    }
                    updateLiveDataRegistration(7, viewModelTimesChanged);


                    if (viewModelTimesChanged != null) {
                        viewModelTimesChangedValue = viewModelTimesChanged.getValue();
                    }


                    viewModelTimesChangedSafeUnbox = ViewDataBinding.safeUnbox(viewModelTimesChangedValue);
            }
            if ((dirtyFlags & 0xd00L) != 0) {

                    if (viewModel != null) {
                        viewModelIsLoading = viewModel.isLoading();
                    }
                    updateLiveDataRegistration(8, viewModelIsLoading);


                    if (viewModelIsLoading != null) {
                        viewModelIsLoadingValue = viewModelIsLoading.getValue();
                    }


                    viewModelIsLoadingSafeUnbox = ViewDataBinding.safeUnbox(viewModelIsLoadingValue);
                if((dirtyFlags & 0xd00L) != 0) {
                    if(viewModelIsLoadingSafeUnbox) {
                            dirtyFlags |= 0x80000L;
                    }
                    else {
                            dirtyFlags |= 0x40000L;
                    }
                }


                    viewModelIsLoadingViewVISIBLEViewGONE = ((viewModelIsLoadingSafeUnbox) ? (View.VISIBLE) : (View.GONE));
            }
            if ((dirtyFlags & 0xe00L) != 0) {

                    if (viewModel != null) {
                        viewModelTitle = viewModel.getTitle();
                    }
                    // Uses updateRegistration rather than the LiveData variant because getTitle
                    // returns an ObservableField. Its changes reach onFieldChange as slot 9.
                    updateRegistration(9, viewModelTitle);


                    if (viewModelTitle != null) {
                        viewModelTitleValue = viewModelTitle.get();
                    }
            }
        }
        if ((dirtyFlags & 0xc01L) != 0) {

            this.imageView.setEnabled(viewModelDaysVisibleSafeUnbox);
        }
        if ((dirtyFlags & 0xc02L) != 0) {

            this.saveButton.setVisibility(viewModelIsRequestingViewVISIBLEViewGONE);
            this.dropDown.setVisibility(viewModelIsRequestingViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0xc04L) != 0) {

            // View.setAlpha exists from API 11, so older platforms receive only the enabled state.
            if(getBuildSdkInt() >= 11) {
                this.cancelButton.setAlpha(viewModelSaveEnabledFloat10Float05);
            }
            this.cancelButton.setEnabled(viewModelSaveEnabledSafeUnbox);
        }
        if ((dirtyFlags & 0xc20L) != 0) {

            // TextViewBindingAdapter.setText leaves the view alone when the text is unchanged.
            // This stops an edit that titleChangeCallback echoes into the view model from being
            // set back into labelText again.
            TextViewBindingAdapter.setText(this.labelText, viewModelTimeHintValue);
        }
        // Only a full invalidation attaches the watchers, so each view gets its listener once
        // rather than on every value change. Because the other callbacks are null, only the
        // inverse listener reacts to edits.
        if ((dirtyFlags & 0x800L) != 0) {

            TextViewBindingAdapter.setTextWatcher(this.labelText, null, null, null, titleChangeCallback);
            TextViewBindingAdapter.setTextWatcher(this.hintText, null, null, null, subtitleChangeCallback);
            TextViewBindingAdapter.setTextWatcher(this.noteInput, null, null, null, timeChangeCallback);
        }
        // titleText's enabled state and its text colour come from separate slots, 7 and 4, and
        // each is updated on its own.
        if ((dirtyFlags & 0xc80L) != 0) {

            this.titleText.setEnabled(viewModelTimesChangedSafeUnbox);
        }
        if ((dirtyFlags & 0xc10L) != 0) {

            this.titleText.setTextColor(viewModelLabelColorSafeUnbox);
        }
        if ((dirtyFlags & 0xc08L) != 0) {

            TextViewBindingAdapter.setText(this.hintText, viewModelDateLabelValue);
        }
        // hintText takes its text from getDateLabel but its visibility from getRepeatVisible; it
        // is GONE unless that value holds true.
        if ((dirtyFlags & 0xc40L) != 0) {

            this.hintText.setVisibility(viewModelRepeatVisibleViewVISIBLEViewGONE);
        }
        // checkBox and footerLayout share one visibility: VISIBLE while isLoading is true, and
        // GONE when it is false or null.
        if ((dirtyFlags & 0xd00L) != 0) {

            this.checkBox.setVisibility(viewModelIsLoadingViewVISIBLEViewGONE);
            this.footerLayout.setVisibility(viewModelIsLoadingViewVISIBLEViewGONE);
        }
        // noteInput shows getTitle's current value, which is the same field that
        // timeChangeCallback writes to.
        if ((dirtyFlags & 0xe00L) != 0) {

            TextViewBindingAdapter.setText(this.noteInput, viewModelTitleValue);
        }
    }

}
