/*
 * Builds the Retrofit call that reports a device pairing instruction event to the backend, sending
 * the stored access token with the given TrackDevicePairingInstructionRequest, and returns it from
 * getCall for the ApiCall base class.
 */
package com.elvodor.foresight.global.datasource.network.pairinginstructionnotification

import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.datasource.network.ApiCall
import com.elvodor.foresight.global.datasource.network.BaseResponseBody
import com.elvodor.foresight.global.datasource.network.IBaseApiService
import com.elvodor.foresight.global.datasource.network.pairinginstructionnotification.requestmodels.TrackDevicePairingInstructionRequest
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences
import retrofit2.Call

class TrackDevicePairingInstructionApiCall(private val trackDevicePairingInstructionRequest: TrackDevicePairingInstructionRequest) : ApiCall<BaseResponseBody>() {

    override fun getCall(): Call<BaseResponseBody>? {

        // A new UserPreferences reads the token on every getCall, so the currently stored token is
        // sent; a null service instance makes the whole expression, and so getCall, return null.
        return getApiServiceInstance(IBaseApiService::class.java)?.trackDevicePairingInstruction(UserPreferences(ForesightApplication.accessor.getInstance()).getAccessToken(), trackDevicePairingInstructionRequest)

    }
}
