/*
 * Keeps the stored access token usable. It checks whether the saved token has outlived its
 * lifetime, calls the refresh endpoint with the saved email and refresh token, and writes the new
 * tokens back to UserPreferences. The refresh can run on the caller's thread through
 * callRefreshTokenApi or in the background through callRefreshTokenApiInIOThread, which reports
 * through tokenLiveData. A rejected refresh token clears local data and broadcasts a logout to the
 * rest of the app.
 */
package com.elvodor.foresight.global.datasource.network

import android.content.Intent
import androidx.lifecycle.MutableLiveData
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import auth.LoginResponse
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.datasource.network.refreshtoken.RefreshTokenApiCall
import com.elvodor.foresight.global.datasource.network.signin.requestmodels.LoginRequest
import com.elvodor.foresight.global.utils.clearLocalData
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class TokenExpiryManager {

    var job: Job? = null
    /**
     * Every background refresh returns this same LiveData instance, so an observer attached once
     * receives each new token, or null.
     */
    var tokenLiveData = MutableLiveData<String?>()
    private val completableJob = Job()
    private val scopeIO = CoroutineScope(completableJob + Dispatchers.IO)

    private fun sendLogoutFromAppBroadcast() {
        val intent = Intent("LOGOUT_RECEIVER")
        ForesightApplication.accessor.appContext.let {
            LocalBroadcastManager.getInstance(it).sendBroadcast(intent)
        }
    }

    fun callRefreshTokenApi(): String? {

        val userPreferences =
            UserPreferences(ForesightApplication.accessor.appContext)
        // With no stored email no request is built, and the run block below returns the current
        // access token unchanged.
        val loginRequest =
            userPreferences.getEmail()?.let {
                LoginRequest(
                    emailAddress = it,
                    refreshToken = userPreferences.getRefreshToken()
                )
            }

        loginRequest?.let {
            val call = RefreshTokenApiCall(it)
            val response = call.execute()
            val loginResponse = response.responseBody
            var modifiedLoginResponse: LoginResponse? = null
            if (loginResponse != null) {
                // A body returned with success false is discarded here, so the when below falls
                // through to the errorCode check.
                modifiedLoginResponse = if (response.isSuccess) loginResponse else null
            }

            return when {
                modifiedLoginResponse != null -> {
                    modifiedLoginResponse.let {
                        // The generated time is saved in milliseconds and expiresIn as received;
                        // the returned token is read back from preferences after saving.
                        userPreferences.setTokenGeneratedTime(System.currentTimeMillis())
                        userPreferences.setTokenExpiresIn(it.expiresIn)
                        userPreferences.setAccessToken(it.accessToken)
                        userPreferences.setRefreshToken(it.refreshToken)
                        return userPreferences.getAccessToken() as String
                    }
                }
                // Only this error code logs the user out; any other failure returns null and
                // leaves the stored tokens in place.
                response.errorCode.equals("INVALID_REFRESH_TOKEN") -> {
                    forceLogoutUser()
                    null
                }
                else -> null
            }
        } ?: run {
            return userPreferences.getAccessToken() as String
        }
    }

    fun callRefreshTokenApiInIOThread(): MutableLiveData<String?> {
        // Cancels any refresh still running so that only the latest launch posts a result.
        this.job?.cancel()
        job = scopeIO.launch(Dispatchers.IO) {
            if (isActive) {
                val newAccessToken = callRefreshTokenApi()
                // postValue is needed because this runs on an IO thread rather than the main
                // thread.
                tokenLiveData.postValue(newAccessToken)
                job?.cancel()
            }
        }
        return tokenLiveData
    }

    fun forceLogoutUser() {
        // Local data is cleared before the broadcast, so receivers of "LOGOUT_RECEIVER" already
        // see the logged-out state.
        clearLocalData(true)
        sendLogoutFromAppBroadcast()
    }

    fun isTokenExpiryTimeReached(): Boolean {
        val tokenGeneratedTime =
            UserPreferences(ForesightApplication.accessor.appContext).getTokenGeneratedTime() ?: 0L
        val tokenExpiresIn =
            UserPreferences(ForesightApplication.accessor.appContext).getTokenExpiresIn() ?: 0L
        val timeElapsedInSecondsFromTokenGeneratedTime =
            TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - tokenGeneratedTime)
        return timeElapsedInSecondsFromTokenGeneratedTime >= tokenExpiresIn
    }
}
