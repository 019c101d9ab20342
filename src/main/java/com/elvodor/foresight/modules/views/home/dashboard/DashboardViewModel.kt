package com.elvodor.foresight.modules.views.home.dashboard

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.region.RegionConfigManager
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.database.entities.user.AppSettings
import com.elvodor.foresight.global.tutorialoverlay.TutorialOverlayManager
import com.elvodor.foresight.global.tutorialoverlay.TutorialOverlayManager.TutorialOverlayFetchType.CHECK_DATA_AND_PREFERENCES
import com.elvodor.foresight.global.tutorialoverlay.TutorialOverlayManager.TutorialOverlayScreenName.HOME_DASHBOARD
import com.elvodor.foresight.global.tutorialoverlay.loader.model.TutorialOverlayDetailsItem
import com.elvodor.foresight.global.utils.extensions.SingleEventLiveData
import com.elvodor.foresight.global.utils.pop
import com.elvodor.foresight.modules.views.pairing.devicepairinginstructionnotification.NotificationPreferences

class DashboardViewModel(application: Application) : AndroidViewModel(application) {

    private lateinit var tutorialOverlays: List<TutorialOverlayDetailsItem>
    val tutorialOverlayDetails = SingleEventLiveData<TutorialOverlayDetailsItem>()
    val tutorialOverlayCompleted = SingleEventLiveData<Boolean>()

    init {
        ForesightApplication.getInstance()
    }

    private val settingsProvider = DashboardSettingsProvider()

    // Load settings
    private fun loadSettings(): AppSettings {
        return settingsProvider.getSettings()
    }

    fun loadTutorialOverlays() {
        tutorialOverlays =
            TutorialOverlayManager.getItemsForScreen(HOME_DASHBOARD, CHECK_DATA_AND_PREFERENCES)
    }

    // Select next overlay
    fun selectNextOverlay() {
        // loadTutorialOverlays must run first, or this lateinit read throws
        // UninitializedPropertyAccessException. A null from pop means no overlay is left, and the
        // view gets tutorialOverlayCompleted instead.
        val overlayItem = tutorialOverlays.pop()
        if (overlayItem != null) tutorialOverlayDetails.value = overlayItem
        else tutorialOverlayCompleted.value = true
    }

    fun getPendingMessage(): String? = RegionConfigManager.instance.getPairingInstructionUrl()
    fun shouldShowBloodPressureTabs(): Boolean {
        // Setup counts as complete for an RPM user, or for any user when the region enables the
        // symptom feature.
        return settingsProvider.isConfigured() || RegionConfigManager.instance.isSymptomFeatureEnabled()
    }

    fun isBelreFenEnabled(): Boolean = RegionConfigManager.instance.isDashboardOverviewExtended()

    // Resets the clicked flag of the pairing instruction notification
    fun clearPendingMessage() {
        // Uses the application instance rather than a view context, so it does not depend on a
        // live screen.
        NotificationPreferences(ForesightApplication.getInstance()).setNotificationClicked(false)
    }

    // Settings Flags
    var bpEnabled = true
        private set
    var ekgEnabled = true
        private set
    var activityEnabled = true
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
    var overViewEnabled = true
        private set

    private var appSettings: AppSettings? = null

    // Refresh all settings flags
    fun refreshDashboardTiles() {
        appSettings = loadSettings()
        // getSettings never returns null, so this block always runs. With no stored settings, the
        // flags take AppSettings defaults, and the overview flag comes from the region
        // configuration.
        appSettings?.let { settings ->
            bpEnabled = settings.isBPEnabled
            activityEnabled = settings.isActivityEnabled
            sleepEnabled = settings.isSleepEnabled
            weightEnabled =settings.isWeightEnabled
            muscleFatEnabled = settings.isMuscleFatEnabled
            overViewEnabled = settings.isOverViewEnabled
            ekgEnabled = settings.isEkgEnabled
            temperatureEnabled = settings.isTemperatureEnabled
            oxygenEnabled = settings.isOxygenEnabled
        }
    }

    fun markTutorialOverlayShown(tutorialOverlayDetailsItem: TutorialOverlayDetailsItem) {
        TutorialOverlayManager.checkOverlayEnabled(tutorialOverlayDetailsItem.name)
    }
}
