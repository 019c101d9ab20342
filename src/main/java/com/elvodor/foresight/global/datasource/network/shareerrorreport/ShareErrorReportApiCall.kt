/*
 * Builds the Retrofit call that shares an error report, pairing the stored access token with the
 * given request body. The call is null whenever the API service instance is null.
 */
package com.elvodor.foresight.global.datasource.network.shareerrorreport

import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.datasource.network.ApiCall
import com.elvodor.foresight.global.datasource.network.IBaseApiService
import com.elvodor.foresight.global.datasource.network.shareerrorreport.requestmodels.ShareErrorReportRequest
import com.elvodor.foresight.global.datasource.network.shareerrorreport.responsemodels.ShareErrorReportResponse
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences
import retrofit2.Call

class ShareErrorReportApiCall (private val shareErrorReportRequest: ShareErrorReportRequest) : ApiCall<ShareErrorReportResponse>() {

    /**
     * A fresh UserPreferences is made from the application instance on every invocation, so the
     * token is read at call-creation time rather than at construction.
     */
    override fun getCall(): Call<ShareErrorReportResponse>? {
        return getApiServiceInstance (IBaseApiService::class.java)?.shareErrorLog(UserPreferences(
            ForesightApplication.instance).getAccessToken(),this.shareErrorReportRequest)
    }

}
