/*
 * Builds the Retrofit call that deletes care team members, sending the stored access token and the
 * delete request, with only a BaseResponseBody expected back.
 */
package com.elvodor.foresight.global.datasource.network.careteam

import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.datasource.network.ApiCall
import com.elvodor.foresight.global.datasource.network.BaseResponseBody
import com.elvodor.foresight.global.datasource.network.IBaseApiService
import com.elvodor.foresight.global.datasource.network.careteam.requestmodels.CareTeamDeleteMemberRequest
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences

import retrofit2.Call

class CareTeamDeleteMembersApiCall(var careTeamDeleteMemberRequest: CareTeamDeleteMemberRequest) :
    ApiCall<BaseResponseBody>() {
    override fun getCall(): Call<BaseResponseBody>? {
        // The token is read freshly on each getCall, and the ?. operator makes the result null
        // when no service instance is returned.
        return getApiServiceInstance(IBaseApiService::class.java)?.deleteCareTeamMembers(
            UserPreferences(ForesightApplication.instance).getAccessToken(),
            careTeamDeleteMemberRequest
        )

    }
}
