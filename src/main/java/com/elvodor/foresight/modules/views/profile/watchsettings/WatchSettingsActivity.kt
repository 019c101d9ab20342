/*
 * Shows the app and watch settings as a list, tracks the user's edits and saves them from the
 * toolbar action button. onCreate binds the view model, observes its settings and item LiveData,
 * then asks it to load data. Each settings emission is recorded as current and turned into items,
 * and each items emission rebuilds the list adapter. Adapter callbacks push edits back into the
 * view model, and the save button is enabled only while the edited settings differ from the
 * current ones. Permission and activity results refresh single rows of the adapter by position.
 */
package com.elvodor.foresight.modules.views.profile.watchsettings

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import app.logging.AppLogger
import app.databinding.WatchSettingsBinding
import app.region.RegionConfigManager
import app.analytics.AnalyticsTracker
import settings.model.AppAndWatchSettings
import com.elvodor.foresight.global.utils.NotificationListenerUtils
import com.elvodor.foresight.global.utils.PermissionUtils
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.foresight.modules.views.profile.events.EventsActivity
import com.elvodor.foresight.modules.views.profile.reminder.ReminderActivity
import com.elvodor.foresight.modules.views.profile.watchsettings.autosleep.AutoSleepActivity
import com.elvodor.omronconnect.R
import kotlinx.android.synthetic.main.activity_watch_settings.*

class WatchSettingsActivity : BaseActivity(), WatchSettingsAdapter.WatchSettingsAdapterCallback{
    private lateinit var watchSettingsViewModel: WatchSettingsViewModel
    private lateinit var watchSettingAdapter: WatchSettingsAdapter
    // Used only to re-check notification listener access when request 101 returns.
    private lateinit var notificationsAccessUtils: NotificationListenerUtils

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        watchSettingsViewModel = ViewModelProvider(this).get(WatchSettingsViewModel::class.java)
        val binding: WatchSettingsBinding = DataBindingUtil.setContentView(this, R.layout.activity_watch_settings)
        binding.setLifecycleOwner(this)
        binding.setWatchViewModel(watchSettingsViewModel)

        notificationsAccessUtils = NotificationListenerUtils()

        // Region settings are loaded here, before the toolbar, observers and settings load that
        // follow.
        RegionConfigManager.instance.loadRegionSettings(this)

        initToolbar()
        // Observers are registered before loading starts, so both loaded settings and built items
        // reach the list.
        observeSettings()
        loadSettings()
        setupButtonListeners()
    }

    private fun loadSettings() {
        watchSettingsViewModel.refreshProfile()
        watchSettingsViewModel.loadWatchSettings()
    }

    private fun observeSettings() {
        watchSettingsViewModel.watchSettingsLiveData.observe(this, { settings ->
            settings?.let {
                // Emitted settings are stored as current before items are built from them, so
                // onSettingsChanged compares edits against the loaded state.
                watchSettingsViewModel.updateCurrentSettings(it)
                watchSettingsViewModel.buildItems(it)
            }
        })
        watchSettingsViewModel.itemsLiveData.observe(this, { items ->
            setupRecyclerView(items)
        })
    }

    // Runs on every items emission and replaces the adapter each time, so watchSettingAdapter
    // always points at the latest list.
    private fun setupRecyclerView(items: ArrayList<AppAndWatchSettings>) {
        rv_watch_settings.itemAnimator = DefaultItemAnimator()

        watchSettingAdapter = WatchSettingsAdapter(this, this, items)
        rv_watch_settings.adapter = watchSettingAdapter
    }

    private fun saveSettings() {
        AnalyticsTracker.instance.trackScreenAction("PROFILE_WATCH_SETTINGS", "APP_AND_WATCH_SETTING_SAVE_ACTION")
        AppLogger.log("Update", "Watch settings changed by user")

        // Edits are saved, the device settings are read again, and the screen then closes.
        watchSettingsViewModel.saveEditedSettings()
        watchSettingsViewModel.readDeviceSettings()
        finish()
    }

    private fun setupButtonListeners() {
        btn_reminder_watch.setOnClickListener {
            launchActivity<ReminderActivity>()
        }
        btn_auto_sleep.setOnClickListener {
            AnalyticsTracker.instance.trackScreenAction("PROFILE", "PROFILE_TAP_AUTO_SLEEP")
            launchActivity<AutoSleepActivity>()
        }
        btn_event.setOnClickListener {
            AnalyticsTracker.instance.trackScreenAction("PROFILE", "PROFILE_TAP_EVENTS")
            launchActivity<EventsActivity>()
        }
    }

    private fun initToolbar() {
        setupToolbar(toolbar, true)
        setupActionButton(true, getString(R.string.def_save)) { saveSettings() }
        // Save starts disabled and is enabled only by onSettingsChanged once an edit differs from
        // the loaded settings.
        setupActionButtonEnabled(false)
        setTitleText(R.string.watch_settings_title)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Each request code maps to a fixed adapter position: 4 updates position 1 with the call
        // permission state, and 2 updates position 3 with the SMS permission state. Any other code
        // is ignored.
        when(requestCode) {
            4 ->
                watchSettingAdapter.setSettingState(PermissionUtils.getCallPermissionState(), 1)
            2 ->
                watchSettingAdapter.setSettingState(PermissionUtils.getSmsPermissionState(), 3)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when(requestCode) {
            // Code 101 matches the request started in showWatchNotificationAccessDialog, and
            // position 2 is updated with whether the listener is now enabled.
            101 ->
                watchSettingAdapter.setSettingState(notificationsAccessUtils.isNotificationListenerEnabled(this), 2)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    // region[Item Callback]

    override fun getActionButton(): AppCompatButton {
        // Gives the adapter the toolbar's action button and title view.
        return toolbar_button
    }

    override fun getTitleView(): TextView {
        return tv_toolbar_title
    }

    override fun showHelp(title: String?, message: String?) {
        showDialog(title = title, msg = message, cancelableFlagOnBack = true)
    }

    override fun onSettingsChanged(items: ArrayList<AppAndWatchSettings>) {
        // If editedSettings is null after applying the changes, the button keeps its previous
        // enabled state.
        watchSettingsViewModel.applyItemChanges(items)
        watchSettingsViewModel.editedSettings?.let { editedSettings ->
            setupActionButtonEnabled(!editedSettings.equals(watchSettingsViewModel.currentSettings))
        }
    }

    override fun onPermissionRequired(isGranted: Boolean) {
        showWatchNotificationAccessDialog(isGranted)
    }

    // Notification access is granted or withdrawn in the system's listener settings; the state is
    // read again on return (request 101, onActivityResult).
    private fun showWatchNotificationAccessDialog(isGranted: Boolean) {
        startActivityForResult(Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS), 101)
    }

    // endregion
}
