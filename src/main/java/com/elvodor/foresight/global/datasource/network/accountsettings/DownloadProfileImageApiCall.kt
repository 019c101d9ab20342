/*
 * Supplies DownloadImageApiCall with the Retrofit call that fetches the file identified by
 * profileImage, whose raw body is then posted through downloadFileEventData.
 */
package com.elvodor.foresight.global.datasource.network.accountsettings

import com.elvodor.foresight.global.datasource.network.IBaseApiService

import okhttp3.ResponseBody

import retrofit2.Call

class DownloadProfileImageApiCall(var profileImage: String) : DownloadImageApiCall<ResponseBody>() {
    override fun getCall(): Call<ResponseBody>? {

        // Null when ApiClient has no Retrofit client.
        getApiServiceInstance(IBaseApiService::class.java)?.let {
            return it.downloadFile(profileImage)
        }
        return null
    }
}
