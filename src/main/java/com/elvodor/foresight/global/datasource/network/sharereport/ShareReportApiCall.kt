/*
 * Builds the Retrofit call that shares a report, sending the stored access token with the given
 * request. If the API service instance is null, the safe call makes the result null.
 */
package com.elvodor.foresight.global.datasource.network.sharereport

import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.datasource.network.ApiCall
import com.elvodor.foresight.global.datasource.network.IBaseApiService
import com.elvodor.foresight.global.datasource.network.sharereport.requestmodels.ShareReportRequest
import com.elvodor.foresight.global.datasource.network.sharereport.responsemodels.ShareReportResponse
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences
import retrofit2.Call

class ShareReportApiCall (private val shareReportRequest: ShareReportRequest) : ApiCall<ShareReportResponse>() {

    /**
     * The token is fetched through a new UserPreferences each time this runs, so a token change
     * takes effect for later calls.
     */
    override fun getCall(): Call<ShareReportResponse>? {
        return getApiServiceInstance (IBaseApiService::class.java)?.shareReport(UserPreferences(ForesightApplication.instance
        ).getAccessToken(),this.shareReportRequest)
    }

}
