/*
 * Keeps the medication form's views and AddMedicationViewModel in step in both directions. Setting
 * the view model or changing one of its watched observables does no view work at once: it only
 * sets bits in mDirtyFlags and requests a rebind. executeBindings later takes a snapshot of those
 * bits. For each observable whose own bit is set, or whose view-model or full-bind bit (mask
 * 0x3000) is set, it re-reads and re-registers that observable and writes the result into its
 * views. The other direction runs through five InverseBindingListener fields, which copy typed
 * text back into the view model's observables. Every change to mDirtyFlags happens under the
 * binding's own lock.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.elvodor.foresight.modules.views.medication.addmedication.AddMedicationViewModel;
import com.elvodor.foresight.modules.views.medication.medicationlist.MedicationListBindingsKt;
import com.elvodor.omronconnect.R;

/**
 * Binds the add-medication form to AddMedicationViewModel. Twelve observables are watched through
 * local field ids 0-11. Each id owns one bit of mDirtyFlags, and executeBindings only redoes the
 * parts whose bits are set.
 */
public class AddMedicationBinding extends AbstractMedicationFormBinding  {

    /**
     * No included sub-layouts, so mapBindings attaches nothing from other layouts.
     */
    private static final IncludedLayouts sIncludes = null;
    /**
     * Views found by id rather than by binding tag go into slots 9-14 of the bindings array.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.iv_medication, 9);
        sViewsWithIds.put(R.id.btn_add_image, 10);
        sViewsWithIds.put(R.id.wv_medication_days, 11);
        sViewsWithIds.put(R.id.drop_down_frequency, 12);
        sViewsWithIds.put(R.id.rv_reminders, 13);
        sViewsWithIds.put(R.id.cb_no_end_date, 14);
    }
    /**
     * Slot 0 of the bindings array, the layout root.
     */
    private final androidx.appcompat.widget.LinearLayoutCompat rootLayout;
    /**
     * Slot 4; filled one-way from getReminderHintText and written back by startDateListener.
     */
    private final androidx.appcompat.widget.AppCompatTextView startDateText;

