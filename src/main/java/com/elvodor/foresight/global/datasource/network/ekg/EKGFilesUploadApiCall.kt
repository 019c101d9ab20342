/*
 * Builds a Retrofit call that uploads EKG file data. It sends the user's stored access token
 * together with the request body, and parses the result as EKGFileUploadResponse. The base ApiCall
 * obtains the call through getCall.
 */
package com.elvodor.foresight.global.datasource.network.ekg

import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.datasource.network.ApiCall
import com.elvodor.foresight.global.datasource.network.IBaseApiService
import com.elvodor.foresight.global.datasource.network.ekg.requestmodels.EKGFileUploadRequest
import com.elvodor.foresight.global.datasource.network.ekg.responsemodels.EKGFileUploadResponse
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences
import retrofit2.Call

class EKGFilesUploadApiCall(var ekgFileUploadRequest: EKGFileUploadRequest) : ApiCall<EKGFileUploadResponse>(){
    override fun getCall(): Call<EKGFileUploadResponse>? {
        // The token is read from a new UserPreferences, built on the application instance, every
        // time getCall runs. A token changed between calls is therefore picked up.
        return getApiServiceInstance(IBaseApiService::class.java)
            ?.ekgFileUpload(UserPreferences(ForesightApplication.instance).getAccessToken(),ekgFileUploadRequest)
    }
}
