/*
 * Backs the EKG dashboard screen. Status, blood pressure and the cached recording come from one
 * EkgDashboardState, and the rest are direct data manager or helper calls. Tutorial overlays run
 * as a queue: loadTutorials fills tutorialList, and each showTutorial takes one item into
 * tutorialFeed or, once none is left, sets tutorialDone to true. Calling showTutorial before
 * loadTutorials therefore finishes at once. The tutorial-shown, overlay and syncing flags are
 * plain in-memory values that change only through their setters.
 */
package com.elvodor.foresight.modules.views.home.dashboard.ekg

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.connectivity.DeviceTransferManager
import app.ecg.mapper.EkgReportHelper
import app.region.RegionConfigManager
import com.elvodor.foresight.global.database.datamanagers.EKGDataManager
import com.elvodor.foresight.global.database.entities.ekg.EKGRecording
import com.elvodor.foresight.global.tutorialoverlay.TutorialOverlayManager
import com.elvodor.foresight.global.tutorialoverlay.loader.model.TutorialOverlayDetailsItem
import com.elvodor.foresight.global.utils.extensions.SingleEventLiveData
import com.elvodor.foresight.global.utils.pop
import com.elvodor.foresight.modules.autosync.AutoSyncForegroundService
import com.elvodor.omronconnect.R

class EkgDashboardViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Set only by loadRecording and read by getCurrentRecording. It is separate from the recording
     * that readState caches.
     */
    private var recording: EKGRecording? = null
    private val readState = EkgDashboardState()
    private val tutorialFeed = SingleEventLiveData<TutorialOverlayDetailsItem>()
    private val tutorialDone = MutableLiveData<Boolean>()
    /**
     * Filled by loadTutorials and used up item by item by showTutorial.
     */
    private var tutorialList: MutableList<TutorialOverlayDetailsItem> = mutableListOf()
    private var tutorialShown: Boolean = false

    fun loadRecording(): EKGRecording? {
        recording = EKGDataManager.findLatestSakuraRecording()
        return recording
    }

    /**
     * Clears the list first, so repeated calls do not stack duplicates. showShared true selects
     * CHECK_DATA, and false also checks preferences.
     */
    fun loadTutorials(showShared: Boolean) {
        tutorialList.clear()
        tutorialList.addAll(
            TutorialOverlayManager.getItemsForScreen(
                TutorialOverlayManager.TutorialOverlayScreenName.BP_EKG_DASHBOARD,
                if (showShared) TutorialOverlayManager.TutorialOverlayFetchType.CHECK_DATA else TutorialOverlayManager.TutorialOverlayFetchType.CHECK_DATA_AND_PREFERENCES
            )
        )
    }

    /**
     * A null from pop is taken as the queue being exhausted and ends the sequence.
     */
    fun showTutorial() {
        val item = tutorialList.pop()
        if (item != null) {
            tutorialFeed.value = item
        } else {
            tutorialDone.value = true
        }
    }

    fun getTutorialDone(): MutableLiveData<Boolean> = tutorialDone

    fun getTutorialFeed(): SingleEventLiveData<TutorialOverlayDetailsItem> = tutorialFeed

    /**
     * getStatus refreshes the cache that getBloodPressure and getRecording read, so getRecording
     * is null until it has run.
     */
    fun getStatus() = readState.getStatus()
    fun getBloodPressure() = readState.getBloodPressure()
    fun getRecording() = readState.getRecording()

    fun getScreenName(): String = RegionConfigManager.getBpGuidelines()
    /**
     * Gives an empty string when no EKG settings are stored.
     */
    fun getEkgDeviceType(): String = EKGDataManager.findSettings()?.ekgDeviceType ?: ""
    /**
     * Unlike getRecording, this queries again on every call instead of reading the cache.
     */
    fun getLatestRecording(): EKGRecording? = EKGDataManager.findLatestLocalSakuraRecording()

    fun getCurrentRecording(): EKGRecording? = recording

    fun isPreferenceEnabled(): Boolean = readState.isMetricUnits()
    fun isTutorialShown(): Boolean = tutorialShown
    fun isEkgEnabled(): Boolean = readState.isImperialUnits()
    fun isEkgSupported(): Boolean = readState.isUnitSet()

    private var overlayVisible: Boolean = false
    private var syncing: Boolean = false

    fun isOverlayVisible(): Boolean = overlayVisible
    fun isSyncing(): Boolean = syncing
    /**
     * True while either a transfer or an update is in progress.
     */
    fun isDeviceConnected(): Boolean = DeviceTransferManager.isTransferInProgress() || DeviceTransferManager.isUpdateInProgress()

    fun startAutoSyncService() {
        AutoSyncForegroundService.start()
    }

    /**
     * Same helper call as getRecordingColor, but without the filesDirectory check.
     */
    fun isEkgType(type: String?): Boolean = EkgReportHelper.isEkgType(type)

    fun getRecordingType(ekgRecord: EKGRecording): Int = EkgReportHelper.getResultColor(ekgRecord)
    fun dismissTutorial(bpTutorial: TutorialOverlayDetailsItem) {
        TutorialOverlayManager.checkOverlayEnabled(bpTutorial.name)
    }
    fun setTutorialShown(value: Boolean) { tutorialShown = value }
    fun setOverlayVisible(value: Boolean) { overlayVisible = value }
    fun setSyncing(value: Boolean) { syncing = value }

    /**
     * Returns the first recording in the range, or null when there is none.
     */
    fun findRecording(start: Long, end: Long): EKGRecording? = EKGDataManager.findRecordingsInRange(start, end).firstOrNull()
    fun getRecordingPath(ekgRecording: EKGRecording): String = EKGDataManager.describeHeartRate(ekgRecording)

    // Recordings without stored files fall back to the default color
    fun getRecordingColor(recording: EKGRecording): Int =
        if (recording.filesDirectory != null) EkgReportHelper.getResultColor(recording) else R.color.def_black
}
