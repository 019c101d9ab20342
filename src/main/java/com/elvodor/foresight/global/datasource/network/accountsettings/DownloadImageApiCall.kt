package com.elvodor.foresight.global.datasource.network.accountsettings

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.datasource.network.ApiClient
import com.elvodor.foresight.global.datasource.network.accountsettings.responsebody.DownloadFileResponse
import com.elvodor.omronconnect.R

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

abstract class DownloadImageApiCall<T : ResponseBody> {

    private val context: Context = ForesightApplication.getInstance()

    var downloadFileEventData = MutableLiveData<DownloadFileResponse>()
    /**
     * The API call to be executed
     *
     * @return The Retrofit Call used to download the file
     */
    protected abstract fun getCall(): Call<T>?

    /**
     * Enqueues the call and posts the result or an error message to downloadFileEventData.
     */
    fun execute() {
        // When getCall returns null nothing is posted, so observers of downloadFileEventData never
        // receive a result.
        getCall()?.let { call ->
            call.enqueue(object : Callback<T> {
                override fun onFailure(call: Call<T>, t: Throwable) {
                    // Setting value is only allowed on the main thread, so these callbacks must be
                    // delivered there.
                    downloadFileEventData.value = DownloadFileResponse(error = context.getString(R.string.def_something_went_wrong))
                }

                override fun onResponse(call: Call<T>, response: Response<T>) {
                    // Retrofit also calls this for non-2xx replies, where body() is null, so both
                    // responseBody and error end up null.
                    downloadFileEventData.value = DownloadFileResponse(responseBody = response.body())
                }

            })
        }
    }

    /**
     * Returns an instance of the Retrofit interface class implementation.
     *
     * @param c
     * The class of the interface you have declared.
     * @return an instance of the api service interface
     */
    protected fun <I> getApiServiceInstance(c: Class<I>): I? {
        // Returns null when no Retrofit client exists, which makes getCall return null.
        val retrofit: Retrofit? = ApiClient.apiClient
        return retrofit?.create(c)
    }

}
