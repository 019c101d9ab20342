package com.elvodor.omronconnect

import android.os.Looper
import androidx.lifecycle.LiveData
import app.network.response.ApiResult
import com.elvodor.foresight.global.datasource.network.BaseResponseBody
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.datasource.network.signin.LoginApiCall
import com.elvodor.foresight.global.datasource.network.signin.requestmodels.LoginRequest
import com.elvodor.foresight.global.datasource.network.signup.SignUpApiCall
import com.elvodor.foresight.global.datasource.network.signup.requestmodels.SignUpRequest
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences
import org.robolectric.Shadows.shadowOf

/**
 * A user registered on the server stand-in and signed in, kept the way the app keeps it after
 * sign-in (UserPreferences' tokens and logged-in flag).
 */
object SignedInUser {
    private var server: CloudServerSession? = null

    fun signIn() {
        server = CloudServerSession()
        val email = "dev@example.com"
        val password = "Correct-Horse-7"
        val signUp = SignUpApiCall(SignUpRequest(name = "Dev", emailAddress = email, password = password, country = "US",
            optIn = 0, privacyPolicyList = null, ccPolicy = null, ocPolicy = null, locale = "en-US", phoneLocale = "en-US",
            cloudOpt = 1))
        signUp.execute()
        await(signUp.baseUiEventLiveData)
        server!!.open(server!!.linkInLastMail(email))
        val login = LoginApiCall(LoginRequest(email, password))
        login.execute()
        val tokens = await(login.baseUiEventLiveData).responseBody!!
        UserPreferences(ForesightApplication.appContext).apply {
            setEmail(email)
            setAccessToken(tokens.accessToken)
            setRefreshToken(tokens.refreshToken)
            setLoggedIn(true)
        }
    }

    /** The device is online (Robolectric's network has no validated internet until given one). */
    fun online() = CloudServerSession.online()

    fun requested(endpoint: String): Boolean = server!!.requested(endpoint)

    fun signOut() {
        server?.stop()
        server = null
    }

    /** Runs the main looper until the condition holds (or fails after ten seconds). */
    fun awaitMain(condition: () -> Boolean) = CloudServerSession.awaitMain(condition, 10_000)

    private fun <T : BaseResponseBody> await(data: LiveData<ApiResult<T>>): ApiResult<T> {
        var result: ApiResult<T>? = null
        data.observeForever { result = it }
        val end = System.currentTimeMillis() + 20_000
        while (result == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return result ?: throw AssertionError("no answer from the server")
    }
}
