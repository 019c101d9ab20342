/*
 * Shows a BiometricPrompt with a title, description, cancel button and required confirmation, and
 * forwards its outcome to an AuthManager.AuthCallback. Every instance shares one executor, which
 * delivers prompt events one at a time, in order.
 */
package app.biometric

import android.content.Context
import androidx.biometric.BiometricPrompt
import androidx.fragment.app.FragmentActivity
import com.elvodor.omronconnect.R
import java.util.concurrent.Executors

class BiometricAuthenticator(private val context: Context, val callback: AuthManager.AuthCallback) {
    private companion object {
        /**
         * Lives in the companion, so the thread is shared by all instances and is never shut down
         * here.
         */
        private val callbackExecutor = Executors.newSingleThreadExecutor()
    }
    private var promptInfo: BiometricPrompt.PromptInfo? = null
    /**
     * A getter and not a stored value, so each read builds a new callback object.
     */
    private  val createCallback: BiometricPrompt.AuthenticationCallback
        get() = object : BiometricPrompt.AuthenticationCallback() {
            // Cancelling through the negative button also arrives here as an error code.
            override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                callback.onError(errorCode)
                super.onAuthenticationError(errorCode, errString)
            }

            // Reports one rejected attempt while the prompt stays open, so it can fire several
            // times in one session.
            override fun onAuthenticationFailed() {
                callback.onFailure()
                super.onAuthenticationFailed()
            }

            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                callback.onSuccess()
                super.onAuthenticationSucceeded(result)
            }
        }
    fun authenticate(activity: FragmentActivity, title: String, description:String) {
        val builder = BiometricPrompt.PromptInfo.Builder()
        builder.setTitle(title)
        builder.setDescription(description)
        // A negative button label is needed because device credentials are not allowed as a
        // fallback. Without it, build() throws.
        builder.setNegativeButtonText(context.getString(R.string.def_cancel))
        // For passive modalities such as face, the user must still tap confirm after a match.
        builder.setConfirmationRequired(true)
        promptInfo = builder.build()
        promptInfo?.let {
            // Callbacks run on a shared single-thread executor rather than the main thread, so
            // callback must not touch views directly.
            BiometricPrompt(activity, callbackExecutor,createCallback).authenticate(it)
        }
    }

}
