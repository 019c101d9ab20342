/*
 * Abstract data-binding base for a sign-in screen. The constructor keeps the sign-in button, the
 * password visibility toggle, the email and password fields and the forgot-password text as public
 * final fields, and it ignores the other views it receives. A subclass implements the two abstract
 * setters, and the getters here return the protected fields mUiState and mSignInViewModel as they
 * stand.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.elvodor.foresight.global.utils.drawable.DrawableResolver;
import com.elvodor.foresight.global.utils.uicomponents.dropdown.CustomDropDown;
import com.elvodor.foresight.modules.views.signin.SignInViewModel;

public abstract class SignInBinding extends ViewDataBinding {
  /**
   * Read by getUiState; this class never assigns it, so it stays null unless a subclass sets it.
   */
  protected DrawableResolver mUiState;
  /**
   * Same arrangement as mUiState; it is returned by getSignInViewModel.
   */
  protected SignInViewModel mSignInViewModel;
  public final AppCompatButton btnSignIn;
  public final AppCompatImageButton ivSetPasswordToggle;
  public final TextInputEditText etEmailName;
  public final TextInputEditText etPassword;
  public final AppCompatTextView btnForgotPassword;
  protected SignInBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btnSignIn, CustomDropDown dropDown,
      AppCompatImageButton ivSetPasswordToggle, LinearLayoutCompat clContent,
      NestedScrollView scrollView, RelativeLayout errorLayout, TextInputEditText etEmailName,
      TextInputEditText etPassword, TextInputLayout etlEmailName, TextInputLayout etlPasswordName,
      AppCompatTextView divider, AppCompatTextView dividerText,
      AppCompatTextView lblUnregisteredUser, AppCompatTextView btnForgotPassword,
      AppCompatTextView tvPrivacyPolicy, AppCompatTextView versionNumber) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnSignIn = btnSignIn;
        this.ivSetPasswordToggle = ivSetPasswordToggle;
        this.etEmailName = etEmailName;
        this.etPassword = etPassword;
        this.btnForgotPassword = btnForgotPassword;
    }

    public abstract void setUiState(DrawableResolver uiState);

    public abstract void setSignInViewModel(SignInViewModel signInViewModel);

    /**
     * Returns mUiState directly, which is null when nothing has stored a resolver.
     */
    public DrawableResolver getUiState() {
        return mUiState;
    }

    /**
     * Returns mSignInViewModel directly, with no null check or fallback.
     */
    public SignInViewModel getSignInViewModel() {
        return mSignInViewModel;
    }
}
