package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.elvodor.foresight.modules.views.profile.reminder.ReminderListViewModel;

/**
 * Binds a reminder row whose root visibility follows viewModel.getEmptyState(). The row is
 * visible when that value is true and gone when it is false, null, or the model is missing.
 */
public class ReminderSwitchBinding extends AbstractReminderBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No ids are mapped, so the array holds only the root in slot 0.
     */
    private static final SparseIntArray sViewsWithIds = null;

    public ReminderSwitchBinding(final androidx.databinding.DataBindingComponent and, final View view) {
        this(and, view, mapBindings(and, view, 1, sIncludes, sViewsWithIds));
    }
    private ReminderSwitchBinding(final androidx.databinding.DataBindingComponent and, final View view, final Object[] bindings) {
        // A local field count of 1 gives one observed slot, slot 0, for the emptyState LiveData.
        super(and, view, 1
                , (androidx.appcompat.widget.LinearLayoutCompat) bindings[0]
        );
        this.mRootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 stands for invalidate-all, beside 0x1 (emptyState changed) and 0x2 (new
                // view model). executeBindings acts when any bit of 0x7 is set.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(final int variableId, final Object variable)  {
        boolean variableSet = true;
        // variable ids come from the generated BR class
        if (16 == variableId) {
            setViewModel((ReminderListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(final ReminderListViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Marks the model dirty so the next rebind reads emptyState from the new model.
            mDirtyFlags |= 0x2L;
        }
        // Uses the same id 16 that setVariable accepts.
        notifyPropertyChanged(16);
        super.requestRebind();
    }


    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the LiveData registered in executeBindings.
                return onChangeEmptyState((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeEmptyState(androidx.lifecycle.MutableLiveData<java.lang.Boolean> emptyState, int fieldId) {
        switch (fieldId) {
            // Field id 0 means the LiveData's value changed. Other ids leave the flags unchanged
            // and return false.
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock. A change that arrives during the
            // rebind then sets a fresh bit and is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean viewModelEmptyStateGetValue = false;
        boolean viewModelEmptyStateValue = false;
        int viewModelEmptyStateViewVISIBLEViewGONE = 0;

        com.elvodor.foresight.modules.views.profile.reminder.ReminderListViewModel viewModel = mViewModel;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelEmptyState = null;

        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.emptyState
                    viewModelEmptyState = viewModel.getEmptyState();
                }
                // This runs even when viewModelEmptyState is null, so slot 0 always tracks the
                // current model's LiveData rather than a previous one.
                updateLiveDataRegistration(0, viewModelEmptyState);


                if (viewModelEmptyState != null) {
                    // read viewModel.emptyState.getValue()
                    viewModelEmptyStateGetValue = viewModelEmptyState.getValue();
                }


                // read safeUnbox(viewModel.emptyState.getValue())
                viewModelEmptyStateValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelEmptyStateGetValue);
            if((dirtyFlags & 0x7L) != 0) {
                if(viewModelEmptyStateValue) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read safeUnbox(viewModel.emptyState.getValue()) ? View.VISIBLE : View.GONE
                viewModelEmptyStateViewVISIBLEViewGONE = ((viewModelEmptyStateValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // If emptyState holds true, the root becomes VISIBLE. If it holds false, holds null, or
            // there is no model, the root becomes GONE.
            this.mRootLayout.setVisibility(viewModelEmptyStateViewVISIBLEViewGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
