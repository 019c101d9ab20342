/*
 * Holds the state of the oxygen history screen. It forwards loads and deletes to
 * OxygenHistoryRepository and exposes that repository's LiveData. It cuts pageList into pages sent
 * through pageLiveData, walking from the newest index back toward 0. It also hands out tutorial
 * overlay steps one at a time. The page size depends on whether the region's chart type is
 * compressed and on the selected tab. paginate and resetCurrentIndex share currentIndex, so it
 * must point at the last unshown item before paginating.
 */
package com.elvodor.foresight.modules.views.history.oxygen

import android.app.Application
import android.content.Context
import android.view.Surface
import android.view.WindowManager
import app.region.RegionConfigManager
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.chart.helper.core.PaginatedLineChartHelper
import com.elvodor.foresight.global.chart.helper.oxygen.compressed.OxygenCompressedChartHelper
import com.elvodor.foresight.global.database.datamanagers.ConnectedDeviceRepository
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.database.entities.vitals.Oxygen
import com.elvodor.foresight.global.devicemanager.DeviceListManager
import com.elvodor.foresight.global.tutorialoverlay.TutorialOverlayManager
import com.elvodor.foresight.global.tutorialoverlay.loader.model.TutorialOverlayDetailsItem
import com.elvodor.foresight.global.utils.extensions.SingleEventLiveData
import com.elvodor.foresight.global.utils.pop
import com.elvodor.foresight.modules.views.history.HistoryViewModel

class OxygenHistoryViewModel(application: Application) : HistoryViewModel(application) {
    var chartHelper: PaginatedLineChartHelper<Oxygen>? = null
    /**
     * The repository gets the Application as its Context.
     */
    private val repository = OxygenHistoryRepository(application)
    var isPendingOperation: Boolean? = null

    var currentIndex: Int = 0
    var startIndex: Int = 0
    var hasData: Boolean = false

    private var tutorialSteps = mutableListOf<TutorialOverlayDetailsItem>()
    var isPulseMode: Boolean = true
    /**
     * Read once when the view model is created, so later profile changes are not seen here.
     */
    var featureEnabled = UserProfileManager.isRpmUser()
    val tutorialLiveData = SingleEventLiveData<TutorialOverlayDetailsItem>()

    var fullList: ArrayList<Oxygen> = ArrayList()
    var pageList: ArrayList<Oxygen> = ArrayList()
    val pageLiveData = SingleEventLiveData<ArrayList<Oxygen>>()
    val endReachedLiveData = SingleEventLiveData<Boolean>()

    /**
     * Starts at -1, which matches no list position.
     */
    var selectedPosition: Int = -1
    var rangeList: ArrayList<Oxygen> = ArrayList()

    private fun getChartType(): String? = RegionConfigManager.getHistoryOxygen()
    /**
     * Tab 0 gives 10 readings per page, 1 gives 50 and 2 gives 100; any other tab, or no value
     * yet, gives 600. Only used when the chart is compressed.
     */
    private fun computePageSize(): Int = when (selectedTab.value) {
        2 -> 100
        1 -> 50
        0 -> 10
        else -> 600
    }

    fun onZoomChanged(zoom: Float) {}
    fun hasStoredData(): Boolean = ConnectedDeviceRepository.isActiveOximeter()
    /**
     * Exact string match, so any other or a null chart type means the non-compressed layout.
     */
    fun isCompressedChart() = getChartType() == "COMPRESSED"
    fun isDayMonthFormat() = UserProfileManager.isDayMonthFormat()
    fun hasLoadedItems() = fullList.isNotEmpty() && hasData

    fun checkChartTimeout() {
        val helper = chartHelper ?: return
        if (helper.scale == 10f) {
            // Nothing is done at this scale.
        }
    }

    fun updateOrientation() {
        val wm = ForesightApplication.instance.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val orientation = wm.defaultDisplay.rotation
        // Rotation 90 or 270 is landscape and turns report mode on; 0 and 180 turn it off.
        val report = orientation == Surface.ROTATION_90 || orientation == Surface.ROTATION_270
        setReportMode(report)
    }
    fun isHeartGuidePresent() = DeviceListManager.isHeartGuidePresent()
    fun loadTutorialOverlays(hideAlreadyShownOrDisabled: Boolean) {
        tutorialSteps.clear()
        tutorialSteps = TutorialOverlayManager.getItemsForScreen(
            TutorialOverlayManager.TutorialOverlayScreenName.OXYGEN_HISTORY, if (hideAlreadyShownOrDisabled)
                TutorialOverlayManager.TutorialOverlayFetchType.CHECK_DATA else TutorialOverlayManager.TutorialOverlayFetchType.CHECK_DATA_AND_PREFERENCES
        )
    }

    fun paginate() {
        // This local shadows the startIndex field, which paginate leaves unchanged.
        val startIndex = currentIndex
        val pageSize = if (isCompressedChart()) computePageSize() else 10
        // An empty pageList emits an empty page even when currentIndex is -1, so no end event is
        // sent for it.
        if (pageList.isEmpty()) {
            pageLiveData.value = arrayListOf()
            return
        }
        if (startIndex == -1) {
            endReachedLiveData.value = true
            return
        }

        // With 25 items, pageSize 10 and currentIndex 24: nextStart is 15, the page is 15..24 and
        // currentIndex becomes 14. The next call gives 5..14 and 4. Then nextStart -5 clamps to 0,
        // the page is 0..4 and currentIndex is -1, so the call after that reports the end.
        val nextStart = startIndex - pageSize + 1
        val actualStart = nextStart.takeIf { it > 0 } ?: 0
        val endExclusive = startIndex + 1
        pageLiveData.value = ArrayList(pageList.subList(actualStart, endExclusive))
        currentIndex = (actualStart - 1)
    }

    fun getTrimmedRange(): ArrayList<Oxygen> {
        // Requires startIndex ≤ fullList.size ≤ rangeList.size, otherwise subList throws.
        return ArrayList(rangeList.subList(startIndex, fullList.size))
    }

    fun showNextTutorial() {
        when (val nextTutorial = tutorialSteps.pop()) {
            // With no step left, the overlay item is cleared and the visibility event is set to
            // true.
            null -> {
                overlayItemEvent.value = null
                overlayVisibilityEvent.value = true
            }
            else -> {
                tutorialLiveData.value = nextTutorial
                TutorialOverlayManager.checkOverlayEnabled(nextTutorial.name)
                // The visibility event also fires when exactly one step remains after the one just
                // shown.
                if (tutorialSteps.size == 1) overlayVisibilityEvent.value = true
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    val compressedChartHelper: OxygenCompressedChartHelper? get() {
        // The fragment installs this helper whatever the region's chart type; null before that.
        return chartHelper as? OxygenCompressedChartHelper
    }

    fun hasAnyData() = UserProfileManager.is24HourFormat()
    fun resetCurrentIndex() {
        // With a non-empty pageList, 0 means the next paginate emits only the item at index 0 and
        // sets currentIndex to -1, so the call after reaches the end.
        currentIndex = 0
    }
    fun loadOxygenData(startMillis: Long? = null, endMillis: Long? = null) {
        repository.loadOxygenData(startMillis, endMillis)
    }
    fun getOxygenList() = repository.oxygenList
    fun getRangeReadings(): ArrayList<Oxygen> = rangeList
    /**
     * On each load the repository posts the reading count here, before it posts the list itself.
     */
    fun getTimestampLiveData() = repository.selectedDate
    fun deleteOxygen(timeStamp: Long) {
        repository.deleteOxygen(timeStamp)
    }


}
