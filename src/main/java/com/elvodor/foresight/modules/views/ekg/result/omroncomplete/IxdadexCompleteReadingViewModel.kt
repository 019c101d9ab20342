/*
 * Backs the result screen for recordings from the complete device. The recording is nullable, so
 * the getters return null and the actions do nothing until setEkgRecording supplies one. Report
 * text comes from EkgReportHelper, while blood pressure, profile name, category refresh and saves
 * go through ReadingInfoRepository, whose save marks the recording unsynced. The class also drives
 * the device transfer: startSync sets the transfer state and starts a dashboard transfer for the
 * device read at construction, and stopSyncService and clearListeners reset that state. The pair
 * resetTimestamp and isRecentlyRecorded tells whether less than a minute has passed.
 */
package com.elvodor.foresight.modules.views.ekg.result.omroncomplete

import android.app.Application
import android.content.Context
import com.evdabex.api.EvdaBexEcg
import app.ecg.mapper.EkgReportHelper
import app.connectivity.DeviceTransferManager
import app.region.RegionConfigManager
import ekg.learnmore.LearnMoreLinks
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.cloudsync.SyncScheduler
import com.elvodor.foresight.global.database.datamanagers.ConnectedDeviceRepository
import com.elvodor.foresight.global.database.datamanagers.EKGDataManager
import com.elvodor.foresight.global.database.entities.devices.ConnectedDevice
import com.elvodor.foresight.global.database.entities.ekg.EKGRecording
import com.elvodor.foresight.entities.vitals.bloodpressure.BloodPressure
import com.elvodor.foresight.global.parsers.ekgresultscreenoptions.EKGReadingResultScreenOptionsParser
import com.elvodor.foresight.global.parsers.ekgresultscreenoptions.models.EKGReadingResultScreenOptionItem
import com.elvodor.foresight.modules.autosync.AutoSyncForegroundService
import com.elvodor.foresight.modules.views.ekg.result.BaseEKGReadingResultViewModel
import com.elvodor.omronconnect.R
import java.util.Calendar

/**
 * Retrieves data from the persistent storage to provide to the view
 *
 * @param application The application passed to the base view model
 * @property context The base [Context]
 * @property cloudSync The cloud sync [SyncScheduler]
 * @property repository The [ReadingInfoRepository]
 */
class IxdadexCompleteReadingViewModel(application: Application) : BaseEKGReadingResultViewModel(application) {
  private val context = ForesightApplication.getAppContext()
  private val repository = ReadingInfoRepository()
  private val cloudSync = SyncScheduler(context)

  private var ekgRecording: EKGRecording? = null
  /**
   * Read once when the view model is created, so startSync keeps using this device even if the
   * stored one changes later.
   */
  private val connectedDevice: ConnectedDevice? = ConnectedDeviceRepository.instance.getCompleteDevice()
  /**
   * Stays zero until resetTimestamp is called, so before that isRecentlyRecorded returns false.
   */
  private var lastUpdateTime: Long = 0

  private var isInvertFeatureOn = false

//    Delivery

  fun getSummaryText() = ekgRecording?.let { EkgReportHelper.getDeterminationText(it) }
  fun getBloodPressure(): BloodPressure? = ekgRecording?.uuid?.let { repository.getBloodPressure(it) }
  /**
   * The EU region gets the ESH category tip; every other region gets the AHA tip.
   */
  fun getCategoriesTip() = if (isEu()) context.getString(R.string.esh_categories_tip_message) else context.getString(R.string.aha_categories_tip_message)
  fun getDetailText() = ekgRecording?.let { EkgReportHelper.getDisclaimerText(it) }
  fun getEkgRecording() = ekgRecording
  fun getScreenOptions(): ArrayList<EKGReadingResultScreenOptionItem> = EKGReadingResultScreenOptionsParser.parse(context)
  fun getInvertFeatureLabel(): String = if (isInvertFeatureOn) context.getString(R.string.ecg_results_invert_on) else context.getString(R.string.ecg_results_invert_off)
  fun getKaiResultLabel(): String? = ekgRecording?.evaluationResult?.kaiResult?.let { LearnMoreLinks.getLearnMoreUrl(it) }
  fun getUserName() = repository.getProfileName()
  fun isEu(): Boolean = RegionConfigManager.instance.isEu()
  /** Without a determination for the recording there is no algorithm result to describe. */
  fun isAlgorithmHidden(): Boolean = getSummaryText().isNullOrEmpty()
  fun isInvertFeatureOn(): Boolean = isInvertFeatureOn

//    Actions

