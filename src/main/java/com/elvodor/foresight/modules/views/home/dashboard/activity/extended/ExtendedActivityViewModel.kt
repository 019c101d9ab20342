/*
 * Builds display text for the expanded activity screen and runs a step-by-step tutorial overlay
 * sequence on top of the base activity view model. The display getters read the current activity
 * LiveData value and turn steps, distance, calories and remaining steps into strings. Most of them
 * return null when there is nothing to show. For the tutorial, one of the two load methods must
 * fill the overlay list first. Each showNextTutorialOverlay call then publishes one item, and
 * tutorialFinished is signalled once pop() gives null.
 */
package com.elvodor.foresight.modules.views.home.dashboard.activity.extended

import android.app.Application
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.database.datamanagers.ActivityDataManager
import com.elvodor.foresight.global.database.datamanagers.ConnectedDeviceRepository
import com.elvodor.foresight.global.tutorialoverlay.TutorialOverlayManager
import com.elvodor.foresight.global.tutorialoverlay.TutorialOverlayManager.TutorialOverlayFetchType
import com.elvodor.foresight.global.tutorialoverlay.TutorialOverlayManager.TutorialOverlayScreenName
import com.elvodor.foresight.global.tutorialoverlay.loader.model.TutorialOverlayDetailsItem
import com.elvodor.foresight.global.utils.UnitConverter
import com.elvodor.foresight.global.utils.extensions.SingleEventLiveData
import com.elvodor.foresight.global.utils.pop
import com.elvodor.foresight.modules.views.home.dashboard.activity.ActivityViewModel
import com.elvodor.omronconnect.R
import googlefit.GoogleFitManager
import java.text.DecimalFormat
import java.util.Locale
import kotlin.math.roundToInt

internal class ExtendedActivityViewModel(app: Application) : ActivityViewModel(app)
{
    var isExpanded = false
    /**
     * Lateinit: reading it before loadTutorialOverlays or loadTutorialOverlaysWithPreferences has
     * assigned it throws.
     */
    private lateinit var tutorialOverlays: MutableList<TutorialOverlayDetailsItem>
    /**
     * Receives one overlay per showNextTutorialOverlay call.
     */
    val tutorialOverlayDetails = SingleEventLiveData<TutorialOverlayDetailsItem>()
    val tutorialFinished = SingleEventLiveData<Boolean>()

    // An exact zero reading is shown as is; a reading that only rounds to zero shows nothing.
    fun getStepsTextWithCommas() : String? {
        val field = getActivityLiveData().value?.steps?.measurement

        if (field != null && field == 0.0f) {
            return DecimalFormat().format(field)
        }

        // A non-zero reading is rounded before formatting: 0.4 rounds to 0 and yields null, while
        // 1234.6 rounds to 1235 and goes to formatWithCommas.
        val steps = field?.roundToInt()
        return if (steps != null && steps != 0) UnitConverter.formatWithCommas(steps) else null
    }

    /**
     * A formatted result equal to the def_dash string becomes null, so callers treat it the same
     * as having no distance.
     */
    fun getDistanceText(): String? = formatDistance(getActivityLiveData().value?.distance)
        .takeIf { it != ForesightApplication.instance.getString(R.string.def_dash) }

    fun getCaloriesTextWithCommas(): String? {
        return getActivityLiveData().value?.calories?.measurement?.let {
            UnitConverter.formatWithCommas(it.roundToInt())
        }
    }

    private fun getRemainingStepsText() : String? {
        // Missing steps count as 0, so the remaining figure is then the whole goal; a goal of
        // 10000 with 6500.4 steps gives 10000 - 6500 = 3500.
        val steps = getActivityLiveData().value?.steps?.measurement?.roundToInt() ?: 0
        return  UnitConverter.formatWithCommas(getDailyStepsGoal()?.minus(steps))
    }

    /**
     * Puts the remaining-steps figure before the lowercased daily-steps string.
     */
    fun getDailyStepsLabel() : String = "${getRemainingStepsText()} ${ForesightApplication.instance.getString(R.string.def_daily_steps).lowercase(Locale.getDefault())}"

    fun shouldShowTutorial() = GoogleFitManager.isEnabled || ConnectedDeviceRepository.hasActiveHeartGuide()

    /**
     * Differs from loadTutorialOverlaysWithPreferences only in the fetch type passed to the
     * manager.
     */
    fun loadTutorialOverlays() {
        tutorialOverlays = TutorialOverlayManager.getItemsForScreen(
            TutorialOverlayScreenName.EXTENDED_ACTIVITY,
            TutorialOverlayFetchType.CHECK_DATA
        )
    }

    fun loadTutorialOverlaysWithPreferences() {
        tutorialOverlays = TutorialOverlayManager.getItemsForScreen(
            TutorialOverlayScreenName.EXTENDED_ACTIVITY,
            TutorialOverlayFetchType.CHECK_DATA_AND_PREFERENCES
        )
    }

    /**
     * The let branch runs when pop() gives an item; a null from pop() sends true to
     * tutorialFinished instead.
     */
    fun showNextTutorialOverlay() {
        tutorialOverlays.pop()?.let {
            tutorialOverlayDetails.value = it
        } ?: run { tutorialFinished.value = true }

    }

    fun dismissOverlay(tutorialOverlayDetailsItem: TutorialOverlayDetailsItem)
    {
        // Only the overlay's name is passed on to the manager.
        TutorialOverlayManager.checkOverlayEnabled(tutorialOverlayDetailsItem.name)
    }

    fun getLastUpdateTime(): Long = ActivityDataManager.countAllActivities()
}
