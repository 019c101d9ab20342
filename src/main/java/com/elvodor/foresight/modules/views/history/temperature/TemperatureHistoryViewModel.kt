/*
 * Holds temperature history state for a screen on top of `HistoryViewModel`. Storage work is
 * delegated to a `TemperatureHistoryRepository` created in `init`. Readings are paged backwards
 * through `pageData` starting from `currentIndex`, with the page size chosen by the selected tab.
 * The temperature unit is read from the user profile at construction and written back by
 * `saveTemperatureUnit`.
 */
package com.elvodor.foresight.modules.views.history.temperature

import android.app.Application
import android.content.Context
import android.view.Surface
import android.view.WindowManager
import androidx.lifecycle.MutableLiveData
import app.region.RegionConfigManager
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.chart.helper.core.PaginatedLineChartHelper
import com.elvodor.foresight.global.chart.helper.temperature.TemperatureCompressedChartHelper
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.entities.vitals.Temperature
import com.elvodor.foresight.global.devicemanager.DeviceListManager
import com.elvodor.foresight.global.utils.ForesightDateUtils
import com.elvodor.foresight.global.utils.extensions.SingleEventLiveData
import com.elvodor.foresight.modules.views.history.HistoryViewModel

class TemperatureHistoryViewModel(application: Application) : HistoryViewModel(application) {

    var chartHelper: PaginatedLineChartHelper<Temperature>? = null
    private lateinit var loader: TemperatureHistoryRepository

    val pageLiveData = SingleEventLiveData<ArrayList<Temperature>>()
    private val endReachedLiveData = SingleEventLiveData<Boolean>()

    var hasMore = false
    var startIndex = 0
    var allData = ArrayList<Temperature>()
    var pageData = ArrayList<Temperature>()
    var lastFlag : Boolean? = null
    var lastPosition = -1
    val allTemperatures = ArrayList<Temperature>()

    /**
     * This becomes null when no user profile exists.
     */
    var temperatureUnit: Int? = 0
    val hasHeartGuide = UserProfileManager.instance.isRpmUser()
    var autoRefresh = true
    private var currentIndex = 0

    init {
        loader = TemperatureHistoryRepository(application)

        temperatureUnit = loadTemperatureUnit()
    }

    // Number of entries per page for the selected tab
    private fun getPageSize(): Int {
        // Tab 0 gives 10 entries, tab 1 gives 50 and tab 2 gives 100. Any other value, including
        // null, gives 600.
        return when (selectedTab.value) {
            2 -> 100
            1 -> 50
            0 -> 10
            else -> 600
        }
    }

    private fun getDataFormat(): String? =
            RegionConfigManager.instance.getHistoryTemperature()

    fun hasHeartGuideDevice(): Boolean = DeviceListManager.isHeartGuidePresent()

    fun isDeviceCompatible() =
            ForesightDateUtils.is24HourOrDefault(
                    UserProfileManager.instance.is24HourFormat(),
                    hasHeartGuideDevice())

    fun hasPendingSync(): Boolean = loader.hasAudioThermometer()

    fun isCompressedFormat() = getDataFormat() == "COMPRESSED"

    fun isUnitConfigured() = UserProfileManager.instance.isDayMonthFormat()

    /**
     * True only when data is loaded and `hasMore` is also set.
     */
    fun hasLoadedData(): Boolean = allData.isNotEmpty() && hasMore

    fun setCurrentIndex(index: Int) {
        currentIndex = index
    }

    fun resetCurrentIndex() {
        currentIndex = 0
    }

    /**
     * Each call emits up to `pageSize` entries ending at `currentIndex` and then moves the index
     * just before them. For example, with 25 entries, tab 0 and index 24, the calls emit items
     * 15–24, then 5–14, then 0–4, which leaves the index at -1. The next call signals that the end
     * is reached. The index must be below `pageData.size` for `subList` to succeed.
     */
    fun loadNextPage() {
        val currentIndex = currentIndex
        val pageSize = getPageSize()

        if (pageData.isEmpty()) {
            pageLiveData.value = ArrayList()
            return
        }

        if (currentIndex == -1) {
            endReachedLiveData.value = true
            return
        }

        val startIndex = (currentIndex - pageSize + 1).takeIf { it > 0 } ?: 0  // Avoid negative indexes
        val endIndex = currentIndex + 1

        val pageSubList = ArrayList(pageData.subList(startIndex, endIndex))
        pageLiveData.value = pageSubList

        this.currentIndex = startIndex - 1 // Prepare for next page load
    }

    fun getPagedList(): ArrayList<Temperature> {
        // Requires `startIndex` ≤ `allData.size` ≤ `allTemperatures.size`.
        return ArrayList(allTemperatures.subList(startIndex, allData.size))
    }

    fun getEndReachedData(): SingleEventLiveData<Boolean> = endReachedLiveData
    /*
      Chart Helpers Functionalities
   */
    fun getCompressedChartHelper(): TemperatureCompressedChartHelper {
        // The cast fails unless `chartHelper` has been set to a
        // `TemperatureCompressedChartHelper`.
        return chartHelper as TemperatureCompressedChartHelper
    }

    override fun onScaleChanged(scale: Float) {}

    /*
        DataBase Functionalities
     */
    fun getDateLiveData(): MutableLiveData<Long> {
        return loader.getLastSyncTimeLiveData()
    }

    fun loadTemperatureUnit(): Int? {

        val profile = loader.getUserProfile()

        return profile?.temperatureUnit
    }
    fun loadTemperatures() {
        loader.loadTemperatures()
    }
    fun getTemperatureLiveData(): SingleEventLiveData<ArrayList<Temperature>> = loader.getTemperatureLiveData()


    fun saveTemperatureUnit() {
        val profile = UserProfileManager.instance.getUserProfile()
        // A null unit is stored as 0.
        profile?.temperatureUnit = temperatureUnit ?: 0
        loader.saveProfile(profile)
    }

    /**
     * Deletes the reading whose date equals the timestamp, which also schedules a sync.
     */
    fun setTimestamp(timestamp : Long) = loader.deleteTemperature(timestamp)

    fun checkChartLimit(){

        if(chartHelper?.scale == 10f){
        }
    }
    fun updateRotationState(){
        val wm = ForesightApplication.getInstance().getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // Only 90° and 270° rotations count as landscape, and that flag is passed to
        // `setReportMode`.
        val isLandscape = when (wm.defaultDisplay.rotation) {
            Surface.ROTATION_90, Surface.ROTATION_270 -> true
            else -> false
        }

        setReportMode(isLandscape)
    }
}
