/*
 * Base for API calls: subclasses supply a Retrofit Call through getCall, and execute enqueues it.
 * A 2xx with a non-null body goes to onSuccess and anything else goes to onFailure, and then
 * non-blank request paths are reported to AnalyticsTracker. The helpers build service interfaces
 * from ApiClient's main or PKB Retrofit.
 */
package com.elvodor.foresight.global.datasource.network

import app.analytics.AnalyticsTracker
import com.elvodor.foresight.global.utils.extractRequestPath
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

abstract class BaseApiCall<T> {

    /**
     * execute calls this again inside its callbacks to read the request path, and a null call
     * makes execute do nothing.
     */
    protected abstract fun getCall(): Call<T>?

    fun execute(onFailure: (_: ResponseBody?) -> Unit, onSuccess: (data: T) -> Unit) {
        getCall()?.enqueue(object : Callback<T> {
            override fun onFailure(call: Call<T>, exception: Throwable) {
                exception.message?.let { message ->
                    val code = if (message.isNotEmpty() && message.contains("Unable to resolve host")) 408.toString() else 500.toString()
                    getCall()?.request()?.let {
                        val path = extractRequestPath(it)
                        path.takeIf { it.isNotBlank() }?.let {
                            AnalyticsTracker.instance.trackApiCall("$it", "FAILURE", "$code")
                        }
                    }
                }
                onFailure.invoke(null)
            }

            override fun onResponse(call: Call<T>, response: Response<T>) {
                // Transport failures pass null to onFailure; HTTP errors pass the error body,
                // which is null for a 2xx that has no body.
                response.body()?.takeIf { response.isSuccessful }?.let {
                    onSuccess(it)
                } ?: onFailure.invoke(response.errorBody())
                getCall()?.request()?.let {
                    val path = extractRequestPath(it)
                    path.takeIf { it.isNotBlank() }?.let {
                        AnalyticsTracker.instance.trackApiCall("$it", if (response.isSuccessful) "SUCCESS" else "FAILURE", "${response.code()}")
                    }
                }
            }
        })
    }

    protected fun <I> getApiServiceInstance(c: Class<I>) =
        ApiClient.apiClient?.create(c)

    protected fun <I> getPKBApiServiceInstance(c: Class<I>) =
        ApiClient.pKBApiClient?.create(c)
}
