/*
 * Builds the Retrofit call that updates care team members, using the same request type as the add
 * call but sending it to updateCareTeamMembers.
 */
package com.elvodor.foresight.global.datasource.network.careteam

import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.datasource.network.ApiCall
import com.elvodor.foresight.global.datasource.network.IBaseApiService
import com.elvodor.foresight.global.datasource.network.careteam.requestmodels.CareTeamSaveMemberRequest
import com.elvodor.foresight.global.datasource.network.careteam.responsemodels.CareTeamMemberResponse
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences

import retrofit2.Call

class CareTeamUpdateMembersApiCall(var careTeamSaveMemberRequest: CareTeamSaveMemberRequest) :
    ApiCall<CareTeamMemberResponse>() {

    override fun getCall(): Call<CareTeamMemberResponse>? {
        // The token is read from a new UserPreferences on each getCall, and the mutable request is
        // sent as it stands at that moment.
        return getApiServiceInstance(IBaseApiService::class.java)?.updateCareTeamMembers(
            UserPreferences(ForesightApplication.instance).getAccessToken(),
            careTeamSaveMemberRequest
        )
    }
}
