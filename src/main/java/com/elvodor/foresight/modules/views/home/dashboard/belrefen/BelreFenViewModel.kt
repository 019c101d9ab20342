package com.elvodor.foresight.modules.views.home.dashboard.belrefen

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.options.MenuOptionManager
import com.elvodor.foresight.global.database.datamanagers.ConnectedDeviceRepository
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.database.entities.ekg.EKGEvaluation
import com.elvodor.foresight.global.database.entities.ekg.EKGRecording
import com.elvodor.foresight.global.database.entities.user.AppSettings
import com.elvodor.foresight.entities.vitals.sleep.Sleep
import com.elvodor.foresight.global.tutorialoverlay.TutorialOverlayManager
import com.elvodor.foresight.global.tutorialoverlay.loader.model.TutorialOverlayDetailsItem
import com.elvodor.foresight.global.utils.ForesightDateUtils
import com.elvodor.foresight.global.utils.extensions.SingleEventLiveData
import com.elvodor.foresight.global.utils.pop
import com.elvodor.omronconnect.R
import belrefen.model.BelreFenItem
import dashboard.model.DashboardItem

/**
 * Holds the daily overview dashboard state: tutorial overlays still to show, and one visibility
 * flag per category copied from the stored app settings.
 */
class BelreFenViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Either load call must run before showNextTutorialOverlay, or reading this lateinit throws.
     */
    private lateinit var tutorialOverlays: List<TutorialOverlayDetailsItem>
    var tutorialChecked = false
    /**
     * All flags start true and keep their last values when no app settings are stored.
     */
    var overViewEnabled = true
        private set
    var bpEnabled = true
        private set
    var activityEnabled = true
        private set
    var ekgEnabled = true
        private set
    var sleepEnabled = true
        private set
    var weightEnabled = true
        private set
    var muscleFatEnabled = true
        private set
    var temperatureEnabled = true
        private set
    var oxygenEnabled = true
        private set
    val tutorialOverlayEvent = SingleEventLiveData<TutorialOverlayDetailsItem>()
    val noOverlaysEvent = MutableLiveData<Boolean>()
    private var settings: AppSettings? = null

    private fun loadAppSettings(): AppSettings? {
        return UserProfileManager.getAppSettings()
    }

    fun loadTutorialOverlays(){
        tutorialOverlays = TutorialOverlayManager.getItemsForScreen(TutorialOverlayManager.TutorialOverlayScreenName.DAILY_OVERVIEW_DASHBOARD, TutorialOverlayManager.TutorialOverlayFetchType.CHECK_DATA)
    }

    fun loadTutorialOverlaysWithPreferences(){
        tutorialOverlays = TutorialOverlayManager.getItemsForScreen(TutorialOverlayManager.TutorialOverlayScreenName.DAILY_OVERVIEW_DASHBOARD, TutorialOverlayManager.TutorialOverlayFetchType.CHECK_DATA_AND_PREFERENCES)
    }

    fun getDashboardItems(): ArrayList<BelreFenItem> {
        return MenuOptionManager.getShareReportItems()
    }

    fun getDashboardSubItems(): ArrayList<DashboardItem> {
        return MenuOptionManager.getOverviewItems()
    }

    /**
     * Emits one overlay per call. When pop yields null, noOverlaysEvent fires instead, so the view
     * knows the queue is finished.
     */
    fun showNextTutorialOverlay(){
        val overlay = pop(tutorialOverlays)
        overlay?.let{
            tutorialOverlayEvent.value = it
        }?: run{
            noOverlaysEvent.value = true
        }
    }

    fun applyAppSettings() {
        settings = loadAppSettings()
        // With null settings nothing is assigned, so earlier flag values stay in force.
        settings?.let { tempSettings ->
            bpEnabled = tempSettings.isBPEnabled
            activityEnabled = tempSettings.isActivityEnabled
            overViewEnabled = tempSettings.isOverViewEnabled
            ekgEnabled = tempSettings.isEkgEnabled
            sleepEnabled = tempSettings.isSleepEnabled
            weightEnabled = tempSettings.isWeightEnabled
            muscleFatEnabled = tempSettings.isMuscleFatEnabled
            temperatureEnabled = tempSettings.isTemperatureEnabled
            oxygenEnabled = tempSettings.isOxygenEnabled
        }
    }

    fun dismissTutorialOverlay(tutorialOverlayDetailsItem: TutorialOverlayDetailsItem) {
        TutorialOverlayManager.checkOverlayEnabled(tutorialOverlayDetailsItem.name)
    }

    fun updateViewListVisibility(viewList : ArrayList<BelreFenItem>) {
        // Item ids identify the dashboard category of each entry
        viewList.forEach { item ->
            when (item.id) {
                // Ids not listed here, including 108, keep their enabled state. overViewEnabled is
                // not applied to any item.
                101 -> item.isEnabled = bpEnabled
                103 -> item.isEnabled = ekgEnabled
                104 -> item.isEnabled = activityEnabled
                105 -> item.isEnabled = sleepEnabled
                106 -> item.isEnabled = weightEnabled
                107 -> item.isEnabled = muscleFatEnabled
                109 -> item.isEnabled = temperatureEnabled
                110 -> item.isEnabled = oxygenEnabled
            }
        }
    }

    /**
     * Reorders the caller's list in place. Example: [A off, 108, B on, C off] becomes [B, A, C,
     * 108].
     */
    fun arrangeViewList(viewList : ArrayList<BelreFenItem>) {
        if (viewList.isNotEmpty()) {
            // Enabled items come first; the medication item is always placed last
            val medication = viewList.firstOrNull { it.id == 108 }
            val list = arrayListOf<BelreFenItem>()
            viewList.forEach{
                if (it != medication) {
                    list.add(it)
                }
            }
            if (list.size > 1) {
                // The sort is stable, so items with the same enabled value keep their relative
                // order.
                list.sortByDescending { it.isEnabled }
            }
            medication?.let {
                list.add(it)
            }
            // Clearing and refilling keeps the caller's list instance, so existing references see
            // the new order.
            viewList.clear()
            viewList.addAll(list)
        }
    }

    fun getSleepDescription(context : Context, sleep : Sleep?) : String {
        // The Heart Guide check only chooses which no-data message to show. Any non-null total
        // sleep time is formatted, including zero.
        return if(sleep?.totalSleepTime == null && ConnectedDeviceRepository.hasHeartGuideConfigured())
            context.getString(R.string.activity_hg_no_data_readings)
        else if(sleep?.totalSleepTime == null)
            context.getString(R.string.activity_no_data_readings)
        else context.getString(R.string.total_sleep_time_value_label) + " " +
                ForesightDateUtils.formatDuration(
                    sleep.totalSleepTime,
                    false
                )
    }

    fun hasValidEkgRecording(ekgEvaluation: EKGEvaluation,
                             recording: EKGRecording): Boolean {
        // Both a non-empty result and a files directory are required. A missing directory fails
        // even when a result exists.
        return !ekgEvaluation.kaiResult.isNullOrEmpty() &&
                recording.filesDirectory != null
    }

}
