/*
 * Creates the Retrofit call that posts one SyncWeightRequest through
 * IBaseApiService.syncWeightCall, with the access token from UserPreferences, inside the getCall
 * override of SynchronousApiCall.
 */
package com.elvodor.foresight.global.datasource.network.weight

import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.datasource.network.IBaseApiService
import com.elvodor.foresight.global.datasource.network.SynchronousApiCall
import com.elvodor.foresight.global.datasource.network.weight.requestmodels.SyncWeightRequest
import com.elvodor.foresight.global.datasource.network.weight.responsemodels.SyncWeightResponse
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences
import retrofit2.Call

class WeightSyncApiCall(private val syncWeightRequest: SyncWeightRequest) : SynchronousApiCall<SyncWeightResponse>() {

    override fun getCall() : Call<SyncWeightResponse>? {
        val apiService = getApiServiceInstance(IBaseApiService::class.java)
        // A missing service makes getCall return null instead of a call.
        if(apiService != null) {
            // Preferences come from the application instance, so the token is fetched at
            // call-build time.
            val userPreferences = UserPreferences(ForesightApplication.getInstance())
            return apiService.syncWeightCall(userPreferences.getAccessToken(), syncWeightRequest)
        }
        return null
    }
}
