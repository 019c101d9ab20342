/*
 * Runs getCall asynchronously and posts one ApiResult per execute to baseUiEventLiveData, while
 * reporting the request path, a SUCCESS or FAILURE label and a status code to AnalyticsTracker.
 */
package com.elvodor.foresight.global.datasource.network

import androidx.lifecycle.MutableLiveData
import app.analytics.AnalyticsTracker
import app.network.response.ApiResult
import com.elvodor.foresight.global.utils.extractRequestPath
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

abstract class ApiCall<T : BaseResponseBody> : BaseApiCall<T>() {

    var baseUiEventLiveData: MutableLiveData<ApiResult<T>> = MutableLiveData()

    fun execute() {
        getCall()?.enqueue(object : Callback<T> {
            override fun onFailure(call: Call<T>, exception: Throwable) {
                baseUiEventLiveData.postValue(ApiResult())
                exception.message?.let { message ->
                    val code = if (message.isNotEmpty() && message.contains("Unable to resolve host")) 408.toString() else 500.toString()
                    getCall()?.request()?.let {
                        val path = extractRequestPath(it)
                        path.takeIf { it.isNotBlank() }?.let {
                            AnalyticsTracker.instance.trackApiCall("$it", "FAILURE", "$code")
                        }
                    }
                }
            }

            override fun onResponse(call: Call<T>, response: Response<T>) {
                getCall()?.request()?.let {
                    AnalyticsTracker.instance.trackApiCall(extractRequestPath(it), if (response.isSuccessful) "SUCCESS" else "FAILURE", "${response.code()}")
                }
                baseUiEventLiveData.postValue(if (response.isSuccessful)
                    response.body()?.let {
                        // Data reaches observers only for a 2xx with success true; success false
                        // gives the localized message for errorCode, and a null body or a non-2xx
                        // status gives the empty ApiResult.
                        if (it.success) {
                            ApiResult(it)
                        } else ApiResult(ApiClient.getErrorMessageForErrorCode(it.errorCode), it.errorCode)
                    } ?: ApiResult() else ApiResult()
                )
            }
        })
    }
}
