/*
 * Builds the Retrofit call that fetches static content for the locale and type given at
 * construction, typed to StaticContentResponse.
 */
package com.elvodor.foresight.global.datasource.network.staticcontent

import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.datasource.network.ApiCall
import com.elvodor.foresight.global.datasource.network.IBaseApiService
import com.elvodor.foresight.global.datasource.network.staticcontent.responsemodels.StaticContentResponse
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences
import retrofit2.Call

/**
 * REST Api call for static content fetch
 *
 */
class StaticContentApiCall(private val locale: String, private val type: String) : ApiCall<StaticContentResponse>() {
    /**
     * Reads the access token from UserPreferences each time getCall runs and passes the fixed app
     * value "OCM"; yields null if getApiServiceInstance returns no service.
     */
    override fun getCall(): Call<StaticContentResponse>? = this.getApiServiceInstance(IBaseApiService::class.java)?.getStaticContent(
            token = UserPreferences(ForesightApplication.getInstance()).getAccessToken(), locale = locale, type = type, app = "OCM"
    )
}
