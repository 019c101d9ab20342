/*
 * Backs the sleep history screen by forwarding load requests to a SleepHistoryRepository and
 * handing out that repository's live data, so observers get whatever the repository posts.
 * reloadSleepData picks the date range from the selected tab, and loadOverlays fills a queue of
 * tutorial items that showNextOverlay emits one at a time. updateOrientation turns the display
 * rotation into the inherited report mode.
 */
package com.elvodor.foresight.modules.views.history.sleep

import android.app.Application
import android.content.Context
import android.view.Surface
import android.view.WindowManager
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.chart.helper.sleep.SleepBarChartHelper
import com.elvodor.foresight.entities.vitals.sleep.Sleep
import com.elvodor.foresight.global.tutorialoverlay.TutorialOverlayManager
import com.elvodor.foresight.global.tutorialoverlay.loader.model.TutorialOverlayDetailsItem
import com.elvodor.foresight.global.utils.ForesightDateUtils
import com.elvodor.foresight.global.utils.extensions.SingleEventLiveData
import com.elvodor.foresight.global.utils.pop
import com.elvodor.foresight.modules.views.history.HistoryViewModel
import java.util.Date

class SleepHistoryViewModel(private val application: Application) : HistoryViewModel(application) {
    private val sleepRepository = SleepHistoryRepository(application)
    val sleeps: ArrayList<Sleep> = arrayListOf()
    var chartHelper: SleepBarChartHelper? = null
    var overlayLiveData = SingleEventLiveData<TutorialOverlayDetailsItem>()
    private var overlayItems = mutableListOf<TutorialOverlayDetailsItem>()
    var selections = ArrayList<Boolean>()

    /**
     * Setting the cursor to 0 drops the position left by earlier loads, so this call belongs
     * before a fresh range load rather than between pages.
     */
    fun resetCursor() {
        sleepRepository.setCursorTime(0L)
    }

    fun loadMoreSleeps() {
        sleepRepository.loadMoreSleeps()
    }

    fun loadOverlays( onLoad: Boolean ) {
        overlayItems.clear()
        // onLoad true fetches with CHECK_DATA only, and false uses CHECK_DATA_AND_PREFERENCES; the
        // list is replaced, so any items not yet shown are discarded.
        overlayItems = TutorialOverlayManager.instance.getItemsForScreen(
            TutorialOverlayManager.TutorialOverlayScreenName.SLEEP_HISTORY,
            if (onLoad) { TutorialOverlayManager.TutorialOverlayFetchType.CHECK_DATA }
            else { TutorialOverlayManager.TutorialOverlayFetchType.CHECK_DATA_AND_PREFERENCES }
        )
    }

    fun getSleepGoalMinutes(): Int? {
        return sleepRepository.getSleepGoalMinutes()
    }

    fun showNextOverlay() {
        // Each call takes one item from the queue; once it yields null, the inherited events are
        // set instead, with the item event cleared to null and the visibility event set to true.
        val item = overlayItems.pop()

        if (item != null) {
            overlayLiveData.value = item
            TutorialOverlayManager.instance.checkOverlayEnabled(item.name)
        } else {
            overlayItemEvent.value = null
            overlayVisibilityEvent.value = true
        }
    }

    fun reloadSleepData() {
        // Tab 3 uses the user-selected range
        val fromDate = if (selectedTab.value == 3)
            getSelectedStartMillis()
        else
            getStartMillis()


        val toDate = if (selectedTab.value == 3)
            getSelectedEndMillis()
        else
            getEndMillis()

        // Nothing is loaded and nothing is posted unless both bounds are set; for example, with
        // tab 3 and only a start date picked, the call does nothing.
        fromDate.value.let { from ->
            toDate.value.let { to ->
                if (from != null && to != null) {
                    sleepRepository.loadSleepsBetween(
                        ForesightDateUtils.getStartOfDayMillis(Date(from)),
                        ForesightDateUtils.getEndOfDayMillis(Date(to))
                    )
                }
            }
        }
    }

    fun refreshSleep() {
        sleepRepository.loadLatestSleepDuration()
    }

    fun getSleepDurationLiveData(): SingleEventLiveData<Long?> {
        return sleepRepository.sleepDurationData
    }

    fun getSleepLiveData(): SingleEventLiveData<List<Sleep>> {
        return sleepRepository.sleepData
    }

    fun hasSleepData(): Boolean {
        return sleepRepository.isDataAvailable()
    }

    fun isSleepTrackingEnabled(): Boolean {
        return sleepRepository.isSleepTrackingEnabled()
    }

    fun updateOrientation() {
        val windowManager: WindowManager =
            application.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = windowManager.defaultDisplay
        val rotation = display.rotation

        // A rotation of 90 or 270 counts as landscape and turns report mode on, while 0 and 180
        // turn it off.
        val isLandscape = (
                rotation == Surface.ROTATION_90
                        || rotation == Surface.ROTATION_270
                )

        setReportMode(isLandscape)
    }
}
