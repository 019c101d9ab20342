/*
 * Wraps one email-availability check as an ApiCall. getCall builds a Retrofit Call from the
 * request stored at construction, using the IBaseApiService instance.
 */
package com.elvodor.foresight.global.datasource.network.signup

import com.elvodor.foresight.global.datasource.network.ApiCall
import com.elvodor.foresight.global.datasource.network.BaseResponseBody
import com.elvodor.foresight.global.datasource.network.IBaseApiService
import com.elvodor.foresight.global.datasource.network.signup.requestmodels.CheckEmailAvailabilityRequest
import retrofit2.Call

class CheckEmailAvailabilityApiCall(private val checkEmailAvailabilityRequest: CheckEmailAvailabilityRequest) :
    ApiCall<BaseResponseBody>() {
    /**
     * Returns null rather than a Call when getApiServiceInstance yields null, because the safe
     * call then skips checkEmailAvailability.
     */
    override fun getCall(): Call<BaseResponseBody>? {
        val apiService = getApiServiceInstance(IBaseApiService::class.java)
        return apiService?.checkEmailAvailability(checkEmailAvailabilityRequest)
    }
}
