/*
 * Holds the add icon and its container for ReminderAddBinding and leaves setViewModel abstract.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;

import com.elvodor.foresight.modules.views.reminders.ReminderViewModel;

/**
 * Base class for {@link ReminderAddBinding}
 */
public abstract class ReminderAddBase extends ViewDataBinding {

    /**
     * These public final fields are set before the subclass constructor body runs, so it can clear
     * the container's tag right after super.
     */
    @NonNull
    public final AppCompatImageView addIcon;
    @NonNull
    public final LinearLayoutCompat reminderContainer;
    /**
     * Written by the subclass's setViewModel; may be null.
     */
    protected ReminderViewModel mReminderViewModel;

    protected ReminderAddBase(Object bindingComponent, View root, int localFieldCount
            , AppCompatImageView addIcon
            , LinearLayoutCompat reminderContainer
    ) {
        super(bindingComponent, root, localFieldCount);
        this.addIcon = addIcon;
        this.reminderContainer = reminderContainer;
    }

    public abstract void setViewModel(@Nullable ReminderViewModel reminderViewModel);


}
