/*
 * Builds the Retrofit call that places an order, attaching the stored access token to the given
 * PlaceOrderRequest; getCall returns null when no token is stored or no service instance is
 * available.
 */
package com.elvodor.foresight.global.datasource.network.placeorder

import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.datasource.network.ApiCall
import com.elvodor.foresight.global.datasource.network.BaseResponseBody
import com.elvodor.foresight.global.datasource.network.IBaseApiService
import com.elvodor.foresight.global.datasource.network.placeorder.request.PlaceOrderRequest
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences
import retrofit2.Call

class PlaceOrderApiCall(private val placeOrderRequest: PlaceOrderRequest) : ApiCall<BaseResponseBody>() {

    override fun getCall(): Call<BaseResponseBody>? {
        val authToken = accessToken()
        // Without a stored token no request is built at all and getCall returns null.
        return if (authToken != null) {
            getApiServiceInstance(IBaseApiService::class.java)?.placeOrder(authToken, placeOrderRequest)
        } else {
            null
        }
    }

    /**
     * Creates a new UserPreferences from the application instance on each call, so the current
     * stored token is read.
     */
    private fun accessToken(): String? {
        return UserPreferences(ForesightApplication.accessor.getInstance()).getAccessToken()
    }
}
