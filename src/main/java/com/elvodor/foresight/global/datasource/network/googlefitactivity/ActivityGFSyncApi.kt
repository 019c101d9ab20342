/*
 * Builds the Retrofit call that sends a Google Fit activity sync request, together with the user's
 * stored access token, and hands it to its SynchronousApiCall base class through getCall.
 */
package com.elvodor.foresight.global.datasource.network.googlefitactivity

import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.datasource.network.IBaseApiService
import com.elvodor.foresight.global.datasource.network.SynchronousApiCall
import com.elvodor.foresight.global.datasource.network.googlefitactivity.requestmodels.SaveActivityGFRequest
import com.elvodor.foresight.global.datasource.network.googlefitactivity.responsemodels.SyncActivityGFResponse
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences
import retrofit2.Call

/**
 * The request body is fixed when the object is built, so each instance always sends that one body.
 */
class ActivityGFSyncApi(private val saveActivityGFRequest: SaveActivityGFRequest) :
    SynchronousApiCall<SyncActivityGFResponse>() {

    override fun getCall(): Call<SyncActivityGFResponse>? {
        val toBaseApiService = getApiServiceInstance(IBaseApiService::class.java)
        // The token is read from UserPreferences every time getCall runs, not when the object is
        // built. If no service instance comes back, the safe call makes getCall return null
        // instead of throwing.
        return toBaseApiService?.syncActivityGF(
            UserPreferences(ForesightApplication.accessor.instance).getAccessToken(),
            saveActivityGFRequest
        )
    }
}
