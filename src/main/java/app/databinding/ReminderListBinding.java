/*
 * Binds a FrameLayout root holding a RecyclerView of reminders, together with a nested binding,
 * toolbar, that takes a ReminderAddBase slot. Setting the adapter variable stores it and marks bit
 * 0x2; executeBindings then hands the adapter to remindersList and runs the toolbar's pending
 * bindings on every pass. invalidateAll, hasPendingBindings and setLifecycleOwner all pass through
 * to toolbar, so the nested binding is refreshed, checked and observed together with this one.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.elvodor.foresight.modules.views.reminders.ReminderListAdapter;
import com.elvodor.foresight.modules.views.reminders.ReminderViewModel;
import com.elvodor.omronconnect.R;

public class ReminderListBinding extends AbstractRemindersBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slot 0, the root, includes layout_no_reminder_added_view, and that layout's binding is
        // stored at slot 2 of the three-slot array.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, new String[] {"layout_no_reminder_added_view"}, new int[] {2}, new int[] {R.layout.layout_no_reminder_added_view});
        sViewsWithIds = null;
    }

    private final FrameLayout mRootView;
    private long mDirtyFlags = -1L;
    private ReminderListAdapter reminderViewModel;

    public ReminderListBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ReminderListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one observed-field slot, the local field id 0 that onFieldChange routes
        // to onChangeIncludedLayout.
        super(bindingComponent, root, 1
                , (ReminderAddBase) bindings[2]
                , (RecyclerView) bindings[1]);
        this.mRootView = (FrameLayout) bindings[0];
        this.mRootView.setTag(null);
        this.remindersList.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 marks a full refresh; it is one of the two bits in the 0xa mask, so a full
            // invalidate sets the adapter again.
            mDirtyFlags = 0x8L;
        }
        toolbar.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(
            int localFieldId,
            Object object,
            int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeIncludedLayout((ReminderAddBase) object, fieldId);
        }
        return false;
    }

    private boolean onChangeIncludedLayout(ReminderAddBase Layout, int fieldId) {
        // Only fieldId 0 sets 0x1; that bit is outside the 0xa mask, so it reruns executeBindings
        // without touching the adapter.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Id 18 takes the ListAdapter and id 16 a ReminderViewModel; any other id returns false.
        if (18 == variableId) {
            setReminderViewModel((ReminderListAdapter) variable);
        }
        else if (16 == variableId) {
            setReminderItem((ReminderViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setReminderItem(ReminderViewModel ViewModel) {

    }

    @Override
    public void setReminderViewModel(ReminderListAdapter ListAdapter) {
        this.reminderViewModel = ListAdapter;
        synchronized(this) {
                mDirtyFlags |= 0x2L;
        }
        // Tells listeners on this binding that property 18 changed before the rebind is queued.
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        toolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ReminderListAdapter reminderViewModel = this.reminderViewModel;

        // Example: after setReminderViewModel only 0x2 is set, 0x2 & 0xa is non-zero, and the new
        // adapter, possibly null, is set on remindersList.
        if ((dirtyFlags & 0xaL) != 0) {
            remindersList.setAdapter(reminderViewModel);
        }
        // Runs on every pass, so pending changes in toolbar are applied in the same pass as this
        // binding's.
        executeBindingsOn(toolbar);
    }
}
