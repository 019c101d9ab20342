/*
 * Binds a medication-today layout to a MedicationTodayViewModel and a MedicationTodayAdapter.
 * Three LiveData values of the view model, emptyState, dayLabel and hasMedications, are observed
 * through local field slots 0 to 2, and their changes, the two setters and invalidateAll each set
 * their own bit in mDirtyFlags. executeBindings snapshots those bits, re-reads only the LiveData
 * whose bit, the view-model bit or the all bit is set, and updates header and footer visibility,
 * the message visibility, the list adapter and the label text. Edits to the label go the other
 * way, through an inverse listener into dayLabel.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.elvodor.foresight.modules.views.medication.medicationtoday.MedicationTodayViewModel;
import com.elvodor.foresight.modules.views.medication.medicationtoday.RecyclerViewBindings;
import com.elvodor.foresight.modules.views.medication.medicationtoday.adapter.MedicationTodayAdapter;
import com.elvodor.omronconnect.R;

public class MedicationTodayItemBinding extends MedicationTodayBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final FrameLayout mRootLayout;
    /**
     * Slot 5, found by tag; its visibility follows hasMedications.
     */
    @Nullable
    private final AppCompatTextView mEmptyMessage;
    // Two-way binding: pushes the edited text back into viewModel.dayLabel
    @NonNull
    private InverseBindingListener mPropertyChangedCallback = new InverseBindingListener(){

        @Override
        public void onChange() {
            // Reads the view's current text and writes it into dayLabel, skipping the write when
            // the view model or its dayLabel is null.
            String emptyTextTextString = TextViewBindingAdapter.getTextString(MedicationTodayItemBinding.this.emptyText);
            MedicationTodayViewModel viewModel = MedicationTodayItemBinding.this.viewModel;
            boolean dayLabelJavaLangObjectNull = false;
            boolean viewModelJavaLangObjectNull = (viewModel != null);
            if (viewModelJavaLangObjectNull) {
                MutableLiveData<String> dayLabel = viewModel.getDayLabel();

                dayLabelJavaLangObjectNull = (dayLabel != null);
                if (dayLabelJavaLangObjectNull) {



                    // LiveData.setValue must run on the main thread, where text-change callbacks
                    // are delivered. If dayLabel is observed, this write sets bit 0x2 and the next
                    // pass calls setText with the same string, which TextViewBindingAdapter skips
                    // when the text is unchanged, so the two directions do not loop.
                    dayLabel.setValue(emptyTextTextString);
                }
            }
        }
    };
    /**
     * Bit map: 0x1 emptyState changed, 0x2 dayLabel changed, 0x4 hasMedications changed, 0x8
     * adapter set, 0x10 view model set, 0x20 everything. It starts fully set and the constructor's
     * invalidateAll replaces it with 0x20.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds = new SparseIntArray();
        // Only slot 6 is located by id; slots 0 to 5 carry binding tags in the layout, so the
        // array size below is 7.
        sViewsWithIds.put(R.id.iv_add_medication, 6);
    }

    public MedicationTodayItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private MedicationTodayItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 3 provides the three observer slots that executeBindings fills
        // with updateLiveDataRegistration; observing another LiveData needs a larger count.
        super(bindingComponent, root, 3
                , (AppCompatImageView) bindings[6]
                , (LinearLayoutCompat) bindings[4]
                , (LinearLayoutCompat) bindings[1]
                , (RecyclerView) bindings[3]
                , (AppCompatTextView) bindings[2]
        );

        // Clears the binding tags mapBindings used to locate the tagged views.
        this.headerLayout.setTag(null);
        this.footerLayout.setTag(null);
        this.mRootLayout = (FrameLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.mEmptyMessage = (AppCompatTextView) bindings[5];
        this.mEmptyMessage.setTag(null);
        this.itemList.setTag(null);
        this.emptyText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setItem(@Nullable MedicationTodayAdapter item) {

        this.item = item;
        synchronized (this) {

            // Bit 0x8 appears only in mask 0x28, so a new adapter rebinds the list and nothing
            // else.
            this.mDirtyFlags |= 0x8L;
        }
        // Property ids 3 here and 16 in setViewModel are the ids setVariable matches.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable MedicationTodayViewModel viewModel) {

        this.viewModel = viewModel;
        synchronized (this) {

            // Bit 0x10 is in masks 0x31, 0x32 and 0x34, so a new view model re-registers and
            // re-reads all three LiveData but leaves the adapter alone.
            this.mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {

            if (this.mDirtyFlags != 0L) {

                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {

            // Bit 0x20 is in every mask, and mask 0x20 alone is what attaches the text watcher.
            this.mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field id is the slot given to updateLiveDataRegistration: 0 is emptyState, 1
        // dayLabel, 2 hasMedications, whatever the helper names say. Returning true makes the base
        // class schedule a rebind.
        switch (localFieldId) {

            case 0:
                return onChangeViewModelIsLoading((MutableLiveData<Boolean>) object, fieldId);
            case 1:
                return onChangeViewModelTitle((MutableLiveData<String>) object, fieldId);
            case 2:
                return onChangeViewModelVisibility((MutableLiveData<Boolean>) object, fieldId);
            default:
        }
        return false;
    }

    private boolean onChangeViewModelIsLoading(MutableLiveData<Boolean> viewModelIsLoading, int fieldId) {


        // LiveData changes arrive with field id 0; any other id is ignored and returns false, so
        // no rebind follows.
        if (fieldId == 0) {
            synchronized (this) {

                // Bit 0x1 reruns the emptyState read and the header and footer visibility through
                // mask 0x31.
                this.mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelTitle(MutableLiveData<String> viewModelTitle, int fieldId) {


        if (fieldId == 0) {
            synchronized (this) {

                // Bit 0x2 reruns the dayLabel read and setText through mask 0x32.
                this.mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelVisibility(MutableLiveData<Boolean> viewModelVisibility, int fieldId) {


        if (fieldId == 0) {
            synchronized (this) {

                // Bit 0x4 reruns the hasMedications read and the message visibility through mask
                // 0x34.
                this.mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // A value of the wrong type throws ClassCastException at the cast; any other id returns
        // false.
        if (3 == variableId) {

            setItem((MedicationTodayAdapter) variable);
        }
        else if (16 == variableId) {

            setViewModel((MedicationTodayViewModel) variable);
        }
        else {

            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {

            // Copying and clearing the bits together under the lock keeps any change made during
            // this pass for the next one.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        @Nullable
        MedicationTodayAdapter item = this.item;
        @Nullable
        MedicationTodayViewModel viewModel = this.viewModel;
        boolean viewModelEmptyStateGetValueJavaLangObjectNull = false;
        String viewModelDayLabelGetValueViewModelDayLabelJavaLangStringNull = null;
        java.lang.Boolean viewModelEmptyStateGetValue = null;
        boolean viewModelHasMedicationsGetValueJavaLangObjectNull = false;
        int viewModelEmptyStateGetValueViewVISIBLEViewGONE = 0;
        java.lang.String viewModelDayLabelGetValue = null;
        int viewModelEmptyStateGetValueViewGONEViewVISIBLE = 0;
        int viewModelHasMedicationsGetValueViewVISIBLEViewGONE = 0;
        LiveData viewModelDayLabelGetClass = null;
        LiveData viewModelEmptyStateGetClass = null;
        java.lang.Boolean viewModelHasMedicationsGetValue = null;
        LiveData viewModelHasMedicationsGetClass = null;

        // Mask 0x37 is every bit except the adapter bit 0x8, so a pass caused only by setItem
        // skips all LiveData work.
        if ((dirtyFlags & 0x37L) != 0) {


            if ((dirtyFlags & 0x31L) != 0) {


                    // With a null view model the LiveData stays null, and registering null below
                    // drops whatever slot 0 observed before.
                    if (viewModel != null) {
                        // read viewModel.emptyState
                        viewModelEmptyStateGetClass = viewModel.getEmptyState();
                    }

                    // Registering on each pass keeps slot 0 tied to the current view model's
                    // emptyState, so a replaced view model stops sending changes.
                    updateLiveDataRegistration(0, viewModelEmptyStateGetClass);


                    if (viewModelEmptyStateGetClass != null) {
                        // read viewModel.emptyState.getValue()
                        viewModelEmptyStateGetValue = (Boolean) viewModelEmptyStateGetClass.getValue();
                    }
                    // safeUnbox maps a null Boolean to false.
                    viewModelEmptyStateGetValueJavaLangObjectNull = ViewDataBinding.safeUnbox(viewModelEmptyStateGetValue);


                if ((dirtyFlags & 0x31L) != 0) {

                        // Example: emptyState true gives header VISIBLE and footer GONE; false or
                        // null gives header GONE and footer VISIBLE.
                        if (viewModelEmptyStateGetValueJavaLangObjectNull) {
                            dirtyFlags |= 0x80L;
                            dirtyFlags |= 0x200L;
                        }
                        else {
                            dirtyFlags |= 0x40L;
                            dirtyFlags |= 0x100L;
                        }
                }


                    // read viewModel.emptyState.getValue() ? View.VISIBLE : View.GONE
                    viewModelEmptyStateGetValueViewVISIBLEViewGONE = ((viewModelEmptyStateGetValueJavaLangObjectNull) ? (View.VISIBLE) : (View.GONE));
                    // read viewModel.emptyState.getValue() ? View.GONE : View.VISIBLE
                    viewModelEmptyStateGetValueViewGONEViewVISIBLE = ((viewModelEmptyStateGetValueJavaLangObjectNull) ? (View.GONE) : (View.VISIBLE));
            }
            if ((dirtyFlags & 0x32L) != 0) {


                    if (viewModel != null) {
                        // read viewModel.dayLabel
                        viewModelDayLabelGetClass = viewModel.getDayLabel();
                    }

                    // Slot 1; a dayLabel change comes back through onFieldChange as bit 0x2.
                    updateLiveDataRegistration(1, viewModelDayLabelGetClass);


                    if (viewModelDayLabelGetClass != null) {
                        // read viewModel.dayLabel.getValue()
                        viewModelDayLabelGetValue = (String) viewModelDayLabelGetClass.getValue();
                    }


                    // read viewModel.dayLabel.getValue()
                    viewModelDayLabelGetValueViewModelDayLabelJavaLangStringNull = (viewModelDayLabelGetValue);
            }
            if ((dirtyFlags & 0x34L) != 0) {


                    if (viewModel != null) {
                        // read viewModel.hasMedications
                        viewModelHasMedicationsGetClass = viewModel.getHasMedications();
                    }

                    // Slot 2; a hasMedications change comes back as bit 0x4.
                    updateLiveDataRegistration(2, viewModelHasMedicationsGetClass);


                    if (viewModelHasMedicationsGetClass != null) {
                        // read viewModel.hasMedications.getValue()
                        viewModelHasMedicationsGetValue = (Boolean) viewModelHasMedicationsGetClass.getValue();
                    }
                    viewModelHasMedicationsGetValueJavaLangObjectNull = ViewDataBinding.safeUnbox(viewModelHasMedicationsGetValue);


                if ((dirtyFlags & 0x34L) != 0) {

                        if (viewModelHasMedicationsGetValueJavaLangObjectNull) {
                            dirtyFlags |= 0x800L;
                        }
                        else {
                            dirtyFlags |= 0x400L;
                        }
                }


                    // read viewModel.hasMedications.getValue() ? View.VISIBLE : View.GONE
                    viewModelHasMedicationsGetValueViewVISIBLEViewGONE = ((viewModelHasMedicationsGetValueJavaLangObjectNull) ? (View.VISIBLE) : (View.GONE));
            }
        }
        // Each write uses the same mask as the computation above it, so a local's default of 0,
        // which equals View.VISIBLE, is never written to a view.
        if ((dirtyFlags & 0x31L) != 0) {

            this.headerLayout.setVisibility(viewModelEmptyStateGetValueViewVISIBLEViewGONE);
            this.footerLayout.setVisibility(viewModelEmptyStateGetValueViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            // Example: hasMedications null or false hides the message; true shows it.
            this.mEmptyMessage.setVisibility(viewModelHasMedicationsGetValueViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x28L) != 0) {

                RecyclerViewBindings.bindAdapter(this.itemList, item);
        }
        if ((dirtyFlags & 0x32L) != 0) {

                // A null dayLabel value is passed through as null text.
                TextViewBindingAdapter.setText(this.emptyText, viewModelDayLabelGetValueViewModelDayLabelJavaLangStringNull);
        }
        // Runs only on a pass that includes bit 0x20, such as the first one after the
        // constructor's invalidateAll, so setViewModel alone never re-attaches the watcher.
        if ((dirtyFlags & 0x20L) != 0) {

            TextViewBindingAdapter.setTextWatcher(this.emptyText
                    , (TextViewBindingAdapter.BeforeTextChanged)null
                    , (TextViewBindingAdapter.OnTextChanged)null
                    , (TextViewBindingAdapter.AfterTextChanged)null
                    , this.mPropertyChangedCallback);
        }
    }
}
