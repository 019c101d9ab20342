/*
 * Builds the Retrofit call that shares a report with care givers manually, sending the stored
 * access token and the share request and expecting a CareTeamMemberResponse.
 */
package com.elvodor.foresight.global.datasource.network.careteam

import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.datasource.network.ApiCall
import com.elvodor.foresight.global.datasource.network.IBaseApiService
import com.elvodor.foresight.global.datasource.network.careteam.requestmodels.CareTeamShareReportRequest
import com.elvodor.foresight.global.datasource.network.careteam.responsemodels.CareTeamMemberResponse
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences

import retrofit2.Call

class CareTeamGenerateReportApiCall(var careTeamShareReportRequest: CareTeamShareReportRequest) :
    ApiCall<CareTeamMemberResponse>() {

    override fun getCall(): Call<CareTeamMemberResponse>? {
        // The token is read from a new UserPreferences at getCall time, not at construction, and a
        // null service instance makes getCall return null.
        return getApiServiceInstance(IBaseApiService::class.java)?.shareReportToCareGiversManually(
            UserPreferences(
                ForesightApplication.instance
            ).getAccessToken(), careTeamShareReportRequest
        )
    }
}
