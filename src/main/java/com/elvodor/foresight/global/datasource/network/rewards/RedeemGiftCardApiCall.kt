/*
 * Builds the Retrofit call that redeems the gift cards in a RedeemRequest, authorized with the
 * stored access token, or returns null when no API service instance is available.
 */
package com.elvodor.foresight.global.datasource.network.rewards

import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.datasource.network.ApiCall
import com.elvodor.foresight.global.datasource.network.BaseResponseBody
import com.elvodor.foresight.global.datasource.network.IBaseApiService
import com.elvodor.foresight.global.datasource.network.rewards.requestmodel.RedeemRequest
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences

import retrofit2.Call

class RedeemGiftCardApiCall(private val redeemRequest: RedeemRequest) : ApiCall<BaseResponseBody>() {
    override fun getCall(): Call<BaseResponseBody>? {
        val apiService = getApiServiceInstance(IBaseApiService::class.java)
        if (apiService != null) {
            // The token is read from UserPreferences on every getCall, so a token stored after
            // construction is still the one sent.
            val accessToken = UserPreferences(ForesightApplication.instance).getAccessToken()
            return apiService.redeemGiftCard(accessToken, redeemRequest)
        }

        return null
    }
}
