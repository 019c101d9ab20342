/*
 * Runs the email-verification screen: it binds the layout to EmailVerificationViewModel, loads the
 * sign-up details passed in the intent, and reacts to the view model's LiveData events. The
 * signInEvent observer starts a resend of the verification email. Its outcome arrives through
 * resendResult and ends in a message dialog. The resendEvent observer clears the biometric login
 * flags and moves to SignInActivity with the email. Arguments are loaded before the observers are
 * set, so the events can use them.
 */
package com.elvodor.foresight.modules.views.signup

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.resource.ids.ViewIds
import app.databinding.AbstractSignUpBinding
import app.analytics.AnalyticsTracker
import com.elvodor.foresight.global.utils.extensions.isNetworkAvailable
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences
import com.elvodor.foresight.modules.views.signin.SignInActivity
import com.elvodor.omronconnect.R

class EmailVerificationActivity : BaseActivity() {
    private lateinit var emailVerificationViewModel: EmailVerificationViewModel


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is obtained before the layout is inflated because the binding is handed
        // it as its state straight away.
        emailVerificationViewModel = ViewModelProvider(this).get(EmailVerificationViewModel::class.java)
        (DataBindingUtil.setContentView(
            this, R.layout.activity_email_verification
        ) as AbstractSignUpBinding).apply {
            // Setting the lifecycle owner lets the layout's LiveData bindings update while the
            // screen is active.
            lifecycleOwner = this@EmailVerificationActivity
            setSignUpState(emailVerificationViewModel)
        }

        val toolbar = findViewById<Toolbar>(ViewIds.toolbar)
        setupToolbar(toolbar, false)
        setTitleText(R.string.email_verify)

        emailVerificationViewModel.loadArguments(intent)
        setupObservers()
    }

    private fun setupObservers() {
        // This event comes from onVerifyClicked, which only fires once email, password and country
        // code are all loaded. It is cleared once taken, so a recreated screen does not resend.
        emailVerificationViewModel.signInEvent.observe(this, Observer {
            if (it == null) return@Observer
            emailVerificationViewModel.signInEvent.value = null
            setResendDetails()
        })

        emailVerificationViewModel.resendEvent.observe(this, Observer {

            AnalyticsTracker.trackScreenAction(
                "CREATE_ACCOUNT_EMAIL_VERIFICATION",
                "VERIFY_YOUR_EMAIL_SIGN_IN_ACTION"
            )

            // Each flag is turned off only when it is currently true, so a false or null
            // preference is left untouched.
            if (UserPreferences(this@EmailVerificationActivity).isTouchIdEnabled == true)
                UserPreferences(this@EmailVerificationActivity).isTouchIdEnabled = false
            if (UserPreferences(this@EmailVerificationActivity).isFaceIdEnabled == true)
                UserPreferences(this@EmailVerificationActivity).isFaceIdEnabled = false
            // The activity finishes after starting sign-in, so this screen does not stay behind it
            // in the back stack.
            startActivity(Intent(this, SignInActivity::class.java).apply {
                putExtra(
                    "EMAIL", emailVerificationViewModel.email
                )
            })
            finish()
        })

        emailVerificationViewModel.resendResult.observe(this, Observer {
            // Hide the indicator before the null check, so a null result still clears it. A shown
            // result is cleared, so a recreated screen does not show its dialog again.
            hideLoadingIndicator()
            it?.let {
                emailVerificationViewModel.resendResult.value = null
                if (it.isSuccess) showMessageDialog(
                    getString(R.string.email_sent_successfully),
                    positiveButtonText = getString(R.string.def_ok)
                )
                else
                    showMessageDialog(it.errorMessage, positiveButtonText = getString(R.string.def_ok))
            }
        })
    }

    private fun setResendDetails() {
        // Without a network only the no-internet dialog is shown, and no analytics event,
        // indicator or request follows.
        if (isNetworkAvailable()) {
            AnalyticsTracker.trackScreenAction(
                "CREATE_ACCOUNT_EMAIL_VERIFICATION",
                "RESEND_EMAIL_ACTION"
            )
            // The indicator shown here is hidden by the resendResult observer when the repository
            // posts a value.
            showLoadingIndicator()
            emailVerificationViewModel.resendEmail(this)
        } else showNoInternetDialog()
    }

    override fun getTitleView(): TextView {
        return findViewById(ViewIds.tv_toolbar_title)
    }

    // Back navigation is disabled on this screen
    override fun onBackPressed() {
    }
}
