/*
 * Abstract data binding base for the sign-up profile form. It exposes the weight-code and gender
 * fields, the height and weight inputs and the gender label for code to read or wire up. The
 * SignUpViewModel reference is stored by the subclass that implements setSignUpFormState.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elvodor.foresight.modules.views.signup.SignUpViewModel;

@SuppressWarnings("unchecked")
public abstract class AbstractSignUpFormBinding extends androidx.databinding.ViewDataBinding {
    /**
     * This field is typed as an edit text, so without a cast it offers text input methods and no
     * spinner selection API.
     */
    @NonNull
    public final androidx.appcompat.widget.AppCompatEditText weightCodeSpinner;

    @NonNull
    public final androidx.appcompat.widget.AppCompatEditText genderSpinner;

    @NonNull
    public final androidx.appcompat.widget.AppCompatEditText heightInput;

    @NonNull
    public final androidx.appcompat.widget.AppCompatEditText weightInput;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvGenderLabel;

    /**
     * Never assigned in this class, so it is null until a subclass setter stores a value.
     */
    protected SignUpViewModel mSignUpFormState;

    /**
     * Of the sixteen views passed in, only five are kept as fields. The sign-up button, dropdown,
     * both image buttons and the remaining labels are not retained.
     */
    protected AbstractSignUpFormBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.appcompat.widget.AppCompatButton signUpButton
        , com.elvodor.foresight.global.utils.uicomponents.dropdown.CustomDropDown weightCode
        , androidx.appcompat.widget.AppCompatEditText weightCodeSpinner
        , androidx.appcompat.widget.AppCompatEditText genderSpinner
        , androidx.appcompat.widget.AppCompatEditText heightInput
        , androidx.appcompat.widget.AppCompatEditText weightInput
        , androidx.appcompat.widget.AppCompatImageButton leadingImageButton
        , androidx.appcompat.widget.AppCompatImageButton trailingImageButton
        , androidx.appcompat.widget.AppCompatTextView tvGenderLabel
        , androidx.appcompat.widget.AppCompatTextView tvEmailLabel
        , androidx.appcompat.widget.AppCompatTextView tvHeightLabel
        , androidx.appcompat.widget.AppCompatTextView tvPasswordLabel
        , androidx.appcompat.widget.AppCompatTextView tvSignUpLabel
        , androidx.appcompat.widget.AppCompatTextView tvWeightLabel
        , androidx.appcompat.widget.AppCompatTextView tvTitle
        , androidx.appcompat.widget.AppCompatTextView tvSubtitle
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.weightCodeSpinner = weightCodeSpinner;
        this.genderSpinner = genderSpinner;
        this.heightInput = heightInput;
        this.weightInput = weightInput;
        this.tvGenderLabel = tvGenderLabel;
    }

    public abstract void setSignUpFormState(@Nullable SignUpViewModel SignUpFormState);
}
