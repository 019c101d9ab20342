/*
 * Builds the request for insights over a range. The range bounds and frequency are fixed at
 * construction, and getCall sends them to getHistoricalInsights together with the access token and
 * the app mode.
 */
package com.elvodor.foresight.global.datasource.network.insights

import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.datasource.network.ApiCall
import com.elvodor.foresight.global.datasource.network.IBaseApiService
import com.elvodor.foresight.global.datasource.network.insights.responsemodels.GetHistoricalInsightsResponse
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences

import retrofit2.Call

class HistoricalInsightsApiCall constructor(
    private val fromDate: Long,
    private val toDate: Long,
    private val frequency: String?
) : ApiCall<GetHistoricalInsightsResponse>() {
    override fun getCall(): Call<GetHistoricalInsightsResponse>? {
        val apiService = getApiServiceInstance(IBaseApiService::class.java)
        apiService?.let {
            // The Long bounds are sent as decimal strings, so a fromDate of 42 becomes "42", and a
            // null frequency is passed on unchanged.
            return it.getHistoricalInsights(
                    UserPreferences(ForesightApplication.instance).getAccessToken(),
                UserProfileManager.instance.getAppMode(),
                fromDate.toString(),
                toDate.toString(),
                frequency
            )
        }
        // Null means no service instance was obtained.
        return null
    }
}
