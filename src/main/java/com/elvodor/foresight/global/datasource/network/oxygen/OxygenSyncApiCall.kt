/*
 * Builds the Retrofit call that sends a batch of oxygen readings to the sync endpoint with the
 * stored access token. It extends SynchronousApiCall rather than ApiCall, and getCall only creates
 * the Call.
 */
package com.elvodor.foresight.global.datasource.network.oxygen

import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.datasource.network.IBaseApiService
import com.elvodor.foresight.global.datasource.network.SynchronousApiCall
import com.elvodor.foresight.global.datasource.network.oxygen.requestmodels.SaveOxygenRequest
import com.elvodor.foresight.global.datasource.network.oxygen.responsemodels.OxygenSyncResponse
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences
import retrofit2.Call

class OxygenSyncApiCall(
    private val saveOxygenRequest:SaveOxygenRequest):
SynchronousApiCall<OxygenSyncResponse>() {

    override fun getCall(): Call<OxygenSyncResponse>?
    {
        val iBaseApiService = getApiServiceInstance(IBaseApiService::class.java)
        // A null service gives a null call; appContext must be set first, or the !! throws.
        return iBaseApiService?.syncOxygen(UserPreferences(ForesightApplication.appContext!!).getAccessToken(),saveOxygenRequest)
    }
}
