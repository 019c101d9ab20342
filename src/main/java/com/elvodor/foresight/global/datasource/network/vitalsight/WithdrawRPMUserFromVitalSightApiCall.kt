/*
 * Withdraws the RPM user from VitalSight by sending only the stored access token, and expects a
 * BaseResponseBody back.
 */
package com.elvodor.foresight.global.datasource.network.vitalsight

import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.datasource.network.ApiCall
import com.elvodor.foresight.global.datasource.network.BaseResponseBody
import com.elvodor.foresight.global.datasource.network.IBaseApiService
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences
import retrofit2.Call

class WithdrawRPMUserFromVitalSightApiCall : ApiCall<BaseResponseBody>() {

    override fun getCall(): Call<BaseResponseBody>? {
        val accessCode = UserPreferences(ForesightApplication.instance).getAccessToken()
        // With no stored token, let is skipped and getCall returns null without asking for a
        // service instance, so no request is built.
        return accessCode?.let {
            getApiServiceInstance(IBaseApiService::class.java)?.withdrawRPMUserFromVitalSight(accessCode)
        }
    }
}
