/*
 * Shows the watch settings screen, whose rows come from the view model's `listLiveData` and are
 * rebuilt into a new `WatchSettingAdapter` on every emission. Each non-null `settingsLiveData`
 * value becomes both the initial and the current settings. Adapter edits are pushed back to the
 * view model, and the Save button is enabled only while the current settings differ from the
 * initial ones. Saving shows a loading indicator and waits for the view model's completion
 * callback. That callback may ask for notification access, sets a preferences flag when the
 * 12-hour format changed, and closes the screen. Permission and activity results refresh the
 * matching adapter row's state.
 */
package com.elvodor.foresight.view.module.profile.watchsettings

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import com.elvodor.foresight.app.ForesightApplication
import com.elvodor.foresight.entities.user.WatchSettings
import com.elvodor.foresight.view.base.BaseActivity
import com.elvodor.foresight.view.module.profile.autosleep.AutoSleepActivity
import com.elvodor.foresight.view.module.profile.events.EventsActivity
import com.elvodor.foresight.view.module.reminder.activity.ReminderActivity
import com.elvodor.omronconnect.R
import jd.LocationPermissionHelper
import jd.NotificationsAccessUtils
import mj.AppSettingItem
import nb.WatchSettingsBinding
import pd.TaggedLogger
import app.forceupdate.AppPreferences
import sc.FeatureFlags
import app.analytics.AnalyticsTracker
import zj.WatchSettingAdapter
import zj.WatchSettingsViewModel

/**
 * Displays Watch Settings screen
 */
class WatchSettingsActivity : BaseActivity(), WatchSettingAdapter.WatchSettingAdapterListener {
    /**
     * Created in onCreate before the binding is inflated, because the layout binding receives it
     * as its `viewModel`.
     */
    private lateinit var watchSettingsViewModel: WatchSettingsViewModel

    // Adapter
    private lateinit var watchSettingAdapter: WatchSettingAdapter
    private lateinit var notificationsAccessUtils: NotificationsAccessUtils

    /**
     * Set in onCreate and cleared in onDestroy; the `binding` getter throws if it is read outside
     * that window.
     */
    private var bindingRef: WatchSettingsBinding? = null
    private val binding get() = bindingRef!!

    /**
     * The registered callback reloads the settings through the view model whenever a refresh is
     * triggered.
     */
    private fun setupRefresh() {
        watchSettingsViewModel.setOnRefresh {
            watchSettingsViewModel.refreshSettings()
        }
    }

    private fun observeViewModel() {
        watchSettingsViewModel.settingsLiveData.observe(this) { watchSettings ->
            onSettingsChanged(watchSettings)
        }

        watchSettingsViewModel.listLiveData.observe(this) { appSettings ->
            setupAdapter(appSettings)
        }
    }

    /**
     * Null emissions are ignored. Otherwise both the initial and the current settings are set from
     * the same emitted value, so the Save comparison in onAppSettingsChanged starts from that
     * value.
     */
    private fun onSettingsChanged(watchSettings: WatchSettings?) {
        watchSettings?.let {
            watchSettingsViewModel.setInitialSettings(watchSettings)
            watchSettingsViewModel.currentSettings = watchSettings
        }
    }

    private fun saveChanges() {
        AnalyticsTracker.trackEvent(
            "PROFILE_WATCH_SETTINGS",
            "APP_AND_WATCH_SETTING_SAVE_ACTION"
        )

        TaggedLogger.log("Update", "Watch settings changed by user")

        showLoadingIndicator()

        // The lambda runs once the view model finishes saving. Everything inside it, including
        // finish(), waits for that point.
        watchSettingsViewModel.saveSettings {
            hideLoadingIndicator()

            if (!watchSettingsViewModel.hasNotificationAccess()) {
                watchSettingsViewModel.requestNotificationAccess(this)
            }

            // The flag is set when the current and initial `isIs12HrEnabled` values differ, and
            // this includes the case where only one of the settings objects is null.
            val current12HrFormat = watchSettingsViewModel.currentSettings?.isIs12HrEnabled

            if (current12HrFormat != watchSettingsViewModel.initialSettings?.isIs12HrEnabled) {
                val appPreferences = AppPreferences(ForesightApplication.getAppContext())
                appPreferences.setFlag(true)
            }

            // Reached whatever the outcome of the access check or the format comparison, so the
            // screen always closes after a save completes.
            finish()
        }
    }

