/*
 * Builds a synchronous login call from the LoginRequest given at construction, so each getCall
 * sends those same credentials to the login endpoint.
 */
package com.elvodor.foresight.global.datasource.network.refreshtoken

import com.elvodor.foresight.global.datasource.network.IBaseApiService
import com.elvodor.foresight.global.datasource.network.SynchronousApiCall
import com.elvodor.foresight.global.datasource.network.signin.requestmodels.LoginRequest
import auth.LoginResponse
import retrofit2.Call

class RefreshTokenApiCall(private val loginRequest: LoginRequest) :
    SynchronousApiCall<LoginResponse>() {
    override fun getCall(): Call<LoginResponse>? {
        // Null when no service instance is returned.
        return getApiServiceInstance(IBaseApiService::class.java)?.login(loginRequest)
    }
}
