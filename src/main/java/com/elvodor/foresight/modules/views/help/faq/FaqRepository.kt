/*
 * Starts the FAQ network call for a locale and region and exposes the call's LiveData. Each fetch
 * replaces the held LiveData, so observers must read faqData after fetchFaqs to get that call's
 * results.
 */
package com.elvodor.foresight.modules.views.help.faq

import androidx.lifecycle.MutableLiveData
import app.network.response.ApiResult
import com.elvodor.foresight.global.datasource.network.ApiCall
import com.elvodor.foresight.global.datasource.network.help.FaqsDataApiCall
import com.elvodor.foresight.global.datasource.network.help.responsemodels.FaqDataResponse

class FaqRepository {

    private var faqLiveData:MutableLiveData<ApiResult<FaqDataResponse>> = MutableLiveData()

    val faqData: MutableLiveData<ApiResult<FaqDataResponse>>
        get() = faqLiveData

    fun fetchFaqs(locale: String, region: String) {
        val api: ApiCall<FaqDataResponse> = FaqsDataApiCall(locale, region)
        api.execute()
        // This swaps in a new instance; any observer attached to the previous faqData gets nothing
        // from this call.
        faqLiveData = api.baseUiEventLiveData
    }
}
