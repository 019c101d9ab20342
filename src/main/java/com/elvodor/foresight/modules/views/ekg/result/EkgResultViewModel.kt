/*
 * Backs the EKG result screen with one recording, which the screen must pass in through
 * setEkgRecording before any other call, because every other member that reads the field uses the
 * lateinit value. Summary, disclaimer, color and heart rate text come from EkgReportHelper and
 * EKGDataManager. Profile name, category refresh and saves go through EkgResultRepository, whose
 * save sets isSynced to false. Inversion and guest edits are written to the database at once, but
 * upload only starts when syncNow schedules it or enableCloudSync turns on auto sync.
 */
package com.elvodor.foresight.modules.views.ekg.result

import android.app.Application
import com.evdabex.api.EvdaBexEcg
import app.ecg.mapper.EkgReportHelper
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.cloudsync.SyncScheduler
import com.elvodor.foresight.global.database.datamanagers.ConnectedDeviceRepository
import com.elvodor.foresight.global.database.datamanagers.EKGDataManager
import com.elvodor.foresight.global.database.entities.ekg.EKGRecording
import com.elvodor.foresight.global.parsers.ekgresultscreenoptions.EKGReadingResultScreenOptionsParser
import com.elvodor.foresight.global.parsers.ekgresultscreenoptions.models.EKGReadingResultScreenOptionItem
import com.elvodor.omronconnect.R
import ekg.learnmore.LearnMoreLinks

class EkgResultViewModel(application: Application) : BaseEKGReadingResultViewModel(application) {

  /**
   * Set by setEkgRecording; reading it earlier throws UninitializedPropertyAccessException.
   */
  private lateinit var ekgRecording: EKGRecording

  /**
   * Only holds the invert toggle's display state and is never saved, unlike setInverted, which
   * changes the recording.
   */
  private var isInvertFeatureOn = false

  private val cloudSync = SyncScheduler(ForesightApplication.getAppContext())
  private val repository = EkgResultRepository()

//    Delivery

  fun getSummaryText(): String = EkgReportHelper.getDeterminationText(ekgRecording)
  fun getDetailText(): String? = EkgReportHelper.getDisclaimerText(ekgRecording)
  fun getEkgRecording(): EKGRecording = ekgRecording
  fun getScreenOptions(): ArrayList<EKGReadingResultScreenOptionItem> =
      EKGReadingResultScreenOptionsParser.parse(ForesightApplication.getAppContext())
  fun getInvertFeatureLabel(): String {
    return if (isInvertFeatureOn) {
      ForesightApplication.getAppContext().getString(R.string.ecg_results_invert_on)
    } else ForesightApplication.getAppContext().getString(R.string.ecg_results_invert_off)
  }
  fun getKaiResultLabel(): String? = ekgRecording.evaluationResult?.kaiResult?.let { LearnMoreLinks.getLearnMoreUrl(it) }
  fun getUserName() = repository.getProfileName()
  fun isInvertFeatureOn(): Boolean = isInvertFeatureOn

//    Actions

  fun refreshCategories() = repository.findRecording(ekgRecording.recordedAt).let { ekgRecording.categories = it?.categories }
  fun saveRecording() = repository.updateRecording(ekgRecording)
  fun syncNow() =  cloudSync.scheduleSync()
  fun getEvdaBexEcg(ekgRecording: EKGRecording): EvdaBexEcg = EkgReportHelper.convertToEvdaBexEcg(ekgRecording)
  fun setInvertFeatureOn(value: Boolean) { isInvertFeatureOn = value }
  fun setInverted(value: Boolean) {
    // When evaluationResult is null the flag is dropped, but the recording is still saved and
    // marked unsynced.
    ekgRecording.evaluationResult?.isInverted = value
    saveRecording()
  }
  fun setGuestUser(value: Boolean) {
    ekgRecording.isGuestUser = value
    saveRecording()
  }
  fun setEkgRecording(ekgRecording: EKGRecording) {
    this.ekgRecording = ekgRecording
  }
  fun getRecordingIndex(ekgRecord: EKGRecording): Int = EkgReportHelper.getResultColor(ekgRecord)
  fun getResultBandColor(ekgRecording: EKGRecording): Int = EkgReportHelper.getResultColor(ekgRecording)
  fun getRecordingFormat(ekgRecording: EKGRecording): String = EkgReportHelper.getEvaluationSummary(ekgRecording)
  fun getRecordingLabel(ekgRecording: EKGRecording): String = EKGDataManager.instance.describeHeartRate(ekgRecording)
  fun enableCloudSync() = ConnectedDeviceRepository.instance.updateAutoSyncService(true)
}
