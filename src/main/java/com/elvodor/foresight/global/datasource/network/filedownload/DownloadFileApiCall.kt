package com.elvodor.foresight.global.datasource.network.filedownload

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.datasource.network.ApiClient
import com.elvodor.foresight.global.datasource.network.filedownload.responsemodels.DownloadFileResponse
import com.elvodor.omronconnect.R

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Network calls class. return [downloadFileEvent] object and call [execute] to queue okhttp request to server
 */
abstract class DownloadFileApiCall<T:ResponseBody> {
    /**
     * The application context is read once, when the call object is built, and is used only for
     * the failure message.
     */
    private val context:Context = ForesightApplication.appContext

    val downloadFileEvent: MutableLiveData<DownloadFileResponse> =
        MutableLiveData()

    /**
     * Sub / required classes override [getCall] to fetch api service associated with call
     */
    protected abstract fun getCall(): Call<T>?

    /**
     * Execute api call. The result is posted to [downloadFileEvent]
     */
    fun execute() {
        // A null call means nothing is enqueued, so observers of downloadFileEvent never get a
        // value.
        val call = getCall()
        call?.enqueue(object : Callback<T> {
            override fun onFailure(call: Call<T>, t: Throwable) {
                // The throwable is dropped, and observers only get the generic localized message.
                downloadFileEvent.postValue(
                    DownloadFileResponse(
                        null,
                        context.getString(R.string.def_something_went_wrong)
                    )
                )
            }

            override fun onResponse(call: Call<T>, response: Response<T>) {
                if (response.isSuccessful) {
                    // A successful response can still have a null body, and then both fields
                    // arrive null.
                    downloadFileEvent.postValue(
                        DownloadFileResponse(response.body(), null)
                    )
                } else {
                    // If the error body is missing, the error is null as well. Reading it with
                    // string() uses up that body.
                    downloadFileEvent.postValue(
                        DownloadFileResponse(null, response.errorBody()?.string())
                    )
                }
            }
        })
    }

    /**
     * get api service instance
     */
    protected fun <I> getApiServiceInstance(className: Class<I>): I? {
        return  ApiClient.apiClient?.create(className)
    }
}
