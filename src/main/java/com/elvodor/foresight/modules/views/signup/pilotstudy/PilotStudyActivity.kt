/*
 * Shows the pilot study terms screen. An embedded EULA web fragment enables the OK button. When
 * the network is up, pressing OK records acceptance in user preferences and then takes one of two
 * paths, chosen by the terms view model's policyFlow. In the policy path, the pilot study view
 * model saves the study policy to the user profile; on success, routeAfterSignIn picks the next
 * screen from reminder, subscription and region checks. Otherwise the terms view model runs
 * sign-up: success leads to email verification and failure leads back to sign-up. The three view
 * models are created in onCreate before any other method uses them, and each result observer is
 * attached around the start of its request.
 */
package com.elvodor.foresight.modules.views.signup.pilotstudy

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.analytics.AnalyticsTracker
import app.network.response.ApiResult
import com.elvodor.foresight.global.datasource.network.BaseResponseBody
import com.elvodor.foresight.global.utils.extensions.disableView
import com.elvodor.foresight.global.utils.extensions.enableView
import com.elvodor.foresight.global.utils.extensions.isNetworkAvailable
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.foresight.global.view.dialog.CustomDialogFragment
import com.elvodor.foresight.modules.views.devicemigration.devicetest.OCDeviceListActivity
import com.elvodor.foresight.modules.views.pairing.DeviceSelectionActivity
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences
import com.elvodor.foresight.modules.views.signin.SignInViewModel
import com.elvodor.foresight.modules.views.signup.EmailVerificationActivity
import com.elvodor.foresight.modules.views.signup.SignUpActivity
import com.elvodor.foresight.modules.views.signup.termspolicy.EulaPrivacyWebViewFragment
import com.elvodor.foresight.modules.views.signup.termspolicy.TermsPolicyViewModel
import com.elvodor.foresight.modules.views.ssomigration.SSOMigrationActivity
import com.elvodor.foresight.modules.views.subscription.SubscriptionBenefitsActivity
import com.elvodor.omronconnect.R

class PilotStudyActivity : BaseActivity() {

    private lateinit var pilotStudyViewModel: PilotStudyViewModel
    private lateinit var signInViewModel: SignInViewModel
    /**
     * The navigation methods read name, email, password and country code from this view model, and
     * its policyFlow and isSignUpFlow choose which path and back behaviour apply.
     */
    private lateinit var termsAndPolicyViewModel: TermsPolicyViewModel

    /**
     * Both branches store the acceptance flag and show the loading indicator; the loading
     * indicator is hidden later by the matching observer.
     */
    private fun routeAfterTermsAccepted() {
        if (termsAndPolicyViewModel.policyFlow) {
            showLoadingIndicator()
            observePilotStudyResult()
            // The flag must be written before savePilotStudy, because the repository reads it to
            // decide whether the study policy list contains "pilot"; the observer is attached
            // before the request starts.
            UserPreferences(this).setPilotStudyPolicyAccepted(true)
            pilotStudyViewModel.savePilotStudy()
        } else {
            UserPreferences(this).setPilotStudyPolicyAccepted(true)
            showLoadingIndicator()
            // In the sign-up path the request is started first and the observer is attached right
            // after, on the terms view model's signUpResult.
            termsAndPolicyViewModel.signUp()
            observeTermsResult()
        }
    }

    /**
     * Passes email, password and country code inside a nested Bundle under the "bundle" extra,
     * unlike navigateToSignUp, which puts its values directly on the intent.
     */
    private fun navigateToEmailVerification() {
        val bundle = Bundle()
        bundle.putString("EMAIL", termsAndPolicyViewModel.email)
        bundle.putString("PASSWORD", termsAndPolicyViewModel.password)
        bundle.putString("COUNTRY_CODE", termsAndPolicyViewModel.countryCode)
        val intent = Intent(this, EmailVerificationActivity::class.java)
        intent.putExtra("bundle", bundle)
        // Together these flags clear the back stack, so back cannot return to this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
        finish()
    }

    /**
     * Reached only from the OK button of a failed sign-up dialog; sends back name, email and
     * country code and clears the task in the same way as email verification.
     */
    private fun navigateToSignUp() {
        val intent = Intent(this, SignUpActivity::class.java)
        intent.putExtra("NAME", termsAndPolicyViewModel.name)
        intent.putExtra("EMAIL", termsAndPolicyViewModel.email)
        intent.putExtra("COUNTRY_CODE", termsAndPolicyViewModel.countryCode)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
        finish()
    }

