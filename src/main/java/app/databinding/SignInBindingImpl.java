/*
 * Binds the sign-in screen to a SignInViewModel and a DrawableResolver, with two-way text for the
 * email and password fields. From model to view, executeBindings reads the email and password
 * LiveData, the sign-up hint and a logo drawable, and registers observers on both LiveData objects
 * so later value changes set bits 0x1 and 0x2 through onFieldChange. From view to model, two
 * InverseBindingListeners attached on a full refresh copy edited text back into the same LiveData.
 * Clicks on the password toggle and sign-in button go through onClick to the view model. Bits: 0x1
 * email, 0x2 password, 0x4 uiState, 0x8 view model, 0x10 full refresh.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import com.elvodor.foresight.global.utils.drawable.DrawableResolver;
import com.elvodor.foresight.modules.views.signin.SignInViewModel;
import com.elvodor.omronconnect.R;

import app.generated.callback.BindingClickListener;

public class SignInBindingImpl extends SignInBinding implements BindingClickListener.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;


    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 7 to 17 are found by resource id; slots 0 to 6 come from tagged views, with slot 0
        // the root.
        sViewsWithIds.put(R.id.nestedScrollView, 7);
        sViewsWithIds.put(R.id.country_picker, 8);
        sViewsWithIds.put(R.id.til_email, 9);
        sViewsWithIds.put(R.id.rl_password, 10);
        sViewsWithIds.put(R.id.til_password, 11);
        sViewsWithIds.put(R.id.tv_signin_error, 12);
        sViewsWithIds.put(R.id.tv_forgot_password, 13);
        sViewsWithIds.put(R.id.tv_faceauth, 14);
        sViewsWithIds.put(R.id.tv_fingerprint, 15);
        sViewsWithIds.put(R.id.linearLayoutCompat, 16);
        sViewsWithIds.put(R.id.tv_signup, 17);
    }

    /**
     * Starts with every bit set, then is replaced by 0x10 when the constructor calls
     * invalidateAll.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    private final AppCompatImageView logoImage;
    /**
     * Built once in the constructor with source ids 2 and 1, and attached to their views only
     * during a full-refresh pass.
     */
    private final View.OnClickListener mCallback2;
    private final View.OnClickListener mCallback1;
    /**
     * Runs when the email field's text changes and stores the current text in the view model's
     * email LiveData. Nothing is stored if the view model or its LiveData is null, so typing
     * before a view model is set changes only the view.
     */
    private InverseBindingListener emailChangedListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String textToSet = TextViewBindingAdapter.getTextString(SignInBindingImpl.this.etEmailName);
            SignInViewModel oldValue = mSignInViewModel;
            // True when a view model is present.
            boolean signInViewModelJavaLangObjectNull = (oldValue) != (null);
            if (signInViewModelJavaLangObjectNull) {
                MutableLiveData<String> signInViewModelEmailLiveData = oldValue.getEmailLiveData();
                boolean signInViewModelEmailLiveDataJavaLangObjectNull = (signInViewModelEmailLiveData) != (null);
                if (signInViewModelEmailLiveDataJavaLangObjectNull) {
                    signInViewModelEmailLiveData.setValue(textToSet);
                }
            }
        }
    };

    /**
     * Works like the email listener, for etPassword and the password LiveData.
     */
    private InverseBindingListener passwordChangedListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String passwordTextString = TextViewBindingAdapter.getTextString(SignInBindingImpl.this.etPassword);
            SignInViewModel signInViewModel = SignInBindingImpl.this.mSignInViewModel;
            boolean signInViewModelJavaLangObjectNull = (signInViewModel) != (null);
            if (signInViewModelJavaLangObjectNull) {
                MutableLiveData<String> signInViewModelPasswordLiveData = signInViewModel.getPasswordLiveData();
                boolean signInViewModelPasswordLiveDataJavaLangObjectNull = (signInViewModelPasswordLiveData) != (null);
                if (signInViewModelPasswordLiveDataJavaLangObjectNull) {
                    signInViewModelPasswordLiveData.setValue(passwordTextString);
                }
            }
        }
    };

    public SignInBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 18 is the size of the bindings array, covering slots 0 to 17.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }



    private SignInBindingImpl(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // The 2 is the number of observable local fields: id 0 for the email LiveData and id 1 for
        // the password one, matching updateLiveDataRegistration and the cases in onFieldChange.
        super(
                bindingComponent,
                root,
                2,
                (androidx.appcompat.widget.AppCompatButton) bindings[6],
                (com.elvodor.foresight.global.utils.uicomponents.dropdown.CustomDropDown) bindings[8],
                (androidx.appcompat.widget.AppCompatImageButton) bindings[4],
                (androidx.appcompat.widget.LinearLayoutCompat) bindings[16],
                (androidx.core.widget.NestedScrollView) bindings[7],
                (android.widget.RelativeLayout) bindings[10],
                (com.google.android.material.textfield.TextInputEditText) bindings[2],
                (com.google.android.material.textfield.TextInputEditText) bindings[3],
                (com.google.android.material.textfield.TextInputLayout) bindings[9],
                (com.google.android.material.textfield.TextInputLayout) bindings[11],
                (androidx.appcompat.widget.AppCompatTextView) bindings[14],
                (androidx.appcompat.widget.AppCompatTextView) bindings[15],
                (androidx.appcompat.widget.AppCompatTextView) bindings[13],
                (androidx.appcompat.widget.AppCompatTextView) bindings[5],
                (androidx.appcompat.widget.AppCompatTextView) bindings[12],
                (androidx.appcompat.widget.AppCompatTextView) bindings[17]);
        this.btnSignIn.setTag(null);
        this.ivSetPasswordToggle.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.logoImage = (androidx.appcompat.widget.AppCompatImageView) bindings[1];
        this.logoImage.setTag(null);
        this.etEmailName.setTag(null);
        this.etPassword.setTag(null);
        this.btnForgotPassword.setTag(null);
        setRootTag(root);
        // Each listener carries its own source id, which onClick switches on: 1 for the password
        // toggle, 2 for sign in.
        this.mCallback2 = new BindingClickListener(this, 2);
        this.mCallback1 = new BindingClickListener(this, 1);
        // Sets 0x10, which every mask in executeBindings includes, so the first pass reads every
        // value and attaches the listeners.
        invalidateAll();
    }


    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, since 0x10 alone passes every mask.
            mDirtyFlags = 16;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 12 is uiState and 16 the view model; any other id returns false and the value is
        // dropped.
        if (12 == variableId) {
            setUiState((DrawableResolver) variable);
        } else if (16 == variableId) {
            setSignInViewModel((SignInViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setUiState(@Nullable DrawableResolver uiState) {
        this.mUiState = uiState;
        synchronized (this) {
            // Bit 0x4 passes only the 0x14 test, so a new uiState only redraws the logo.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    public void setSignInViewModel(@Nullable SignInViewModel signInViewModel) {
        this.mSignInViewModel = signInViewModel;
        synchronized (this) {
            // Bit 0x8 rereads email, password and hint, and re-registers the LiveData observers in
            // case the new view model returns different LiveData objects.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // localFieldId says which registered LiveData emitted. Returning true marks the binding
        // dirty and makes the framework request a rebind; an unknown id returns false and nothing
        // happens.
        switch (localFieldId) {
            case 0 :
                return onEmailChanged((MutableLiveData<String>) object, fieldId);
            case 1 :
                return onPasswordChanged((MutableLiveData<String>) object, fieldId);
        }
        return false;
    }

    private boolean onEmailChanged(MutableLiveData<String> emailLiveData, int fieldId) {
        // Only field id 0 counts; any other id is ignored and returns false.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onPasswordChanged(MutableLiveData<String> passwordLiveData, int fieldId) {
        // Same rule as onEmailChanged, but sets the password bit 0x2.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshots and clears the flags under the lock, so changes made mid-pass get their
            // own rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        final DrawableResolver uiState = this.mUiState;
        final SignInViewModel signInViewModel = this.mSignInViewModel;
        java.lang.String signInViewModelEmailLiveDataGetValue = null;
        java.lang.String signInViewModelPasswordLiveDataGetValue = null;
        android.graphics.drawable.Drawable uiStateGetDrawableLogoIxdadexName = null;
        java.lang.String signInViewModelGetSignUpHint = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> signInViewModelEmailLiveData = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> signInViewModelPasswordLiveData = null;

        // 0x1b is 0x1, 0x2, 0x8 and 0x10 together, meaning any change touching the view model's
        // values; a uiState-only change (0x4) skips this block.
        if ((dirtyFlags & 0x1bL) != 0) {



            // 0x19 means email value, new view model or full refresh. Example: editing the
            // password sets only 0x2, so 0x1b and 0x1a pass but 0x19 and 0x18 fail, and only
            // etPassword is rewritten.
            if ((dirtyFlags & 0x19L) != 0) {

                    if (signInViewModel != null) {
                        // read signInViewModel.emailLiveData
                        signInViewModelEmailLiveData = signInViewModel.getEmailLiveData();
                    }
                    // Registers the observer under local field id 0; passing null drops the
                    // earlier observer, so the screen stops following a previous view model's
                    // email.
                    updateLiveDataRegistration(0, signInViewModelEmailLiveData);


                if (signInViewModelEmailLiveData != null) {
                    // read signInViewModel.emailLiveData.getValue()
                    signInViewModelEmailLiveDataGetValue = signInViewModelEmailLiveData.getValue();
                }
            }
            // 0x1a means password value, new view model or full refresh.
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (signInViewModel != null) {
                        // read signInViewModel.passwordLiveData
                        signInViewModelPasswordLiveData = signInViewModel.getPasswordLiveData();
                    }
                    // Observer id 1 pairs with case 1 in onFieldChange.
                    updateLiveDataRegistration(1, signInViewModelPasswordLiveData);


                if (signInViewModelPasswordLiveData != null) {
                    // read signInViewModel.passwordLiveData.getValue()
                    signInViewModelPasswordLiveDataGetValue = signInViewModelPasswordLiveData.getValue();
                }
            }
            // 0x18: the hint comes from a plain getter, not LiveData, so only a new view model or
            // a full refresh rereads it.
            if ((dirtyFlags & 0x18L) != 0) {

                    if (signInViewModel != null) {
                        // read signInViewModel.getSignUpHint()
                        signInViewModelGetSignUpHint = signInViewModel.getSignUpHint();
                    }
            }
        }
        // 0x14 means new uiState or full refresh; the drawable is looked up by a fixed name, and a
        // null uiState leaves a null drawable.
        if ((dirtyFlags & 0x14L) != 0) {

                if (uiState != null) {
                    // read uiState.getDrawable("logo_ixdadex_name")
                    uiStateGetDrawableLogoIxdadexName = uiState.getDrawable("logo_ixdadex_name");
                }
        }
        // Listeners go on only in a full refresh; they read mSignInViewModel when they fire, so a
        // later view model needs no reattachment.
        if ((dirtyFlags & 0x10L) != 0) {

            this.btnSignIn.setOnClickListener(mCallback2);
            this.ivSetPasswordToggle.setOnClickListener(mCallback1);
            // The inverse listener is the only watcher passed; the three nulls leave out the
            // before, on and after text callbacks.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etEmailName, null, null, null, emailChangedListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etPassword, null, null, null, passwordChangedListener);
        }
        if ((dirtyFlags & 0x14L) != 0) {

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.logoImage, uiStateGetDrawableLogoIxdadexName);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            // setText leaves the field alone when its text already matches, so text the inverse
            // listener just stored does not rewrite the field or move the cursor.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etEmailName, signInViewModelEmailLiveDataGetValue);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etPassword, signInViewModelPasswordLiveDataGetValue);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            // The sign-up hint text is written into btnForgotPassword.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.btnForgotPassword, signInViewModelGetSignUpHint);
        }
    }

    // callback impl
    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // Reads the view model when the click happens; clicks before a view model is set do
        // nothing.
        final SignInViewModel signInViewModel = this.mSignInViewModel;
        // signInViewModel != null
        boolean signInViewModelJavaLangObjectNull = false;



        switch (sourceId) {
            // Id 1 belongs to ivSetPasswordToggle.
            case 1: {
                signInViewModelJavaLangObjectNull = (signInViewModel) != (null);
                if (signInViewModelJavaLangObjectNull) {

                        signInViewModel.postPrimaryView(callbackArg_0);
                }
                break;
            }
            // Id 2 belongs to btnSignIn; any other id falls through the switch and is ignored.
            case 2: {
                signInViewModelJavaLangObjectNull = (signInViewModel) != (null);
                if (signInViewModelJavaLangObjectNull) {

                        signInViewModel.postSecondaryView(callbackArg_0);
                }
                break;
            }
        }
    }

}
