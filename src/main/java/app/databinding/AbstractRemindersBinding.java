/*
 * Abstract data binding base for a reminders screen. It holds an optional included toolbar binding
 * and a list, and declares setters for a list adapter and a single reminder view model.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elvodor.foresight.modules.views.reminders.ReminderListAdapter;
import com.elvodor.foresight.modules.views.reminders.ReminderViewModel;

@SuppressWarnings("unchecked")
public abstract class AbstractRemindersBinding extends androidx.databinding.ViewDataBinding {
    @Nullable
    public final ReminderAddBase toolbar;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView remindersList;

    protected ReminderViewModel mReminderItem;

    protected AbstractRemindersBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ReminderAddBase toolbar
        , androidx.recyclerview.widget.RecyclerView remindersList
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.toolbar = toolbar;
        // Registers the toolbar binding as contained in this one, so its rebind requests are
        // routed through this binding.
        setContainedBinding(this.toolbar);
        this.remindersList = remindersList;
    }

    public abstract void setReminderViewModel(@Nullable ReminderListAdapter ReminderViewModel);
    public abstract void setReminderItem(@Nullable ReminderViewModel ReminderItem);

    @Nullable
    public ReminderViewModel getReminderItem() {
        return mReminderItem;
    }
}
