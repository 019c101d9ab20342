/*
 * Abstract data-binding base that keeps a root LinearLayoutCompat and a ReminderListViewModel.
 * ReminderSwitchBinding passes bindings[0] as the root and stores the model in setViewModel. It
 * then reads the model in executeBindings to set the root's visibility.
 */
package app.databinding;

import com.elvodor.foresight.modules.views.profile.reminder.ReminderListViewModel;

public abstract class AbstractReminderBinding extends androidx.databinding.ViewDataBinding {
    public final androidx.appcompat.widget.LinearLayoutCompat mRootLayout;
    protected ReminderListViewModel mViewModel;

    protected AbstractReminderBinding(final java.lang.Object _bindingComponent, final android.view.View _root, final int _localFieldCount
        , final androidx.appcompat.widget.LinearLayoutCompat RootLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mRootLayout = RootLayout;
    }
}
