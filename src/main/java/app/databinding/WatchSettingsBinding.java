/*
 * Abstract binding base for a watch settings layout: its constructor takes the title, description,
 * divider, list and the reminder, auto-sleep and event labels and buttons, passing only the
 * binding component, root and local field count on to ViewDataBinding; subclasses implement
 * setWatchViewModel.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elvodor.foresight.modules.views.profile.watchsettings.WatchSettingsViewModel;

public abstract class WatchSettingsBinding extends ViewDataBinding {
    protected WatchSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
        AppCompatTextView actvWatchSettingTitle, AppCompatButton btnAutoSleep,
        AppCompatButton btnEvent, AppCompatButton btnReminderWatch,
        RecyclerView rvWatchSettings, AppCompatTextView tvAutoSleepSettings,
        AppCompatTextView tvEventSettings, AppCompatTextView tvReminderSettings,
        View viewDivider, AppCompatTextView watchSettingsDescTv) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setWatchViewModel(WatchSettingsViewModel watchViewModel);
}
