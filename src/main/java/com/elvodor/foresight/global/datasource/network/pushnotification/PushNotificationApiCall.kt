/*
 * Builds the Retrofit call that sends a push token request to the server, expecting only a plain
 * BaseResponseBody back.
 */
package com.elvodor.foresight.global.datasource.network.pushnotification

import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.datasource.network.ApiCall
import com.elvodor.foresight.global.datasource.network.BaseResponseBody
import com.elvodor.foresight.global.datasource.network.IBaseApiService
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences
import retrofit2.Call

class PushNotificationApiCall(var pushNotificationTokenRequest: PushNotificationTokenRequest) :
    ApiCall<BaseResponseBody>() {
    override fun getCall(): Call<BaseResponseBody>? {
        val iSettingsAPIService = getApiServiceInstance(IBaseApiService::class.java)
        // The access token is read from UserPreferences each time the call is built; if no service
        // instance is returned, getCall yields null instead of a Call.
        return iSettingsAPIService?.sendPushToken(UserPreferences(ForesightApplication.getInstance()).getAccessToken(),pushNotificationTokenRequest)
    }
}
