/*
 * Binds the email verification screen's two buttons to EmailVerificationViewModel. A click on
 * either button goes through a BindingClickListener to onClick, which calls the view model. The
 * back button's visibility follows getStoredFlag. getStoredFlag returns a plain Boolean that is
 * not registered as an observable, so the visibility is recomputed only after setSignUpState or
 * invalidateAll sets a dirty bit (0x1 for a new view model, 0x2 for a full bind).
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import app.generated.callback.BindingClickListener;
import com.elvodor.foresight.modules.views.signup.EmailVerificationViewModel;
import com.elvodor.omronconnect.R;

/**
 * Implements ClickCallback so that both click listeners can call back into this binding with their
 * id.
 */
public class EmailVerificationBinding extends AbstractSignUpBinding implements BindingClickListener.ClickCallback  {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.rl_email_verification_parent, 3);
        sViewsWithIds.put(R.id.tv_email_verification, 4);
    }
    private final androidx.appcompat.widget.LinearLayoutCompat rootLayout;
    /**
     * mCallback2 is attached to backButton and mCallback1 to nextButton in executeBindings.
     */
    private final android.view.View.OnClickListener mCallback2;
    private final android.view.View.OnClickListener mCallback1;

    public EmailVerificationBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private EmailVerificationBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable local fields, which is why onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatButton) bindings[2]
            , (androidx.appcompat.widget.AppCompatButton) bindings[1]
            , (android.widget.RelativeLayout) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            );
        this.backButton.setTag(null);
        this.nextButton.setTag(null);
        this.rootLayout = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Callback ids 1 and 2 select the case in onClick. The listeners are built before
        // invalidateAll so that the first bind can attach them.
        mCallback2 = new BindingClickListener(this, 2);
        mCallback1 = new BindingClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 1 is set; the masks 0x3 and 0x2 both include it, so a full bind sets
                // both the listeners and the visibility.
                mDirtyFlags = 0x2L;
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            // 16 is the only variable id accepted; any other id returns false.
            if (16 == variableId) {
                setSignUpState((EmailVerificationViewModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }


    @Override
    public void setSignUpState(EmailVerificationViewModel signUpState) {
        this.mSignUpState = signUpState;
        synchronized(this) {
            // Bit 0 redoes only the visibility, since the click listeners read mSignUpState at
            // click time.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        EmailVerificationViewModel signUpState = this.mSignUpState;
        Boolean storedFlag = null;
        boolean storedFlagValue = false;
        int storedFlagVisibility = 0;

        if ((dirtyFlags & 0x3L) != 0) {
            if (signUpState != null) {
                storedFlag = signUpState.getStoredFlag();
            }

            // A null view model or a null flag unboxes to false, which hides backButton.
            storedFlagValue = safeUnbox(storedFlag);
            if((dirtyFlags & 0x3L) != 0) {
                if(storedFlagValue) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                storedFlagVisibility = ((storedFlagValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Listeners are attached only on a full bind.
        if ((dirtyFlags & 0x2L) != 0) {
            this.backButton.setOnClickListener(mCallback2);
            this.nextButton.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.backButton.setVisibility(storedFlagVisibility);
        }
    }
    @Override
    public final void onClick(int callbackId, android.view.View view) {
        boolean handled = false;

        // Callback 1 (nextButton) calls onResendClicked and callback 2 (backButton) calls
        // onVerifyClicked; with no view model the click is ignored.
        switch(callbackId) {
            case 1: {
                    EmailVerificationViewModel signUpState = this.mSignUpState;
                    handled = (signUpState) != (null);
                    if (handled) {


                        signUpState.onResendClicked(view);
                    }
                break;
            }
            case 2: {
                    EmailVerificationViewModel signUpState = this.mSignUpState;
                    handled = (signUpState) != (null);
                    if (handled) {


                        signUpState.onVerifyClicked(view);
                    }
                break;
            }
        }
    }
    // bit 0: view model, bit 1: initial bind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