    /**
     * Each call builds a fresh adapter and item animator from the emitted list, so the rows always
     * mirror the latest list.
     */
    private fun setupAdapter(appSettingItems: ArrayList<AppSettingItem>) {
        binding.recyclerView.itemAnimator = DefaultItemAnimator()
        watchSettingAdapter = WatchSettingAdapter(this, this, appSettingItems)
        binding.recyclerView.adapter = watchSettingAdapter
    }

    private fun setupListeners() {
        binding.reminderRow.setOnClickListener { openReminders() }
        binding.autoSleepRow.setOnClickListener { openAutoSleep() }
        binding.eventsRow.setOnClickListener { openEvents() }
    }

    private fun openReminders() {
        launchActivity<ReminderActivity>()
    }

    private fun openAutoSleep() {
        AnalyticsTracker.trackEvent(
            "PROFILE",
            "PROFILE_TAP_AUTO_SLEEP"
        )

        launchActivity<AutoSleepActivity>()
    }

    private fun openEvents() {
        AnalyticsTracker.trackEvent(
            "PROFILE",
            "PROFILE_TAP_EVENTS"
        )

        launchActivity<EventsActivity>()
    }

    private fun setupHeader() {
        val toolbar = binding.toolbar.toolbar
        setupToolbar(toolbar, true)
        // Tapping the toolbar button starts the save flow. It stays disabled until
        // onAppSettingsChanged finds a difference.
        setToolbarButton(true, getString(R.string.def_save)) {
            saveChanges()
        }
        toolbarButtonEnabled = false
        setToolbarTitle(R.string.watch_settings_title)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        watchSettingsViewModel = ViewModelProvider(this)[WatchSettingsViewModel::class.java]
        bindingRef = DataBindingUtil.setContentView(this, R.layout.activity_watch_settings)
        // Lets LiveData-backed expressions in the layout update with this activity's lifecycle.
        binding.lifecycleOwner = this
        binding.viewModel = watchSettingsViewModel
        notificationsAccessUtils = NotificationsAccessUtils()
        FeatureFlags.init(this)

        // The header is set up first so that the toolbar button exists and starts disabled before
        // any observer can deliver data.
        setupHeader()
        observeViewModel()
        setupRefresh()
        setupListeners()
    }

    override fun onDestroy() {
        super.onDestroy()
        bindingRef = null
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        // Request code 4 re-reads the foreground location status and passes it to the adapter with
        // 1. Request code 2 re-reads the background status and passes it with 3. Any other code is
        // ignored.
        when (requestCode) {
            4 -> {
                val locationPermissionStatus = LocationPermissionHelper.permissionStatus
                watchSettingAdapter.updateState(locationPermissionStatus, 1)
            }
            2 -> {
                val locationPermissionStatus = LocationPermissionHelper.backgroundPermissionStatus
                watchSettingAdapter.updateState(locationPermissionStatus, 3)
            }
        }
    }

    override fun onRequestResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only request code 101 is handled: notification access is checked again and passed to the
        // adapter with 2. The result code and data are not read.
        if (requestCode == 101) {
            val notificationsAccessStatus = notificationsAccessUtils.check(this)
            watchSettingAdapter.updateState(notificationsAccessStatus, 2)
        }
    }

    /**
     * Adapter callback after a row edit. If the current settings are null, the Save button's state
     * is left as it was.
     */
    override fun onAppSettingsChanged(appSettingsList: ArrayList<AppSettingItem>) {
        watchSettingsViewModel.setAppSettings(appSettingsList)

        watchSettingsViewModel.currentSettings?.let {
            toolbarButtonEnabled = (it != watchSettingsViewModel.initialSettings)
        }
    }

    override fun onNotificationAccessRequested(shouldRequestNotificationAccess: Boolean) {
        showNotificationAccessDialog(shouldRequestNotificationAccess)
    }

    override fun onDialogRequested(title: String, message: String) {
        showDialog(title, msg = message, cancelableFlagOnBack = true)
    }

    override fun getToolbarButton(): AppCompatButton? = binding.toolbar.toolbarButton

    override fun getToolbarTitleView(): TextView? = binding.toolbar.tvToolbarTitle
}
