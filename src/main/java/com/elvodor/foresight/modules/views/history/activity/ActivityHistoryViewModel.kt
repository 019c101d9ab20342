/*
 * Backs the activity history screen by passing reads and loads through to an
 * ActivityHistoryRepository and exposing its LiveData and stored values. Range loads and the step
 * total share one date choice: the user-picked dates when tab 3 is selected, otherwise the default
 * range, widened to whole days. Tutorial overlays are fetched with reloadTutorialOverlays and then
 * handed out one per updateTutorialOverlay call. When none remain, that call clears the overlay
 * item and raises the visibility event. updateOrientation turns report mode on in landscape.
 */
package com.elvodor.foresight.modules.views.history.activity

import android.app.Application
import android.content.Context
import android.view.Surface
import android.view.WindowManager
import androidx.lifecycle.MutableLiveData
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.chart.helper.ActivityBarChartHelper
import com.elvodor.foresight.global.database.entities.vitals.Activity
import com.elvodor.foresight.global.devicemanager.DeviceListManager
import com.elvodor.foresight.global.tutorialoverlay.TutorialOverlayManager
import com.elvodor.foresight.global.tutorialoverlay.loader.model.TutorialOverlayDetailsItem
import com.elvodor.foresight.global.utils.ForesightDateUtils
import com.elvodor.foresight.global.utils.extensions.SingleEventLiveData
import com.elvodor.foresight.global.utils.pop
import com.elvodor.foresight.modules.views.history.HistoryViewModel

class ActivityHistoryViewModel(private val application: Application) : HistoryViewModel(application) {

    private val  historyPrefs = ActivityHistoryRepository(application)

    private var chartHelper: ActivityBarChartHelper? = null
    /**
     * Returned as the same list instance by getActivities, so callers share it.
     */
    private var activities: ArrayList<Activity> = arrayListOf()

    private val tutorialOverlayEvent = SingleEventLiveData<TutorialOverlayDetailsItem>()
    private var tutorialOverlays: MutableList<TutorialOverlayDetailsItem> = mutableListOf()

    val measuredSteps: Long?
        get() {
            val latestReading  = historyPrefs.getLatestActivity()
            // Null when there is no latest activity or it has no step measurement.
            return latestReading?.steps?.measurement?.toLong()
        }

    fun setChartHelper(chartHelper: ActivityBarChartHelper?) {
        this.chartHelper = chartHelper
    }

    fun resetPaging() {
        // Zero puts the repository's start date back at its first value before paging starts over.
        historyPrefs.startDate = 0

    }

    fun getChartHelper(): ActivityBarChartHelper? {
        return this.chartHelper
    }

    fun getActivities(): ArrayList<Activity> {
        return activities

    }

    fun getDateLiveData(): MutableLiveData<List<Activity>> = historyPrefs.readings

    fun loadCustomRangeData() {
        // Option 3 reads the selected start and end dates instead of the default range
        val startMillis = if (selectedTab.value == 3)
            selectedStartMillis.value else startMillis.value

        val endMillis = if (selectedTab.value == 3)
            selectedEndMillis.value else endMillis.value

        // If either bound is still unset, nothing is loaded and the current readings stay.
        if (startMillis != null && endMillis != null) {
            // Widening both ends to full days keeps readings from the first and last day, e.g. a
            // start picked at 15:00 still covers that day from midnight.
            historyPrefs.loadReadings(
                ForesightDateUtils.getStartOfDayMillis(startMillis),
                ForesightDateUtils.getEndOfDayMillis(endMillis)
            )
        }
    }

    fun resetActivities() {
        this.historyPrefs.publishLatestStartDate()
    }

    fun getTotalCount(): MutableLiveData<Long> {
        return historyPrefs.startDateLive
    }

    fun resetDates() {
        historyPrefs.loadAllReadings()
    }

    /**
     * Returns the repository's daily steps goal, not a tab or option index.
     */
    fun getSelectedOption(): Int? {
        return historyPrefs.getDailyStepsGoal()
    }

    val stepsInRange: Long?
        get() {
            val startMillis = if (selectedTab.value == 3)
                selectedStartMillis.value else startMillis.value

            val endMillis = if (selectedTab.value == 3)
                selectedEndMillis.value else endMillis.value
            // The same bound choice as loadCustomRangeData; a missing bound yields null rather
            // than a partial range.
            if (startMillis == null || endMillis == null) return null
            // Null when no activity is found in the range or it has no step measurement.
            return historyPrefs.findActivity(
                ForesightDateUtils.getStartOfDayMillis(startMillis),
                ForesightDateUtils.getEndOfDayMillis(endMillis)
            )?.steps?.measurement?.toLong()
        }

    fun updateTutorialOverlay() {
        // Relies on reloadTutorialOverlays having filled the list; with an empty list the else
        // branch runs at once.
        val next = tutorialOverlays.pop()
        if (next != null) {
            overlayItemEvent.setValue(next)
            // Passes the shown item's name to the overlay manager after publishing it.
            TutorialOverlayManager.checkOverlayEnabled(next.name)
        } else {
            // Clearing the item and raising the visibility event together tell observers the
            // overlay sequence is over.
            overlayItemEvent.setValue(null)
            overlayVisibilityEvent.setValue(true)
        }
    }

    val isDataAvailable: Boolean
        get() = historyPrefs.isProfileSet()

    val isLoading: Boolean
        get() = historyPrefs.isSyncPending()

    val isHgDeviceEnabled: Boolean
        get() = DeviceListManager.isHGDeviceEnabled

    val isCleared: Boolean
        get() = historyPrefs.isUnitMetric()

    fun updateOrientation() {
        val wm =
            ForesightApplication.getInstance().getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val rotation = wm.defaultDisplay.rotation
        // Rotation of 90 or 270 degrees is landscape and enables report mode; 0 or 180 disables
        // it.
        setReportMode(rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270)
    }

    fun reloadTutorialOverlays() {
        tutorialOverlays.clear()
        // Replaces the list with the activity history items fetched with CHECK_DATA, so each
        // reload restarts the sequence from that fresh list.
        tutorialOverlays = TutorialOverlayManager.getItemsForScreen(
            TutorialOverlayManager.TutorialOverlayScreenName.ACTIVITY_HISTORY,
            TutorialOverlayManager.TutorialOverlayFetchType.CHECK_DATA
        )
    }


}
