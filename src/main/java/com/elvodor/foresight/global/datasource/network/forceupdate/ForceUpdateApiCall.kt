/*
 * Supplies the force-update request to the ApiCall base: getCall passes the stored access token,
 * the constructor's country, appType and locale, and the fixed platform value "android" to
 * IBaseApiService.forceUpdate.
 */
package com.elvodor.foresight.global.datasource.network.forceupdate

import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.datasource.network.ApiCall
import com.elvodor.foresight.global.datasource.network.IBaseApiService
import com.elvodor.foresight.global.datasource.network.forceupdate.responsemodels.ForceUpdateResponse
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences

import retrofit2.Call

class ForceUpdateApiCall(
    private val country: String?,
    private val appType: String,
    private val locale: String
) :
    ApiCall<ForceUpdateResponse>() {

    override fun getCall():  Call<ForceUpdateResponse>? {
        // A null service instance makes getCall return null rather than a Call.
        val apiService: IBaseApiService? = getApiServiceInstance(IBaseApiService::class.java)
        return apiService?.forceUpdate(UserPreferences(ForesightApplication.appContext).getAccessToken()
            , country, "android", appType
            , locale)
    }
}
