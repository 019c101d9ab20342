/*
 * Builds the Retrofit call that ApiCall runs: the shared service's feature-idea endpoint, with the
 * access token from UserPreferences and the request given to the constructor.
 */
package com.elvodor.foresight.global.datasource.network.featureidea

import com.elvodor.foresight.cloudsyncmanager.models.requestmodels.featureidea.FeatureIdeaPostRequest
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.datasource.network.ApiCall
import com.elvodor.foresight.global.datasource.network.BaseResponseBody
import com.elvodor.foresight.global.datasource.network.IBaseApiService
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences
import retrofit2.Call

/** Sends the user's feature idea. */
class FeatureIdeaApiCall(private val request: FeatureIdeaPostRequest) : ApiCall<BaseResponseBody>() {
    /**
     * Gives a null call when no service instance is available. The token is read again each time
     * the call is built.
     */
    override fun getCall(): Call<BaseResponseBody>? =
        getApiServiceInstance(IBaseApiService::class.java)
            ?.postFeatureIdea(UserPreferences(ForesightApplication.getInstance()).getAccessToken(), request)
}
