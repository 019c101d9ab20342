/*
 * Builds the Retrofit call that sends a SyncAllBPRequest to syncAllBP and expects a BloodPressure
 * body. It extends SynchronousApiCall, where the average and statistics calls extend ApiCall.
 * getCall returns null when getApiServiceInstance gives no service.
 */
package com.elvodor.foresight.global.datasource.network.bloodpressure

import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.datasource.network.IBaseApiService
import com.elvodor.foresight.global.datasource.network.SynchronousApiCall
import com.elvodor.foresight.global.datasource.network.bloodpressure.requestmodels.SyncAllBPRequest
import com.elvodor.foresight.global.datasource.network.bloodpressure.responsemodels.BloodPressure
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences
import retrofit2.Call

class BloodPressureSyncAllApiCall(private val syncAllBPRequest: SyncAllBPRequest) :
    SynchronousApiCall<BloodPressure>() {
    override fun getCall(): Call<BloodPressure>? {
        val apiServiceInstance = getApiServiceInstance(IBaseApiService::class.java)
        apiServiceInstance?.let {
            // The body holds readingType, which defaults to bp, along with app, lastSyncedTime and
            // nextPaginationKey inherited from SaveBPRequest.
            return apiServiceInstance.syncAllBP(
                UserPreferences(ForesightApplication.getInstance()).getAccessToken(),
                syncAllBPRequest
            )
        }
        return null
    }
}
