/*
 * Builds the Retrofit call that fetches redemption history between dateFrom and dateTo, sent
 * together with the stored access token.
 */
package com.elvodor.foresight.global.datasource.network.rewards

import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.datasource.network.ApiCall
import com.elvodor.foresight.global.datasource.network.IBaseApiService
import com.elvodor.foresight.global.datasource.network.rewards.responsemodels.GetRewardsRedemptionHistoryResponse
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences

import retrofit2.Call

/**
 * Both range fields are public vals, so callers can read the requested range back from the
 * instance.
 */
class RewardsRedemptionHistoryApiCall(val dateFrom: Long, val dateTo: Long) : ApiCall<GetRewardsRedemptionHistoryResponse>() {
    override fun getCall(): Call<GetRewardsRedemptionHistoryResponse>? {
        val apiService = getApiServiceInstance(IBaseApiService::class.java)
        if (apiService != null) {
            // No locale, app mode or time zone offset is sent, only the token and the range.
            return apiService.getRewardsRedemptionHistory(UserPreferences(ForesightApplication.instance).getAccessToken(), dateFrom, dateTo)
        }

        return null
    }
}
