// Stands for the data binding that the Android build generates from res/layout/fragment_my_diary_notes.xml.
package nb;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elvodor.foresight.view.module.dashboard.bloodpressure.mydiary.MyDiarySymptomsViewModel;
import com.elvodor.omronconnect.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * A data binding for the diary notes screen. It holds a view model but binds no expressions, so
 * every data binding hook below does nothing.
 */
public class FragmentMyDiaryNotesBinding extends ViewDataBinding {

    /**
     * Maps each view id to its slot in the array that mapBindings fills. Slot 0 is not listed
     * here; the constructor treats it as the view whose tag it clears.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.notes_input_layout, 1);
        sViewsWithIds.put(R.id.notes_edit_text, 2);
    }

    public final TextInputLayout notesInputLayout;
    public final TextInputEditText notesEditText;
    protected MyDiarySymptomsViewModel mViewModel;

    public FragmentMyDiaryNotesBinding(DataBindingComponent bindingComponent, View root) {
        // Asks mapBindings for three slots, one more than the highest index in sViewsWithIds, so
        // indexes 0 to 2 are all valid.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private FragmentMyDiaryNotesBinding(DataBindingComponent bindingComponent, View root, Object[] views) {
        // The last argument is zero because this binding observes no fields.
        super(bindingComponent, root, 0);
        this.notesInputLayout = (TextInputLayout) views[1];
        this.notesEditText = (TextInputEditText) views[2];
        ((View) views[0]).setTag(null);
        // Clearing slot 0's tag first, then calling setRootTag, leaves the root tagged with this
        // binding. Slot 0 must be filled, or the line above throws.
        setRootTag(root);
    }

    /** The layout binds no expression to the view model; it is only held. */
    public void setViewModel(MyDiarySymptomsViewModel viewModel) {
        this.mViewModel = viewModel;
    }

    public MyDiarySymptomsViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * Rejects every variable id, so a generic setVariable call never stores the view model; use
     * setViewModel instead.
     */
    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Empty, so nothing is pushed to the views. invalidateAll and hasPendingBindings below agree
     * that no binding is ever pending.
     */
    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }
}
