/*
 * Builds the Retrofit call that posts a SendMedicationReadingRequest through IBaseApiService and
 * expects a MedicationReadingResponse, for the SynchronousApiCall base.
 */
package com.elvodor.foresight.global.datasource.network.sendmedicationreading

import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.datasource.network.IBaseApiService
import com.elvodor.foresight.global.datasource.network.SynchronousApiCall
import com.elvodor.foresight.global.datasource.network.medicationreading.responsemodels.MedicationReadingResponse
import com.elvodor.foresight.global.datasource.network.sendmedicationreading.requestmodels.SendMedicationReadingRequest
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences
import retrofit2.Call

class SendMedicationReadingApiCall (val request: SendMedicationReadingRequest): SynchronousApiCall<MedicationReadingResponse>(){
    override fun getCall(): Call<MedicationReadingResponse>? {
        // If getApiServiceInstance yields null, the safe call makes getCall return null instead of
        // a Call.
        val apiService = getApiServiceInstance(IBaseApiService::class.java)
        // The access token comes from a new UserPreferences each time a call is built, so the
        // token stored at that moment is the one sent.
        return apiService?.sendMedicationReadings(UserPreferences(ForesightApplication.instance).getAccessToken(), request)
    }

}
