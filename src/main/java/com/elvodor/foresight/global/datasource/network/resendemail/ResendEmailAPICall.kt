/*
 * Builds the Retrofit call that sends the stored ResendEmail request to the
 * resend-verification-email endpoint, with the reply parsed as a plain BaseResponseBody.
 */
package com.elvodor.foresight.global.datasource.network.resendemail

import com.elvodor.foresight.global.datasource.network.ApiCall
import com.elvodor.foresight.global.datasource.network.BaseResponseBody
import com.elvodor.foresight.global.datasource.network.IBaseApiService
import com.elvodor.foresight.global.datasource.network.resendemail.requestmodel.ResendEmail

import retrofit2.Call

class ResendEmailAPICall(private var resendEmailRequest: ResendEmail) : ApiCall<BaseResponseBody>() {

    override fun getCall(): Call<BaseResponseBody>? {
        val api = getApiServiceInstance(IBaseApiService::class.java)
        // The safe call makes this return null when no service instance is available.
        return api?.resendVerificationEmail(resendEmailRequest)
    }
}
