/*
 * Builds the Retrofit call that fetches the current user's profile, reading the access token from
 * UserPreferences on the application instance each time getCall runs.
 */
package com.elvodor.foresight.global.datasource.network.userprofile

import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.datasource.network.ApiCall
import com.elvodor.foresight.global.datasource.network.IBaseApiService
import com.elvodor.foresight.global.datasource.network.userprofile.responsemodels.GetUserResponse
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences
import retrofit2.Call

class GetUserApiCall : ApiCall<GetUserResponse>() {
    /**
     * This returns null only when getApiServiceInstance gives no service; otherwise getUser gets
     * the stored token and the fixed string "OCM".
     */
    override fun getCall(): Call<GetUserResponse>? =
            getApiServiceInstance(IBaseApiService::class.java)
                    ?.getUser(UserPreferences(
                            ForesightApplication.accessor.getInstance()).getAccessToken()
                            , "OCM")
}
