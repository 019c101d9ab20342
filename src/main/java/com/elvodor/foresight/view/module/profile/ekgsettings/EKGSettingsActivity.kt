/*
 * Hosts the EKG settings screen. onCreate inflates the layout, sets up the toolbar save button,
 * passes navigation data to the view model, then observes its LiveData and loads stored settings.
 * Edits from the adapter and the time picker go into the view model. The view model sends back, as
 * LiveData, the option list, whether saving is enabled and when a save has completed. Saving may
 * first go through an alarm-permission dialog. Both a completed save and a back press end in
 * navigateHomeIfNeeded, which finishes the activity.
 */
package com.elvodor.foresight.view.module.profile.ekgsettings

import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.ViewModelProvider

import com.elvodor.foresight.entities.user.UserEKGSettings
import com.elvodor.foresight.utility.parser.models.ekgsettings.EKGSettingOptions
import com.elvodor.foresight.view.base.BaseActivity
import com.elvodor.foresight.view.module.home.HomeActivity
import com.elvodor.foresight.view.utilities.customdialog.CustomDialogFragment
import com.elvodor.omronconnect.R

import java.util.ArrayList

import utils.AppUtils

import timepicker.TimePickerDialogFragment

import databinding.ActivityEkgSettingsBinding

import settingsadapter.EKGSettingsAdapter

import navigation.NavigationData
import settingsviewmodel.EKGSettingsViewModel
import settingsadapter.EKGSettingsClickListener
import app.analytics.AnalyticsTracker

class EKGSettingsActivity : BaseActivity(), EKGSettingsClickListener {
    private lateinit var ekgSettingsViewModel: EKGSettingsViewModel
    /**
     * Set in onCreate and cleared in onDestroy. Every access uses !!, so it must only be used
     * between those two calls.
     */
    private var binding: ActivityEkgSettingsBinding? = null
    /**
     * Starts as a default instance and is replaced in loadSettings when stored settings exist. The
     * current instance is passed to each adapter built in setupAdapter.
     */
    private var userSettings: UserEKGSettings = UserEKGSettings()
    /**
     * Set to true by loadSettings, so the observer and loading setup below runs once per instance.
     */
    private var initialized: Boolean = false
    private lateinit var ekgSettingsAdapter: EKGSettingsAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ekgSettingsViewModel = ViewModelProvider(this).get(EKGSettingsViewModel::class.java)
        binding = ActivityEkgSettingsBinding.inflate(layoutInflater)
        setContentView(binding!!.root)
        setupToolbar()
        // A missing extra falls back to a default NavigationData, so the view model never receives
        // null.
        ekgSettingsViewModel.setNavigationData(
            intent.getParcelableExtra<NavigationData>("EXTRA_NAVIGATION_DATA")
                ?: NavigationData()
        )
        // Observers are registered before loading, so values emitted by applySettings or
        // initialize reach them once the activity is started.
        if (!initialized) {
            observeViewModel()
            loadSettings()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // Finish the pending save once the user is back from the alarm permission request
        if (ekgSettingsViewModel.isAwaitingAlarmPermission()) {
            ekgSettingsViewModel.saveSettings()
            // Clearing the flag after saving keeps later resumes from saving again.
            ekgSettingsViewModel.setAwaitingAlarmPermission(false)
        }
    }

    private fun observeViewModel() {
        ekgSettingsViewModel.getSettingOptions().observe(this) {
            setupAdapter(it)
        }
        ekgSettingsViewModel.getSaveEnabled().observe(this) {
            setToolbarButtonEnabled(it)
        }
        ekgSettingsViewModel.getSaveCompleted().observe(this) {
            hideLoadingIndicator()
            navigateHomeIfNeeded(true)
        }
    }

    private fun setupAdapter(list: ArrayList<EKGSettingOptions>) {
        // A new adapter is built on every emission of the options list, sharing the view model and
        // the current userSettings.
        ekgSettingsAdapter = EKGSettingsAdapter(this, list, ekgSettingsViewModel, userSettings, this)
        binding!!.recyclerView.adapter = ekgSettingsAdapter
    }

