/*
 * Runs a stepped agreement screen: the EULA (step 0), then the privacy policy (step 1), then
 * optionally the terms and conditions (step 2) when the region config enables the middle dot. The
 * current step, page title, flow type and sign-up fields live in TermsPolicyViewModel.
 * loadPolicyFragment and showTermsAndConditions set the step and swap fragments in one container,
 * and updateStepIndicator marks the matching dot. Agree moves forward. Back and Cancel move
 * backward, or log out at step 0. On the last step completeFlow either syncs the policy, hands the
 * sign-up data to CloudSyncActivity, or signs up directly, and onDestroy signs out login flows
 * that leave without an accepted policy.
 */
package com.elvodor.foresight.modules.views.signup.termspolicy

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import app.resource.ids.ViewIds
import app.analytics.AnalyticsTracker
import app.region.RegionConfigManager
import app.prefs.country.CountryPreferences
import com.elvodor.foresight.global.devicemanager.DeviceListManager
import com.elvodor.foresight.global.utils.extensions.collapseView
import com.elvodor.foresight.global.utils.extensions.disableView
import com.elvodor.foresight.global.utils.extensions.enableView
import com.elvodor.foresight.global.utils.extensions.hideView
import com.elvodor.foresight.global.utils.extensions.isNetworkAvailable
import com.elvodor.foresight.global.utils.extensions.showView
import com.elvodor.foresight.global.utils.resetAllData
import com.elvodor.foresight.global.utils.clearLocalData
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.foresight.global.view.base.BaseFragment
import com.elvodor.foresight.global.view.dialog.CustomDialogFragment
import com.elvodor.foresight.modules.views.dailyreports.DailyReportViewModel
import com.elvodor.foresight.modules.views.home.HomeActivity
import com.elvodor.foresight.modules.views.pairing.DeviceSelectionActivity
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences
import com.elvodor.foresight.modules.views.signin.SignInActivity
import com.elvodor.foresight.modules.views.signin.SignInViewModel
import com.elvodor.foresight.modules.views.signup.EmailVerificationActivity
import com.elvodor.foresight.modules.views.signup.SignUpActivity
import com.elvodor.omronconnect.R

class TermAndPolicyActivity : BaseActivity() {
    /**
     * Holds the step counter, title and flow flags that every navigation method reads, so it must
     * be created before any step logic runs.
     */
    private lateinit var termAndPolicyViewModel: TermsPolicyViewModel
    private lateinit var signInViewModel: SignInViewModel
    private lateinit var dailyReportViewModel: DailyReportViewModel
    private var storedUsername: String? = null
    /**
     * The fragment now shown in the container; hide/show transactions hide this one first, so it
     * must be set before any such transaction runs.
     */
    private lateinit var currentFragment: BaseFragment
    /**
     * Read once when the activity is constructed, with a null from the region config treated as
     * false. When true the flow has three steps; when false, agreeing on the privacy policy
     * completes it.
     */
    private val isMiddleDotEnabled = RegionConfigManager.instance.getTermsAgreement() ?: false

    override fun getTitleView(): TextView {
        return findViewById(ViewIds.tv_toolbar_title)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_term_and_policy)

        // Adjust step label alignment on tablets
        if (isTablet()) {
            val textView: AppCompatTextView = findViewById(ViewIds.tv_start_dot_label)
            textView.gravity = Gravity.START
            textView.setPadding(
                resources.getDimensionPixelSize(R.dimen.privacy_policy_label_padding),
                0,
                0,
                0
            )
            val endTextView: AppCompatTextView = findViewById(ViewIds.tv_end_dot_label)
            endTextView.gravity = Gravity.END
        }

        // ViewModelProvider(this) scopes all three view models to this activity, so they survive
        // configuration changes along with the step state.
        termAndPolicyViewModel = ViewModelProvider(this).get(TermsPolicyViewModel::class.java)
        dailyReportViewModel = ViewModelProvider(this).get(DailyReportViewModel::class.java)
        signInViewModel = ViewModelProvider(this).get(SignInViewModel::class.java)

