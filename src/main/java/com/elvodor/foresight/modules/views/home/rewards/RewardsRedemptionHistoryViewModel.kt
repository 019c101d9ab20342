/*
 * Holds the date range and filter bounds for the rewards redemption history screen, and exposes
 * the repository's LiveData unchanged. startDate and endDate begin at the start of the current
 * month and at the creation time, and fetchHistory passes them on only when both are non-null.
 * filterStart and filterEnd are plain fields defaulting to 0, and only their getters and setters
 * touch them. onCleared detaches the repository's observers before the model is dropped.
 */
package com.elvodor.foresight.modules.views.home.rewards

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.network.response.ApiResult
import com.elvodor.foresight.global.datasource.network.rewards.responsemodels.GetRewardsRedemptionHistoryResponse
import com.elvodor.foresight.global.utils.ForesightDateUtils
import java.util.Date

class RewardsRedemptionHistoryViewModel(application: Application) : AndroidViewModel(application) {

    private val repository = RewardsRedemptionHistoryRepository(application)

    private val startDate = MutableLiveData<Long>()
    private val endDate = MutableLiveData<Long>()

    private var filterStart: Long = 0
    private var filterEnd: Long = 0

    /**
     * The range that cancel restores: the start of this month to the time the model was made.
     */
    val defaultStartMillis: Long =
        ForesightDateUtils.getMonthStartDate(true, ForesightDateUtils.todayCalendar, false, true)!!.time
    val defaultEndMillis: Long = Date().time

    init {
        startDate.value = ForesightDateUtils.getMonthStartDate(
            true,
            ForesightDateUtils.todayCalendar,
            false,
            true
        )?.time
        endDate.value = Date().time
    }

    fun getEndDate(): MutableLiveData<Long> {
        return endDate
    }

    fun fetchHistory() {
        // startDate can be null because the safe call in init allows getMonthStartDate to return
        // null; in that case no request is sent and nothing is posted.
        if (startDate.value != null && endDate.value != null) {
            repository.fetchHistory(startDate.value!!, endDate.value!!)
        }
    }

    fun getHistoryLiveData(): MutableLiveData<ApiResult<GetRewardsRedemptionHistoryResponse>> {
        return repository.getHistoryLiveData()
    }

    fun getFilterEnd(): Long {
        return filterEnd
    }

    fun getFilterStart(): Long {
        return filterStart
    }

    fun getStartDate(): MutableLiveData<Long> {
        return startDate
    }

    fun setFilterEnd(end: Long) {
        filterEnd = end
    }

    fun setFilterStart(start: Long) {
        filterStart = start
    }

    override fun onCleared() {
        repository.stopObserving()
        super.onCleared()
    }
}
