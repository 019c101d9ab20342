/*
 * Binds an add-medication list row to a MedicationListViewModel, showing or hiding the row
 * container and its text from two LiveData booleans. setViewModel and the LiveData callbacks set
 * dirty bits and request a rebind. executeBindings snapshots and clears those bits, reads the view
 * model, registers getEmptyState on local field 0 and getDataLoaded on local field 1, and applies
 * each visibility only when its own mask matches.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.elvodor.foresight.modules.views.medication.medicationlist.MedicationListViewModel;
import com.elvodor.omronconnect.R;

public class MedicationAddItemBinding extends MedicationListItemBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    private static final SparseIntArray sViewsWithIds;

    /**
     * Text view at binding index 1, held privately because the abstract base exposes only the icon
     * and container.
     */
    private final AppCompatTextView addText;

    // Dirty flag bits: 1 and 2 track the observed LiveData fields, 4 the view model, 8 a full rebind.
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the add icon is located by resource ID (index 2); the container at 0 and the text
        // at 1 are found through binding tags.
        sViewsWithIds.put(R.id.iv_add_medication, 2);
    }

    public MedicationAddItemBinding(DataBindingComponent bindingComponent, View root) {
        // The 3 is the view count, matching indexes 0 to 2 used by the private constructor.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    /**
     * Handles local field 1, the getDataLoaded source: field id 0 means the whole value changed,
     * so bit 2 is set and true returned to schedule a rebind.
     */
    private boolean onSecondLiveDataChange(MutableLiveData<Boolean> liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Only variable id 16 is accepted; any other id returns false and leaves the binding
     * unchanged.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (16 == variableId) {
            this.setViewModel((MedicationListViewModel) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 8 is in both masks 13 and 14, so a full rebind refreshes both views and
            // re-registers both LiveData sources.
            this.mDirtyFlags = 8L;
        }
        this.requestRebind();
    }

    private MedicationAddItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passing 2 reserves the two local observable slots that onFieldChange dispatches on.
        super(bindingComponent, root, 2, (AppCompatImageView) bindings[2], (LinearLayoutCompat) bindings[0]);
        this.container.setTag((Object) null);
        this.addText = (AppCompatTextView) bindings[1];
        this.addText.setTag((Object) null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void setViewModel(MedicationListViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 4L;
        }

        // 16 is the variable id from setVariable, unrelated to the dirty bit 16 that
        // executeBindings sets locally.
        this.notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return this.onFirstLiveDataChange((MutableLiveData<Boolean>) object, fieldId);
            case 1:
                return this.onSecondLiveDataChange((MutableLiveData<Boolean>) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Same as onSecondLiveDataChange but for local field 0, the getEmptyState source, setting bit
     * 1.
     */
    private boolean onFirstLiveDataChange(MutableLiveData<Boolean> liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        boolean visible;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        MedicationListViewModel viewModelValue = this.viewModel;
        int containerVisibility = 0;
        int addTextVisibility = 0;
        // Mask 13 (bits 1, 4, 8) drives the container and mask 14 (bits 2, 4, 8) the text; an
        // emptyState change alone sets bit 1, so only the container is recomputed and applied and
        // the dataLoaded registration is left as is.
        if ((15L & dirtyFlags) != 0L) {
            long updatedFlags;
            LiveData containerLiveData = null;
            Boolean containerValue = null;
            if ((13L & dirtyFlags) != 0L) {
                if (viewModelValue != null) {
                    containerLiveData = viewModelValue.getEmptyState();
                }

                // Registering on each pass where the view model may have changed keeps slot 0
                // observing the current view model's source; a null view model, LiveData or value
                // unboxes to false below.
                this.updateLiveDataRegistration(0, containerLiveData);
                containerValue = containerLiveData != null ? (Boolean) containerLiveData.getValue() : null;
                // A null view model, LiveData or value unboxes to false and hides the view with
                // GONE.
                visible = ViewDataBinding.safeUnbox(containerValue);
                if ((dirtyFlags & 13L) != 0L) {
                    if (visible) {
                        updatedFlags = dirtyFlags | 32L;
                    } else {
                        updatedFlags = dirtyFlags | 16L;
                    }

                    dirtyFlags = updatedFlags;
                }

                if (visible) {
                    containerVisibility = View.VISIBLE;
                } else {
                    containerVisibility = View.GONE;
                }
            }

            LiveData addTextLiveData = null;
            Boolean addTextValue = null;
            if ((14L & dirtyFlags) != 0L) {
                if (viewModelValue != null) {
                    addTextLiveData = viewModelValue.getDataLoaded();
                }

                this.updateLiveDataRegistration(1, addTextLiveData);
                addTextValue = addTextLiveData != null ? (Boolean) addTextLiveData.getValue() : null;
                visible = ViewDataBinding.safeUnbox(addTextValue);
                if ((dirtyFlags & 14L) != 0L) {
                    if (visible) {
                        updatedFlags = dirtyFlags | 128L;
                    } else {
                        updatedFlags = dirtyFlags | 64L;
                    }

                    dirtyFlags = updatedFlags;
                }

                if (visible) {
                    addTextVisibility = View.VISIBLE;
                } else {
                    addTextVisibility = View.GONE;
                }

            }
        }

        if ((13L & dirtyFlags) != 0L) {
            this.container.setVisibility(containerVisibility);
        }

        if ((dirtyFlags & 14L) != 0L) {
            this.addText.setVisibility(addTextVisibility);
        }

    }
}