        // Must run before loadPolicyFragment, because the fragment callbacks and agree state
        // depend on isSignUpFlow.
        termAndPolicyViewModel.handleIntent(intent)

        setupStepLabels()
        setupButtons()
        // Every launch starts at the EULA, which sets the step to 0.
        loadPolicyFragment("EULA")

        // The country at creation time is kept so a failed policy submit can restore it (see
        // observeSignUpResult). It is null if none is set.
        storedUsername = RegionConfigManager.instance.getUserCountry(this)
    }

    /**
     * For request code 400 this opens Home if fingerprint is available, otherwise device selection
     * if non-HG devices are enabled. It finishes in every case, even when neither screen is
     * started.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 400) {
            if (signInViewModel.isFingerprintAvailable()) {
                val intent = Intent(this, HomeActivity::class.java)
                startActivity(intent)
            } else if (DeviceListManager.isNonHGDevicesEnabled()) {
                val intent = Intent(this, DeviceSelectionActivity::class.java)
                startActivity(intent)
            }

            finish()
        }
    }

    /**
     * Records a cancel for the current step, then moves back one step: step 2 reloads the privacy
     * policy (step 1), and step 1 reloads the EULA (step 0). At step 0 it falls through to the
     * default back behaviour, which leaves the screen.
     */
    override fun onBackPressed() {
        trackAgreeAction(false)
        when (termAndPolicyViewModel.currentStep()) {
            1 -> {
                loadPolicyFragment("EULA")
                updateStepIndicator(0)
            }

            2 -> {
                loadPolicyFragment("PRIVACY_POLICY")
                updateStepIndicator(1)
            }

            else -> super.onBackPressed()
        }
    }

    /**
     * With the middle dot the labels read EULA / privacy policy / terms; without it the middle dot
     * is hidden, its label collapsed, and the end label shows the privacy policy.
     */
    private fun setupStepLabels() {
        findViewById<AppCompatTextView>(ViewIds.tv_start_dot_label).setText(R.string.terms_eula)
        if (isMiddleDotEnabled) {
            findViewById<AppCompatImageView>(ViewIds.iv_middle_dot).showView()
            findViewById<AppCompatTextView>(ViewIds.tv_middle_dot_label).showView()
            findViewById<AppCompatTextView>(ViewIds.tv_middle_dot_label).setText(R.string.terms_privacy_policy)
            findViewById<AppCompatTextView>(ViewIds.tv_end_dot_label).setText(R.string.terms_and_conditions_label)
        } else {
            findViewById<AppCompatImageView>(ViewIds.iv_middle_dot).hideView()
            findViewById<AppCompatTextView>(ViewIds.tv_middle_dot_label).collapseView()
            findViewById<AppCompatTextView>(ViewIds.tv_end_dot_label).setText(R.string.terms_privacy_policy)
        }
        updateStepIndicator(0)
    }

    private fun setupButtons() {
        findViewById<AppCompatButton>(ViewIds.btn_terms_agree).setOnClickListener {
            onAgreeClicked()
        }
        findViewById<AppCompatButton>(ViewIds.btn_terms_cancel).setOnClickListener {
            onCancelClicked()
        }
    }

    /**
     * Selects exactly one dot and label pair and clears the other two; a step outside 0..2 leaves
     * all selection states unchanged.
     */
    private fun updateStepIndicator(step: Int) {
        when (step) {
            0 -> {
                // Step 1: EULA is selected
                findViewById<ImageView>(ViewIds.iv_start_dot).isSelected = true
                findViewById<TextView>(ViewIds.tv_start_dot_label).isSelected = true
                findViewById<ImageView>(ViewIds.iv_middle_dot).isSelected = false
                findViewById<TextView>(ViewIds.tv_middle_dot_label).isSelected = false
                findViewById<ImageView>(ViewIds.iv_end_dot).isSelected = false
                findViewById<TextView>(ViewIds.tv_end_dot_label).isSelected = false
            }

            1 -> {
                // Step 2: Privacy Policy is selected
                findViewById<ImageView>(ViewIds.iv_start_dot).isSelected = false
                findViewById<TextView>(ViewIds.tv_start_dot_label).isSelected = false
                findViewById<ImageView>(ViewIds.iv_middle_dot).isSelected = true
                findViewById<TextView>(ViewIds.tv_middle_dot_label).isSelected = true
                findViewById<ImageView>(ViewIds.iv_end_dot).isSelected = false
                findViewById<TextView>(ViewIds.tv_end_dot_label).isSelected = false
            }

            2 -> {
                // Step 3: Terms and Conditions is selected
                findViewById<ImageView>(ViewIds.iv_start_dot).isSelected = false
                findViewById<TextView>(ViewIds.tv_start_dot_label).isSelected = false
                findViewById<ImageView>(ViewIds.iv_middle_dot).isSelected = false
                findViewById<TextView>(ViewIds.tv_middle_dot_label).isSelected = false
                findViewById<ImageView>(ViewIds.iv_end_dot).isSelected = true
                findViewById<TextView>(ViewIds.tv_end_dot_label).isSelected = true
            }
        }
    }

    /**
     * Changes the enabled state, text colour and background together, so the button never looks
     * enabled while disabled or the reverse.
     */
    fun setAgreeButtonEnabled(enable: Boolean) {
        val agreeButton = findViewById<AppCompatButton>(ViewIds.btn_terms_agree)
        if (enable) {
            agreeButton.enableView()
            agreeButton.setTextColor(agreeButton.resources.getColor(R.color.white, null))
            agreeButton.background = getDrawable(R.drawable.def_enabled_btn_bg)
        } else {
            agreeButton.disableView()
            agreeButton.setTextColor(agreeButton.resources.getColor(R.color.def_white_color_with_opacity, null))
            agreeButton.background = getDrawable(R.drawable.disable_grey_btn_bg)
        }
    }

    /**
     * The freshly built instance serves only to obtain the class-name tag; the fragment actually
     * shown is the one already held by the fragment manager. If none is found, nothing changes.
     */
    private fun showExistingWebViewFragment(urlType: String?) {
        val eULAPrivacyWebViewFragment = EulaPrivacyWebViewFragment.newInstance(urlType,
            termAndPolicyViewModel.isSignUpFlow()
        ) { isOptInChecked ->
            setAgreeButtonEnabled(
                termAndPolicyViewModel.isSignUpFlow() || isOptInChecked
            )
        }
        val fragment = supportFragmentManager.findFragmentByTag(
            eULAPrivacyWebViewFragment.javaClass.name
        )
        if (fragment != null) {
            val eulaPrivacyWebViewFragment = fragment as EulaPrivacyWebViewFragment
            val transaction = supportFragmentManager.beginTransaction()
            transaction.hide(currentFragment)
            transaction.show(fragment)
            transaction.commit()
            // One web view fragment serves both documents. Example: it shows "EULA" and urlType is
            // "PRIVACY_POLICY", so the agree state resets to the sign-up flag, the screen is
            // tracked, and the web view reloads with the new type.
            if (urlType != eulaPrivacyWebViewFragment.urlType) {
                setAgreeButtonEnabled(
                    termAndPolicyViewModel.isSignUpFlow()
                )
                eulaPrivacyWebViewFragment.trackFragmentScreen(urlType)
                eulaPrivacyWebViewFragment.urlType = urlType
                eulaPrivacyWebViewFragment.loadWebView(
                    eulaPrivacyWebViewFragment.urlType
                )
            }
            // The reference comparison keeps currentFragment pointing at the fragment now visible,
            // so the next hide targets the right one.
            if (currentFragment != fragment) {
                currentFragment = eulaPrivacyWebViewFragment
            }
        }
    }

    /**
     * Any urlType other than "EULA" is treated as the privacy policy at step 1. The title is
     * stored before initToolbar, so the toolbar shows it.
     */
    private fun loadPolicyFragment(urlType: String) {
        val currentStep: Int
        if ("EULA" == urlType) {
            currentStep = 0
            termAndPolicyViewModel.pageTitle = getString(R.string.terms_eula)
            termAndPolicyViewModel.setCurrentStep(currentStep)

        } else {
            currentStep = 1
            termAndPolicyViewModel.pageTitle = getString(R.string.terms_privacy_policy)
            termAndPolicyViewModel.setCurrentStep(currentStep)
        }

        val eULAPrivacyWebViewFragment = EulaPrivacyWebViewFragment.newInstance(
            urlType,
            termAndPolicyViewModel.isSignUpFlow()
        ) { isOptInChecked ->
            val shouldEnableAgree = if (termAndPolicyViewModel.isSignUpFlow()) {
                termAndPolicyViewModel.currentStep() != 2
            } else {
                isOptInChecked
            }
            setAgreeButtonEnabled(shouldEnableAgree)
        }
        initToolbar()

        // Lookup relies on the fragment being registered under its class name, so a second policy
        // load finds the first instance rather than adding another.
        val existingFragment = supportFragmentManager.findFragmentByTag(eULAPrivacyWebViewFragment.javaClass.name)

        if (existingFragment != null) {
            // Fragment already exists
            if (!::currentFragment.isInitialized) {
                currentFragment = eULAPrivacyWebViewFragment
            }
            showExistingWebViewFragment(urlType)
        } else {
            // A newly added web view starts with agree enabled only in the sign-up flow; otherwise
            // the opt-in callback enables it later.
            setAgreeButtonEnabled(termAndPolicyViewModel.isSignUpFlow())
            currentFragment = eULAPrivacyWebViewFragment
            replaceFragment(eULAPrivacyWebViewFragment, R.id.fl_term_policy_container)
        }
    }

    /**
     * Sets step 2 and its title before building the toolbar. A new fragment starts with agree
     * disabled until its callback reports true. A reused one is only swapped in with hide/show, so
     * the agree state stays as last set.
     */
    private fun showTermsAndConditions() {
        termAndPolicyViewModel.pageTitle = getString(R.string.terms_and_conditions_label)
        termAndPolicyViewModel.setCurrentStep(2)

        val newTsacEnableFragment = TermsAndConditionsFragment.newInstance { setAgreeButtonEnabled(it) }
        initToolbar()

        val existingFragment = supportFragmentManager.findFragmentByTag(newTsacEnableFragment.javaClass.name)

        if (existingFragment != null) {
            // Fragment already exists
            val transaction = supportFragmentManager.beginTransaction()
            transaction.hide(currentFragment)
            transaction.show(existingFragment)
            transaction.commit()
            currentFragment = existingFragment as TermsAndConditionsFragment
        } else {
            // Add new fragment
            setAgreeButtonEnabled(false)
            currentFragment = newTsacEnableFragment
            replaceFragment(newTsacEnableFragment, R.id.fl_term_policy_container)
        }
    }

    /**
     * Without network only a dialog appears and the step stays put. With network the agree action
     * is tracked first, so the screen name reflects the step being left. Example: at step 1 with
     * the middle dot off, completeFlow runs directly.
     */
    private fun onAgreeClicked() {
        if (isNetworkAvailable()) {
            trackAgreeAction(true)
            when (termAndPolicyViewModel.currentStep()) {
                0 -> {
                    // Step 1: Show Privacy Policy
                    loadPolicyFragment("PRIVACY_POLICY")
                    updateStepIndicator(1)
                }

                1 -> {
                    // Step 2: Show Terms and Conditions or finish the flow
                    if (isMiddleDotEnabled) {
                        showTermsAndConditions()
                        updateStepIndicator(2)
                    } else {
                        completeFlow()
                    }
                }

                else -> {
                    // Last step: finish the flow
                    completeFlow()
                }
            }
        } else {
            showNoNetworkDialog()
        }
    }

    /**
     * Cancel on the EULA logs the user out. On later steps it behaves like back, which also
     * records a cancel action.
     */
    private fun onCancelClicked() {
        when (termAndPolicyViewModel.currentStep()) {
            0 -> {
                logoutAndOpenSignIn()
            }

            else -> {
                onBackPressed()
            }
        }
    }

    /**
     * Clears all data, blanks the stored country and both emails, then replaces the whole task
     * with sign-in so back cannot return here.
     */
    private fun logoutAndOpenSignIn() {
        resetAllData()
        CountryPreferences(this@TermAndPolicyActivity).setCountry("")
        val preferences = UserPreferences(this@TermAndPolicyActivity)
        preferences.setEmail("")
        preferences.setPrevEmail("")
        val intent = Intent(this@TermAndPolicyActivity, SignInActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
        AnalyticsTracker.instance.trackScreenAction(
            "PROFILE", "LOGOUT_ACTION"
        )
        finish()
    }

    /**
     * Three branches: the login flow submits the policy, the sign-up flow forwards its collected
     * data, and any other flow signs up from here.
     */
    private fun completeFlow() {
        if (termAndPolicyViewModel.isLoginFlow()) {
            showLoadingIndicator()
            // The observer is attached before the update and sync calls, so their result is
            // caught.
            observePolicyResult()
            updateAndSyncPolicy()
        } else if (termAndPolicyViewModel.isSignUpFlow()) {
            // Hands every collected sign-up field to CloudSyncActivity and restarts it at the
            // EULA; this activity is not finished.
            val bundle = Bundle()
            bundle.putString("EMAIL", termAndPolicyViewModel.email)
            bundle.putString("PASSWORD", termAndPolicyViewModel.password)
            bundle.putString("COUNTRY_CODE", termAndPolicyViewModel.countryCode)
            bundle.putString("NAME", termAndPolicyViewModel.name)
            bundle.putBoolean("SIGN_UP_FLOW", true)
            bundle.putBoolean("MIGRATED_USER", false)
            bundle.putString("PAGE_TITLE", getString(R.string.terms_eula))
            bundle.putString("URL_TYPE", "EULA")
            bundle.putBoolean("OPT_CHECK", termAndPolicyViewModel.optCheck)
            bundle.putString("LAST_SELECTED_COUNTRY", termAndPolicyViewModel.lastSelectedCountry)

            val intent = Intent(this, CloudSyncActivity::class.java)
            intent.putExtra("bundle", bundle)
            startActivity(intent)
        } else {
            showLoadingIndicator()
            // signUp is called before observing; an observer added to LiveData still receives the
            // latest value once it becomes active.
            termAndPolicyViewModel.signUp()
            observeSignUpResult()
        }
    }

    private fun observeSignUpResult() {
        termAndPolicyViewModel.signUpResult.observe(this) {
            it?.let { result ->
                hideLoadingIndicator()
                if (result.isSuccess) {
                    AnalyticsTracker.instance.ensureAnalyticsKey()
                    openEmailVerification()
                } else {
                    // A failed sign-up restores the country captured in onCreate, using an empty
                    // string when none was stored.
                    RegionConfigManager.instance.setCountry(this, storedUsername ?: "")
                    showDialog(result.errorMessage, rightButtonText = getString(R.string.def_ok),
                        dialogListener = object : CustomDialogFragment.DialogListener {
                            override fun onRightClick(tag: String?) {
                                returnToSignUp()
                            }
                        })
                }
            }
        }
    }

    private fun updateAndSyncPolicy() {
        termAndPolicyViewModel.updatePolicy()
        termAndPolicyViewModel.syncPolicy()
    }

    private fun observePolicyResult() {
        // Prevents stacking duplicate observers when completeFlow runs again after a failed
        // attempt.
        if (termAndPolicyViewModel.policyResult.hasObservers()) return
        termAndPolicyViewModel.policyResult.observe(this) {
            it?.let { result ->
                if (result.isSuccess) {
                    navigateToDashboard(signInViewModel, dailyReportViewModel)
                } else {
                    val errorMessage: String = result.errorMessage
                    // A failure with an empty message shows no dialog; only the loading indicator
                    // is hidden.
                    if (errorMessage.isNotEmpty()) {
                        val message: String = result.errorMessage
                        showErrorDialog(message)
                    }
                }
            }
            // Runs for every emission, including null, so the indicator never stays up after a
            // result.
            hideLoadingIndicator()
        }
    }

    /**
     * Passes the credentials and country on, and clears the task so the agreement screens cannot
     * be returned to.
     */
    private fun openEmailVerification() {
        val bundle = Bundle()
        bundle.putString("EMAIL", termAndPolicyViewModel.email)
        bundle.putString("PASSWORD", termAndPolicyViewModel.password)
        bundle.putString("COUNTRY_CODE", termAndPolicyViewModel.countryCode)
        val intent = Intent(this, EmailVerificationActivity::class.java)
        intent.putExtra("bundle", bundle)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
        finish()
    }

    /**
     * The title is set only when pageTitle is not null; otherwise the toolbar keeps its previous
     * text.
     */
    private fun initToolbar() {
        val toolbar = findViewById<Toolbar>(ViewIds.toolbar)
        setupToolbar(toolbar, true)
        termAndPolicyViewModel.pageTitle?.let { setToolbarTitle(it) }
    }

    /**
     * Prefills sign-up with the name, email and country, and clears the task so this screen is
     * gone.
     */
    private fun returnToSignUp() {
        val intent = Intent(this@TermAndPolicyActivity, SignUpActivity::class.java)
        intent.putExtra("NAME", termAndPolicyViewModel.name)
        intent.putExtra("EMAIL", termAndPolicyViewModel.email)
        intent.putExtra("COUNTRY_CODE", termAndPolicyViewModel.countryCode)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
        finish()
    }

    /**
     * The whole cleanup is skipped when the terms step is enabled. Otherwise, in the login flow,
     * when the destroy is not a configuration change and the policy result is missing or failed,
     * local data is cleared and sign-in opens. Example: backing out at step 0 finishes the
     * activity with no result, so this runs.
     */
    override fun onDestroy() {
        super.onDestroy()

        // Skip sign-out when the terms and conditions step is enabled
        if (isMiddleDotEnabled) return

        // Perform logout only for login flows
        if (termAndPolicyViewModel.isLoginFlow() && !isChangingConfigurations &&
            termAndPolicyViewModel.policyResult.value?.isSuccess != true
        ) {
            // Runs when the login flow is left without an accepted policy.
            clearLocalData(true)

            val intent = Intent(this, SignInActivity::class.java)
            startActivity(intent)
        }
    }

    /**
     * Maps step 1 to the privacy screen, step 2 to the terms screen, and any other step to the
     * EULA screen, then records agree or cancel.
     */
    private fun trackAgreeAction(isAgree: Boolean) {
        val screenName = when (termAndPolicyViewModel.currentStep()) {
            1 -> "CREATE_ACCOUNT_PRIVACY_POLICY"
            2 -> "CREATE_ACCOUNT_TERMS_AND_CONDITIONS"
            else -> "CREATE_ACCOUNT_EULA"
        }

        AnalyticsTracker.instance.trackScreenAction(
            screenName,
            if (isAgree) "TERM_AGREE_ACTION" else "TERM_CANCEL_ACTION"
        )
    }

    /**
     * Shows the message with a single OK button and no listener, so dismissing it only closes the
     * dialog.
     */
    private fun showErrorDialog(message: String) {
        showDialog(message, rightButtonText = getString(R.string.def_ok))
    }
}
