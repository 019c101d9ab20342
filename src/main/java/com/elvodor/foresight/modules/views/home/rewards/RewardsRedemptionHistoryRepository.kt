/*
 * Funnels rewards redemption history requests into one LiveData that the UI can watch. Each
 * fetchHistory starts a new API call, and a single shared observer copies every value that call
 * emits into historyLiveData. The calls are kept in observedApiCalls so that stopObserving can
 * detach the observer from all of them and empty the list. Because observers are attached with
 * observeForever, they stay attached until stopObserving runs.
 */
package com.elvodor.foresight.modules.views.home.rewards

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.network.response.ApiResult
import com.elvodor.foresight.global.datasource.network.ApiCall
import com.elvodor.foresight.global.datasource.network.rewards.RewardsRedemptionHistoryApiCall
import com.elvodor.foresight.global.datasource.network.rewards.responsemodels.GetRewardsRedemptionHistoryResponse

class RewardsRedemptionHistoryRepository(application: Application) {
    private val historyLiveData = MutableLiveData<ApiResult<GetRewardsRedemptionHistoryResponse>>()
    private val observedApiCalls = mutableListOf<ApiCall<GetRewardsRedemptionHistoryResponse>>()
    private val historyObserver = object : Observer<ApiResult<GetRewardsRedemptionHistoryResponse>> {
        override fun onChanged(value: ApiResult<GetRewardsRedemptionHistoryResponse>) {
            historyLiveData.value = value
        }
    }

    fun getHistoryLiveData(): MutableLiveData<ApiResult<GetRewardsRedemptionHistoryResponse>> {
        return historyLiveData
    }

    fun fetchHistory(startMillis: Long, endMillis: Long) {
        val apiCall: ApiCall<GetRewardsRedemptionHistoryResponse> = RewardsRedemptionHistoryApiCall(startMillis, endMillis)
        apiCall.execute()
        // Attached after execute(); observeForever delivers any value the call has already set, so
        // an early result is still forwarded.
        apiCall.baseUiEventLiveData.observeForever(historyObserver)
        observedApiCalls.add(apiCall)
    }

    fun stopObserving() {
        historyLiveData.removeObserver(historyObserver)
        observedApiCalls.forEach { it.baseUiEventLiveData.removeObserver(historyObserver) }
        observedApiCalls.clear()
    }
}
