/*
 * Wraps one sign-up submission as an ApiCall. getCall gets the IBaseApiService instance and passes
 * the stored SignUpRequest to signUP.
 */
package com.elvodor.foresight.global.datasource.network.signup

import com.elvodor.foresight.global.datasource.network.ApiCall
import com.elvodor.foresight.global.datasource.network.BaseResponseBody
import com.elvodor.foresight.global.datasource.network.IBaseApiService
import com.elvodor.foresight.global.datasource.network.signup.requestmodels.SignUpRequest
import retrofit2.Call

class SignUpApiCall(private val signUpRequest: SignUpRequest) :
    ApiCall<BaseResponseBody>() {
    /**
     * Returns null whenever getApiServiceInstance gives null.
     */
    override fun getCall(): Call<BaseResponseBody>? {
        val apiService = getApiServiceInstance(IBaseApiService::class.java)
        return apiService?.signUP(signUpRequest)
    }
}
