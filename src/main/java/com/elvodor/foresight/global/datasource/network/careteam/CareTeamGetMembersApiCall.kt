/*
 * Builds the Retrofit call that fetches care team members, sending the stored access token
 * together with the locale given at construction.
 */
package com.elvodor.foresight.global.datasource.network.careteam

import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.datasource.network.ApiCall
import com.elvodor.foresight.global.datasource.network.IBaseApiService
import com.elvodor.foresight.global.datasource.network.careteam.responsemodels.CareTeamMemberResponse
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences

import retrofit2.Call

class CareTeamGetMembersApiCall(private val locale: String) :
    ApiCall<CareTeamMemberResponse>() {

    override fun getCall(): Call<CareTeamMemberResponse>? {
        // The locale is passed through unchanged, and a null service instance makes getCall return
        // null.
        return getApiServiceInstance(IBaseApiService::class.java)?.getCareTeamMembers(
            UserPreferences(ForesightApplication.instance).getAccessToken(), locale
        )
    }
}
