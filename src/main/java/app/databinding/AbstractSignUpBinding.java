/*
 * Abstract data binding base for the email verification step of sign-up. It exposes back and next
 * buttons and an EmailVerificationViewModel slot that subclasses fill.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elvodor.foresight.modules.views.signup.EmailVerificationViewModel;

@SuppressWarnings("unchecked")
public abstract class AbstractSignUpBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final androidx.appcompat.widget.AppCompatButton backButton;

    @NonNull
    public final androidx.appcompat.widget.AppCompatButton nextButton;

    /**
     * Set only by subclasses; this class neither reads nor writes it.
     */
    protected EmailVerificationViewModel mSignUpState;

    /**
     * The root layout and title text are accepted but not retained, so only the two buttons are
     * reachable through this type.
     */
    protected AbstractSignUpBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.appcompat.widget.AppCompatButton backButton
        , androidx.appcompat.widget.AppCompatButton nextButton
        , RelativeLayout rootLayout
        , androidx.appcompat.widget.AppCompatTextView titleText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backButton = backButton;
        this.nextButton = nextButton;
    }

    public abstract void setSignUpState(@Nullable EmailVerificationViewModel SignUpState);
}
