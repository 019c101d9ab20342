/*
 * Hosts the EKG recording fragment from an external recording library and reacts to its callbacks.
 * onCreate marks a shared transfer state as failed, gets the view model, stores the device passed
 * in the intent and saves it to settings if present. onStart then adds the fragment, locking
 * phones to landscape when the saved device type is supported. When a recording completes, the
 * flag is cleared, the reading is saved through the view model, one of two result screens opens
 * depending on device support, and the activity finishes. The other callbacks log analytics events
 * and open settings or device selection, or simply close the screen.
 */
package com.elvodor.foresight.modules.views.ekg.recording

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.ViewModelProvider
import app.connectivity.DeviceTransferManager
import app.analytics.AnalyticsTracker
import app.options.MenuOptionManager
import com.evdabex.api.EvdaBexEcg
import com.evdabex.api.LeadConfiguration
import com.evdabex.ecg.record.RecordEkgFragment
import com.evdabex.ecg.record.RecordEkgListener
import com.evdabex.ecg.record.RecordingError
import com.elvodor.foresight.global.database.datamanagers.EKGDataManager
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.foresight.modules.views.ekg.result.EKGKardiaReadingResultActivity
import com.elvodor.foresight.modules.views.ekg.result.omroncomplete.EKGIxdadexCompleteReadingResultActivity
import com.elvodor.foresight.modules.views.pairing.ekg.deviceselection.EKGDeviceSelectionActivity
import com.elvodor.foresight.modules.views.settings.EKGSettingsActivity
import com.elvodor.omronconnect.R

class EKGRecordingActivity : BaseActivity(), RecordEkgListener {

    private lateinit var ekgRecordingViewModel: EKGRecordingViewModel
    /**
     * Always true; it is sent as the EXTRA_IS_FROM_EKG_RECORDING extra when settings are opened.
     */
    private val isFromEkgRecording = true
    /**
     * Built on first access, which must come after onCreate has set the view model and selected
     * device, because the recording configuration is read from the selected device at that moment.
     * The third argument is true only when exactly one configured device exists.
     */
    private val recordEKGFragment: RecordEkgFragment by lazy {
        RecordEkgFragment.newInstance(
            ekgRecordingViewModel.recordingConfiguration,
            null,
            ekgRecordingViewModel.deviceList.size == 1,
            ekgRecordingViewModel.recordUiConfig
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ekgrecording)
        // The transfer state stays marked failed while this screen is open and is cleared on a
        // completed recording or in onDestroy.
        DeviceTransferManager.instance.setFailed(true)
        ekgRecordingViewModel = ViewModelProvider(this).get(EKGRecordingViewModel::class.java)
        // When the caller passes no device this is null, and settings are left unchanged here.
        ekgRecordingViewModel.selectedDevice = intent.getParcelableExtra("EXTRA_DEVICE")
        ekgRecordingViewModel.selectedDevice?.let {
            ekgRecordingViewModel.saveSettings()
        }
    }

    /**
     * Shows the recording fragment and registers this activity as its listener.
     */
    private fun showRecordEkgFragment() {
        replaceFragment(recordEKGFragment, R.id.fl_ekg_recording_container)
        recordEKGFragment.addListener(this)
    }

    /**
     * Unregisters the record listener.
     */
    private fun unregisterRecordListener() {
        recordEKGFragment.removeListener(this)
    }

    override fun onDestroy() {
        // The listener is removed before super.onDestroy so the fragment stops calling back into a
        // finishing activity.
        unregisterRecordListener()
        DeviceTransferManager.instance.setFailed(false)
        super.onDestroy()
    }

    //Ekg recording libs override methods
    override fun onLeadConfigUpdated(configuration: LeadConfiguration?) {
        // Each lead change is written to stored settings immediately through the view model.
        ekgRecordingViewModel.setLeadConfiguration(configuration)
    }

