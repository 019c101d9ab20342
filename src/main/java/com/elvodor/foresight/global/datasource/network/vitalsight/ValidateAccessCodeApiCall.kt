/*
 * Validates an access code: getCall posts the ValidateAccessCodeRequest given at construction
 * along with the stored access token, and the reply is a ValidateAccessCodeResponse carrying a
 * list of device types.
 */
package com.elvodor.foresight.global.datasource.network.vitalsight

import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.datasource.network.ApiCall
import com.elvodor.foresight.global.datasource.network.IBaseApiService
import com.elvodor.foresight.global.datasource.network.vitalsight.requestmodels.ValidateAccessCodeRequest
import com.elvodor.foresight.global.datasource.network.vitalsight.responsemodels.ValidateAccessCodeResponse
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences
import retrofit2.Call

class ValidateAccessCodeApiCall(private val validateAccessCodeRequest: ValidateAccessCodeRequest): ApiCall<ValidateAccessCodeResponse>() {

    /**
     * Yields null if no service instance is obtained; the token is read on each call.
     */
    override fun getCall(): Call<ValidateAccessCodeResponse>? {
        return getApiServiceInstance(IBaseApiService :: class.java)?.validateAccessCode(
            UserPreferences(ForesightApplication.instance).getAccessToken(), validateAccessCodeRequest)
    }
}
