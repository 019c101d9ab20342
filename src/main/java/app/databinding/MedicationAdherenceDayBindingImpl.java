/*
 * Binds a medication adherence day screen with three bound views. A button's enabled state and
 * alpha follow the view model's notToday LiveData, a text view shows and edits the selected date
 * text, and a list is bound to an adapter. setViewModel and setAdherenceState set dirty bits, and
 * LiveData changes arrive through onFieldChange and set their own bits. executeBindings reads and
 * clears those bits under the object lock and updates only the views whose masks match. The text
 * view also writes back into the selected-date LiveData through dateCallback, which
 * executeBindings installs on a full rebind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.elvodor.omronconnect.R;

public class MedicationAdherenceDayBindingImpl extends MedicationAdherenceDayBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    @NonNull
    private final LinearLayoutCompat rootLayout;
    /**
     * Starts with every bit set and becomes 0x10 once the constructor calls invalidateAll. Which
     * views a pass touches depends on which of the bits in the flag mapping below are set.
     */
    private long dirtyFlags = -1;
    // Two-way binding: pushes text changes of dayStatusText back into the view model
    private androidx.databinding.InverseBindingListener dateCallback = new androidx.databinding.InverseBindingListener() {
        // Runs when the text view's text changes. With a null view model or a null LiveData the
        // text is dropped. Otherwise it becomes the LiveData's new value, which marks bit 0x2 and
        // rebinds the same text, and setText skips that text because it is unchanged.
        @Override
        public void onChange() {
            String text = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(MedicationAdherenceDayBindingImpl.this.dayStatusText);
            com.elvodor.foresight.modules.views.medication.medicationadherenceday.MedicationAdherenceDayViewModel viewModel = MedicationAdherenceDayBindingImpl.this.viewModel;
            boolean viewModelSelectedDateTextLiveDataJavaLangObjectNull = false;
            if ((viewModel) != null) {
                androidx.lifecycle.MutableLiveData<java.lang.String> viewModelSelectedDateTextLiveData = viewModel.getSelectedDateTextLiveData();

                viewModelSelectedDateTextLiveDataJavaLangObjectNull = (viewModelSelectedDateTextLiveData) != (null);
                if (viewModelSelectedDateTextLiveDataJavaLangObjectNull) {
                    viewModelSelectedDateTextLiveData.setValue(text);
                }
            }
        }
    };

    static {
        // Only the notification banner and the previous-day button are placed by id, at slots 4
        // and 5. Slots 0 to 3 are the root and the three views the bindings write to.
        viewsWithIds.put(R.id.vw_notification_banner, 4);
        viewsWithIds.put(R.id.btn_previous_day, 5);
    }

    public MedicationAdherenceDayBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots, numbered 0 to 5.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includes, viewsWithIds));
    }

    private MedicationAdherenceDayBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount 2 reserves observer slots 0 and 1 for the two LiveData objects
        // registered in executeBindings.
        super(bindingComponent, root, 2
                , (androidx.appcompat.widget.AppCompatButton) bindings[3], (androidx.appcompat.widget.AppCompatButton) bindings[5]
                , (androidx.recyclerview.widget.RecyclerView) bindings[2], (androidx.appcompat.widget.AppCompatTextView) bindings[1]
                , (com.elvodor.foresight.global.utils.uicomponents.NotificationBannerView) bindings[4]);
        // Clears the tags that mapBindings used, for the root and for each bound view.
        this.primaryButton.setTag(null);
        this.rootLayout = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        this.rootLayout.setTag(null);
        this.dayList.setTag(null);
        this.dayStatusText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 20 goes to setAdherenceState and id 16 to setViewModel. Any other id returns false.
        if (20 == variableId) {
            setAdherenceState((com.elvodor.foresight.modules.views.medication.medicationadherenceday.adapter.MedicationAdherenceDayAdapter) variable);
        } else if (16 == variableId) {
            setViewModel((com.elvodor.foresight.modules.views.medication.medicationadherenceday.MedicationAdherenceDayViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setAdherenceState(@Nullable com.elvodor.foresight.modules.views.medication.medicationadherenceday.adapter.MedicationAdherenceDayAdapter adherenceState) {
        this.adherenceState = adherenceState;
        synchronized (this) {
            // With bit 0x4 alone, the next pass rebinds only the day list.
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable com.elvodor.foresight.modules.views.medication.medicationadherenceday.MedicationAdherenceDayViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 0x8 is in every mask that reads the view model. A new view model therefore
            // re-registers both LiveData objects and refreshes the button and the text.
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x10 is part of every mask in executeBindings, so the next pass updates every view
            // and reinstalls the text listener.
            dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration: 0 for notToday and 1 for
        // the selected-date text.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelNotToday((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1:
                return onChangeViewModelSelectedDateTextLiveData((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeViewModelNotToday(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelNotToday, int fieldId) {
        // LiveData changes report field id 0. Only that case marks bit 0x1 and returns true, and
        // the true result makes the base class request a rebind.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelSelectedDateTextLiveData(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelSelectedDateTextLiveData, int fieldId) {
        // The selected-date LiveData follows the same rule and marks bit 0x2.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are copied and cleared under the lock, so bits set while this pass runs are
        // kept for the next one.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        com.elvodor.foresight.modules.views.medication.medicationadherenceday.adapter.MedicationAdherenceDayAdapter adherenceState = this.adherenceState;
        float primaryButtonAlpha = 0.0F;
        com.elvodor.foresight.modules.views.medication.medicationadherenceday.MedicationAdherenceDayViewModel viewModel = this.viewModel;
        boolean viewModelNotToday = false;
        java.lang.String viewModelSelectedDateTextLiveDataGetValueJavaLangString = null;

        // 0x1b is 0x1 | 0x2 | 0x8 | 0x10, every bit that needs a LiveData read. A pass with only
        // 0x4 set skips this block.
        if ((dirtyFlags & 0x1bL) != 0) {
            // 0x19 is 0x1 | 0x8 | 0x10: a notToday change, a new view model or a full rebind.
            long notTodayDirtyFlags = dirtyFlags & 0x19L;
            if (notTodayDirtyFlags != 0) {
                LiveData viewModel_notToday;
                if (viewModel != null) {
                    // read viewModel.getNotTodayLiveData()
                    viewModel_notToday = viewModel.getNotTodayLiveData();
                } else {
                    viewModel_notToday = null;
                }
                // Points the observer in slot 0 at the current LiveData, or removes it when there
                // is none, so later changes reach onFieldChange.
                updateLiveDataRegistration(0, viewModel_notToday);

                // safeUnbox turns a missing view model, LiveData or value into false.
                viewModelNotToday = ViewDataBinding.safeUnbox(viewModel_notToday != null ? (Boolean) viewModel_notToday.getValue() : null);
                if (notTodayDirtyFlags != 0) {
                    dirtyFlags |= viewModelNotToday ? 0x40L : 0x20L;
                }
                // true gives alpha 1.0. false, including the null cases, gives 0.5 and, below, a
                // disabled button.
                primaryButtonAlpha = viewModelNotToday ? 1.0F : 0.5F;
            }
            // 0x1a is 0x2 | 0x8 | 0x10: a text change, a new view model or a full rebind.
            if ((dirtyFlags & 0x1aL) != 0) {
                LiveData viewModel_selectedDateTextLiveData;
                if (viewModel != null) {
                    // read viewModel.getSelectedDateTextLiveData()
                    viewModel_selectedDateTextLiveData = viewModel.getSelectedDateTextLiveData();
                } else {
                    viewModel_selectedDateTextLiveData = null;
                }
                // The observer in slot 1 follows the selected-date LiveData in the same way.
                updateLiveDataRegistration(1, viewModel_selectedDateTextLiveData);

                if (viewModel_selectedDateTextLiveData != null) {
                    // read viewModel.getSelectedDateTextLiveData().getValue()
                    viewModelSelectedDateTextLiveDataGetValueJavaLangString = (String) viewModel_selectedDateTextLiveData.getValue();
                }
            }
        }
        if ((dirtyFlags & 0x19L) != 0) {
            // setAlpha exists only from API 11, so older builds keep their alpha but still get the
            // enabled state.
            if (ViewDataBinding.getBuildSdkInt() >= 11) {
                this.primaryButton.setAlpha(primaryButtonAlpha);
            }
            this.primaryButton.setEnabled(viewModelNotToday);
        }
        if ((dirtyFlags & 0x14L) != 0) {
            // 0x14 is 0x4 | 0x10. The adapter, which may be null, is handed to bindDayList
            // together with the list.
            com.elvodor.foresight.modules.views.medication.medicationadherenceday.MedicationAdherenceDayUtilsKt.bindDayList(this.dayList, adherenceState);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            // With a missing view model, LiveData or value, the text is set from null.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dayStatusText, viewModelSelectedDateTextLiveDataGetValueJavaLangString);
        }
        // Only a full rebind installs the listener, so it is attached once per invalidateAll and
        // not on every text change.
        if ((dirtyFlags & 0x10L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.dayStatusText, null
                    , null
                    , null
                    , dateCallback);
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.notToday
        flag 1 (0x2L): viewModel.selectedDateTextLiveData
        flag 2 (0x4L): adherenceState
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
        flag 5 (0x20L): viewModel.notToday is false
        flag 6 (0x40L): viewModel.notToday is true
    flag mapping end*/
}
