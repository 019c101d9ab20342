/*
 * Builds the Retrofit call that asks the backend to send device pairing instructions by email,
 * sending the stored access token together with the caller-supplied request body, and returns it
 * from getCall for the ApiCall base class.
 */
package com.elvodor.foresight.global.datasource.network.pairinginstructionnotification

import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.datasource.network.ApiCall
import com.elvodor.foresight.global.datasource.network.BaseResponseBody
import com.elvodor.foresight.global.datasource.network.IBaseApiService
import com.elvodor.foresight.global.datasource.network.pairinginstructionnotification.requestmodels.SendEmailPairingInstructionsRequest
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences
import retrofit2.Call

class SendEmailPairingInstructionsApiCall(private val sendEmailPairingInstructionsRequest: SendEmailPairingInstructionsRequest) : ApiCall<BaseResponseBody>() {

    override fun getCall(): Call<BaseResponseBody>? {

        // The token is read from a new UserPreferences each time getCall runs, and if
        // getApiServiceInstance yields null the safe call makes getCall return null instead of a
        // call.
        return getApiServiceInstance(IBaseApiService::class.java)?.sendEmailPairingInstructions(UserPreferences(ForesightApplication.accessor.getInstance()).getAccessToken(), sendEmailPairingInstructionsRequest)

    }
}
