/*
 * Binds an account settings layout to a view model and turns five flags read from the model into
 * view visibilities and two button captions. The constructor collects the layout's views into the
 * base class fields and marks a full refresh. setViewModel and invalidateAll only set bits in
 * mDirtyFlags and request a rebind. executeBindings later takes and clears those bits under the
 * instance lock, then applies all the views in one pass. Bit 1 means a new view model and bit 2 a
 * full refresh, so mask 3 covers every update this class makes.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elvodor.omronconnect.R;

public class AccountBinding extends ProfileAccountBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Views found by resource id rather than by binding tag, each with its slot in the
        // bindings array; slots 0 to 7 come from tagged views instead, with slot 0 the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_name_label, 8);
        sViewsWithIds.put(R.id.et_name, 9);
        sViewsWithIds.put(R.id.tv_email_address, 10);
        sViewsWithIds.put(R.id.et_email, 11);
        sViewsWithIds.put(R.id.tv_country_label, 12);
        sViewsWithIds.put(R.id.et_country, 13);
        sViewsWithIds.put(R.id.cb_opt, 14);
        sViewsWithIds.put(R.id.rlv_cloud_storage, 15);
        sViewsWithIds.put(R.id.rlv_cloud_storage_helps, 16);
        sViewsWithIds.put(R.id.tv_reading_in_cloud, 17);
        sViewsWithIds.put(R.id.iv_cloud_storage_help, 18);
        sViewsWithIds.put(R.id.rlv_tb_cloud_storage, 19);
        sViewsWithIds.put(R.id.tb_cloud_storage, 20);
    }

    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces this with 2 before
     * any binding runs.
     */
    private long mDirtyFlags = -1L;
    private final androidx.appcompat.widget.LinearLayoutCompat rootLayout;

    public AccountBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 21 is the size of the bindings array, one slot for each index 0 to 20 read below.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }

    private AccountBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observable local fields; none are registered, which is why
        // onFieldChange returns false.
        super(bindingComponent, root, 0, (androidx.appcompat.widget.AppCompatButton) bindings[7], (androidx.appcompat.widget.AppCompatButton) bindings[5], (androidx.appcompat.widget.AppCompatButton) bindings[4], (androidx.appcompat.widget.AppCompatButton) bindings[6], (androidx.appcompat.widget.AppCompatCheckBox) bindings[14], (androidx.appcompat.widget.AppCompatEditText) bindings[13], (androidx.appcompat.widget.AppCompatEditText) bindings[11], (androidx.appcompat.widget.AppCompatEditText) bindings[9], (androidx.appcompat.widget.AppCompatButton) bindings[3], (androidx.appcompat.widget.AppCompatImageView) bindings[2], (androidx.appcompat.widget.AppCompatImageView) bindings[18], (de.hdodenhof.circleimageview.CircleImageView) bindings[1], (android.widget.RelativeLayout) bindings[15], (android.widget.RelativeLayout) bindings[16], (android.widget.RelativeLayout) bindings[19], (com.elvodor.foresight.global.utils.uicomponents.button.ToggleButton) bindings[20], (androidx.appcompat.widget.AppCompatTextView) bindings[12], (androidx.appcompat.widget.AppCompatTextView) bindings[10], (androidx.appcompat.widget.AppCompatTextView) bindings[8], (androidx.appcompat.widget.AppCompatTextView) bindings[17]);
        // Clears the tag that mapBindings used to locate each bound view.
        this.btnCancel.setTag(null);
        this.btnEditSave.setTag(null);
        this.btnUnlink.setTag(null);
        this.editButton.setTag(null);
        this.logoutBtn.setTag(null);
        this.addIcon.setTag(null);
        this.profileImg.setTag(null);
        this.rootLayout = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Marks a full refresh, so the first executeBindings fills every view even if no view
        // model is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, since bit 2 alone passes every mask-3 test that bit 1
            // would.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet;
        // Only id 16, the view model, is accepted; any other id returns false and the value is
        // ignored.
        if (16 != variableId) {
            variableSet = false;
        } else {
            setViewModel((com.elvodor.foresight.modules.views.profile.account.AccountViewModel) variable);
            variableSet = true;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.elvodor.foresight.modules.views.profile.account.AccountViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            // ORs bit 1 in, so a pending full refresh (bit 2) is kept.
            this.mDirtyFlags = 1 | this.mDirtyFlags;
        }
        // Tells property listeners that variable 16 changed, then schedules executeBindings.
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copies and clears the flags under the lock, so a setter that runs during this pass
            // marks fresh bits and gets its own rebind instead of being wiped.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }

        com.elvodor.foresight.modules.views.profile.account.AccountViewModel model = mViewModel;
        int editButtonVisibility = 0, cancelButtonVisibility = 0, logoutAndAvatarVisibility = 0;
        java.lang.String deleteButtonText = null;
        java.lang.String saveButtonText = null;
        if ((dirtyFlags & 3) != 0) {

            java.lang.Boolean isFinger = null;
            boolean isFingerPrint = false;
            java.lang.Boolean isAppLockEnabled = null;
            java.lang.Boolean isOnBoardingComplete = null;
            java.lang.Boolean isFace = null;
            // With no model every Boolean stays null and safeUnbox turns it into false, so every
            // visibility below is GONE and both buttons get the enable or set-up captions.
            if ((model != null) ){
                isFinger = model.isTouchIdEnabled();
                isFingerPrint = model.isFingerPrintAvailable();
                isAppLockEnabled = model.isAppLockEnabled();
                isOnBoardingComplete = model.isOnBoardingComplete();
                isFace = model.isFaceIdEnabled();
                }

            boolean isFingerValue = ViewDataBinding.safeUnbox(isFinger);
            boolean isAppLockEnabledValue = ViewDataBinding.safeUnbox(isAppLockEnabled);
            boolean isOnBoardingCompleteValue = ViewDataBinding.safeUnbox(isOnBoardingComplete);
            boolean isFaceValue = ViewDataBinding.safeUnbox(isFace);
            if((dirtyFlags & 3) != 0){

                dirtyFlags |= isFingerPrint ? 32 : 16;
            }
            // isFingerPrintAvailable already returns a primitive boolean, so it needs no unboxing;
            // true shows editButton.
            editButtonVisibility = isFingerPrint ? View.VISIBLE : View.GONE;
            if((dirtyFlags & 3) != 0){

                dirtyFlags |= isFingerValue ? 2048 : 1024;
            }
            if((dirtyFlags & 3) != 0){

                dirtyFlags |= isAppLockEnabledValue ? 128 : 64;
            }
            // cancelButtonVisibility follows isAppLockEnabled, while the logout button, add icon
            // and profile image all follow isOnBoardingComplete.
            cancelButtonVisibility = isAppLockEnabledValue ? View.VISIBLE : View.GONE;
            if((dirtyFlags & 3) != 0){

                dirtyFlags |= isOnBoardingCompleteValue ? 512 : 256;
            }
            logoutAndAvatarVisibility = isOnBoardingCompleteValue ? View.VISIBLE : View.GONE;
            if((dirtyFlags & 3) != 0){

                dirtyFlags |= isFaceValue ? 8 : 4;
            }
            // Example: touch id true and face id null give btnUnlink the
            // finger_print_disable_title string and btnEditSave the face_id_set_up_button_title
            // string.
            deleteButtonText = this.btnUnlink.getResources().getString(isFingerValue ? R.string.finger_print_disable_title : R.string.account_settings_fingerprint_auth_label);
            saveButtonText = this.btnEditSave.getResources().getString(isFaceValue ? R.string.face_id_disable_button_title : R.string.face_id_set_up_button_title);
        }
        // Views are written only when bit 1 or bit 2 was set, so a pass with neither leaves every
        // view as it was.
        if((dirtyFlags & 3) != 0){

            this.btnCancel.setVisibility(cancelButtonVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.btnEditSave, saveButtonText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.btnUnlink, deleteButtonText);
            this.editButton.setVisibility(editButtonVisibility);
            this.logoutBtn.setVisibility(logoutAndAvatarVisibility);
            // logoutButton, avatarIcon and avatarImage all share logoutAndAvatarVisibility, taken
            // from isOnBoardingComplete(), so they show or hide together.
            this.addIcon.setVisibility(logoutAndAvatarVisibility);
            this.profileImg.setVisibility(logoutAndAvatarVisibility);
        }


    }
}
