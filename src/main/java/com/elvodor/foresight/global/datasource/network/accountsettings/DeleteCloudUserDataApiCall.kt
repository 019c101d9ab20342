/*
 * Builds the Retrofit call that asks the backend to delete the user's cloud data, authorized by
 * the access token kept in UserPreferences, with the reply parsed as GetUserResponse.
 */
package com.elvodor.foresight.global.datasource.network.accountsettings

import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.datasource.network.ApiCall
import com.elvodor.foresight.global.datasource.network.IBaseApiService
import com.elvodor.foresight.global.datasource.network.userprofile.responsemodels.GetUserResponse
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences

import retrofit2.Call

class DeleteCloudUserDataApiCall : ApiCall<GetUserResponse>() {
    override fun getCall(): Call<GetUserResponse>? {
        val preference = UserPreferences(ForesightApplication.getInstance())
        val authorizationToken = preference.getAccessToken()
        // Falls through to the null return when no token is stored or no service instance is
        // obtained.
        authorizationToken?.let {
            getApiServiceInstance(IBaseApiService::class.java)?.let {
                return it.deleteCloudUserData(
                    authorizationToken
                )
            }
        }
        return null
    }
}