  fun showSettingsDialog() {
    // Restarts the transfer for the devices the transfer manager reports as failed; nothing
    // happens when it returns null.
    val failedDevice = DeviceTransferManager.getFailedDevices()
    failedDevice?.let { DeviceTransferManager.restartTransfer(it) }
  }
  /**
   * Checks whether the recording is done in last minute or not
   *
   * @return boolean True if the recording being checked is done in a minute before now,
   *  false otherwise.
   */
  fun isRecentlyRecorded(): Boolean {
    val now = Calendar.getInstance().timeInMillis
    // Integer division truncates: 59,999 ms gives 59 and counts as recent, while 60,000 ms gives
    // 60 and does not.
    val diffInSecs = (now - lastUpdateTime) / 1000
    return diffInSecs < 60;
  }
  fun stopSyncService() {
    DeviceTransferManager.setFailed(false)
    DeviceTransferManager.setDeviceUuid(null)
    AutoSyncForegroundService.stopSyncService()
  }
  fun clearListeners() {
    DeviceTransferManager.setSyncStatusListener(null)
    DeviceTransferManager.setTransferCallback(null)
  }
  /**
   * Without a recording nothing happens; otherwise categories are copied from the stored recording
   * with the same recordedAt, or set to null if none is found.
   */
  fun refreshCategories() = ekgRecording?.let { repository.findRecording(it.recordedAt).let { ekgRecording?.categories = it?.categories } }
  fun saveRecording() = ekgRecording?.let { repository.updateRecording(it) }
  fun resetTimestamp() { lastUpdateTime = Calendar.getInstance().timeInMillis }
  fun enableCloudSync() = ConnectedDeviceRepository.instance.updateAutoSyncService(true)
  fun startSync() {
    DeviceTransferManager.setFailed(true)
    // Passes null when no recording has been set.
    DeviceTransferManager.setDeviceUuid(ekgRecording?.uuid)
    DeviceTransferManager.startDashboardTransfer(true, connectedDevice)
  }
  fun getEvdaBexEcg(ekgRecording: EKGRecording): EvdaBexEcg = EkgReportHelper.convertToEvdaBexEcg(ekgRecording)
  fun syncNow() =  cloudSync.scheduleSync()
  fun setInvertFeatureOn(value: Boolean) { isInvertFeatureOn = value }
  fun setInverted(value: Boolean) {
    // Without a recording, or without an evaluation result, the value is dropped; saveRecording
    // then saves only if a recording exists.
    ekgRecording?.evaluationResult?.isInverted = value
    saveRecording()
  }
  fun setGuestUser(value: Boolean) {
    ekgRecording?.let {
      it.isGuestUser = value
      saveRecording()
    }
  }
  fun setEkgRecording(ekgRecording: EKGRecording?) {
    this.ekgRecording = ekgRecording
  }
  fun getRecordingIndex(ekgRecord: EKGRecording): Int = EkgReportHelper.getResultColor(ekgRecord)
  fun getRecordingFormat(ekgRecording: EKGRecording): String = EkgReportHelper.getEvaluationSummary(ekgRecording)
  fun getRecordingLabel(ekgRecording: EKGRecording): String = EKGDataManager.instance.describeHeartRate(ekgRecording)
}
