/*
 * Hosts a third-party EKG recording fragment and reacts to its callbacks as its listener. onCreate
 * reads the navigation data from the intent, passes its source to the view model and reconnects
 * when a device type is already known. onStart attaches the fragment, forcing landscape first for
 * Ixdadex phones. A finished recording is saved, then opens a result screen chosen by device type,
 * requests a Bluetooth sync and finishes this activity. Other callbacks log analytics events, open
 * settings or device selection, or finish, and onDestroy removes the listener.
 */
package com.elvodor.foresight.view.module.dashboard.ekgwithbloodpressure.activity

import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.ViewModelProvider
import com.evdabex.api.EvdaBexEcg
import com.evdabex.api.LeadConfiguration
import com.evdabex.ecg.record.RecordEkgFragment
import com.evdabex.ecg.record.RecordEkgListener
import com.evdabex.ecg.record.RecordingError
import com.elvodor.foresight.datamanagers.EKGDataManager
import com.elvodor.foresight.view.base.BaseActivity
import com.elvodor.foresight.view.module.ekgrecording.EKGDeviceSelectionActivity
import com.elvodor.foresight.view.module.profile.ekgsettings.EKGSettingsActivity
import com.elvodor.omronconnect.R
import viewmodel.ActivityAddOxygenReadingBinding
import locale.LocaleHelper
import util.AppUtils
import navigation.NavigationData
import sync.BluetoothSyncManager
import config.FeatureFlags
import app.analytics.AnalyticsTracker

class EKGRecordingActivity : BaseActivity(), RecordEkgListener {

    private lateinit var ekgRecordingViewModel: ActivityAddOxygenReadingBinding

    /**
     * Built on first access, after onCreate has assigned the view model. The third argument is
     * true only when exactly one lead is available: one lead passes true, two leads pass false.
     */
    private val recordFragment: RecordEkgFragment by lazy {
        RecordEkgFragment.newInstance(
            ekgRecordingViewModel.getLeadConfiguration(),
            null,
            ekgRecordingViewModel.getAvailableLeads().size == 1,
            ekgRecordingViewModel.getUiConfiguration()
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ekgrecording)

        ekgRecordingViewModel = ViewModelProvider(this)[ActivityAddOxygenReadingBinding::class.java]
        // On Android 13 and later the typed overload is used; older versions use the untyped call
        // with a safe cast, so a missing or differently typed extra gives null rather than an
        // exception.
        val navigationData =
            if (AppUtils.isAndroid13OrLater()) {
                intent.getParcelableExtra(
                    "EXTRA_NAVIGATION_DATA",
                    NavigationData::class.java
                )
            } else {
                intent.getParcelableExtra<Parcelable>("EXTRA_NAVIGATION_DATA") as? NavigationData
            }
        // With no navigation data, a null source is passed to the view model.
        ekgRecordingViewModel.setSource(navigationData?.getSource())

        // Reconnects only when a device type is already set; with none, nothing is reconnected
        // here.
        if (ekgRecordingViewModel.getDeviceType() != null) {
            ekgRecordingViewModel.reconnect()
        }
    }

    override fun attachBaseContext(newBase: Context?) {
        // The context is wrapped with the default language from FeatureFlags through
        // attachLocaleContext only when a context is supplied.
        newBase?.let {
            val language = FeatureFlags.getDefaultLanguage()
            super.attachLocaleContext(it, language)
        }
    }

    override fun onDestroy() {
        LocaleHelper.getSavedLanguage(baseContext)
            ?.let { ContextWrapper(LocaleHelper.applyLanguage(baseContext, it)) }

        // Removes this activity as a listener so the fragment keeps no callbacks into a destroyed
        // activity.
        detachRecordFragmentListener()
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()

        // Non-Ixdadex devices and tablets record in whatever orientation they are in. The Ixdadex
        // phone flow only records in landscape.
        if (!ekgRecordingViewModel.isIxdadexDevice(ekgRecordingViewModel.getDeviceType()) || isTablet()) {
            // onStart runs on every return to the foreground, so the isAdded check keeps the
            // fragment from being added twice.
            if (!recordFragment.isAdded) {
                attachRecordFragment()
            }
        } else {
            lockSensorLandscape()

            // After landscape is requested, the current orientation decides: landscape attaches
            // the fragment, anything else recreates the activity so onStart checks the orientation
            // again.
            val newOrientation = resources.configuration.orientation
            if (newOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (!recordFragment.isAdded) {
                    attachRecordFragment()
                }
            } else {
                recreate()
            }
        }
    }

