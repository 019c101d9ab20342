/*
 * Sends a device code for validation: getCall combines the saved access token with the
 * ValidateDeviceCodeRequest given at construction, and expects only a BaseResponseBody back.
 */
package com.elvodor.foresight.global.datasource.network.validatedevicecode

import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.datasource.network.ApiCall
import com.elvodor.foresight.global.datasource.network.BaseResponseBody
import com.elvodor.foresight.global.datasource.network.IBaseApiService
import com.elvodor.foresight.global.datasource.network.validatedevicecode.requestodels.ValidateDeviceCodeRequest
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences
import retrofit2.Call

class ValidateDeviceCodeApiCall(private val requestModel: ValidateDeviceCodeRequest):
    ApiCall<BaseResponseBody>() {
    /**
     * Yields null if getApiServiceInstance returns null, and the token is read anew on every call.
     */
    override fun getCall(): Call<BaseResponseBody>? {
        return getApiServiceInstance(IBaseApiService :: class.java)?.validateDeviceCode(
            UserPreferences(ForesightApplication.instance).getAccessToken(), requestModel)
    }
}
