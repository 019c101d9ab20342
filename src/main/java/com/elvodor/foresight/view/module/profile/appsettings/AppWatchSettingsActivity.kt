/*
 * Shows the app and watch settings screen. It binds an AppSettingsViewModel to the layout, loads
 * app and watch settings, and renders them in a RecyclerView whose adapter reports edits back
 * through the listener methods. Edits are saved through the view model and may trigger a Bluetooth
 * sync. They also set a flag, so leaving the screen then flushes analytics and broadcasts a
 * dashboard refresh. Buttons for the health apps, the ixdadex connection and PKB open their own
 * screens; the PKB choice depends on an existing link and on Bluetooth support. Both view models
 * must be created in onCreate before anything else reads them.
 */
package com.elvodor.foresight.view.module.profile.appsettings

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import com.elvodor.foresight.view.base.BaseActivity
import com.elvodor.foresight.view.module.profile.googlefit.GoogleFitActivity
import com.elvodor.foresight.view.module.profile.pkb.activity.PKBIntroActivity
import com.elvodor.foresight.view.module.profile.pkb.activity.PKBSettingsActivity
import com.elvodor.foresight.view.module.profile.samsunghealth.SamsungHealthActivity
import com.elvodor.foresight.view.module.ssomigration.SSOMigrationActivity
import com.elvodor.omronconnect.R
import ib.AnalyticsLogger
import mj.AppSettingItem
import mj.AppSettingsAdapter
import mj.AppSettingsViewModel
import n0.LocalBroadcastManager
import nb.ActivityAppWatchSettingsBinding
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.show
import sb.BluetoothStatus
import sb.BluetoothSyncManager
import sc.FeatureFlags
import app.analytics.AnalyticsTracker
import wj.AppWatchViewModel

class AppWatchSettingsActivity : BaseActivity(), AppSettingsAdapter.Listener, View.OnClickListener {
    // Properties
    private var _binding: ActivityAppWatchSettingsBinding? = null
    /**
     * This is non-null only between setContentView in onCreate and onDestroy; reading it outside
     * that window throws.
     */
    private val binding: ActivityAppWatchSettingsBinding get() = _binding!!
    /**
     * Any adapter edit sets this, and onBackPressed reads it to decide whether to refresh the
     * dashboard.
     */
    private var settingsChanged = false

    //region Override
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The view model is created before inflation because the binding receives it right after
        // setContentView.
        appSettingsViewModel = ViewModelProvider(this)[AppSettingsViewModel::class.java]

        viewModel = ViewModelProvider(this)[AppWatchViewModel::class.java]

        _binding = DataBindingUtil.setContentView<ActivityAppWatchSettingsBinding>(this, R.layout.activity_app_watch_settings)
        binding.lifecycleOwner = this
        binding.viewModel = appSettingsViewModel

        FeatureFlags.initialize(this)

        appSettingsViewModel.fetchData()

        setupToolbar()
        updateSectionVisibility()

        observeViewModel()

