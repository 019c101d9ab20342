/*
 * Maps twelve views of a pairing layout into a slot array: title texts, device images, a user
 * list, a user state area and a confirm button. It passes eleven of them to PairingBase and keeps
 * the RelativeLayout root as mboundView0. Construction ends with invalidateAll, which sets bit 0x2
 * and schedules a rebind. executeBindings then clears the flags without touching any view, and
 * onFieldChange reports no observed field.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.elvodor.foresight.modules.views.pairing.MultiUserPairingViewModel;
import com.elvodor.omronconnect.R;

/**
 * Binds the multi-user pairing screen. It accepts a MultiUserPairingViewModel as variable 16 but
 * discards it, so no view follows the model.
 */
public class MultiuserPairingBinding extends PairingBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Each id gets a fixed slot from 1 to 11 in the array built by mapBindings; the root takes
     * slot 0.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.actv_multiuser_title, 1);
        sViewsWithIds.put(R.id.actv_multiuser_subTitle, 2);
        sViewsWithIds.put(R.id.acimg_multiuser_device, 3);
        sViewsWithIds.put(R.id.acimg_multiuser_device_selection, 4);
        sViewsWithIds.put(R.id.rl_users_list, 5);
        sViewsWithIds.put(R.id.rv_users_list, 6);
        sViewsWithIds.put(R.id.actv_multiuser_message, 7);
        sViewsWithIds.put(R.id.rl_user_state, 8);
        sViewsWithIds.put(R.id.acimg_user_registered, 9);
        sViewsWithIds.put(R.id.actv_user_registered, 10);
        sViewsWithIds.put(R.id.acbtn_confirm, 11);
    }
    // views
    private final android.widget.RelativeLayout mboundView0;

    public MultiuserPairingBinding(final androidx.databinding.DataBindingComponent and, final View view) {
        // Twelve slots, one more than the highest slot index, 11.
        this(and, view, mapBindings(and, view, 12, sIncludes, sViewsWithIds));
    }
    private MultiuserPairingBinding(final androidx.databinding.DataBindingComponent and, final View view, final Object[] bindings) {
        // Local field count 0 means nothing is observed, which matches onFieldChange always
        // returning false.
        super(and, view, 0
                , (androidx.appcompat.widget.AppCompatButton) bindings[11]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
                , (android.widget.RelativeLayout) bindings[8]
                , (android.widget.RelativeLayout) bindings[5]
                , (androidx.recyclerview.widget.RecyclerView) bindings[6]
        );
        // The layout's root must be a RelativeLayout, or this cast throws a ClassCastException.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(view);
        // Overwrites the all-ones starting flags with 0x2 and schedules the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces all flags with 0x2, so hasPendingBindings returns true until
                // executeBindings runs.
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
    public boolean setVariable(final int variableId, final Object variable)  {
        boolean variableSet = true;
        // variable ids come from the generated BR class
        if (16 == variableId) {
            // If variable 16 is not a MultiUserPairingViewModel, the cast throws ClassCastException.
            setPairingViewModel((MultiUserPairingViewModel) variable);
        }
        else {
            // Any id other than 16 is refused with false.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPairingViewModel(final MultiUserPairingViewModel PairingViewModel) {

    }


    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // No LiveData or observable field is registered, so no change is ever handled.
        return false;
    }


    @Override
    protected void executeBindings() {
        // Resetting the flags to 0 is the whole rebind; there is no view update to do.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