    override fun onRecordCompleted(ecg: EvdaBexEcg?) {
        // The analytics event carries the device type only when stored settings exist.
        val extraMonitoringProperty = hashMapOf<String, Any>()
        val userEKGSettings = EKGDataManager.instance.findSettings()
        userEKGSettings?.let {
            extraMonitoringProperty.put("DeviceType", it.ekgDeviceType)
        }
        AnalyticsTracker.instance.trackScreenAction(
            "EKG_MONITOR_SCREEN",
            "EKG_MONITORING_SUCCESS",
            extraMonitoringProperty
        )
        DeviceTransferManager.instance.setFailed(false)
        // Support is judged from the device type in stored settings, not from the device passed in
        // the intent.
        if (ekgRecordingViewModel.isDeviceSupported) {
            val intent = Intent(this, EKGIxdadexCompleteReadingResultActivity::class.java)
            // The recording is saved to the database while this extra is built, and the stored
            // record is passed under the EKG_RECORDING_RESULT key.
            intent.putExtra("EKG_RECORDING_RESULT", ekgRecordingViewModel.toEkgRecording(ecg) as Parcelable)
            startActivity(intent, null)
        } else {
            val intent = Intent(this, EKGKardiaReadingResultActivity::class.java)
            intent.putExtra("EKG_RECORDING_RESULT", ekgRecordingViewModel.toEkgRecording(ecg) as Parcelable)
            startActivity(intent, null)
        }
        // Menu options are refreshed after the result screen is started and before this screen
        // closes.
        MenuOptionManager.instance.refresh()
        finish()
    }

    /**
     * The failure is only logged: the screen stays open and the transfer state stays marked
     * failed.
     */
    override fun onRecordError(error: RecordingError?) {
        val extraMonitoringProperty = hashMapOf<String, Any>()
        val userEKGSettings = EKGDataManager.instance.findSettings()
        userEKGSettings?.let {
            extraMonitoringProperty.put("DeviceType", it.ekgDeviceType)
        }
        AnalyticsTracker.instance.trackScreenAction(
            "EKG_MONITOR_SCREEN",
            "EKG_MONITORING_FAILURE",
            extraMonitoringProperty
        )
    }

    override fun onRecordSettings() {
        AnalyticsTracker.instance.trackScreenAction("EKG_MONITOR_SCREEN", "EKG_SETTINGS_MONITOR_EKG_ACTION")
        val intent = Intent(this, EKGSettingsActivity::class.java)
        intent.putExtra("EXTRA_IS_FROM_EKG_RECORDING", isFromEkgRecording)
        startActivity(intent, null)
    }

    override fun onChangeDevice() {
        AnalyticsTracker.instance.trackScreenAction("EKG_MONITOR_SCREEN", "MONITOR_EKG_CHANGE_DEVICE_ACTION")
        val intent = Intent(this, EKGDeviceSelectionActivity::class.java)
        intent.putExtra("back_button_enable", false)
        // CLEAR_TOP brings an existing device selection screen to the top and closes the
        // activities above it, and the extra disables its back button.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent, null)
        finish()
    }

    override fun onUserCancel() {
        AnalyticsTracker.instance.trackScreenAction("EKG_MONITOR_SCREEN", "DISMISS_MONITOR_EKG_ACTION")
        finish()
    }

    override fun onStart() {
        super.onStart()
        // On phones, recording with a supported device runs in landscape only
        if ((ekgRecordingViewModel.isDeviceSupported) && !isTablet()) {
            lockSensorLandscape()
            // If the screen is not yet in landscape, the activity is recreated, and the fragment
            // is added only when a later onStart runs in landscape.
            if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (!recordEKGFragment.isAdded) {
                    showRecordEkgFragment()
                }
            } else {
                recreate()
            }
        } else {
            // The isAdded check keeps the fragment from being added again each time the screen
            // returns from settings or another activity.
            if (!recordEKGFragment.isAdded) {
                showRecordEkgFragment()
            }
        }
    }

}
