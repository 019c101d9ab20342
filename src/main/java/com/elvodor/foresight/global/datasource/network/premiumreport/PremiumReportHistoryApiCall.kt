/*
 * Builds the Retrofit call that fetches premium report history; its only argument is the access
 * token, read from user preferences each time getCall runs.
 */
package com.elvodor.foresight.global.datasource.network.premiumreport

import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.datasource.network.ApiCall
import com.elvodor.foresight.global.datasource.network.IBaseApiService
import com.elvodor.foresight.global.datasource.network.premiumreport.responsemodels.PremiumReportHistoryResponse
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences

import retrofit2.Call

class PremiumReportHistoryApiCall : ApiCall<PremiumReportHistoryResponse>() {

    override fun getCall(): Call<PremiumReportHistoryResponse>? {
        getApiServiceInstance(IBaseApiService::class.java)?.let {
            return it.getPremiumReportHistory(
                UserPreferences(
                    ForesightApplication.accessor.getInstance()
                ).getAccessToken()
            )
        }
        // Reached when no API service instance exists, leaving nothing to execute.
        return null
    }
}
