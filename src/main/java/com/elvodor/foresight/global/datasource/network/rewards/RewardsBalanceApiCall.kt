/*
 * Builds the Retrofit call that fetches the rewards balance; its only input is the access token,
 * read from UserPreferences when getCall runs.
 */
package com.elvodor.foresight.global.datasource.network.rewards

import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.datasource.network.ApiCall
import com.elvodor.foresight.global.datasource.network.IBaseApiService
import com.elvodor.foresight.global.datasource.network.rewards.responsemodels.GetRewardsBalanceResponse
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences

import retrofit2.Call

class RewardsBalanceApiCall : ApiCall<GetRewardsBalanceResponse>() {
    override fun getCall(): Call<GetRewardsBalanceResponse>? {
        val apiService = getApiServiceInstance(IBaseApiService::class.java)
        if (apiService != null) {
            return apiService.getRewardsBalance(UserPreferences(ForesightApplication.instance).getAccessToken())
        }

        // Null is returned, not thrown, when the API service cannot be obtained.
        return null
    }


}
