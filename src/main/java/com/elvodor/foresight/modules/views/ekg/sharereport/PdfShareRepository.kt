/*
 * Encrypts a PDF on the server, downloads the encrypted copy and reports the outcome as one pair
 * of optional message and success flag. A successful encryption with a file URL and a working
 * network leads to downloadPdf. Every other branch posts a failure carrying the server's message,
 * a network error or no message.
 */
package com.elvodor.foresight.modules.views.ekg.sharereport

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import app.network.response.ApiResult
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.datasource.network.ApiCall
import com.elvodor.foresight.global.datasource.network.ekg.EKGDownloadFileApiCall
import com.elvodor.foresight.global.datasource.network.encryptpdf.EncryptPDFApiCall
import com.elvodor.foresight.global.datasource.network.encryptpdf.responsemodels.EncryptPDFResponse
import com.elvodor.foresight.global.datasource.network.filedownload.DownloadFileApiCall
import com.elvodor.foresight.global.utils.extensions.SingleEventLiveData
import com.elvodor.foresight.global.utils.extensions.isNetworkAvailable
import com.elvodor.omronconnect.R
import okhttp3.ResponseBody

class PdfShareRepository {

    private val shareResult = SingleEventLiveData<Pair<String?, Boolean>>()

    fun getShareResult(): SingleEventLiveData<Pair<String?, Boolean>> = shareResult

    fun encryptPdf(
        lifecycleOwner: LifecycleOwner,
        fileName: String,
        folderPath: String,
        base64File: String,
        password: String
    ) {
        val apiCall: ApiCall<EncryptPDFResponse> = EncryptPDFApiCall(
            base64File,
            password
        )
        // The observer is tied to the caller's lifecycle, so the result is ignored once that owner
        // is destroyed.
        apiCall.baseUiEventLiveData.observe(lifecycleOwner, Observer<ApiResult<EncryptPDFResponse>> { apiResult ->
            if (apiResult.isSuccess) {
                val fileUrl = apiResult.responseBody?.encryptedFileUrl
                if (fileUrl != null) {
                    // The network is checked again before downloading, and a lost connection
                    // reports the network error text.
                    if (!isNetworkAvailable(ForesightApplication.getInstance())) {
                        shareResult.value = Pair(ForesightApplication.getInstance().getString(R.string.def_network_error),
                            false)
                    } else {
                        downloadPdf(fileUrl, fileName, folderPath)
                    }
                } else {
                    // A success without a file URL leaves nothing to download, so it fails with no
                    // message and the handler shows the generic error.
                    shareResult.value = Pair(null, false)
                }
            } else {
                shareResult.value = Pair(apiResult.errorMessage, false)
            }
        })
        apiCall.execute()
    }

    fun downloadPdf(
        fileUrl: String,
        fileName: String,
        folderPath: String
    ) {
        val downloadCall: DownloadFileApiCall<ResponseBody> =
            EKGDownloadFileApiCall(fileUrl)
        downloadCall.execute()
        // observeForever needs no lifecycle owner, so the save and the final result still happen
        // when the screen is no longer active.
        downloadCall.downloadFileEvent.observeForever(
            DownloadFileObserver(
                this,
                fileName,
                folderPath
            )
        )
    }
}
