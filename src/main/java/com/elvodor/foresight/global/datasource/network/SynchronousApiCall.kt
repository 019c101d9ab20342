/*
 * Runs a Retrofit request on the calling thread and turns its outcome into an ApiResult, recording
 * the attempt in analytics. A subclass supplies the request through getCall and can obtain service
 * instances through getApiServiceInstance. execute first checks that a user is logged in, then
 * runs the call, maps the body's success flag and error code into the result, and reports the
 * request path with a status. Because the request blocks, execute has to be called off Android's
 * main thread.
 */
package com.elvodor.foresight.global.datasource.network

import androidx.lifecycle.MutableLiveData
import app.analytics.AnalyticsTracker
import app.network.response.ApiResult
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.utils.extractRequestPath
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences
import retrofit2.Call
import java.util.logging.Level
import java.util.logging.Logger

/**
 * Bounding T by BaseResponseBody lets execute read success and errorCode from any response body.
 */
abstract class SynchronousApiCall<T : BaseResponseBody> {
    var baseUiEventLiveData = MutableLiveData<ApiResult<T>>()
    private val logger: Logger = Logger.getLogger(this.javaClass.simpleName)

    /**
     * execute calls this up to three times: to run the request, to read its path for analytics,
     * and to cancel it. Each of those uses acts on whatever Call is returned at that moment, and a
     * null return leaves the result empty.
     */
    protected abstract fun getCall(): Call<T>?

    /**
     * Generic function for creating an instance of an apiService.
     *
     * @param serviceClass The apiService class.
     * @return null or the apiService instance
     */
    protected fun <I> getApiServiceInstance(serviceClass: Class<I>): I? {
        return ApiClient.apiClient?.create(serviceClass)
    }

    fun execute(): ApiResult<T> {
        // Starts as an empty ApiResult and stays empty when no user is logged in, when getCall
        // returns null, when the body is null, or when an exception is thrown.
        var result = ApiResult<T>()
        try {
            val context = ForesightApplication.accessor.appContext
            val userPreferences = UserPreferences(context)

            if (userPreferences.isLoggedIn()) {
                val response = getCall()?.execute()
                if (response != null) {
                    val body = response.body()
                    body?.let {
                        // A body that parsed but reports failure becomes an error result, with the
                        // message looked up from its error code and the code kept beside it.
                        if (it.success) {
                            result = ApiResult(it)
                        } else {
                            val errorMessage =
                                ApiClient.getErrorMessageForErrorCode(it.errorCode)
                            val errorCode = it.errorCode
                            result = ApiResult(errorMessage, errorCode)
                        }
                        // Only requests whose body parsed are tracked here; Retrofit gives a null
                        // body for non-2xx responses, so those are not tracked. The status comes
                        // from the body's flag and statusCode from the HTTP code, so a 200
                        // response with success false is tracked as FAILURE with "200".
                        getCall()?.let { call ->
                            val request = call.request()
                            val path = extractRequestPath(request)
                            if (path.isNotBlank()) {
                                AnalyticsTracker.trackApiCall(
                                    apiName = path,
                                    status = if (it.success) "SUCCESS" else "FAILURE",
                                    statusCode = response.code().toString()
                                )
                            }
                        }
                    }
                }
            } else {
                // Logged-out users never reach the server: the call is cancelled and the empty
                // result is returned.
                getCall()?.cancel()
            }

        } catch (e: Exception) {
            val message = e.message
            message?.let {
                // A message containing "Unable to resolve host" is tracked as 408, and any other
                // exception that has a message is tracked as 500. An exception with a null message
                // is logged but not tracked.
                val code =
                    if (it.isNotEmpty() && it.contains("Unable to resolve host")) "408" else "500"
                getCall()?.let { call ->
                    val request = call.request()
                    val path = extractRequestPath(request)
                    if (path.isNotBlank()) {
                        AnalyticsTracker.trackApiCall(
                            apiName = path,
                            status = "FAILURE",
                            statusCode = code
                        )
                    }
                }
            }
            Logger.getLogger(this::class.java.simpleName).log(Level.INFO, "ParseException", e)
        }

        return result
    }
}
