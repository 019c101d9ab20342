/*
 * Shows the app and watch settings screen, with a list of settings and rows that open health-app,
 * account-connect and PKB screens. onCreate attaches two view models to the data-bound layout.
 * observeSettings then chains the settings LiveData through buildItems into liveItems and finally
 * into a RecyclerView adapter that is given this activity as its callback. Each change reported to
 * onSettingChanged is saved at once and flags the dashboard as stale. Leaving by back then
 * schedules a cloud sync and broadcasts a tile refresh before finishing.
 */
package com.elvodor.foresight.modules.views.settings

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import app.databinding.SettingsBinding
import app.region.RegionConfigManager
import app.analytics.AnalyticsTracker
import app.options.MenuOptionManager
import settings.model.AppAndWatchSettings
import com.elvodor.foresight.global.cloudsync.SyncScheduler
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.show
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.foresight.modules.views.googlefit.GoogleFitActivity
import com.elvodor.foresight.modules.views.pkb.PKBIntroActivity
import com.elvodor.foresight.modules.views.pkb.PKBLinkHelper
import com.elvodor.foresight.modules.views.pkb.PKBSettingsActivity
import com.elvodor.foresight.modules.views.pkb.PkbViewModel
import com.elvodor.foresight.modules.views.samsunghealth.SamsungHealthActivity
import com.elvodor.foresight.modules.views.ssomigration.SSOMigrationActivity
import com.elvodor.omronconnect.R

