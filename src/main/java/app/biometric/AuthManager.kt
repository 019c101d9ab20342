/*
 * Runs a biometric prompt and reports each outcome as a string code on one of two LiveData
 * streams. Callers check availability first, then start fingerprint or face mode. Each mode builds
 * a new BiometricAuthenticator whose callback carries a mode flag. postResult uses that flag to
 * route success and error codes to the matching stream.
 */
package app.biometric

import android.content.Context
import android.content.pm.PackageManager
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import com.elvodor.foresight.global.utils.extensions.resolveString
import com.elvodor.omronconnect.R

class AuthManager(private val context: Context) {

    /**
     * Written with postValue because the prompt's callbacks arrive on a background executor thread
     * and not on the main thread.
     */
    val fingerprintResult = MutableLiveData<String>()
    val faceResult = MutableLiveData<String>()

    fun isFaceAvailable() : Boolean {
        // Face mode needs both the platform face feature and a successful canAuthenticate check,
        // while isBiometricAvailable checks only the latter.
        return context.packageManager.hasSystemFeature(PackageManager.FEATURE_FACE) &&
            BiometricManager.from(context).canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS
    }

    fun isBiometricAvailable() : Boolean {
        return BiometricManager.from(context).canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS
    }

    fun authenticateFingerprint(activity: FragmentActivity, description: String) {
        val authenticator = BiometricAuthenticator(context, createCallback(true))
        authenticator.authenticate(activity, context.resources.resolveString(R.string.finger_print_touch_id_message), description)
    }

    fun authenticateFace(activity: FragmentActivity, description: String) {
        val authenticator = BiometricAuthenticator(context, createCallback(false))
        authenticator.authenticate(activity, context.resources.resolveString(R.string.face_auth_title), description)
    }

    /**
     * The flag is captured by the returned object, so every result from this prompt goes to the
     * stream chosen when it was created.
     */
    private fun createCallback(isFingerprint: Boolean) : AuthCallback {
        return object : AuthCallback {
            override fun onSuccess() {
                postResult(isFingerprint, "BIO_METRIC_AUTH_SUCCESS")
            }

            override fun onError(errorCode: Int?) {
                when (errorCode) {
                    // Both modes post the same message strings, and only the stream tells them
                    // apart. Any other code, including null, falls to the generic error message.
                    BiometricPrompt.ERROR_NO_BIOMETRICS -> postResult(isFingerprint, "FACE_AUTH_NO_BIOMETRICS")
                    BiometricPrompt.ERROR_HW_NOT_PRESENT -> postResult(isFingerprint, "FACE_NO_HW")
                    else -> postResult(isFingerprint, "FACE_AUTH_ERROR")
                }
            }

            // A failed attempt is always reported on the face result, whichever mode is active.
            override fun onFailure() {
                faceResult.postValue("FACE_AUTH_FAILURE")
            }

        }
    }

    /**
     * With postValue, if several results are posted before the main thread handles them, observers
     * see only the last one.
     */
    private fun postResult(isFingerprint: Boolean, resultMessage: String) {
        if (isFingerprint) fingerprintResult.postValue(resultMessage)
        else faceResult.postValue(resultMessage)
    }

    interface AuthCallback {
        fun onSuccess()
        fun onError(errorCode: Int?)
        fun onFailure()
    }
}
