/*
 * Keeps the chosen device and lead setting for a recording session, writes them into the user's
 * stored EKG settings, and converts a finished recording into a saved database record. The
 * recording configuration, UI configuration and support check are getters, so each read recomputes
 * them from the current selected device or stored settings.
 */
package com.elvodor.foresight.modules.views.ekg.recording

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.ecg.mapper.ecgToMap
import app.ecg.mapper.EkgReportHelper
import device.config.DeviceConfigManager
import ekg.parser.model.EKGConfigDevice
import app.options.MenuOptionManager
import com.evdabex.api.EvdaBexEcg
import com.evdabex.api.LeadConfiguration
import com.evdabex.api.RecordingConfiguration
import com.evdabex.ecg.record.RecordUiConfig
import com.elvodor.foresight.global.database.datamanagers.EKGDataManager
import com.elvodor.foresight.global.database.entities.ekg.EKGRecording
import com.elvodor.foresight.global.database.entities.user.UserEKGSettings

class EKGRecordingViewModel(application: Application) : AndroidViewModel(application) {
    var selectedDevice: EKGConfigDevice? = null
    private var leadConfiguration: LeadConfiguration? = null
    private val recordingRepository = EkgRecordRepository()
    /**
     * Read once when the view model is created; its size decides the fragment's single-device
     * flag.
     */
    val deviceList: ArrayList<EKGConfigDevice> = DeviceConfigManager.configDevices
    val recordingConfiguration: RecordingConfiguration
        get() = EkgReportHelper.buildRecordingConfiguration(selectedDevice)
    val recordUiConfig: RecordUiConfig
        get() = EkgReportHelper.createRecordUiConfig()
    val isDeviceSupported
        get() = EkgReportHelper.isIxdadexCompleteDevice(EKGDataManager.instance.findSettings()?.ekgDeviceType)

    /**
     * Creates new settings when none are stored. The device identifier is asserted non-null with
     * !!, so a selected device without one throws. Leads map SINGLE to 1, SIX to 2 and any other
     * value to 0, and a null lead leaves the stored value unchanged.
     */
    fun saveSettings() {
        var userEkgSettings = EKGDataManager.instance.findSettings()
        if (userEkgSettings == null) {
            userEkgSettings = UserEKGSettings()
        }
        selectedDevice?.let { userEkgSettings.ekgDeviceType = it.identifier!! }
        this.leadConfiguration?.let {
            userEkgSettings.leadConfiguration =
                when(it){
                    LeadConfiguration.SINGLE -> 1
                    LeadConfiguration.SIX -> 2
                    else -> 0
                }
        }
        EKGDataManager.instance.updateSettings(userEkgSettings)
        MenuOptionManager.instance.refresh()
    }

    /**
     * Returns null when ecg is null or ecgToMap yields null; otherwise returns whatever saving the
     * map returns.
     */
    fun toEkgRecording(ecg: EvdaBexEcg?): EKGRecording? {
        ecg?.let {
            ecgToMap(ecg)?.let {
                return recordingRepository.saveRecord(it)
            }
        }
        return null
    }

    fun setLeadConfiguration(configuration: LeadConfiguration?) {
        this.leadConfiguration = configuration
        // Saving also rewrites the stored device type whenever selectedDevice is set.
        saveSettings()
    }
}