    /**
     * Checks run in a fixed order and the first match wins: the reminder check, then a subscribed
     * profile, then the subscription check; every branch finishes this activity.
     */
    private fun routeAfterSignIn() {
        if (signInViewModel.shouldShowEkgReminder(this)) {
            val intent = Intent(this, OCDeviceListActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(intent)
            // Passing zero for both animations suppresses the screen transition for this jump.
            overridePendingTransition(0, 0)
            finish()
            return
        }
        val isProfileSubscribed = signInViewModel.isProfileSubscribed()
        // isProfileSubscribed is nullable, and null counts as not subscribed; this branch sets no
        // task flags, so the back stack below this activity is kept.
        if (isProfileSubscribed == true) {
            val intent = Intent(this, SSOMigrationActivity::class.java)
            intent.putExtra("is_edit", false)
            startActivity(intent)
            finish()
            return
        }
        // needsSubscription is true only when premium features are on outside North America; false
        // opens subscription benefits in sign-in mode with a cleared task, and true opens device
        // selection.
        val needsSubscription = pilotStudyViewModel.needsSubscription()
        if (!needsSubscription) {
            val intent = Intent(this, SubscriptionBenefitsActivity::class.java)
            intent.putExtra("subscription_benefit_sign_in_flow", true)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(intent)
            finish()
        } else {
            val intent = Intent(this, DeviceSelectionActivity::class.java)
            intent.putExtra("EXTRA_IS_FROM_PROFILE", true)
            startActivity(intent)
            finish()
        }
    }

    private fun observePilotStudyResult() {
        // The loading indicator is hidden on every emission, even null; a failure with an empty
        // message ends with no dialog at all.
        pilotStudyViewModel.getPilotStudyResult().observe(this, Observer<ApiResult<BaseResponseBody>?> { result ->
            hideLoadingIndicator()
            if (result != null) {
                if (result.isSuccess) {
                    routeAfterSignIn()
                } else {
                    val errorMessage = result.errorMessage
                    if (errorMessage.isNotEmpty()) {
                        val okText = getString(R.string.def_ok)
                        showDialog(msg = errorMessage, rightButtonText = okText)
                    }
                }
            }
        })
    }

    private fun observeTermsResult() {
        // Unlike the pilot study observer, a null emission here leaves the loading indicator
        // showing.
        termsAndPolicyViewModel.signUpResult.observe(this, Observer<ApiResult<BaseResponseBody>?> { result ->
            if (result != null) {
                hideLoadingIndicator()
                if (result.isSuccess) {
                    AnalyticsTracker.ensureAnalyticsKey()
                    navigateToEmailVerification()
                } else {
                    showDialog(
                        msg = result.errorMessage,
                        rightButtonText = getString(R.string.def_ok),
                        dialogListener = object : CustomDialogFragment.DialogListener {
                            // Tapping OK on the error dialog leaves this screen for sign-up
                            // instead of only dismissing the dialog.
                            override fun onRightClick(tag: String?) {
                                navigateToSignUp()
                            }
                        }
                    )
                }
            }
        })
    }

    /**
     * Connectivity is checked first, so neither request starts offline; the user sees the network
     * error dialog and can press OK again.
     */
    private fun onOkClicked() {
        if (isNetworkAvailable()) {
            routeAfterTermsAccepted()
        } else {
            showNetworkErrorDialog()
        }
    }

    private fun initToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setupToolbar(toolbar, termsAndPolicyViewModel.isSignUpFlow())
        val title = getString(R.string.pilot_study_screen_title)
        setToolbarTitle(title)
    }

    private fun setupOkButton() {
        findViewById<AppCompatButton>(R.id.btn_pilot_study_ok).setOnClickListener {
            onOkClicked()
        }
    }

    private fun showEulaFragment() {
        // The fragment reports whether OK may be pressed, so the button's state follows the EULA
        // view from the moment it is shown.
        val fragment = EulaPrivacyWebViewFragment.newInstance("PILOT_STUDY") { enabled ->
            setOkButtonEnabled(enabled)
        }
        replaceFragment(fragment, R.id.fl_pilot_study_container)
    }

    private fun showErrorDialog(message: String) {
        showDialog(msg = message, rightButtonText = getString(R.string.def_ok))
    }

    /**
     * Keeps the button's enabled state and its background drawable in step, using the enabled or
     * disabled background to match.
     */
    private fun setOkButtonEnabled(enabled: Boolean) {
        val button: Button = findViewById<AppCompatButton>(R.id.btn_pilot_study_ok)
        val drawable: Drawable?
        if (enabled) {
            button.enableView()
            drawable = getDrawable(R.drawable.def_enabled_btn_bg)
        } else {
            button.disableView()
            drawable = getDrawable(R.drawable.def_disabled_btn_bg)
        }
        button.setBackground(drawable)
    }

    /**
     * Outside the sign-up flow, back is ignored, so the user cannot leave this screen that way.
     */
    override fun onBackPressed() {
        if (termsAndPolicyViewModel.isSignUpFlow()) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pilot_study)
        pilotStudyViewModel = ViewModelProvider(this).get(PilotStudyViewModel::class.java)
        signInViewModel = ViewModelProvider(this).get(SignInViewModel::class.java)
        termsAndPolicyViewModel = ViewModelProvider(this).get(TermsPolicyViewModel::class.java)
        // skipUrlType is set before the intent is handled and before the EULA fragment is created.
        termsAndPolicyViewModel.skipUrlType = true
        val intent = getIntent()
        termsAndPolicyViewModel.handleIntent(intent)
        initToolbar()
        showEulaFragment()
        setupOkButton()
    }

    /**
     * Gives BaseActivity the layout's title TextView for the toolbar.
     */
    override fun getToolbarTitleView(): TextView {
        return findViewById<TextView>(R.id.tv_toolbar_title)
    }
}
