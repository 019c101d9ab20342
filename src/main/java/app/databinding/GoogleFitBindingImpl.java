/*
 * Binds a GoogleFitViewModel to a layout of text views and a container, driven by three LiveData
 * values from the view model. getStatusText fills unitText, getGoogleFitEnabled sets the
 * container's visibility, and getActionText fills valueText. setViewModel and the onChange
 * handlers only set bits in dirtyFlags and request a rebind. executeBindings later takes and
 * clears those bits under the instance lock. It then re-reads only the LiveData whose bits are
 * set, moves each observer to the current LiveData, and writes the matching views.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.elvodor.foresight.modules.views.googlefit.GoogleFitViewModel;
import com.elvodor.omronconnect.R;

public class GoogleFitBindingImpl extends GoogleFitBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 4 to 6 are located by view id; slots 0 to 3 are the tagged views, so mapBindings is
     * given 7 slots.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_google_fit, 4);
        sViewsWithIds.put(R.id.iv_sync_all_data, 5);
        sViewsWithIds.put(R.id.btn_data_sync, 6);
    }
    private final LinearLayoutCompat rootLayout;
    /**
     * Bits 1, 2 and 4 mark changes in local fields 0, 1 and 2, bit 8 marks a new view model, and
     * bit 16 a full rebind; -1 keeps the binding pending until the first pass.
     */
    private long dirtyFlags = -1L;

    public GoogleFitBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private GoogleFitBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the number of observed LiveData fields, matching local field ids 0 to 2 in
        // onFieldChange and updateLiveDataRegistration.
        super(bindingComponent, root, 3
                , (AppCompatTextView) bindings[6]
                , (AppCompatTextView) bindings[2]
                , (AppCompatImageView) bindings[4]
                , (AppCompatImageView) bindings[5]
                , (LinearLayoutCompat) bindings[3]
                , (AppCompatTextView) bindings[1]
        );
        // Clearing the tags that mapBindings used to find these views leaves them as ordinary
        // views.
        this.valueText.setTag(null);
        this.container.setTag(null);
        this.rootLayout = (LinearLayoutCompat) bindings[0];
        this.rootLayout.setTag(null);
        this.unitText.setTag(null);
        setRootTag(root);
        // Schedules the first pass so the views reflect the current, possibly null, view model.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // 16 is the viewModel variable id; any other id returns false so the caller knows it was
        // not handled.
        if (16 == variableId) {
            this.setViewModel((GoogleFitViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning bit 16 alone is enough because it belongs to masks 25, 26, 28 and 31, so
            // every read and write branch runs.
            this.dirtyFlags = 16;
        }
        this.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable GoogleFitViewModel viewModel) {
        // The field is read by executeBindings on its next pass, so the new model reaches the
        // views only then.
        this.mViewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 8L;
        }
        this.notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration: 0 is getStatusText, 1
        // getGoogleFitEnabled, 2 getActionText; each handler sets one bit and returns true to
        // request a rebind.
        switch (localFieldId) {
            case 0:
                return this.onChangeViewModelTitle((MutableLiveData) object, fieldId);
            case 1:
                return this.onChangeViewModelLoading((MutableLiveData) object, fieldId);
            case 2:
                return this.onChangeViewModelSubtitle((MutableLiveData) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelTitle(MutableLiveData<String> ViewModelTitle, int fieldId) {
        // Only fieldId 0 counts as a change here; anything else returns false and leaves the bits
        // untouched.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelLoading(MutableLiveData<Boolean> ViewModelLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelSubtitle(MutableLiveData<String> ViewModelSubtitle, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the bits under the lock means a change arriving during this pass
        // sets fresh bits for another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        String viewModelTitleGetValue = null;
        String viewModelSubtitleGetValue = null;
        boolean viewModelLoadingGetValue = false;
        int viewModelLoadingViewVISIBLEViewGONE = 0;
        LiveData<String> viewModelTitle = null;
        LiveData<Boolean> viewModelLoading = null;
        LiveData<String> viewModelSubtitle = null;
        GoogleFitViewModel viewModel = this.mViewModel;

        // 31 is the union of every bit the setters use; with none set the view writes below are
        // skipped as well.
        if ((dirtyFlags & 31L) != 0) {

            // 25 = 16 | 8 | 1. A null view model passes null to updateLiveDataRegistration, which
            // drops the slot-0 observer, and the text becomes null.
            if ((dirtyFlags & 25L) != 0) {

                viewModelTitle = viewModel != null ? viewModel.getStatusText() : null;
                this.updateLiveDataRegistration(0, viewModelTitle);


                viewModelTitleGetValue = viewModelTitle != null ? viewModelTitle.getValue() : null;
            }
            if ((dirtyFlags & 26L) != 0) {

                viewModelLoading = viewModel != null ? viewModel.getGoogleFitEnabled() : null;
                this.updateLiveDataRegistration(1, viewModelLoading);


                // safeUnbox turns a null Boolean into false. For example, true yields
                // View.VISIBLE, while null or false yields View.GONE.
                viewModelLoadingGetValue = ViewDataBinding.safeUnbox(viewModelLoading != null ? viewModelLoading.getValue() : null);
                if ((dirtyFlags & 26L) != 0) {
                    if (viewModelLoadingGetValue) {
                        // These bits mark the chosen branch in the local copy only; the field was
                        // already cleared.
                        dirtyFlags |= 64L;
                    } else {
                        dirtyFlags |= 32L;
                    }
                }


                viewModelLoadingViewVISIBLEViewGONE = viewModelLoadingGetValue ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 28L) != 0) {

                // 28 = 16 | 8 | 4 selects the action text, registered as local field 2.
                viewModelSubtitle = viewModel != null ? viewModel.getActionText() : null;
                this.updateLiveDataRegistration(2, viewModelSubtitle);


                viewModelSubtitleGetValue = viewModelSubtitle != null ? viewModelSubtitle.getValue() : null;
            }
        }
        // batch finished
        if ((dirtyFlags & 28L) != 0) {

            // Each view is written only when the same mask that read its value matched, so a view
            // whose source did not change is left alone.
            TextViewBindingAdapter.setText(this.valueText, viewModelSubtitleGetValue);
        }
        if ((dirtyFlags & 26L) != 0) {

            // Applies the VISIBLE or GONE choice derived from getGoogleFitEnabled.
            this.container.setVisibility(viewModelLoadingViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 25L) != 0) {

            TextViewBindingAdapter.setText(this.unitText, viewModelTitleGetValue);
        }
    }
}
