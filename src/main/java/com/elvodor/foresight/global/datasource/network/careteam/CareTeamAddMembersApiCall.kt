/*
 * Builds the Retrofit call that saves care team members by passing the stored access token and the
 * request given at construction to saveCareTeamMembers.
 */
package com.elvodor.foresight.global.datasource.network.careteam

import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.datasource.network.ApiCall
import com.elvodor.foresight.global.datasource.network.IBaseApiService
import com.elvodor.foresight.global.datasource.network.careteam.requestmodels.CareTeamSaveMemberRequest
import com.elvodor.foresight.global.datasource.network.careteam.responsemodels.CareTeamMemberResponse
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences

import retrofit2.Call

class CareTeamAddMembersApiCall(var careTeamSaveMemberRequest: CareTeamSaveMemberRequest) :
    ApiCall<CareTeamMemberResponse>() {

    /**
     * The request is a mutable var, so whatever it holds when getCall runs is what gets sent.
     */
    override fun getCall(): Call<CareTeamMemberResponse>? {
        // A new UserPreferences is created on each getCall, so the token is read at that moment; a
        // null service instance makes getCall return null.
        return getApiServiceInstance(IBaseApiService::class.java)?.saveCareTeamMembers(
            UserPreferences(ForesightApplication.instance).getAccessToken(),
            careTeamSaveMemberRequest
        )
    }
}
