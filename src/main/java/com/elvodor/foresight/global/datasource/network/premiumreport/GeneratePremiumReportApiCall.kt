/*
 * Builds the Retrofit call that asks the backend to generate a premium report from the given
 * request, sending the stored access token with it. The token is read when getCall runs rather
 * than at construction, so a token refreshed between creating this object and running the call is
 * the one sent.
 */
package com.elvodor.foresight.global.datasource.network.premiumreport

import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.datasource.network.ApiCall
import com.elvodor.foresight.global.datasource.network.IBaseApiService
import com.elvodor.foresight.global.datasource.network.premiumreport.requestmodels.PremiumReportRequest
import com.elvodor.foresight.global.datasource.network.premiumreport.responsemodels.PremiumReportResponseModel
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences

import retrofit2.Call

class GeneratePremiumReportApiCall(
    private val premiumReportRequest: PremiumReportRequest
) : ApiCall<PremiumReportResponseModel>() {

    override fun getCall(): Call<PremiumReportResponseModel>? {
        getApiServiceInstance(IBaseApiService::class.java)?.let {
            return it.generatePremiumReport(
                UserPreferences(
                    ForesightApplication.accessor.getInstance()
                ).getAccessToken(),
                premiumReportRequest
            )
        }
        // Null when no API service instance is available; no request is built.
        return null
    }
}
