/*
 * Builds the Retrofit call that registers a user's device with the backend, sending the stored
 * access token together with the request body given at construction.
 */
package com.elvodor.foresight.global.datasource.network.savedevice

import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.datasource.network.ApiCall
import com.elvodor.foresight.global.datasource.network.BaseResponseBody
import com.elvodor.foresight.global.datasource.network.IBaseApiService
import com.elvodor.foresight.global.datasource.network.savedevice.requestmodel.SaveUserDeviceRequest
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences

import retrofit2.Call

/**
 * save user device request
 * @param [SaveUserDeviceRequest] userDeviceRequest
 */
class SaveUserDeviceApiCall(private val userDeviceRequest: SaveUserDeviceRequest) :
    ApiCall<BaseResponseBody>() {
    override fun getCall(): Call<BaseResponseBody>? {
        // When no service instance is available, the safe call skips the block and getCall returns
        // null.
        return getApiServiceInstance(IBaseApiService::class.java)?.let {
            // A new UserPreferences is built on every call to read the access token.
            return it.saveUserDevice(
                UserPreferences(ForesightApplication.accessor.getInstance()).getAccessToken(), userDeviceRequest
            )
        }
    }
}
