/*
 * Holds the email, password and country code passed to the verification screen and turns button
 * clicks into LiveData events for the activity. A resend goes through ResendEmailRepository only
 * when all three values are present, and its result is exposed from the repository's resendResult.
 */
package com.elvodor.foresight.modules.views.signup

import android.app.Application
import android.content.Intent
import android.view.View
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import app.region.RegionConfigManager
import com.elvodor.foresight.global.datasource.network.resendemail.requestmodel.ResendEmail

class EmailVerificationViewModel(application: Application) : AndroidViewModel(application) {

    private val repository = ResendEmailRepository(application)
    private var password: String? = null
    var email: String? = null
        private set
    private var countryCode: String? = null

    /**
     * Read from RegionConfigManager on each access rather than stored.
     */
    val storedFlag: Boolean?
        get() =
            RegionConfigManager.instance.getAccountResendVerificationNeeded()

    val signInEvent = MutableLiveData<View>()
    val resendEvent = MutableLiveData<View>()

    fun loadArguments(intent: Intent) {
        // Values come from a nested Bundle under the "bundle" key, and if the extras or that
        // bundle are missing, all three fields stay null.
        intent.extras?.let {
            it.getBundle("bundle")?.let { bundle ->
                email = bundle.getString("EMAIL")
                password = bundle.getString("PASSWORD")
                countryCode = bundle.getString("COUNTRY_CODE")
            }
        }
    }

    fun onResendClicked(view: View) {
        resendEvent.value = view
    }

    fun onVerifyClicked(view: View) {
        if (email != null && password != null && countryCode != null) signInEvent.value = view
    }

    val resendResult
        get() = repository.resendResult

    fun resendEmail(lifecycleOwner: LifecycleOwner) {

        // Copied to locals so the null checks hold, and if any of them is null no request is made
        // and no result is posted.
        val currentEmail = email
        val currentPassword = password
        val currentCountryCode = countryCode
        currentEmail?.let { email ->
            currentPassword?.let { password ->
                currentCountryCode?.let { country ->
                    ResendEmail(password, email).also {
                        repository.resendEmail(lifecycleOwner, it, country)
                    }
                }
            }
        }
    }
}
