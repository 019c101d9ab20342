package com.elvodor.foresight.modules.views.premiumfeatures.fragments

import androidx.lifecycle.MutableLiveData
import app.network.response.ApiResult
import com.elvodor.foresight.global.datasource.network.ApiCall
import com.elvodor.foresight.global.datasource.network.staticcontent.StaticContentApiCall
import com.elvodor.foresight.global.datasource.network.staticcontent.responsemodels.StaticContentResponse

/**
 * StaticContentLoader - Loads static content and exposes the result as LiveData
 */

class StaticContentLoader {

    // LiveData for static content
    val staticContent = MutableLiveData<ApiResult<StaticContentResponse>>()

    /**
     * Load static content from API
     * @param locale locale of the requested content
     * @param region region of the requested content
     */
    fun loadStaticContent(locale: String, region: String) {
        // A new ApiCall and a new observer are created on every call, so repeated loads each keep
        // their own observer.
        val apiCall: ApiCall<StaticContentResponse> = StaticContentApiCall(locale, region)

        // Registered before execute() so no emission is missed. observeForever must be called on
        // the main thread, and it is never removed.
        apiCall.baseUiEventLiveData.observeForever {
            staticContent.value = it
        }

        apiCall.execute()
    }
}