    public AddMedicationBinding(DataBindingComponent bindingComponent, View root) {
        // 15 is the size of the slot array: slot 0 is the root, slots 1-8 are tagged views and
        // slots 9-14 come from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private AddMedicationBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 12 is the number of local observable ids (0-11) the base class tracks; each slot is
        // handed to the parent by position, so the cast order must match the parent constructor's
        // parameter order.
        super(bindingComponent, root, 12
            , (androidx.appcompat.widget.AppCompatButton) bindings[10]
            , (androidx.appcompat.widget.AppCompatButton) bindings[1]
            , (androidx.appcompat.widget.AppCompatButton) bindings[8]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[14]
            , (com.elvodor.foresight.global.utils.uicomponents.dropdown.CustomDropDown) bindings[12]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[3]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
            , (androidx.recyclerview.widget.RecyclerView) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (com.elvodor.foresight.global.utils.uicomponents.weekview.CustomHorizontalWeekView) bindings[11]
            );
        // The layout tags only let mapBindings locate these views; they are cleared once each view
        // is held in a field.
        this.cancelButton.setTag(null);
        this.saveButton.setTag(null);
        this.doseInput.setTag(null);
        this.nameInput.setTag(null);
        this.iconView.setTag(null);
        this.rootLayout = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        this.rootLayout.setTag(null);
        this.startDateText = (androidx.appcompat.widget.AppCompatTextView) bindings[4];
        this.startDateText.setTag(null);
        this.subtitleText.setTag(null);
        this.titleText.setTag(null);
        // Links the root view to this binding so the binding can be found from the view later.
        setRootTag(root);
        // Replaces the all-ones start value of mDirtyFlags with 0x2000 and schedules the first
        // bind, which also attaches the text watchers.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 13 is set, yet every section mask in executeBindings includes 0x2000,
                // so one pass re-reads all observables and reattaches the watchers.
                mDirtyFlags = 0x2000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the view-model bit set before a pass has
            // run.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            // 16 is the only variable id this binding accepts; for any other id the variable is
            // ignored and false is returned.
            if (16 == variableId) {
                setMedicationFormState((AddMedicationViewModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }


    @Override
    public void setMedicationFormState(AddMedicationViewModel MedicationFormState) {
        // The field is written outside the lock; the 0x1000 bit set next is what makes
        // executeBindings pick up the new object.
        this.mMedicationFormState = MedicationFormState;
        synchronized(this) {
            // Bit 12 is in every section mask, so the next pass re-reads all twelve observables
            // from the new view model and moves each registration over to it.
            mDirtyFlags |= 0x1000L;
        }
        // Notifies property observers of this binding that variable 16 changed.
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each case number is the local id passed to updateLiveDataRegistration or
        // updateRegistration in executeBindings, and its handler sets dirty bit 1 << id; for
        // example, id 4, the frequency error color, sets 0x10.
        switch (localFieldId) {
            case 0 :
                return onChangeLoading((androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
            case 1 :
                return onChangeStartEnabled((androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
            case 2 :
                return onChangeEnabled((androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
            case 3 :
                return onChangeDateValue((androidx.lifecycle.MutableLiveData<String>) object, fieldId);
            case 4 :
                return onChangeTimeValue((androidx.lifecycle.MutableLiveData<Integer>) object, fieldId);
            case 5 :
                return onChangeDescriptionValue((androidx.lifecycle.MutableLiveData<String>) object, fieldId);
            case 6 :
                return onChangeNameValue((androidx.lifecycle.MutableLiveData<String>) object, fieldId);
            case 7 :
                return onChangeTitleValue((androidx.lifecycle.MutableLiveData<String>) object, fieldId);
            case 8 :
                return onChangeDoseField((ObservableField<String>) object, fieldId);
            case 9 :
                return onChangeEndDateVisible((androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
            case 10 :
                return onChangeReminderEnabled((androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
            case 11 :
                return onChangeSwitchState((ObservableBoolean) object, fieldId);
        }
        // An unknown id causes no rebind.
        return false;
    }
    private boolean onChangeLoading(androidx.lifecycle.MutableLiveData<Boolean> observable, int fieldId) {
        // Only fieldId 0, a change of the whole value, marks the bit; returning true lets the base
        // class schedule a rebind, and any other fieldId is reported as not handled.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeStartEnabled(androidx.lifecycle.MutableLiveData<Boolean> observable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeEnabled(androidx.lifecycle.MutableLiveData<Boolean> observable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDateValue(androidx.lifecycle.MutableLiveData<String> observable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTimeValue(androidx.lifecycle.MutableLiveData<Integer> observable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDescriptionValue(androidx.lifecycle.MutableLiveData<String> observable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeNameValue(androidx.lifecycle.MutableLiveData<String> observable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTitleValue(androidx.lifecycle.MutableLiveData<String> observable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDoseField(ObservableField<String> observable, int fieldId) {
        // An ObservableField follows the same rule: fieldId 0 marks bit 8 (0x100).
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeEndDateVisible(androidx.lifecycle.MutableLiveData<Boolean> observable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeReminderEnabled(androidx.lifecycle.MutableLiveData<Boolean> observable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSwitchState(ObservableBoolean observable, int fieldId) {
        // The ObservableBoolean under id 11 marks bit 0x800, which redoes the whole nameInput
        // styling block.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The pending bits are copied and cleared in one locked step. A change that arrives while
        // views are being written sets new bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once, so every section in this pass uses the same view model; a later swap shows up
        // as bit 0x1000 in the next pass.
        AddMedicationViewModel MedicationFormState = mMedicationFormState;
        // Defaults for skipped sections or a null view model. Each view write below uses the same
        // mask as the section that computes its value, so a default from a skipped section is not
        // written to any view.
        boolean actionImageEnabled = false;
        int nameVisibility = 0;
        boolean saveEnabled = false;
        float saveAlpha = 0.0f;
        String endDateValue = null;
        int reminderTextColor = 0;
        String nameValue = null;
        String startDateValue = null;
        String descriptionValue = null;
        String doseFieldValue = null;
        int endDateVisibility = 0;
        boolean reminderEnabled = false;
        boolean doseEditable = false;
        float doseTextSize = 0.0f;
        Drawable doseBackground = null;
        int doseMaxLength = 0;
        int doseTextColor = 0;
        // 0x3fff covers bits 0-13; if none of them is set, no observable is read.
        if ((dirtyFlags & 0x3fffL) != 0) {
            // Each mask pairs one field bit with 0x3000. This block therefore runs when the id-0
            // observable changed, the view model was replaced or everything was invalidated; for
            // example, dirtyFlags 0x1000 passes 0x3001 and every other mask.
            if ((dirtyFlags & 0x3001L) != 0) {
                LiveData<Boolean> actionImageEnabledLiveData = null;
                if (MedicationFormState != null) {
                    actionImageEnabledLiveData = MedicationFormState.isDateChangeEnabled();
                }
                // Registering under id 0, even with null, replaces the earlier observable for that
                // id, so the LiveData of a previous view model stops marking this binding dirty.
                updateLiveDataRegistration(0, actionImageEnabledLiveData);

                // safeUnbox turns a null value, whether from no view model or an unset LiveData,
                // into false.
                actionImageEnabled = safeUnbox(actionImageEnabledLiveData != null ? actionImageEnabledLiveData.getValue() : null);
            }
            if ((dirtyFlags & 0x3002L) != 0) {
                LiveData<Boolean> nameVisibleLiveData = null;
                if (MedicationFormState != null) {
                    nameVisibleLiveData = MedicationFormState.getSmartCapActive();
                }
                updateLiveDataRegistration(1, nameVisibleLiveData);

                boolean nameVisible = safeUnbox(nameVisibleLiveData != null ? nameVisibleLiveData.getValue() : null);
                // This records the chosen branch in the local copy only; mDirtyFlags is not
                // touched.
                if ((dirtyFlags & 0x3002L) != 0) {
                    if (nameVisible) {
                            dirtyFlags |= 0x200000L;
                    }
                    else {
                            dirtyFlags |= 0x100000L;
                    }
                }
                // GONE rather than INVISIBLE, so cancelButton takes no space when
                // getSmartCapActive is false or null.
                nameVisibility = ((nameVisible) ? (View.VISIBLE) : (View.GONE));
            }
            if ((dirtyFlags & 0x3004L) != 0) {
                LiveData<Boolean> saveEnabledLiveData = null;
                if (MedicationFormState != null) {
                    saveEnabledLiveData = MedicationFormState.getCanSave();
                }
                updateLiveDataRegistration(2, saveEnabledLiveData);

                saveEnabled = safeUnbox(saveEnabledLiveData != null ? saveEnabledLiveData.getValue() : null);
                if ((dirtyFlags & 0x3004L) != 0) {
                    if (saveEnabled) {
                            dirtyFlags |= 0x2000000L;
                    }
                    else {
                            dirtyFlags |= 0x1000000L;
                    }
                }
                // disabled state is shown half transparent
                saveAlpha = ((saveEnabled) ? (1.0f) : (0.5f));
            }
            // With no view model, endDateValue stays null and titleText is given null text.
            if ((dirtyFlags & 0x3008L) != 0) {
                LiveData<String> endDateLiveData = null;
                if (MedicationFormState != null) {
                    endDateLiveData = MedicationFormState.getSelectedDateText();
                }
                updateLiveDataRegistration(3, endDateLiveData);

                if (endDateLiveData != null) {
                    endDateValue = endDateLiveData.getValue();
                }
            }
            if ((dirtyFlags & 0x3010L) != 0) {
                LiveData<Integer> reminderTextColorLiveData = null;
                if (MedicationFormState != null) {
                    reminderTextColorLiveData = MedicationFormState.getFrequencyErrorColor();
                }
                updateLiveDataRegistration(4, reminderTextColorLiveData);

                // A null color unboxes to 0, which as an ARGB color int is fully transparent.
                reminderTextColor = safeUnbox(reminderTextColorLiveData != null ? reminderTextColorLiveData.getValue() : null);
            }
            if ((dirtyFlags & 0x3020L) != 0) {
                LiveData<String> nameLiveData = null;
                if (MedicationFormState != null) {
                    nameLiveData = MedicationFormState.getSmartCapText();
                }
                updateLiveDataRegistration(5, nameLiveData);

                if (nameLiveData != null) {
                    nameValue = nameLiveData.getValue();
                }
            }
            if ((dirtyFlags & 0x3040L) != 0) {
                LiveData<String> startDateLiveData = null;
                if (MedicationFormState != null) {
                    startDateLiveData = MedicationFormState.getReminderHintText();
                }
                updateLiveDataRegistration(6, startDateLiveData);

                if (startDateLiveData != null) {
                    startDateValue = startDateLiveData.getValue();
                }
            }
            if ((dirtyFlags & 0x3080L) != 0) {
                LiveData<String> descriptionLiveData = null;
                if (MedicationFormState != null) {
                    descriptionLiveData = MedicationFormState.getDosageText();
                }
                updateLiveDataRegistration(7, descriptionLiveData);

                if (descriptionLiveData != null) {
                    descriptionValue = descriptionLiveData.getValue();
                }
            }
            if ((dirtyFlags & 0x3100L) != 0) {
                ObservableField<String> doseField = null;
                if (MedicationFormState != null) {
                    doseField = MedicationFormState.getMedicine();
                }
                // updateRegistration, not the LiveData variant, because getMedicine returns an
                // ObservableField, which notifies through property callbacks.
                updateRegistration(8, doseField);

                if (doseField != null) {
                    doseFieldValue = doseField.get();
                }
            }
            if ((dirtyFlags & 0x3200L) != 0) {
                LiveData<Boolean> endDateVisibleLiveData = null;
                if (MedicationFormState != null) {
                    endDateVisibleLiveData = MedicationFormState.isDateEditable();
                }
                updateLiveDataRegistration(9, endDateVisibleLiveData);

                boolean endDateVisible = safeUnbox(endDateVisibleLiveData != null ? endDateVisibleLiveData.getValue() : null);
                if ((dirtyFlags & 0x3200L) != 0) {
                    if (endDateVisible) {
                            dirtyFlags |= 0x800000L;
                    }
                    else {
                            dirtyFlags |= 0x400000L;
                    }
                }
                endDateVisibility = ((endDateVisible) ? (View.VISIBLE) : (View.GONE));
            }
            if ((dirtyFlags & 0x3400L) != 0) {
                LiveData<Boolean> reminderEnabledLiveData = null;
                if (MedicationFormState != null) {
                    reminderEnabledLiveData = MedicationFormState.getFrequencyErrorEnabled();
                }
                updateLiveDataRegistration(10, reminderEnabledLiveData);

                reminderEnabled = safeUnbox(reminderEnabledLiveData != null ? reminderEnabledLiveData.getValue() : null);
            }
            if ((dirtyFlags & 0x3800L) != 0) {
                ObservableBoolean doseEditableField = null;
                if (MedicationFormState != null) {
                    doseEditableField = MedicationFormState.getNoMedicinesFound();
                }
                // getNoMedicinesFound is an ObservableBoolean, so it is also registered with
                // updateRegistration; with no view model doseEditable stays false.
                updateRegistration(11, doseEditableField);

                if (doseEditableField != null) {
                    doseEditable = doseEditableField.get();
                }
                if ((dirtyFlags & 0x3800L) != 0) {
                    if(doseEditable) {
                            dirtyFlags |= 0x8000L;
                            dirtyFlags |= 0x20000L;
                            dirtyFlags |= 0x80000L;
                            dirtyFlags |= 0x8000000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                            dirtyFlags |= 0x10000L;
                            dirtyFlags |= 0x40000L;
                            dirtyFlags |= 0x4000000L;
                    }
                }

                // Resources come from nameInput. A true doseEditable gives text_small, bg_picker,
                // a limit of 300 and def_text_color; false gives text_title, a null background and
                // text_white_bg.
                doseTextSize = nameInput.getResources().getDimension(((doseEditable) ? (R.dimen.text_small) : (R.dimen.text_title)));
                doseBackground = ((doseEditable) ? (getDrawableFromResource(nameInput, R.drawable.bg_picker)) : (null));
                // -1 removes the length limit
                doseMaxLength = ((doseEditable) ? (300) : (-1));
                doseTextColor = getColorFromResource(nameInput, ((doseEditable) ? (R.color.def_text_color) : (R.color.text_white_bg)));
            }
        }
        // cancelButton shows getSmartCapText, and the next block shows it only while
        // getSmartCapActive is true.
        if ((dirtyFlags & 0x3020L) != 0) {
            TextViewBindingAdapter.setText(this.cancelButton, nameValue);
        }
        if ((dirtyFlags & 0x3002L) != 0) {
            this.cancelButton.setVisibility(nameVisibility);
        }
        // Watchers are attached only on a full bind (bit 13), not when the view model is swapped,
        // because each listener looks up mMedicationFormState at the moment it fires.
        if ((dirtyFlags & 0x2000L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.cancelButton, null, null, null, nameListener);
            TextViewBindingAdapter.setTextWatcher(this.doseInput, null, null, null, descriptionListener);
            TextViewBindingAdapter.setTextWatcher(this.nameInput, null, null, null, doseListener);
            // The startDateText watcher writes into the start date and the titleText watcher into
            // the end date, matching the one-way setters below.
            TextViewBindingAdapter.setTextWatcher(this.startDateText, null, null, null, startDateListener);
            TextViewBindingAdapter.setTextWatcher(this.titleText, null, null, null, endDateListener);
        }
        if ((dirtyFlags & 0x3004L) != 0) {
            // View.setAlpha exists from API 11, hence the guard; setEnabled is applied on every
            // SDK.
            if (getBuildSdkInt() >= 11) {
                this.saveButton.setAlpha(saveAlpha);
            }
            this.saveButton.setEnabled(saveEnabled);
        }
        if ((dirtyFlags & 0x3080L) != 0) {
            TextViewBindingAdapter.setText(this.doseInput, descriptionValue);
        }
        if ((dirtyFlags & 0x3800L) != 0) {
            // Length limit, text size, color, background and enabled state all follow
            // getNoMedicinesFound and are applied in one pass, giving nameInput one consistent
            // style.
            MedicationListBindingsKt.setMaxLength(this.nameInput, Integer.valueOf(doseMaxLength));
            TextViewBindingAdapter.setTextSize(this.nameInput, doseTextSize);
            this.nameInput.setTextColor(doseTextColor);
            ViewBindingAdapter.setBackground(this.nameInput, doseBackground);
            this.nameInput.setEnabled(doseEditable);
        }
        // nameInput's text has its own bit, 0x100. Typing, which writes getMedicine through
        // doseListener, therefore does not redo the styling block above.
        if ((dirtyFlags & 0x3100L) != 0) {
            TextViewBindingAdapter.setText(this.nameInput, doseFieldValue);
        }
        if ((dirtyFlags & 0x3001L) != 0) {
            // iconView's enabled state follows isDateChangeEnabled; a null value disables it.
            this.iconView.setEnabled(actionImageEnabled);
        }
        if ((dirtyFlags & 0x3040L) != 0) {
            // startDateText shows getReminderHintText.
            TextViewBindingAdapter.setText(this.startDateText, startDateValue);
        }
        if ((dirtyFlags & 0x3400L) != 0) {
            // subtitleText's enabled state (getFrequencyErrorEnabled) and its color
            // (getFrequencyErrorColor) have separate bits, so either can change without redoing
            // the other.
            this.subtitleText.setEnabled(reminderEnabled);
        }
        if ((dirtyFlags & 0x3010L) != 0) {
            this.subtitleText.setTextColor(reminderTextColor);
        }
        if ((dirtyFlags & 0x3008L) != 0) {
            // titleText shows getSelectedDateText, and its visibility follows isDateEditable under
            // bit 0x200.
            TextViewBindingAdapter.setText(this.titleText, endDateValue);
        }
        if ((dirtyFlags & 0x3200L) != 0) {
            this.titleText.setVisibility(endDateVisibility);
        }
    }
    // two-way bindings: push edited text back into the view model
    private InverseBindingListener nameListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Fires when cancelButton's text changes. Writing the value back triggers
            // onChangeNameValue and a rebind. TextViewBindingAdapter.setText leaves the view alone
            // when the text already matches, so the round trip ends there.
            String text = TextViewBindingAdapter.getTextString(cancelButton);
            AddMedicationViewModel MedicationFormState = mMedicationFormState;
            // Before a view model is set, the edit is dropped rather than stored.
            if (MedicationFormState != null) {
                androidx.lifecycle.MutableLiveData<String> nameLiveData = MedicationFormState.getSmartCapText();
                if (nameLiveData != null) {
                    nameLiveData.setValue(text);
                }
            }
        }
    };
    private InverseBindingListener descriptionListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // doseInput's text goes to getDosageText, the same LiveData that fills doseInput in
            // executeBindings under bit 0x80.
            String text = TextViewBindingAdapter.getTextString(doseInput);
            AddMedicationViewModel MedicationFormState = mMedicationFormState;
            if (MedicationFormState != null) {
                androidx.lifecycle.MutableLiveData<String> descriptionLiveData = MedicationFormState.getDosageText();
                if (descriptionLiveData != null) {
                    descriptionLiveData.setValue(text);
                }
            }
        }
    };
    private InverseBindingListener doseListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // nameInput's text goes into getMedicine, an ObservableField; set fires
            // onChangeDoseField, which marks bit 0x100.
            String text = TextViewBindingAdapter.getTextString(nameInput);
            AddMedicationViewModel MedicationFormState = mMedicationFormState;
            if (MedicationFormState != null) {
                ObservableField<String> MedicationFormStateDoseField = MedicationFormState.getMedicine();
                if (MedicationFormStateDoseField != null) {
                    MedicationFormStateDoseField.set(text);
                }
            }
        }
    };
    private InverseBindingListener startDateListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Text typed into startDateText is stored as the start date.
            String text = TextViewBindingAdapter.getTextString(startDateText);
            // The view model is read when the change happens, so one set after the watchers were
            // attached still receives the text.
            AddMedicationViewModel MedicationFormState = mMedicationFormState;
            if (MedicationFormState != null) {
                androidx.lifecycle.MutableLiveData<String> startDateLiveData = MedicationFormState.getReminderHintText();
                if (startDateLiveData != null) {
                    startDateLiveData.setValue(text);
                }
            }
        }
    };
    private InverseBindingListener endDateListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Text typed into titleText is stored as the end date.
            String text = TextViewBindingAdapter.getTextString(titleText);
            AddMedicationViewModel MedicationFormState = mMedicationFormState;
            if (MedicationFormState != null) {
                // Writes getSelectedDateText, which executeBindings reads back into titleText
                // under bit 0x8.
                androidx.lifecycle.MutableLiveData<String> endDateLiveData = MedicationFormState.getSelectedDateText();
                if (endDateLiveData != null) {
                    endDateLiveData.setValue(text);
                }
            }
        }
    };
    // bits 0-11: observed fields, bit 12: view model, bit 13: initial bind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
