/*
 * Two-way binds the reset-password email field to the email LiveData of a ResetPasswordViewModel.
 * The constructor maps eight views, declares one observable slot and triggers a first bind. Each
 * executeBindings pass registers the view model's email LiveData in slot 0 and writes its value
 * into mInput. On the first full pass it also installs a text watcher, whose listener pushes edits
 * back into that LiveData. A LiveData change arrives through onFieldChange, sets bit 0x1 and leads
 * to another pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.elvodor.foresight.global.utils.uicomponents.dropdown.CustomDropDown;
import com.elvodor.foresight.modules.views.resetpassword.ResetPasswordViewModel;
import com.elvodor.omronconnect.R;

public class ResetPasswordBinding extends AbstractResetPasswordBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // No included layouts. Slots 2 to 7 are found by resource id, while the email input in
        // slot 1 is found by its binding tag.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.til_email_reset, 2);
        sViewsWithIds.put(R.id.tv_select_country_label_reset, 3);
        sViewsWithIds.put(R.id.country_picker_reset, 4);
        sViewsWithIds.put(R.id.tv_signin_error_reset, 5);
        sViewsWithIds.put(R.id.btn_reset_password,6);
        sViewsWithIds.put(R.id.tv_reset_password_message,7);

    }
    // views
    private final LinearLayoutCompat rootLayout;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener emailInverseBindingListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Runs on each edit of mInput and copies the text into the email LiveData. If the view
            // model or its LiveData is null the edit is not stored anywhere.
            String email = TextViewBindingAdapter.getTextString(mInput);
            // Set it to Email value
            ResetPasswordViewModel viewModel = mViewModel;
            if (viewModel != null) {
                androidx.lifecycle.MutableLiveData<String> EmailLiveData = viewModel.getEmailLiveData();
                if (EmailLiveData != null) {
                    EmailLiveData.setValue(email);
                }
            }
        }
    };

    // General
    private long dirtyFlags = -1;

    public ResetPasswordBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Eight slots, with index 0 as the root layout.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ResetPasswordBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 declares one observable slot. Slot 0 is used by updateLiveDataRegistration in
        // executeBindings.
        super(bindingComponent, root, 1
            , (AppCompatButton) bindings[6]
            , (CustomDropDown) bindings[4]
            , (TextInputEditText) bindings[1]
            , (TextInputLayout) bindings[2]
            , (AppCompatTextView) bindings[7]
            , (AppCompatTextView) bindings[3]
            , (AppCompatTextView) bindings[5]
            );
        this.rootLayout = (LinearLayoutCompat) bindings[0];
        this.rootLayout.setTag(null);
        // Only the root and the email input had binding tags, so only those two tags are cleared.
        this.mInput.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Variable id 16 is the only one handled; other ids return false.
        if (16 == variableId) {
            setViewModel((ResetPasswordViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(ResetPasswordViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 marks a view model change. Bit 0x1 is reserved for changes of the observed
            // LiveData, and 0x4 for a full invalidate.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the only bit that installs the text watcher, so the watcher is attached
                // on the pass following invalidateAll, including the first one.
                dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only observed field, and it holds the email LiveData registered in
                // executeBindings.
                return onChangeResetMessage((androidx.lifecycle.MutableLiveData<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeResetMessage(androidx.lifecycle.MutableLiveData<String> ResetMessage, int fieldId) {
        // A fieldId of 0 means the whole value changed. The method sets bit 0x1 and returns true
        // so the library schedules a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            // The flags are snapshotted and cleared atomically, so changes made during this pass
            // set new bits and trigger another pass.
            this.dirtyFlags = 0;
        }
        String resetMessageResetMessageLiveData = null;
        androidx.lifecycle.MutableLiveData<String> resetMessageLiveData = null;
        ResetPasswordViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0x7L) != 0) {
            if (viewModel != null) {
                // read viewModel email
                resetMessageLiveData = viewModel.getEmailLiveData();
            }
            // Re-registering on every relevant pass moves observation to the current view model's
            // LiveData. A null argument leaves the slot with nothing observed.
            updateLiveDataRegistration(0, resetMessageLiveData);


            if (resetMessageLiveData != null) {
                // read viewModel email getValue()
                resetMessageResetMessageLiveData = resetMessageLiveData.getValue();
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Example: the LiveData changes, so the flags are 0x1, and 0x1 & 0x7 is nonzero, so
            // the text is rewritten. Because 0x1 & 0x4 is zero, the watcher is not added again.
            // The library's setText leaves the view alone when the text already matches, which
            // keeps user edits from looping back.
            TextViewBindingAdapter.setText(this.mInput, resetMessageResetMessageLiveData);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // The watcher needs no before, on or after callbacks; only the inverse listener is
            // supplied.
            TextViewBindingAdapter.setTextWatcher(this.mInput, null, null, null, emailInverseBindingListener);
        }
    }
}
