/*
 * Shows or hides the reminder container from one Boolean LiveData of a ReminderViewModel, read
 * through getEmptyState. setViewModel sets bit 0x2, a change of that LiveData sets bit 0x1 through
 * onFieldChange, and invalidateAll sets bit 0x4; executeBindings snapshots the bits and, if any is
 * set, re-registers and reads the LiveData and applies the visibility.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.elvodor.foresight.modules.views.reminders.ReminderViewModel;
import com.elvodor.omronconnect.R;

/**
 * Data binding class for reminder add action
 */
public class ReminderAddBinding extends ReminderAddBase {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Starts fully set; the constructor's invalidateAll replaces it with 0x4.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slot 1, the add icon, is found by id; slot 0, the root container, by binding tag, hence
        // the array size of 2 below.
        sViewsWithIds.put(R.id.iv_add_reminder, 1);
    }

    public ReminderAddBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private ReminderAddBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 gives the single observer slot that executeBindings registers
        // the LiveData in.
        super(bindingComponent, root, 1
                , (AppCompatImageView) bindings[1]
                , (LinearLayoutCompat) bindings[0]
        );

        this.reminderContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable ReminderViewModel reminderViewModel) {

        this.mReminderViewModel = reminderViewModel;
        synchronized (this) {

            // ORed in so a pending change bit is kept until the next pass.
            this.mDirtyFlags |= 0x2L;
        }
        // Property id 16 is the id setVariable matches.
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

            this.mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 holds the getEmptyState LiveData, whatever the helper's name says.
        switch (localFieldId) {

            case 0:
                return onChangeViewModelIsEnabled((MutableLiveData<Boolean>) object, fieldId);
            default:
        }
        return false;
    }

    private boolean onChangeViewModelIsEnabled(MutableLiveData<Boolean> viewModelIsEnabled, int fieldId) {


        // LiveData changes arrive with field id 0; other ids return false and cause no rebind.
        if (fieldId == 0) {
            synchronized (this) {

                this.mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 16 is accepted; a value that is not a ReminderViewModel throws
        // ClassCastException, other ids return false.
        if (16 == variableId) {

            setViewModel((ReminderViewModel) variable);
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
            // Copy and clear happen together under the lock, so a change made during this pass
            // marks the flags again for a later one.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        @Nullable
        ReminderViewModel viewModel = this.mReminderViewModel;
        int viewModelIsEnabledViewVISIBLEViewGONE = 0;
        boolean viewModelIsEnabled = false;
        java.lang.Boolean viewModelIsEnabledGetValue = null;
        LiveData viewModelIsEnabledGetClass = null;

        if ((dirtyFlags & 0x7L) != 0) {


            // With a null view model nothing is read and registering null drops the previous
            // observer, so the container ends up GONE.
            if (viewModel != null) {
                // read viewModel.emptyState
                viewModelIsEnabledGetClass = viewModel.getEmptyState();
            }

            updateLiveDataRegistration(0, viewModelIsEnabledGetClass);


            if (viewModelIsEnabledGetClass != null) {
                // read viewModel.emptyState.getValue()
                viewModelIsEnabledGetValue = (Boolean) viewModelIsEnabledGetClass.getValue();
            }
            // Example: a null or false value unboxes to false and gives View.GONE; true gives
            // View.VISIBLE.
            viewModelIsEnabled = ViewDataBinding.safeUnbox(viewModelIsEnabledGetValue);
            if ((dirtyFlags & 0x7L) != 0) {
                if (viewModelIsEnabled) {
                    dirtyFlags |= 0x10L;
                }
                else {
                    dirtyFlags |= 0x8L;
                }
            }


            // read viewModel.emptyState.getValue() ? View.VISIBLE : View.GONE
            viewModelIsEnabledViewVISIBLEViewGONE = ((viewModelIsEnabled) ? (View.VISIBLE) : (View.GONE));
        }
        if ((dirtyFlags & 0x7L) != 0) {

            this.reminderContainer.setVisibility(viewModelIsEnabledViewVISIBLEViewGONE);
        }
    }
}
