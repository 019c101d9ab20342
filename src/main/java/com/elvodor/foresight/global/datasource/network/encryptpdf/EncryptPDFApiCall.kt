/*
 * Builds the Retrofit call that posts a base64-encoded file and a password to the
 * report-encryption endpoint with the stored access token, supplied through the getCall override
 * of ApiCall.
 */
package com.elvodor.foresight.global.datasource.network.encryptpdf

import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.datasource.network.ApiCall
import com.elvodor.foresight.global.datasource.network.IBaseApiService
import com.elvodor.foresight.global.datasource.network.encryptpdf.requestmodels.EncryptPDFRequest
import com.elvodor.foresight.global.datasource.network.encryptpdf.responsemodels.EncryptPDFResponse
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences
import retrofit2.Call

class EncryptPDFApiCall(
    private val fileBase64: String,
    private val password: String
) : ApiCall<EncryptPDFResponse>() {

    override fun getCall(): Call<EncryptPDFResponse>? {
        // The token is read from UserPreferences on every getCall, not at construction. If
        // getApiServiceInstance returns null, the safe call makes getCall return null instead of a
        // Call.
        return getApiServiceInstance(IBaseApiService::class.java)?.ekgReportEncrypt(
            UserPreferences(ForesightApplication.accessor.getAppContext()).getAccessToken(),
            EncryptPDFRequest(fileBase64, password)
        )
    }
}
