/*
 * Builds the Retrofit login call, sending the stored LoginRequest to the API service's login
 * endpoint and expecting a LoginResponse body.
 */
package com.elvodor.foresight.global.datasource.network.signin

import auth.LoginResponse
import com.elvodor.foresight.global.datasource.network.ApiCall
import com.elvodor.foresight.global.datasource.network.IBaseApiService
import com.elvodor.foresight.global.datasource.network.signin.requestmodels.LoginRequest
import retrofit2.Call

/**
 * This class is responsible for calling the Login api.
 */
class LoginApiCall(private val loginRequest: LoginRequest): ApiCall<LoginResponse>() {

    override fun getCall(): Call<LoginResponse>? {
        // The safe call makes getCall return null when no service instance is available, so
        // callers must handle a missing call.
        return getApiServiceInstance(IBaseApiService::class.java)?.login(loginRequest)
    }
}
