/*
 * Binds a reading-status layout that has no variables and no binding expressions. The constructor
 * maps seventeen views into the base binding and clears the root layout's tag, and each pass only
 * clears dirtyFlags. setVariable reports every id as set without storing anything, and with no
 * local fields onFieldChange always declines.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;

import com.elvodor.omronconnect.R;

public class ReadingStatusBindingImpl extends HistoryDetailBaseBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Ids fill slots 1 to 16. Slot 0 is the root layout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_status, 1);
        sViewsWithIds.put(R.id.tv_reading_status, 2);
        sViewsWithIds.put(R.id.tv_reading_stage, 3);
        sViewsWithIds.put(R.id.ll_systolic, 4);
        sViewsWithIds.put(R.id.tv_systolic_label_above, 5);
        sViewsWithIds.put(R.id.tv_systolic_value, 6);
        sViewsWithIds.put(R.id.tv_systolic_label_below, 7);
        sViewsWithIds.put(R.id.view_separator, 8);
        sViewsWithIds.put(R.id.ll_diastolic, 9);
        sViewsWithIds.put(R.id.tv_diastolic_label_above, 10);
        sViewsWithIds.put(R.id.tv_diastolic_value, 11);
        sViewsWithIds.put(R.id.tv_diastolic_label_below, 12);
        sViewsWithIds.put(R.id.tv_connector, 13);
        sViewsWithIds.put(R.id.view_status_background, 14);
        sViewsWithIds.put(R.id.view_status_border, 15);
        sViewsWithIds.put(R.id.view_status_color, 16);
    }
    // views
    private final LinearLayoutCompat readingLayout;
    // State variables
    private long dirtyFlags = -1L;
    public ReadingStatusBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // There are 17 slots, indices 0 to 16.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private ReadingStatusBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments are positional against the base constructor, and slots 1 to 16 are passed out
        // of index order, so each index must stay beside the parameter that names its view.
        super(bindingComponent, root, 0
            , (LinearLayoutCompat) bindings[9]
            , (LinearLayoutCompat) bindings[1]
            , (LinearLayoutCompat) bindings[4]
            , (AppCompatTextView) bindings[13]
            , (AppCompatTextView) bindings[10]
            , (AppCompatTextView) bindings[12]
            , (AppCompatTextView) bindings[11]
            , (AppCompatTextView) bindings[3]
            , (AppCompatTextView) bindings[2]
            , (AppCompatTextView) bindings[5]
            , (AppCompatTextView) bindings[7]
            , (AppCompatTextView) bindings[6]
            , (android.view.View) bindings[8]
            , (android.view.View) bindings[14]
            , (android.view.View) bindings[15]
            , (android.view.View) bindings[16]
        );
        // initialize components
        this.readingLayout = (LinearLayoutCompat) bindings[0];
        // Clearing the tag removes the binding marker mapBindings used to find the root layout in
        // slot 0.
        this.readingLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // This is true from construction until the first pass, since nothing else sets a bit after
        // invalidateAll.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // No variable id is checked: the method returns true for any id and discards the value.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observable is ever registered to call this.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flags under the lock is the whole pass, and the views keep whatever the
        // layout gave them.
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
}
