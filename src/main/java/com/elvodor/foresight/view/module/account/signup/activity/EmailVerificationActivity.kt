/*
 * Shows the email verification step and lets the user either resend the verification email or
 * continue to sign in. onCreate binds the layout to EmailVerificationViewModel, initializes the
 * view model from the launching intent and subscribes to three of its streams: resend clicks,
 * sign-in clicks and resend results. A resend click checks the network, shows the loader and asks
 * the view model to resend, and the result hides the loader and opens a success or error dialog.
 * Signing in clears two pending flags in UserPreferences and opens SignInActivity, which is the
 * only way out because back presses are ignored.
 */
package com.elvodor.foresight.view.module.account.signup.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.elvodor.foresight.view.base.BaseActivity
import com.elvodor.foresight.view.module.account.signin.SignInActivity
import com.elvodor.omronconnect.R
import emailverification.EmailVerificationViewModel
import databinding.ActivityEmailVerificationBinding
import com.elvodor.foresight.global.utils.NetworkUtils
import com.elvodor.foresight.global.utils.extensions.ViewUtils as ViewUtils2
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences
import app.analytics.AnalyticsTracker
import resource.Resource

class EmailVerificationActivity : BaseActivity() {

    // ViewModel
    private lateinit var emailVerificationViewModel: EmailVerificationViewModel
    private var _binding: ActivityEmailVerificationBinding? = null
    private val binding get() = _binding!!

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        emailVerificationViewModel =
            ViewModelProvider(this)[EmailVerificationViewModel::class.java]

        // Set content view and binding
        val emailVerificationActivityBinding: ActivityEmailVerificationBinding =
            DataBindingUtil.setContentView(this, R.layout.activity_email_verification)
        // Setting the lifecycle owner lets LiveData used in the layout update the views, and the
        // view model is assigned to the layout's viewModel variable.
        emailVerificationActivityBinding.lifecycleOwner = this
        emailVerificationActivityBinding.viewModel = emailVerificationViewModel
        _binding = emailVerificationActivityBinding

        // focus on main view
        val toplevel: View = binding.root
        // The focus call is posted so that it runs after the root view has been attached and laid
        // out.
        toplevel.post { ViewUtils2.focus(toplevel) }

        // setup toolbar
        val toolbar = binding.toolbar.toolbar
        // No back button here, which matches the ignored back press below.
        setupToolbar(toolbar, false)

        // Setting email verification toolbar title
        setToolbarTitleResource(R.string.email_verify)

        // ViewModel initialization
        emailVerificationViewModel.initialize(intent)

        // Observation begins only after initialize has read the intent.
        observeViewModel()

    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
    }

    private fun observeViewModel() {

        //Listen to resend clicks
        emailVerificationViewModel.resendClickEvent.observe(this, ::onResendClicked)

        //Listen to sign in clicks
        emailVerificationViewModel.signInClickEvent.observe(this, ::onSignInClicked)

        //Listen to resend result
        emailVerificationViewModel.resendResult.observe(this, ::onResendResult)

    }

    /** on Resend email click */
    private fun onResendClicked(view: View?) {
        resendVerificationEmail()
    }

    /** Resends the verification email when the network is available */
    private fun resendVerificationEmail() {
        val isNetworkAvailable =
            NetworkUtils.isNetworkAvailable(this)
        if (isNetworkAvailable) {
            // The resend action is tracked only when a request is actually sent.
            AnalyticsTracker.trackEvent(
                "CREATE_ACCOUNT_EMAIL_VERIFICATION",
                "RESEND_EMAIL_ACTION"
            )
            showLoadingIndicator()
            emailVerificationViewModel.resend(this)
        } else {
            // Without a network neither the request nor the analytics event is made.
            showErrorMessage()
        }

    }

    /** on Resend result */
    private fun onResendResult(state: Resource?) {
        // The loader is hidden before the null check, so even a null result ends the loading
        // state.
        hideLoadingIndicator()
        state?.let {
            if (it.isSuccess()) {
                //show message dialog fragment for success
                showCustomDialog(
                    pTitle = getString(R.string.email_sent_successfully),
                    pPositiveMessage = getString(R.string.def_ok),
                )
            } else {
                // show error dialog
                showCustomDialog(
                    pTitle = it.getMessage(),
                    pPositiveMessage = getString(R.string.def_ok)
                )
            }
        }
    }


    /** on SignIn click */
    private fun onSignInClicked(view: View?) {
        AnalyticsTracker.trackEvent(
            "CREATE_ACCOUNT_EMAIL_VERIFICATION",
            "VERIFY_YOUR_EMAIL_SIGN_IN_ACTION"
        )
        // Each check builds a fresh UserPreferences, and a flag is set to false only when it reads
        // exactly true, so null or false values are left untouched.
        if (UserPreferences(this).isSignUpPending == true) {
            UserPreferences(this).setSignUpPending(false)
        }
        if (UserPreferences(this).isEmailVerificationPending == true) {
            UserPreferences(this).setEmailVerificationPending(false)
        }

        getActivityResultLauncher()
        val intent =
            Intent(
                this,
                SignInActivity::class.java
            )
        // SignInActivity gets the email and country code with no task flags, and finish() removes
        // this screen so that back from sign-in does not return here.
        intent.putExtra("EMAIL", emailVerificationViewModel.getEmail())
        intent.putExtra(
            "COUNTRY_CODE",
            emailVerificationViewModel.getCountryCode()
        )
        startActivity(intent)
        finish()
    }

    /** Toolbar title view of this screen */
    override fun getToolbarTitleView(): TextView {
        return binding.toolbar.tvToolbarTitle
    }

    /**
     * Because super is not called, a system back press does nothing and the sign-in action remains
     * the only exit.
     */
    override fun onBackPressed() {
        // block back button event
    }
}
