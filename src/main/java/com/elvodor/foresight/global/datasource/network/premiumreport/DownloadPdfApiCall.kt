/*
 * Runs an asynchronous download whose Retrofit call comes from a subclass and reports the outcome
 * through LiveData. Subclasses implement getCall, typically building it with
 * getApiServiceInstance; execute enqueues that call, and the callback posts a DownloadResult
 * holding either the response body or a localized generic error. postValue lets the result be
 * delivered from whichever thread the callback runs on.
 */
package com.elvodor.foresight.global.datasource.network.premiumreport

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.datasource.network.ApiClient
import com.elvodor.omronconnect.R

import app.common.core.network.download.model.DownloadResult

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

abstract class DownloadPdfApiCall<T : ResponseBody> {

    /**
     * Application context taken once at construction and used only to resolve the error string.
     */
    private val context: Context =
        ForesightApplication.accessor.getInstance()
    /**
     * LiveData keeps the last posted result, so a new observer sees the previous outcome until
     * execute posts again.
     */
    val downloadFileEvent = MutableLiveData<DownloadResult>()

    protected abstract fun getCall(): Call<T>?

    fun execute() {
        // If getCall returns null nothing is enqueued and no event is posted, so observers never
        // hear back.
        getCall()?.enqueue(object : Callback<T> {
            // Network and conversion failures all produce the same generic message; the throwable
            // is not passed on.
            override fun onFailure(call: Call<T>, t: Throwable) {
                downloadFileEvent.postValue(
                    DownloadResult(
                        error = context.getString(R.string.def_something_went_wrong)
                    )
                )
            }

            override fun onResponse(call: Call<T>, response: Response<T>) {
                // Only 2xx responses post a result; other status codes post the generic localized
                // message.
                if (response.isSuccessful) {
                    // body() may still be null on a 2xx reply such as 204, giving a result with
                    // neither body nor error.
                    downloadFileEvent.postValue(
                        DownloadResult(
                            response = response.body()
                        )
                    )
                } else {
                    downloadFileEvent.postValue(
                        DownloadResult(
                            error = context.getString(R.string.def_something_went_wrong)
                        )
                    )
                }
            }
        })
    }


    protected fun <I> getApiServiceInstance(className: Class<I>): I? {
        // Null when ApiClient.apiClient is null, which lets getCall implementations skip building
        // a call.
        return ApiClient.apiClient?.create(className)
    }

}
