/*
 * Builds the Retrofit call that fetches rewards redemption introduction data for a locale,
 * together with the access token and the app mode from UserProfileManager.
 */
package com.elvodor.foresight.global.datasource.network.rewards

import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.datasource.network.ApiCall
import com.elvodor.foresight.global.datasource.network.IBaseApiService
import com.elvodor.foresight.global.datasource.network.rewards.responsemodels.RewardsIntroBaseDataResponse
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences

import retrofit2.Call

class RewardsRedemptionIntroductionApiCall(private val locale: String) : ApiCall<RewardsIntroBaseDataResponse>() {
    override fun getCall(): Call<RewardsIntroBaseDataResponse>? {
        val apiService = getApiServiceInstance(IBaseApiService::class.java)
        if (apiService != null) {
            // Token and app mode are both looked up on each getCall, so a mode change between
            // construction and the call shows up in the request.
            return apiService.getRewardsRedemptionIntroductionData(UserPreferences(ForesightApplication.instance).getAccessToken(), locale, UserProfileManager.instance.getAppMode())
        }

        return null
    }


}