    private fun setupToolbar() {
        binding!!.toolbar.toolbar.let {
            setupToolbar(toolbar = it, showBackArrow = true)
            setToolbarTitle(R.string.ekg_settings_title)
            setupToolbarButton(
                true,
                resources.getString(R.string.def_save),
                false,
                false
            ) {
                AnalyticsTracker.logEvent(
                    "SETTINGS_EKG_SCREEN",
                    "EKG_SETTINGS_SAVE_ACTION"
                )
                // When permission is needed, the save is deferred to the dialog's callbacks and no
                // loading indicator is shown.
                if (ekgSettingsViewModel.needsAlarmPermission()) {
                    showAlarmPermissionDialog()
                } else {
                    showLoadingIndicator()
                    ekgSettingsViewModel.saveSettings()
                }
            }
        }
    }

    override fun getToolbarButton(): AppCompatButton {
        return binding!!.toolbar.toolbarButton
    }

    override fun getToolbarTitleView(): TextView {
        return binding!!.toolbar.tvToolbarTitle
    }

    private fun loadSettings() {
        // With no stored settings, userSettings stays at its default and the button state is left
        // unchanged. With stored settings, the button is disabled until getSaveEnabled emits true.
        ekgSettingsViewModel.getSavedSettings()?.let {
            userSettings = it
            ekgSettingsViewModel.applySettings(it)
            setToolbarButtonEnabled(false)
        }
        attachView()
        initialized = true
    }

    /**
     * Example: source 8 with save true starts HomeActivity with CLEAR_TOP, then finishes. Source 8
     * on a back press, any other source, or a null value only finishes.
     */
    private fun navigateHomeIfNeeded(save: Boolean) {
        ekgSettingsViewModel.getNavigationSource().value?.let {
            // Navigation source 8 returns to the home screen after saving
            if (it == 8 && save) {
                prepareNavigation()
                val homeIntent = Intent(this, HomeActivity::class.java)
                homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(homeIntent)
            }
        }
        finish()
    }

    private fun showAlarmPermissionDialog() {
        showCustomDialog(
            title = getString(R.string.alarm_permission_title),
            secondaryMessage = getString(R.string.alarm_permission_message),
            negativeButtonText = getString(R.string.def_cancel),
            rightButtonText = getString(R.string.def_ok),
            actionListener = object : CustomDialogFragment.ActionListener {
                // Saves right away without requesting the permission.
                override fun onSecondaryClick(tag: String) {
                    super.onSecondaryClick(tag)
                    ekgSettingsViewModel.saveSettings()
                }

                // Requests the permission and sets the flag, so onResume completes the save when
                // the user returns.
                override fun onBottomClicked(tag: String) {
                    super.onBottomClicked(tag)
                    AppUtils.requestAlarmPermission()
                    ekgSettingsViewModel.setAwaitingAlarmPermission(true)
                }
            }
        )
    }

    private fun attachView() {
        ekgSettingsViewModel.initialize(this)
    }

    override fun onSelectTimeClicked(tvSelectTime: TextView) {
        val builder = TimePickerDialogFragment.Builder()
        builder.initialTime(ekgSettingsViewModel.getInitialTime())
        builder.timeFormat(ekgSettingsViewModel.getTimeFormat())
        val timePicker = builder.build()
        // The selected time goes to the view model. An empty time string shows the placeholder
        // label instead.
        timePicker.show(supportFragmentManager) { time, calendar ->
            ekgSettingsViewModel.updateSelectedTime(time, calendar)
            tvSelectTime.text =
                time.takeIf { it.isNotEmpty() } ?: getString(R.string.select_time_label)
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        AnalyticsTracker.logEvent("SETTINGS_EKG_SCREEN", "EKG_SETTINGS_CANCEL_ACTION")
        // Because save is false, this call never opens the home screen; it only finishes.
        navigateHomeIfNeeded(false)
    }
}
