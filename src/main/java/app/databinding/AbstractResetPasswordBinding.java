/*
 * Abstract data-binding base for a reset-password screen. The constructor receives a button, a
 * region dropdown, an input field and message texts, and keeps the Input text field as mInput.
 * Subclasses implement setViewModel with a ResetPasswordViewModel and may store it in mViewModel.
 */
package app.databinding;

import com.elvodor.foresight.modules.views.resetpassword.ResetPasswordViewModel;

public abstract class AbstractResetPasswordBinding extends androidx.databinding.ViewDataBinding {

    protected ResetPasswordViewModel mViewModel;
    /**
     * Taken from the TextInputEditText argument Input, not from the TextInputLayout argument
     * InputText.
     */
    public final com.google.android.material.textfield.TextInputEditText mInput;

    // methods
    public abstract void setViewModel(com.elvodor.foresight.modules.views.resetpassword.ResetPasswordViewModel ViewModel);

    protected AbstractResetPasswordBinding(final java.lang.Object _bindingComponent, final android.view.View _root, final int _localFieldCount
        , final androidx.appcompat.widget.AppCompatButton AcbtnResetPassword
        , final com.elvodor.foresight.global.utils.uicomponents.dropdown.CustomDropDown AcddRegion
        , final com.google.android.material.textfield.TextInputEditText Input
        , final com.google.android.material.textfield.TextInputLayout InputText
        , final androidx.appcompat.widget.AppCompatTextView ActvPasswordMsg
        , final androidx.appcompat.widget.AppCompatTextView ActvResetPasswordTitle
        , final androidx.appcompat.widget.AppCompatTextView ActvResetPasswordTryAgain
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mInput = Input;
    }
}
