/*
 * Supplies the Retrofit call that downloads the premium report named by premiumReport as a raw
 * ResponseBody, via the API service's downloadFile endpoint.
 */
package com.elvodor.foresight.global.datasource.network.showpremiumreport

import com.elvodor.foresight.global.datasource.network.IBaseApiService
import com.elvodor.foresight.global.datasource.network.premiumreport.DownloadPdfApiCall
import okhttp3.ResponseBody
import retrofit2.Call

/**
 * This class is responsible for calling the premium report api.
 */
class ShowPremiumReportApiCall(var premiumReport: String) : DownloadPdfApiCall<ResponseBody>() {

    override fun getCall(): Call<ResponseBody>? {
        // Yields null rather than a call when no service instance is returned.
        return getApiServiceInstance(IBaseApiService::class.java)?.downloadFile(premiumReport)
    }
}
