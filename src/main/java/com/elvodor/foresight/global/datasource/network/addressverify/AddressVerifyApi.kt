/*
 * Builds the Retrofit call that sends an address-verification request, adding the current access
 * token.
 */
package com.elvodor.foresight.global.datasource.network.addressverify

import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.datasource.network.ApiCall
import com.elvodor.foresight.global.datasource.network.IBaseApiService
import com.elvodor.foresight.global.datasource.network.addressverify.request.AddressVerifyRequest
import com.elvodor.foresight.global.datasource.network.addressverify.response.AddressVerifyApiResponse
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences
import retrofit2.Call

/**
 * The request is fixed at construction, so each instance always sends the same address.
 */
class AddressVerifyApi(private val addressVerifyRequest: AddressVerifyRequest): ApiCall<AddressVerifyApiResponse>() {

    /**
     * Returns null when no service instance is available. Otherwise the token is read from
     * UserPreferences anew on each call, so a token changed since construction is the one sent.
     */
    override fun getCall(): Call<AddressVerifyApiResponse>? {
        val iBaseApiService = getApiServiceInstance(IBaseApiService::class.java)
        iBaseApiService?.let {
            // This return exits getCall, so the run branch below runs only when iBaseApiService is
            // null.
            return it.addressVerify(UserPreferences(ForesightApplication.getInstance()).getAccessToken(), addressVerifyRequest)
        } ?: run {
            return null
        }
    }
}
