/*
 * Builds a Retrofit call that downloads the file at a given URL, and returns null when no API
 * service instance is available.
 */
package com.elvodor.foresight.global.datasource.network.ekg

import com.elvodor.foresight.global.datasource.network.IBaseApiService
import com.elvodor.foresight.global.datasource.network.filedownload.DownloadFileApiCall
import okhttp3.ResponseBody
import retrofit2.Call

class EKGDownloadFileApiCall (var fileUrl:String) : DownloadFileApiCall<ResponseBody>() {
    override fun getCall(): Call<ResponseBody>? {
        // The fileUrl is passed unchanged to downloadFile, and the safe call makes getCall return
        // null if getApiServiceInstance yields none.
        return getApiServiceInstance(IBaseApiService::class.java)?.downloadFile(fileUrl)
    }
}
