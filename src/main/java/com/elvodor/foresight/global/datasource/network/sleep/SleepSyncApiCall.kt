/*
 * Builds the Retrofit call for uploading a sleep sync request. It gets the base API service and
 * pairs the stored access token with the request passed at construction.
 */
package com.elvodor.foresight.global.datasource.network.sleep

import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.datasource.network.IBaseApiService
import com.elvodor.foresight.global.datasource.network.SynchronousApiCall
import com.elvodor.foresight.global.datasource.network.sleep.requestmodels.SaveSleepRequest
import com.elvodor.foresight.global.datasource.network.sleep.responsemodels.SleepSyncResponse
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences
import retrofit2.Call

class SleepSyncApiCall(private val saveSleepRequest: SaveSleepRequest) :
    SynchronousApiCall<SleepSyncResponse>() {

    override fun getCall(): Call<SleepSyncResponse>? {
            val service = getApiServiceInstance(IBaseApiService::class.java)
            // If no service instance comes back, the ?. operator makes getCall return null instead
            // of a Call. The token is read from preferences again on every invocation.
            return service?.syncSleep(UserPreferences(ForesightApplication.accessor.instance).getAccessToken(), saveSleepRequest)
        }
}