class AppWatchSettingsActivity : BaseActivity(), AppSettingsAdapter.AppSettingsAdapterCallback,
    View.OnClickListener {

    private lateinit var appSettingsViewModel: SettingsViewModel
    /**
     * Set only by onSettingChanged and read only in onBackPressed; nothing resets it, so any
     * number of changes in one visit cause a single sync and broadcast on exit.
     */
    private var dashboardRefreshNeeded = false
    /**
     * Built with the activity as argument when the object is constructed, before onCreate; only
     * scheduleSync is called on it here.
     */
    private val cloudSync = SyncScheduler(this)
    private lateinit var pkbViewModel: PkbViewModel

    private fun observeSettings() {
        // Called before either observer is attached, so the reset is done before buildItems sees
        // the first emission.
        appSettingsViewModel.clearSettings()
        appSettingsViewModel.appSettings.observe(this) {
            // A null emission is skipped, leaving the current list untouched.
            if (it != null) {
                appSettingsViewModel.buildItems(it)
            }
        }
        appSettingsViewModel.liveItems.observe(this) {
            setupSettingsList(it)
            // Runs on every liveItems emission, so the section becomes visible as soon as the
            // first list is bound.
            findViewById<LinearLayoutCompat>(R.id.ll_app_watch_settings_container).show()
        }
    }

    private fun setupClickListeners() {
        findViewById<AppCompatTextView>(R.id.tv_google_fit).setOnClickListener(this)
        findViewById<AppCompatTextView>(R.id.tv_samsung_health).setOnClickListener(this)
        findViewById<AppCompatTextView>(R.id.tv_ixdadex_connect).setOnClickListener(this)
        findViewById<AppCompatTextView>(R.id.tv_pkb).setOnClickListener(this)
    }

    private fun configureToolbar() {
        setupToolbar(findViewById<Toolbar>(R.id.toolbar), true)
        setTitleText(R.string.app_settings_title)
    }

    private fun updateShareDataRows() {
        // With tracking enabled, both health-app rows are hidden no matter what the layout set.
        if (appSettingsViewModel.trackingEnabled) {
            findViewById<RelativeLayout>(R.id.rl_google_fit).hide()
            findViewById<RelativeLayout>(R.id.rl_samsung_health).hide()
        }

        // Checked after the hides above: if the connect row is also gone, the share-data heading
        // and its container are hidden as well.
        if (findViewById<RelativeLayout>(R.id.rl_ixdadex_connect).visibility == View.GONE &&
            findViewById<RelativeLayout>(R.id.rl_google_fit).visibility == View.GONE &&
            findViewById<RelativeLayout>(R.id.rl_samsung_health).visibility == View.GONE) {

            findViewById<AppCompatTextView>(R.id.tv_share_data).hide()
            findViewById<RelativeLayout>(R.id.rl_share_data_app_container).hide()
        }

        // Uses isTrackingOn() rather than the trackingEnabled property; the PKB row is only ever
        // shown here, never hidden.
        if (appSettingsViewModel.isTrackingOn()) {
            findViewById<RelativeLayout>(R.id.rl_pkb).show()
        }
    }

    private fun setupSettingsList(appSettingsList: ArrayList<AppAndWatchSettings>) {
        findViewById<RecyclerView>(R.id.rv_app_settings).itemAnimator = DefaultItemAnimator()
        // A fresh adapter replaces the old one on each emitted list; the activity is passed both
        // as context and as AppSettingsAdapterCallback.
        val adapter = AppSettingsAdapter(this, this, appSettingsList)
        findViewById<RecyclerView>(R.id.rv_app_settings).adapter = adapter
    }

    override fun onBackPressed() {
        // A setting changed: sync and let the dashboard tiles reload
        if (dashboardRefreshNeeded) {
            cloudSync.scheduleSync()

            val intent = Intent("DASHBOARD_TILE_REFRESH_RECEIVER")
            LocalBroadcastManager.getInstance(this)
                .sendBroadcast(intent)
        }
        finish()
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.tv_google_fit -> {
                AnalyticsTracker.trackScreenAction("PROFILE_APP_WATCH_SETTINGS", "APP_AND_WATCH_SETTING_HEALTH_APP_ACTION")
                launchActivity<GoogleFitActivity>()
            }
            R.id.tv_samsung_health -> {
                AnalyticsTracker.trackScreenAction("PROFILE_APP_WATCH_SETTINGS", "APP_AND_WATCH_SETTING_SAMSUNG_HEALTH_APP_ACTION")
                launchActivity<SamsungHealthActivity>()
            }
            R.id.tv_ixdadex_connect -> {
                AnalyticsTracker.trackScreenAction("PROFILE_APP_WATCH_SETTINGS", "APP_AND_WATCH_SETTING_IXDADEX_CONNECT_APP_ACTION")
                launchActivity<SSOMigrationActivity> {
                    putExtra("is_edit", true)
                }
            }
            R.id.tv_pkb -> {
                AnalyticsTracker.trackScreenAction("PROFILE_APP_WATCH_SETTINGS", "APP_AND_WATCH_SETTING_PKB_ACTION")
                // Not linked and not connected opens the intro; not linked but connected goes
                // straight to PKB settings; linked first calls enablePkb, then opens PKB settings.
                if (!pkbViewModel.isPkbLinked()) {
                    if (!PKBLinkHelper.isConnected()) {
                        launchActivity<PKBIntroActivity>()

                    } else {
                        launchActivity<PKBSettingsActivity>()
                    }
                } else {
                    pkbViewModel.enablePkb()
                    launchActivity<PKBSettingsActivity>()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Both view models are obtained before inflation because the binding is handed
        // appSettingsViewModel immediately after setContentView.
        appSettingsViewModel = ViewModelProvider(this).get(SettingsViewModel::class.java)
        pkbViewModel = ViewModelProvider(this).get(PkbViewModel::class.java)
        val binding: SettingsBinding = DataBindingUtil.setContentView(this, R.layout.activity_app_watch_settings)
        // Without a lifecycle owner, LiveData bound in the layout would not update the views.
        binding.setLifecycleOwner(this)
        binding.setViewModel(appSettingsViewModel)
        RegionConfigManager.loadRegionSettings(this)
        appSettingsViewModel.openSystemSettings()
        configureToolbar()
        // Runs once at creation, before observeSettings, so these rows depend on the tracking
        // state at that moment and not on later settings emissions.
        updateShareDataRows()
        observeSettings()
        setupClickListeners()
    }

    override fun getActionButton(): AppCompatButton {
        return findViewById(R.id.toolbar_button)
    }

    override fun getTitleView(): TextView {
        return findViewById(R.id.tv_toolbar_title)
    }

    override fun showDialog(title: String?, message: String?) {
        // Delegates to the BaseActivity overload with named arguments; the dialog can be dismissed
        // with back.
        showDialog(msg = message, title = title, cancelableFlagOnBack = true)
    }

    override fun showMessage(message: String) {
        // The message goes into the title slot, with a single OK button.
        showDialog(title = message, cancelableFlagOnBack = true, rightButtonText = getString(R.string.def_ok))
    }

    override fun onSettingChanged(appSettingsList: ArrayList<AppAndWatchSettings>, appAndWatchSettings: AppAndWatchSettings) {
        dashboardRefreshNeeded = true
        // The whole list is saved, not only the item that changed.
        appSettingsViewModel.saveSettings(appSettingsList)

        // Setting 3 changes what the menu options show
        if (appAndWatchSettings.id == 3) {
            MenuOptionManager.refresh()
        }
    }
}
