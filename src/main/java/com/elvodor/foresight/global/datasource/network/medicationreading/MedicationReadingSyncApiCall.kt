/*
 * Builds the Retrofit call that syncs medication readings by pairing the stored access token with
 * the caller's MedicationReadingRequest, as an override of getCall from SynchronousApiCall.
 */
package com.elvodor.foresight.global.datasource.network.medicationreading

import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.datasource.network.IBaseApiService
import com.elvodor.foresight.global.datasource.network.SynchronousApiCall
import com.elvodor.foresight.global.datasource.network.medicationreading.requestmodels.MedicationReadingRequest
import com.elvodor.foresight.global.datasource.network.medicationreading.responsemodels.MedicationReadingResponse
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences
import retrofit2.Call

class MedicationReadingSyncApiCall(val request: MedicationReadingRequest): SynchronousApiCall<MedicationReadingResponse>() {
    override fun getCall(): Call<MedicationReadingResponse>? {
        // The service is nullable, so when no instance is returned, getCall yields null instead of
        // a Call.
        val service = getApiServiceInstance(IBaseApiService::class.java)
        // The access token is read again from UserPreferences on each getCall, using the
        // application instance from ForesightApplication.accessor.
        return service?.syncMedicationReadings(UserPreferences(ForesightApplication.accessor.getInstance()).getAccessToken(), request)
    }
}
