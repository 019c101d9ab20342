/*
 * Builds the Retrofit call for the PKB access token request by passing the grant type, client id
 * and code from the held PKBRequest to getPKBAccessToken on the service instance.
 */
package com.elvodor.foresight.global.datasource.network.PKB

import com.elvodor.foresight.global.datasource.network.BaseApiCall
import com.elvodor.foresight.global.datasource.network.IBaseApiService
import com.elvodor.foresight.global.datasource.network.PKB.requestmodels.PKBRequest
import com.elvodor.foresight.global.datasource.network.PKB.responsemodels.GetPKBAccessTokenResponse

import retrofit2.Call

/**
 * CLASS : [PKBAccessTokenApiCall]
 * This class is responsible to call the getPKBAccessToken API CALL.
 * @param pkbRrequest
 */
class PKBAccessTokenApiCall(private val pkbRrequest: PKBRequest) :
        BaseApiCall<GetPKBAccessTokenResponse>() {
    override fun getCall(): Call<GetPKBAccessTokenResponse>? {
        // The safe call makes getCall return null when getPKBApiServiceInstance yields null. The
        // three fields go in as separate arguments, not as one request body.
        return getPKBApiServiceInstance(IBaseApiService::class.java)?.getPKBAccessToken(
                pkbRrequest.grantType, pkbRrequest.clientId,
                pkbRrequest.code)
    }
}
