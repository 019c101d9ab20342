package com.elvodor.foresight.modules.views.rewards.earnings

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.network.response.ApiResult
import com.elvodor.foresight.global.datasource.network.rewards.EarningsHistoryRewardsApiCall
import com.elvodor.foresight.global.datasource.network.rewards.responsemodels.GetRewardsHistoryResponse
import com.elvodor.foresight.global.datasource.network.rewards.responsemodels.RewardsHistoryData

/**
 * Handles fetching rewards history data from the API.
 */
class EarningsHistoryFetcher {

    private lateinit var historyEarningsResponseObserver: Observer<ApiResult<GetRewardsHistoryResponse>>
    private lateinit var earningsHistoryRewardsApiCall: EarningsHistoryRewardsApiCall
    private val observedApiCalls = mutableListOf<EarningsHistoryRewardsApiCall>()

    fun fetchHistory(
        locale: String,
        isCurrentRange: Boolean,
        isPastRange: Boolean,
        includePoints: Boolean,
        fromDate: Long,
        toDate: Long,
        rewardsHistoryLiveData: MutableLiveData<RewardsHistoryData>
    ) {
        EarningsHistoryRewardsApiCall(locale, isCurrentRange, isPastRange, includePoints, fromDate, toDate)
            .also {api ->
                api.execute()

                // The observer is created once and reused for later calls
                if (!::historyEarningsResponseObserver.isInitialized) {
                    // The observer captures the LiveData from the first call, so later calls with
                    // another LiveData still post to the first one.
                    historyEarningsResponseObserver = Observer<ApiResult<GetRewardsHistoryResponse>> { apiResult ->
                        rewardsHistoryLiveData.value =
                            if (apiResult.isSuccess) apiResult.responseBody?.data else null
                    }
                }

                // observeForever is not tied to a lifecycle and must be removed by hand. Every
                // observed call is kept, so stopObserving detaches from all of them.
                api.baseUiEventLiveData.observeForever(historyEarningsResponseObserver)
                observedApiCalls.add(api)
                this.earningsHistoryRewardsApiCall = api
            }
    }

    fun stopObserving() {
        // Calling this before any fetch does nothing.
        if (::earningsHistoryRewardsApiCall.isInitialized) {
            observedApiCalls.forEach { it.baseUiEventLiveData.removeObserver(historyEarningsResponseObserver) }
            observedApiCalls.clear()
        }
    }
}
