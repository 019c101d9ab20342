/*
 * Builds the Retrofit call that fetches FAQ content for the given locale and region. The ApiCall
 * base class consumes getCall, and the result is parsed as FaqDataResponse.
 */
package com.elvodor.foresight.global.datasource.network.help

import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.datasource.network.ApiCall
import com.elvodor.foresight.global.datasource.network.IBaseApiService
import com.elvodor.foresight.global.datasource.network.help.responsemodels.FaqDataResponse
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences
import retrofit2.Call

class FaqsDataApiCall(private val locale: String, private val region: String) : ApiCall<FaqDataResponse>() {
    /**
     * Reads the access token and app mode each time the call is built, so they match current
     * preferences. Returns null when getApiServiceInstance gives no service.
     */
    override fun getCall(): Call<FaqDataResponse>? {
        // Generate the call
        return getApiServiceInstance(IBaseApiService::class.java)?.getFaq(
            UserPreferences(ForesightApplication.getInstance()).getAccessToken(),
            locale, region, UserProfileManager.getAppMode()
        )
    }
}