        setClickListeners()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dropping the binding lets the view hierarchy be released with the activity; any later
        // binding access would throw.
        _binding = null
    }

    override fun onClick(view: View?) {
        // A null view or an unknown id matches no branch and does nothing.
        when (view?.id) {
            R.id.btn_google_fit -> {
                AnalyticsTracker.trackEvent("PROFILE_APP_WATCH_SETTINGS", "APP_AND_WATCH_SETTING_HEALTH_APP_ACTION")
                launchActivity<GoogleFitActivity>()
            }
            R.id.btn_samsung_health -> {
                AnalyticsTracker.trackEvent("PROFILE_APP_WATCH_SETTINGS", "APP_AND_WATCH_SETTING_SAMSUNG_HEALTH_APP_ACTION")
                launchActivity<SamsungHealthActivity>()
            }
            R.id.btn_ixdadex_connect -> {
                AnalyticsTracker.trackEvent("PROFILE_APP_WATCH_SETTINGS", "APP_AND_WATCH_SETTING_IXDADEX_CONNECT_APP_ACTION")
                launchActivity<SSOMigrationActivity>(EditModeIntent)
            }
            R.id.btn_pkb -> {
                AnalyticsTracker.trackEvent("PROFILE_APP_WATCH_SETTINGS", "APP_AND_WATCH_SETTING_PKB_ACTION")
                // A linked PKB is unlinked before its settings open. Without a link, the settings
                // screen opens only when Bluetooth is supported; otherwise the intro screen opens.
                if (viewModel.hasPkbLink()) {
                    viewModel.unlinkPkb()
                    launchActivity<PKBSettingsActivity>()
                } else {
                    if (BluetoothStatus.isSupported()) {
                        launchActivity<PKBSettingsActivity>()
                    } else {
                        launchActivity<PKBIntroActivity>()
                    }
                }
            }
        }
    }
    //endregion

    //region SetUpMethods
    private fun setupToolbar() {
        val toolbar = binding.toolbar.toolbar
        setupToolbar(toolbar, true)
        setToolbarTitle(R.string.app_settings_title)
    }

    private fun setClickListeners() {
        binding.btnGoogleFit.setOnClickListener(this)
        binding.btnSamsungHealth.setOnClickListener(this)
        binding.btnIxdadexConnect.setOnClickListener(this)
        binding.btnPkb.setOnClickListener(this)
    }

    /**
     * These toolbar views come from the binding, so they are usable only while the binding is set.
     */
    override val toolbarTitleView: TextView
        get() = binding.toolbar.tvToolbarTitle

    override val toolbarButton: AppCompatButton
        get() = binding.toolbar.toolbarButton

    private fun updateSectionVisibility() {
        // The share-data header and its container are hidden only when all three app rows are
        // gone.
        if (binding.googleFitRow.visibility == View.GONE && binding.ixdadexConnectRow.visibility == View.GONE && binding.rlSamsungHealth.visibility == View.GONE) {
            hide(binding.tvShareData)
            hide(binding.rlShareDataAppContainer)
        }
        if (appSettingsViewModel.canShowPkb()) {
            show(binding.rlPkb)
        }
        // contains matches CI anywhere in the returned string, not only as an exact code.
        if (appSettingsViewModel.getCountryCode().contains("CI")) {
            hide(binding.rlSamsungHealth)
        }
    }

    private fun observeViewModel() {
        appSettingsViewModel.loadAppSettings()
        appSettingsViewModel.loadWatchSettings()
        // Non-null settings emitted here go straight back to the view model; null emissions are
        // ignored.
        appSettingsViewModel.getSettingsLiveData().observe(this) { settingsToUpdate ->
            if (settingsToUpdate != null) {
                appSettingsViewModel.updateSettings(settingsToUpdate)
            }
        }

        // Each emitted list replaces the adapter with a fresh one and shows the settings
        // container.
        appSettingsViewModel.getAppSettingsList().observe(this) { appSettingsList ->
            setupRecyclerView(appSettingsList)
            show(binding.llAppWatchSettingsContainer)
        }
    }

    private fun setupRecyclerView(appSettingsList: ArrayList<AppSettingItem>) {
        binding.recyclerView.itemAnimator = DefaultItemAnimator()
        binding.recyclerView.adapter = AppSettingsAdapter(
            this,
            this,
            appSettingsList
        )
    }
    //endregion

    //region AppSettingsAdapter.Listener
    override fun onAppSettingsUpdated(
        appSettingsList: ArrayList<AppSettingItem>,
        appAndWatchSettings: AppSettingItem
    ) {
        settingsChanged = true
        // The callback runs after the save. It tracks the event and requests a Bluetooth sync when
        // the edited item's type is 3 or the view model allows watch sync.
        appSettingsViewModel.saveAppSettings(appSettingsList) {
            AnalyticsTracker.trackSaveSettingEvents()
            if (appAndWatchSettings.type() == 3 || appSettingsViewModel.canSyncWatch())
                BluetoothSyncManager.requestSync()
        }
    }

    override fun showMessage(message: String?) {
        // Both message callbacks show an alert whose OK button applies its action.
        showAlertDialog(message = message, okButtonTitle = getString(R.string.def_ok), applyActionForOk = true)
    }

    override fun showTitledMessage(title: String?, message: String?) {
        showAlertDialog(title = title, message = message, applyActionForOk = true)
    }
    //endregion

    override fun onBackPressed() {
        // The flush and the dashboard broadcast happen only after an edit during this visit;
        // finish runs either way.
        if (settingsChanged) {
            AnalyticsLogger.flush()
            val intent = Intent("DASHBOARD_TILE_REFRESH_RECEIVER")
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
        }
        finish()
    }

    // Properties
    private lateinit var appSettingsViewModel: AppSettingsViewModel
    private lateinit var viewModel: AppWatchViewModel
}
