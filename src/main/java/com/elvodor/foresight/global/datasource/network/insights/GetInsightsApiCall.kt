/*
 * Builds the request for the current insights. getCall asks ApiCall for an IBaseApiService
 * instance and, if it gets one, calls getInsights with the stored access token and the app mode
 * from UserProfileManager.
 */
package com.elvodor.foresight.global.datasource.network.insights

import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.datasource.network.ApiCall
import com.elvodor.foresight.global.datasource.network.IBaseApiService
import com.elvodor.foresight.global.datasource.network.insights.responsemodels.GetInsightsResponse
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences

import retrofit2.Call

class GetInsightsApiCall constructor() : ApiCall<GetInsightsResponse>() {
    override fun getCall(): Call<GetInsightsResponse>? {
        val apiService = getApiServiceInstance(IBaseApiService::class.java)
        apiService?.let {
            return it.getInsights(
                    UserPreferences(ForesightApplication.instance).getAccessToken(),
                UserProfileManager.instance.getAppMode()
            )
        }
        // Reached only when getApiServiceInstance gave null, so no Call is built.
        return null
    }
}
