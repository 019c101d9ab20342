/*
 * Builds the Retrofit call that uploads one symptom request for syncing, and leaves running it to
 * SynchronousApiCall; the access token is read from UserPreferences each time getCall runs.
 */
package com.elvodor.foresight.global.datasource.network.symptoms

import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.datasource.network.IBaseApiService
import com.elvodor.foresight.global.datasource.network.SynchronousApiCall
import com.elvodor.foresight.global.datasource.network.symptoms.requestmodels.BPSymptomRequest
import com.elvodor.foresight.global.datasource.network.symptoms.responsemodels.SymptomDataResponse
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences
import retrofit2.Call

class SymptomSyncApiCall(private val symptomRequest: BPSymptomRequest):
    SynchronousApiCall<SymptomDataResponse>() {

    override fun getCall(): Call<SymptomDataResponse>? {
     // The safe call makes this return null when getApiServiceInstance gives null; the token is
     // fetched here rather than when the object is built.
     return  getApiServiceInstance(IBaseApiService::class.java)?.syncSymptom(UserPreferences(ForesightApplication.accessor.instance).getAccessToken(), symptomRequest)
    }
}
