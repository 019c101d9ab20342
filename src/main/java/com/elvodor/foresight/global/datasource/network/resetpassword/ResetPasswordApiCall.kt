/*
 * Builds the Retrofit call that sends a password reset for an email address, or returns null when
 * no API service instance is available.
 */
package com.elvodor.foresight.global.datasource.network.resetpassword

import com.elvodor.foresight.global.datasource.network.ApiCall
import com.elvodor.foresight.global.datasource.network.BaseResponseBody
import com.elvodor.foresight.global.datasource.network.IBaseApiService
import com.elvodor.foresight.global.datasource.network.resetpassword.requestmodels.ResetPasswordRequest

import retrofit2.Call

class ResetPasswordApiCall(private val resetPasswordRequest: ResetPasswordRequest) : ApiCall<BaseResponseBody>() {
    override fun getCall(): Call<BaseResponseBody>? {
        val apiService = getApiServiceInstance(IBaseApiService::class.java)

        // Callers of getCall must cope with a null result here, since no exception is thrown.
        if (apiService != null)
            return apiService.resetPassword(resetPasswordRequest)

        return null
    }
}
