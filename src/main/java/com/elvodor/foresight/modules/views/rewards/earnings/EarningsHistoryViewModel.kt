/*
 * Holds a current and a past date range for the rewards history and asks EarningsHistoryFetcher to
 * load either one into the same historyLiveData, so observers see whichever response arrives last.
 * The setters snap range bounds to the start or end of a day. hasRangeChanged reports edits to the
 * current range and records them. onCleared detaches the fetcher's observers.
 */
package com.elvodor.foresight.modules.views.rewards.earnings

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.locale.LocaleManager
import app.region.RegionConfigManager
import com.elvodor.foresight.global.datasource.network.rewards.responsemodels.RewardsHistoryData
import com.elvodor.foresight.global.utils.ForesightDateUtils
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * ViewModel for earnings history screens.
 * Manages date ranges and loading of current/past rewards history.
 */
class EarningsHistoryViewModel(application:Application): AndroidViewModel(application) {

    private val repository = EarningsHistoryFetcher()

    val historyLiveData = MutableLiveData<RewardsHistoryData>()

    var isFirstLoad = true
        private set

    /**
     * By default the current range runs from the start of the day a week ago to the end of today.
     */
    var rangeStart: Long = ForesightDateUtils.getWeekAgoStartMillis()
        private set

    var rangeEnd: Long = ForesightDateUtils.getEndOfDayMillis(Date())
        private set

    /**
     * These start equal to the current range, so hasRangeChanged returns false until a setter
     * moves a bound.
     */
    private var previousRangeStart: Long = rangeStart
    private var previousRangeEnd: Long = rangeEnd

    var pastRangeStart: Long = ForesightDateUtils.getMonthBoundaryMillis(-5)
        private set

    private var pastRangeEnd:Long

    /**
     * pastRangeEnd gets its value here, at the end of the day of the month end date returned by
     * getMonthEndDate.
     */
    init {
        val lastMonthEndDate = ForesightDateUtils.getMonthEndDate(false, Calendar.getInstance(), true)
        pastRangeEnd = ForesightDateUtils.getEndOfDayMillis(lastMonthEndDate)
    }

    fun loadCurrentRange() {
        // The app's configured locale is used first, and the device language only when it is null;
        // the result is lowercased before the request.
        val currentLanguage = RegionConfigManager.getAppLocale()
            ?: LocaleManager.getDeviceLocale().language

        repository.fetchHistory(
            locale = currentLanguage.lowercase(Locale.getDefault()),
            isCurrentRange = true,
            isPastRange = false,
            includePoints = true,
            fromDate = rangeStart,
            toDate = rangeEnd,
            rewardsHistoryLiveData = historyLiveData
        )
    }

    fun loadPastRange() {
        val currentLanguage = RegionConfigManager.getAppLocale()
            ?: LocaleManager.getDeviceLocale().language

        repository.fetchHistory(
            locale = currentLanguage.lowercase(Locale.getDefault()),
            isCurrentRange = false,
            isPastRange = true,
            includePoints = true,
            fromDate = pastRangeStart,
            toDate = pastRangeEnd,
            rewardsHistoryLiveData = historyLiveData
        )
    }

    /**
     * Calling this also records the current bounds, so a second call with no edits in between
     * returns false. For example, moving the start by setRangeStart gives true once, then false.
     */
    fun hasRangeChanged(): Boolean {
        return if (previousRangeEnd != rangeEnd || previousRangeStart != rangeStart) {
            previousRangeEnd = rangeEnd
            previousRangeStart = rangeStart
            true
        } else false
    }

    fun toggleFirstLoad() = run { isFirstLoad = !isFirstLoad }

    /**
     * Stores the end-of-day time for the given moment, so any time on a day ends the range at that
     * day's end.
     */
    fun setRangeEnd(rangeEnd: Long) = run { this.rangeEnd = ForesightDateUtils.getEndOfDayMillis(rangeEnd) }

    /**
     * Stores the start of the given day, so the range includes that whole day.
     */
    fun setRangeStart(rangeStart: Long) = run { this.rangeStart = ForesightDateUtils.getStartOfDayMillis(Date(rangeStart)) }

    fun setPastRangeStart(startDate: Long) {
        pastRangeStart = ForesightDateUtils.getStartOfDayMillis(Date(startDate))
    }

    override fun onCleared() {
        // Removes the fetcher's forever observers so they stop writing into this ViewModel's
        // LiveData after it is cleared.
        repository.stopObserving()
        super.onCleared()
    }
}
