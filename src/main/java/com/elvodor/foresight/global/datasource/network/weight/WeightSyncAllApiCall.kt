/*
 * Builds the Retrofit call for the sync-all weight request by overriding the SynchronousApiCall
 * hook getCall, which looks up IBaseApiService and passes the stored access token with the request
 * given at construction.
 */
package com.elvodor.foresight.global.datasource.network.weight

import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.datasource.network.IBaseApiService
import com.elvodor.foresight.global.datasource.network.SynchronousApiCall
import com.elvodor.foresight.global.datasource.network.weight.requestmodels.SyncAllWeightRequest
import com.elvodor.foresight.global.datasource.network.weight.responsemodels.SyncWeightResponse
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences
import retrofit2.Call

class WeightSyncAllApiCall(private val syncAllWeightRequest: SyncAllWeightRequest) : SynchronousApiCall<SyncWeightResponse>() {

    override fun getCall(): Call<SyncWeightResponse>? {
        val apiService = getApiServiceInstance(IBaseApiService::class.java)
        // When no service instance is returned, getCall returns null, so no UserPreferences is
        // created and no token is read.
        if(apiService != null) {
            // The token is read each time getCall runs, not when this object is built.
            val userPreferences = UserPreferences(ForesightApplication.getInstance())
            return apiService.syncAllWeight(userPreferences.getAccessToken(), syncAllWeightRequest)
        }
        return null
    }
}
