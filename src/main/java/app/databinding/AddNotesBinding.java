/*
 * Binds a notes-entry layout whose root is a linear layout holding a text input layout, a notes
 * edit text and a save button, and hands those three views to InputFormBinding. No values are
 * bound, so executeBindings only clears the dirty flags. The flag word only tracks whether a pass
 * is pending between invalidateAll and the next executeBindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.elvodor.omronconnect.R;

public class AddNotesBinding extends InputFormBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final LinearLayoutCompat mRoot;
    private long mDirtyFlags;

    static {
        sIncludes = null;
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        // Each entry maps a view id to its slot in the array that mapBindings fills. Slot 0 is the
        // root, so the three ids take slots 1 to 3.
        sparseIntArray.put(R.id.til_words_count, 1);
        sparseIntArray.put(R.id.ti_edt_add_notes, 2);
        sparseIntArray.put(R.id.btn_add_notes_save, 3);
    }

    public AddNotesBinding(DataBindingComponent bindComponent, View container) {
        // The 4 is the slot count: the root plus the three mapped ids.
        this(bindComponent, container, ViewDataBinding.mapBindings(bindComponent, container, 4, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean setVariable(int i, Object obj) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int i, Object obj, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 0x1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    private AddNotesBinding(DataBindingComponent bindComponent, View container, Object[] views) {
        // Views go to the parent constructor in the order it expects: button from slot 3, edit
        // text from slot 2, text input layout from slot 1. The 0 means no observed fields.
        super(bindComponent, container, 0, (AppCompatButton) views[3], (TextInputEditText) views[2], (TextInputLayout) views[1]);
        this.mDirtyFlags = -1;
        LinearLayoutCompat linearLayoutCompat = (LinearLayoutCompat) views[0];
        this.mRoot = linearLayoutCompat;
        // Clears the tag used to locate the root, and setRootTag then links the container view to
        // this binding.
        linearLayoutCompat.setTag(null);
        setRootTag(container);
        // Sets bit 1 and requests a rebind, so hasPendingBindings reports true until the first
        // pass clears it.
        invalidateAll();
    }
}
