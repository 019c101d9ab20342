/*
 * Binds the sign-up form to a SignUpViewModel in both directions. Five LiveData fields are
 * observed under local ids 0 to 4 (confirm password, force-update flag, email, name, password),
 * and each change sets its own bit in mDirtyFlags; bit 0x20 marks a new view model and 0x40 a full
 * invalidate. executeBindings copies and clears the bits, re-reads only the fields whose masks
 * match, writes text into weightCodeSpinner, genderSpinner, heightInput and weightInput, and sets
 * tvGenderLabel's visibility from the flag. Four inverse listeners carry user edits from those
 * text views back into the matching LiveData.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import com.elvodor.foresight.global.utils.uicomponents.dropdown.CustomDropDown;
import com.elvodor.foresight.modules.views.signup.SignUpViewModel;
import com.elvodor.omronconnect.R;

public class SignUpBinding extends AbstractSignUpFormBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 6 to 16 are found by id; slot 0 is the root and slots 1 to 5 are not listed here,
     * giving 17 slots in all.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.tv_ixdadex_connect, 6);
        sViewsWithIds.put(R.id.tv_name_error, 7);
        sViewsWithIds.put(R.id.tv_email_error, 8);
        sViewsWithIds.put(R.id.ibtn_password_transformation, 9);
        sViewsWithIds.put(R.id.tv_password_error, 10);
        sViewsWithIds.put(R.id.ibtn_confirm_password_transformation, 11);
        sViewsWithIds.put(R.id.tv_confirm_password_error, 12);
        sViewsWithIds.put(R.id.tv_select_country_label, 13);
        sViewsWithIds.put(R.id.country_picker, 14);
        sViewsWithIds.put(R.id.tv_country_error, 15);
        sViewsWithIds.put(R.id.btn_next_terms, 16);
    }
    private final androidx.appcompat.widget.LinearLayoutCompat mRootLayout;
    /**
     * Starts with all bits set; the constructor's invalidateAll then replaces it with 0x40.
     */
    private long mDirtyFlags = -1L;

    public SignUpBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }

    private SignUpBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 reserves observed-field slots for local ids 0 to 4, one for each LiveData
        // registered in executeBindings.
        super(bindingComponent, root, 5
                , (AppCompatButton) bindings[16]
                , (CustomDropDown) bindings[14]
                , (AppCompatEditText) bindings[4]
                , (AppCompatEditText) bindings[2]
                , (AppCompatEditText) bindings[1]
                , (AppCompatEditText) bindings[3]
                , (AppCompatImageButton) bindings[11]
                , (AppCompatImageButton) bindings[9]
                , (AppCompatTextView) bindings[5]
                , (AppCompatTextView) bindings[12]
                , (AppCompatTextView) bindings[15]
                , (AppCompatTextView) bindings[8]
                , (AppCompatTextView) bindings[7]
                , (AppCompatTextView) bindings[6]
                , (AppCompatTextView) bindings[10]
                , (AppCompatTextView) bindings[13]);

        // Every view that executeBindings writes, plus the root, has its tag cleared here after
        // mapping.
        this.weightCodeSpinner.setTag(null);
        this.genderSpinner.setTag(null);
        this.heightInput.setTag(null);
        this.weightInput.setTag(null);
        this.mRootLayout = (LinearLayoutCompat) bindings[0];
        this.mRootLayout.setTag(null);
        this.tvGenderLabel.setTag(null);
        setRootTag(root);
        // Queues the first pass with 0x40, which matches every mask in executeBindings, so the
        // text watchers are attached and all fields are read even before a view model is set.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only id 16 is accepted; any other returns false.
        if (16 == variableId) {
            setSignUpFormState((SignUpViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setSignUpFormState(SignUpViewModel SignUpFormStateViewModel) {
        // mSignUpFormState is what executeBindings and the inverse listeners both read, so
        // replacing it redirects both directions to the new view model.
        this.mSignUpFormState = SignUpFormStateViewModel;
        synchronized (this) {
            // 0x20 is in each field's mask (0x61, 0x62, 0x64, 0x68, 0x70), so the next pass
            // re-reads and re-registers all five LiveData; passing null clears the four texts and
            // hides tvGenderLabel.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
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
        synchronized (this) {
            // Assignment rather than OR: earlier bits can be dropped because 0x40 already forces
            // every branch.
            mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(
            int localFieldId,
            Object object,
            int fieldId) {
        boolean contextStack = false;
        // localFieldId is the index given to updateLiveDataRegistration; returning true reports a
        // real change, so the binding schedules a rebind.
        switch (localFieldId) {
            case 0: {
                contextStack = onChangeViewModelConfirmPassword((MutableLiveData<String>) object, fieldId);
                break;
            }
            case 1: {
                contextStack = onChangeViewModelForceUpdateFlag((MutableLiveData<Boolean>) object, fieldId);
                break;
            }
            case 2: {
                contextStack = onChangeViewModelEmail((MutableLiveData<String>) object, fieldId);
                break;
            }
            case 3: {
                contextStack = onChangeViewModelName((MutableLiveData<String>) object, fieldId);
                break;
            }
            case 4: {
                contextStack = onChangeViewModelPassword((MutableLiveData<String>) object, fieldId);
                break;
            }
        }
        return contextStack;
    }


    private boolean onChangeViewModelConfirmPassword(MutableLiveData<String> viewModelConfirmPassword, int fieldId) {
        // LiveData changes arrive with fieldId 0; any other id leaves the flags untouched and
        // returns false.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Bit 0x2 feeds only the visibility of tvGenderLabel.
     */
    private boolean onChangeViewModelForceUpdateFlag(MutableLiveData<Boolean> viewModelForceUpdateFlag, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x2;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeViewModelEmail(MutableLiveData<String> viewModelEmail, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x4;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeViewModelName(MutableLiveData<String> viewModelName, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x8;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeViewModelPassword(MutableLiveData<String> viewModelPassword, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x10;
                }
                return true;
            }
        }
        return false;
    }
    @Override
    protected void executeBindings() {
        // The bits are copied and cleared under the lock, so a change arriving during the pass
        // sets fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SignUpViewModel viewModel = mSignUpFormState;
        String viewModelConfirmPasswordGet = null;
        int visibility = 0;
        String viewModelEmailGet = null;
        String viewModelNameGet = null;
        String viewModelPasswordGet = null;

        // 0x7f covers all seven input bits; with none set nothing is read, and every write below
        // is skipped as well because their masks lie inside 0x7f.
        if ((dirtyFlags & 0x7fL) != 0) {
            // Mask 0x61 is the confirm-password bit 0x1 plus new view model 0x20 plus invalidate
            // 0x40; the other masks follow the same rule with 0x2, 0x4, 0x8 and 0x10.
            if ((dirtyFlags & 0x61L) != 0) {
                MutableLiveData<String> viewModelConfirmPassword =
                        viewModel != null ?
                                viewModel.getConfirmPasswordField() :
                                null;
                // Registers an observer on this LiveData under id 0, replacing any earlier one; a
                // null LiveData just drops the registration, and the text stays null.
                updateLiveDataRegistration(0, viewModelConfirmPassword);
                if (viewModelConfirmPassword != null) {
                    // read viewModel.confirmPassword.getValue()
                    viewModelConfirmPasswordGet = viewModelConfirmPassword.getValue();
                }
            }
            if ((dirtyFlags & 0x62L) != 0) {
                MutableLiveData<Boolean> viewModelForceUpdateFlag =
                        viewModel != null ? viewModel.getForceUpdateFlag() : null;
                updateLiveDataRegistration(1, viewModelForceUpdateFlag);
                // safeUnbox turns a missing view model, a missing LiveData or a null value into
                // false.
                boolean viewModelForceUpdateFlagGet =
                        ViewDataBinding.safeUnbox(viewModelForceUpdateFlag != null ?
                                viewModelForceUpdateFlag.getValue() : null);
                if ((dirtyFlags & 0x62L) != 0) {
                    if (viewModelForceUpdateFlagGet) {
                        // These bits go only into the local copy and record which branch was
                        // taken; mDirtyFlags is unaffected.
                        dirtyFlags |= 0x100L;
                    } else {
                        dirtyFlags |= 0x80L;
                    }
                }
                // Example: a true flag gives View.VISIBLE; false or null gives View.GONE, which
                // also takes tvGenderLabel out of the layout.
                visibility = (viewModelForceUpdateFlagGet) ? View.VISIBLE : View.GONE;
            }
            // Example: an email change sets only 0x4; 0x4 & 0x64 is non-zero while the other masks
            // give 0, so only email is read and only genderSpinner's text is written.
            if ((dirtyFlags & 0x64L) != 0) {
                MutableLiveData<String> viewModelEmail =
                        viewModel != null ?
                                viewModel.getEmailField() :
                                null;
                updateLiveDataRegistration(2, viewModelEmail);
                if (viewModelEmail != null) {
                    // read viewModel.email.getValue()
                    viewModelEmailGet = viewModelEmail.getValue();
                }
            }
            if ((dirtyFlags & 0x68L) != 0) {
                MutableLiveData<String> viewModelName =
                        viewModel != null ?
                                viewModel.getNameField() :
                                null;
                updateLiveDataRegistration(3, viewModelName);
                if (viewModelName != null) {
                    // read viewModel.name.getValue()
                    viewModelNameGet = viewModelName.getValue();
                }
            }
            if ((dirtyFlags & 0x70L) != 0) {
                MutableLiveData<String> viewModelPassword =
                        viewModel != null ?
                                viewModel.getPasswordField() :
                                null;
                updateLiveDataRegistration(4, viewModelPassword);
                if (viewModelPassword != null) {
                    // read viewModel.password.getValue()
                    viewModelPasswordGet = viewModelPassword.getValue();
                }
            }
        }
        if ((dirtyFlags & 0x61L) != 0) {
            // Confirm-password text goes to weightCodeSpinner; TextViewBindingAdapter.setText
            // leaves the view alone when its text already matches, so a value that came from the
            // user's own edit is not written back over it.
            TextViewBindingAdapter.setText(this.weightCodeSpinner, viewModelConfirmPasswordGet);
        }
        // Watchers are attached only when 0x40 is set, that is after invalidateAll; each one calls
        // its inverse listener on every text change, and the before, on and after callbacks are
        // null.
        if ((dirtyFlags & 0x40L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.weightCodeSpinner, null, null, null, confirmPasswordInverseListener);
            TextViewBindingAdapter.setTextWatcher(this.genderSpinner, null, null, null, emailInverseListener);
            TextViewBindingAdapter.setTextWatcher(this.heightInput, null, null, null, nameInverseListener);
            TextViewBindingAdapter.setTextWatcher(this.weightInput, null, null, null, passwordInverseListener);
        }
        if ((dirtyFlags & 0x64L) != 0) {
            TextViewBindingAdapter.setText(this.genderSpinner, viewModelEmailGet);
        }
        if ((dirtyFlags & 0x68L) != 0) {
            TextViewBindingAdapter.setText(this.heightInput, viewModelNameGet);
        }
        if ((dirtyFlags & 0x70L) != 0) {
            TextViewBindingAdapter.setText(this.weightInput, viewModelPasswordGet);
        }
        if ((dirtyFlags & 0x62L) != 0) {
            // Applied last; visibility is computed only when a 0x62 bit is set, so this guard
            // keeps the default 0 from being written otherwise.
            this.tvGenderLabel.setVisibility(visibility);
        }
    }
    //listeners
    private InverseBindingListener confirmPasswordInverseListener =
            new InverseBindingListener() {
                @Override
        public void onChange() {
                    // Inverse of viewModel.confirmPassword.getValue()
                    String viewModelConfirmPasswordGet =
                            TextViewBindingAdapter.getTextString(
                                    SignUpBinding.this.weightCodeSpinner);
                    // viewModel != null
                    boolean viewModelJavaLangObjectNull = false;
                    // viewModel.confirmPassword != null
                    boolean viewModelConfirmPasswordInstanceTrue = false;
                    // viewModel
                    com.elvodor.foresight.modules.views.
                            signup.
                            SignUpViewModel
                            viewModel = SignUpBinding.this.mSignUpFormState;

                    // If the view model or its LiveData is null, the edit is dropped: the view
                    // keeps the text but nothing stores it.
                    viewModelJavaLangObjectNull = (viewModel) != (null);
                    if (viewModelJavaLangObjectNull) {
                        // viewModel.confirmPassword
                        androidx.lifecycle.MutableLiveData<java.lang.String>
                                viewModelConfirmPassword = viewModel.getConfirmPasswordField();

                        viewModelConfirmPasswordInstanceTrue =
                                (viewModelConfirmPassword) != (null);
                        if (viewModelConfirmPasswordInstanceTrue) {


                            // setValue notifies the observer registered under id 0, which sets bit
                            // 0x1 and triggers a rebind that offers the same text back to the
                            // view.
                            viewModelConfirmPassword.setValue(viewModelConfirmPasswordGet);
                        }
                    }
                }
            };
    /**
     * Same path for email: genderSpinner's text goes into getEmailField, whose observer under id 2
     * sets 0x4.
     */
    private InverseBindingListener emailInverseListener =
            new InverseBindingListener() {
                @Override
        public void onChange() {
                    // Inverse of viewModel.email.getValue()
                    String viewModelEmailGet =
                            TextViewBindingAdapter.getTextString(
                                    SignUpBinding.this.genderSpinner);
                    // viewModel != null
                    boolean viewModelJavaLangObjectNull = false;
                    // viewModel.email != null
                    boolean viewModelEmailInstanceTrue = false;
                    // viewModel
                    com.elvodor.foresight.modules.views.
                            signup.
                            SignUpViewModel
                            viewModel = SignUpBinding.this.mSignUpFormState;

                    viewModelJavaLangObjectNull = (viewModel) != (null);
                    if (viewModelJavaLangObjectNull) {
                        // viewModel.email
                        androidx.lifecycle.MutableLiveData<java.lang.String>
                                viewModelEmail = viewModel.getEmailField();

                        viewModelEmailInstanceTrue = (viewModelEmail) != (null);
                        if (viewModelEmailInstanceTrue) {


                            viewModelEmail.setValue(viewModelEmailGet);
                        }
                    }
                }
            };
    /**
     * Name edits in heightInput go to getNameField, which is observed under id 3 with bit 0x8.
     */
    private InverseBindingListener nameInverseListener =
            new InverseBindingListener() {
                @Override
        public void onChange() {
                    // Inverse of viewModel.name.getValue()
                    String viewModelNameGet =
                            TextViewBindingAdapter.getTextString(
                                    SignUpBinding.this.heightInput);
                    // viewModel != null
                    boolean viewModelJavaLangObjectNull = false;
                    // viewModel.name != null
                    boolean viewModelNameInstanceTrue = false;
                    // viewModel
                    com.elvodor.foresight.modules.views.
                            signup.
                            SignUpViewModel
                            viewModel = SignUpBinding.this.mSignUpFormState;

                    viewModelJavaLangObjectNull = (viewModel) != (null);
                    if (viewModelJavaLangObjectNull) {
                        // viewModel.name
                        androidx.lifecycle.MutableLiveData<java.lang.String>
                                viewModelName = viewModel.getNameField();

                        viewModelNameInstanceTrue = (viewModelName) != (null);
                        if (viewModelNameInstanceTrue) {


                            viewModelName.setValue(viewModelNameGet);
                        }
                    }
                }
            };
    /**
     * Password edits in weightInput go to getPasswordField, which is observed under id 4 with bit
     * 0x10.
     */
    private InverseBindingListener passwordInverseListener =
            new InverseBindingListener() {
                @Override
        public void onChange() {
                    // Inverse of viewModel.password.getValue()
                    String viewModelPasswordGet =
                            TextViewBindingAdapter.getTextString(
                                    SignUpBinding.this.weightInput);
                    // viewModel != null
                    boolean viewModelJavaLangObjectNull = false;
                    // viewModel.password != null
                    boolean viewModelPasswordInstanceTrue = false;
                    // viewModel
                    com.elvodor.foresight.modules.views.
                            signup.
                            SignUpViewModel
                            viewModel = SignUpBinding.this.mSignUpFormState;

                    viewModelJavaLangObjectNull = (viewModel) != (null);
                    if (viewModelJavaLangObjectNull) {
                        // viewModel.password
                        androidx.lifecycle.MutableLiveData<java.lang.String>
                                viewModelPassword = viewModel.getPasswordField();

                        viewModelPasswordInstanceTrue =
                                (viewModelPassword) != (null);
                        if (viewModelPasswordInstanceTrue) {


                            viewModelPassword.setValue(viewModelPasswordGet);
                        }
                    }
                }
            };
}
