/*
 * Builds the Retrofit call that requests the initial user data bundle, parsed as InitUser, for the
 * ApiCall base class.
 */
package com.elvodor.foresight.global.datasource.network.inituser

import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.datasource.network.ApiCall
import com.elvodor.foresight.global.datasource.network.IBaseApiService
import com.elvodor.foresight.global.datasource.network.inituser.responsemodel.InitUser
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences
import retrofit2.Call

class InitUserApiCall : ApiCall<InitUser>() {

    /**
     * Reads the stored access token each time the call is built and passes a fixed "OCM" argument.
     * Returns null when no service instance exists.
     */
    override fun getCall(): Call<InitUser>? {
        // Generate the call
        return getApiServiceInstance(IBaseApiService::class.java)?.initAppUser(
            UserPreferences(ForesightApplication.getInstance()).getAccessToken(),"OCM")
    }
}
