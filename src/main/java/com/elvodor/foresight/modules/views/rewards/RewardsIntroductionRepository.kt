package com.elvodor.foresight.modules.views.rewards

import androidx.lifecycle.MutableLiveData
import app.network.response.ApiResult
import com.elvodor.foresight.global.datasource.network.rewards.RewardsRedemptionIntroductionApiCall
import com.elvodor.foresight.global.datasource.network.rewards.responsemodels.RewardsIntroBaseDataResponse

/**
 * Repository for the rewards introduction screen. Executes the
 * [RewardsRedemptionIntroductionApiCall] and exposes the resulting
 * [introResult] for observation.
 */
class RewardsIntroductionRepository {

    /**
     * Reassigned on each fetch; the setter is private, so only fetchIntroduction() swaps it.
     */
    var introResult = MutableLiveData<ApiResult<RewardsIntroBaseDataResponse>>()
        private set

    /**
     * Fetches the rewards introduction data from the API for the given [locale].
     * [introResult] is replaced by the live data of the call.
     */
    fun fetchIntroduction(locale: String) {
        val apiCall = RewardsRedemptionIntroductionApiCall(locale)
        apiCall.execute()
        // Observers attached to the previous object stay on it and see nothing from this call;
        // observe after fetching.
        introResult = apiCall.baseUiEventLiveData
    }
}
