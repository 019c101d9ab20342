/*
 * Builds the Retrofit call for the appTrackStatistics endpoint. getCall gets an IBaseApiService
 * from the base class and sends the stored access token with the request body; it returns null
 * when no service instance is available.
 */
package com.elvodor.foresight.global.datasource.network.apptrackstatistics

import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.datasource.network.ApiCall
import com.elvodor.foresight.global.datasource.network.BaseResponseBody
import com.elvodor.foresight.global.datasource.network.IBaseApiService
import com.elvodor.foresight.global.datasource.network.apptrackstatistics.requestmodels.AppStaticsRequest
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences
import retrofit2.Call

class AppTrackStatisticsApiCall(private val appStaticsRequest: AppStaticsRequest) : ApiCall<BaseResponseBody>() {
    override fun getCall(): Call<BaseResponseBody>? {
        val apiServiceInstance = getApiServiceInstance(IBaseApiService::class.java)
        apiServiceInstance?.let {
            // A new UserPreferences is made on every getCall, so each call carries the token saved
            // at that moment.
            return apiServiceInstance.appTrackStatistics(UserPreferences(ForesightApplication.getInstance()).getAccessToken(), appStaticsRequest)
        }
        return null
    }
}
