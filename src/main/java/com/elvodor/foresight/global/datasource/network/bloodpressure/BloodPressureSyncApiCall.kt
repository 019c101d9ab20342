/*
 * Builds the Retrofit call that sends a SaveBPRequest of measurements to syncBP with the stored
 * access token and expects a BloodPressure response. Like the sync-all call, it extends
 * SynchronousApiCall, and getCall returns null when no IBaseApiService instance is available.
 */
package com.elvodor.foresight.global.datasource.network.bloodpressure

import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.datasource.network.IBaseApiService
import com.elvodor.foresight.global.datasource.network.SynchronousApiCall
import com.elvodor.foresight.global.datasource.network.bloodpressure.requestmodels.SaveBPRequest
import com.elvodor.foresight.global.datasource.network.bloodpressure.responsemodels.BloodPressure
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences
import retrofit2.Call

class BloodPressureSyncApiCall(private val saveBPRequest: SaveBPRequest) :
    SynchronousApiCall<BloodPressure>() {
    override fun getCall(): Call<BloodPressure>? {
        val apiServiceInstance = getApiServiceInstance(IBaseApiService::class.java)
        apiServiceInstance?.let {
            // The token is read again from UserPreferences each time getCall builds a call.
            return apiServiceInstance.syncBP(
                UserPreferences(ForesightApplication.getInstance()).getAccessToken(),
                saveBPRequest
            )
        }
        return null
    }
}