    private fun attachRecordFragment() {
        addFragment(recordFragment, R.id.fl_ekg_recording_container)

        // The listener is added right after the fragment; detachRecordFragmentListener removes it
        // in onDestroy.
        recordFragment.addListener(this)
    }

    private fun detachRecordFragmentListener() {
        recordFragment.removeListener(this)
    }

    override fun onRecordCompleted(ecg: EvdaBexEcg) {
        val trackData: MutableMap<String, Any> = HashMap()
        // DeviceType is included only when EKG settings exist; otherwise the event is sent with an
        // empty map.
        EKGDataManager.getEkgSettings()?.let {
            trackData["DeviceType"] = it.ekgDeviceType
        }
        AnalyticsTracker.trackEvent(
            "EKG_MONITOR_SCREEN",
            "EKG_MONITORING_SUCCESS", trackData
        )

        // Navigation, the sync request and finish happen inside the save callback, so they run
        // only after saveRecording reports its result.
        ekgRecordingViewModel.saveRecording(ecg) { result ->
            if (ekgRecordingViewModel.isIxdadexDevice(ekgRecordingViewModel.getDeviceType())) {
                launchActivity<EKGIxdadexCompleteReadingResultActivity> {
                    putExtra("EKG_RECORDING_RESULT", result)
                }
            } else {
                launchActivity<EKGKardiaReadingResultActivity> {
                    putExtra("EKG_RECORDING_RESULT", result)
                }
            }
            BluetoothSyncManager.requestSync()
            finish()
        }
    }

    override fun onRecordError(error: RecordingError) {
        val trackData: MutableMap<String, Any> = HashMap()
        EKGDataManager.getEkgSettings()?.let {
            trackData["DeviceType"] = it.ekgDeviceType
        }
        // Only logs the failure; this activity is not finished here.
        AnalyticsTracker.trackEvent(
            "EKG_MONITOR_SCREEN",
            "EKG_MONITORING_FAILURE", trackData
        )
    }

    override fun onUserCancel() {
        AnalyticsTracker.trackEvent(
            "EKG_MONITOR_SCREEN",
            "DISMISS_MONITOR_EKG_ACTION"
        )
        finish()
    }

    override fun onBPMUpdated(bpm: String?) {
        // Place holder
    }

    override fun onLeadConfigUpdated(leadConfig: LeadConfiguration) {
        // Passes lead configuration changes to the view model, which also supplied the initial
        // configuration to the fragment.
        ekgRecordingViewModel.updateLeadConfiguration(leadConfig)
    }

    override fun onRecordSettings() {
        AnalyticsTracker.trackEvent(
            "EKG_MONITOR_SCREEN",
            "EKG_SETTINGS_MONITOR_EKG_ACTION"
        )
        launchActivity<EKGSettingsActivity> {
            // Step 8 is set on the navigation data before it is attached to the settings intent;
            // this activity is not finished, so it stays beneath settings.
            ekgRecordingViewModel.getNavigationData().setStep(8)
            putExtra("EXTRA_NAVIGATION_DATA", ekgRecordingViewModel.getNavigationData())
        }
    }

    override fun onChangeDevice() {
        AnalyticsTracker.trackEvent(
            "EKG_MONITOR_SCREEN",
            "MONITOR_EKG_CHANGE_DEVICE_ACTION"
        )
        launchActivity<EKGDeviceSelectionActivity> {
            // Back is disabled on device selection, and FLAG_ACTIVITY_CLEAR_TOP clears activities
            // above an existing device selection instance; finishing afterwards keeps this screen
            // from being returned to.
            ekgRecordingViewModel.getNavigationData().setAllowBack(false)
            putExtra("EXTRA_NAVIGATION_DATA", ekgRecordingViewModel.getNavigationData())
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        finish()
    }
}
