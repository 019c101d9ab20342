/*
 * Builds the synchronous Retrofit call for an activity sync. It pairs the request given to the
 * constructor with the access token read from the application's user preferences.
 */
package com.elvodor.foresight.global.datasource.network.activity

import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.datasource.network.IBaseApiService
import com.elvodor.foresight.global.datasource.network.SynchronousApiCall
import com.elvodor.foresight.global.datasource.network.activity.requestmodels.SyncActivityRequest
import com.elvodor.foresight.global.datasource.network.activity.responsemodels.ActivityResponse
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences
import retrofit2.Call

class ActivitySyncApiCall(private val saveActivityRequest: SyncActivityRequest) : SynchronousApiCall<ActivityResponse>() {

    /**
     * Returns null when getApiServiceInstance yields null, because the safe call then skips
     * syncActivity. The token is read again on every call.
     */
    override fun getCall(): Call<ActivityResponse>? =
        getApiServiceInstance(IBaseApiService::class.java)?.syncActivity(
            UserPreferences(ForesightApplication.getInstance()).getAccessToken(), saveActivityRequest
        )
}
