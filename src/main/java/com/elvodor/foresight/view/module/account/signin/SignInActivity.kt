/*
 * Runs the sign-in screen: a user picks a country, enters an e-mail address and password or uses
 * fingerprint or face authentication, and is then routed to onboarding, migration, terms,
 * device-list or home screens. The activity holds little logic of its own; SignInViewModel keeps
 * the state and does the network and token work, and this class reacts through LiveData observers
 * registered once in onCreate. Login, init-user, biometric and navigation results all converge on
 * navigateToNextScreen, which leads to signIn and then to navigateAfterSignIn or launchOnboarding.
 * Shared state is the binding, the name-to-Country map, two pending-biometric flags and the
 * password-visibility flag.
 */
package com.elvodor.foresight.view.module.account.signin

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.elvodor.foresight.datamanagers.UserDataManager
import com.elvodor.foresight.utility.constants.MigratedUSUserType
import com.elvodor.foresight.utility.constants.MigratedUserType
import com.elvodor.foresight.utility.constants.OCUserType
import com.elvodor.foresight.utility.parser.models.Country
import com.elvodor.foresight.view.base.BaseActivity
import com.elvodor.foresight.view.module.account.resetpassword.ResetPasswordActivity
import com.elvodor.foresight.view.module.account.signup.activity.SignUpActivity
import com.elvodor.foresight.view.module.account.termsandconditions.activity.TermAndPolicyActivity
import com.elvodor.foresight.view.module.home.HomeActivity
import com.elvodor.foresight.view.module.ocmigration.OnBoardingPrivacyActivity
import com.elvodor.foresight.view.module.ocmigration.OnBoardingWelcomeActivity
import com.elvodor.foresight.view.module.pairing.devicemigration.activity.OCDeviceListActivity
import com.elvodor.foresight.view.module.pairing.deviceselection.DeviceSelectionActivity
import com.elvodor.foresight.view.utilities.customdialog.CustomDialogFragment
import com.elvodor.foresight.view.utilities.dropdown.CustomDropDown
import com.elvodor.omronconnect.R
import dc.DeviceSelectionFlags
import ic.OxygenViewModel
import jd.clearSyncPending
import jd.isSyncPending
import com.elvodor.foresight.global.utils.isValidEmail
import jd.openStoreLink
import jd.shouldShowIxdadexConnectLabel
import com.elvodor.foresight.modules.views.dailyreports.DailyReportViewModel
import nb.ActivitySignInBinding
import com.elvodor.foresight.global.utils.NetworkUtils
import od.animateVisibility
import od.getStringValue
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.show
import com.elvodor.foresight.global.utils.extensions.underline
import oj.ConnectedDevicesViewModel
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences
import sb.ConnectedDeviceInfo
import sc.FeatureFlags
import app.analytics.AnalyticsTracker
import tl.ScreenAnalytics

/**
 * Sign-in screen that also receives drop-down country choices, its own view clicks and device
 * alerts.
 */
class SignInActivity : BaseActivity(), CustomDropDown.DropDownSelectionListener,
    View.OnClickListener, ConnectedDeviceInfo.DeviceAlertListener {

    /**
     * Holds login, country, biometric and migration state; it is created in onCreate before any
     * observer is registered.
     */
    private lateinit var signInViewModel: SignInViewModel
    private lateinit var dailyReportViewModel: DailyReportViewModel

    /**
     * Nullable backing field so the view tree can be released in onDestroy; binding throws if it
     * is read after that.
     */
    private var _binding: ActivitySignInBinding? = null
    private val binding get() = _binding!!

    /**
     * Keyed by Country.countryName, not by code, so the picker's chosen label can be looked up
     * directly; it is assigned at the start of loadCountries, and a lookup before that would
     * throw.
     */
    private lateinit var countryMap: Map<String, Country>

    /**
     * Set only by checkBiometricPrompt; face takes priority over fingerprint when both are
     * pending.
     */
    private var fingerprintPending: Boolean = false
    private var faceIdPending: Boolean = false

    /**
     * True while the password is shown as plain text; togglePasswordVisibility reads it and then
     * flips it.
     */
    private var passwordVisible: Boolean = false


    /**
     * Order matters: the ViewModels and binding must exist before any setup call touches them, and
     * the intent extras are read before the country and biometric setup below.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dailyReportViewModel = ViewModelProvider(this)[DailyReportViewModel::class.java]
        signInViewModel = ViewModelProvider(this)[SignInViewModel::class.java]
        // The sign-in ViewModel receives the activity-scoped ConnectedDevicesViewModel here rather
        // than creating its own.
        signInViewModel.setConnectedDevicesViewModel(
            ViewModelProvider(this)[ConnectedDevicesViewModel::class.java]
        )

        val signInBinding: ActivitySignInBinding =
            DataBindingUtil.setContentView(this, R.layout.activity_sign_in)
        signInBinding.lifecycleOwner = this
        signInBinding.viewModel = signInViewModel
        signInBinding.analyticsTracker = ScreenAnalytics
        _binding = signInBinding
        // Reads the launching intent before any of the setup calls below run.
        signInViewModel.readIntentExtras(intent)

        showIxdadexConnectMessage()
        hideForgotAndDisclaimer()
        setTitleText()
        setListeners()
        loadCountries()
        observeViewModel()
        checkBiometricPrompt()
        observeNavigationEvent()
    }

    /**
     * Clears the binding after the superclass teardown so no view is held past the activity's
     * lifetime.
     */
    override fun onDestroy() {
        super.onDestroy()
        _binding = null
    }

    /**
     * Resets the biometric-shown flag whenever the screen leaves the foreground.
     */
    override fun onPause() {
        super.onPause()
        UserPreferences(this).setBiometricShown(false)
    }

    /**
     * With an update available, shows a dialog whose button opens the store page for appId;
     * otherwise lets the ViewModel continue. In both branches navigateToNextScreenIfNeeded runs
     * afterwards, so a pending continue is handled even while the update dialog is on screen.
     */
    override fun onAppUpdateChecked(
        isUpdateAvailable: Boolean,
        message: String?,
        appId: String?,
        isForceUpdate: Boolean
    ) {
        if (isUpdateAvailable) {
            showCustomDialog(
                title = message,
                primaryButtonText = getString(R.string.def_ok),
                listener = object : CustomDialogFragment.CustomDialogListener {
                    override fun onBottomClicked(Tag: String) {
                        openStoreLink(this@SignInActivity, appId)
                    }
                })
        } else {
            signInViewModel.proceedAfterUpdateCheck(this)
        }
        navigateToNextScreenIfNeeded()
    }

    /**
     * Called by the country picker with a country name. An unknown name yields a null country,
     * which clears the selected country and so keeps the sign-in button disabled.
     */
    override fun onItemChosen(value: String, isInitial: Boolean) {

        val country = countryMap[value]

        signInViewModel.setSelectedCountry(country?.countryCode)

        if (country != null) {
            // A fully offline country hides the form and shows Get Started, and also turns on auto
            // sign-in.
            setSignInFieldsVisible(!country.fullOffline)

            signInViewModel.setAutoSignIn(country.fullOffline)
        }
        updateSignInButtonState(
            binding.etEmail.text.toString().trim(),
            binding.etPassword.text.toString().trim()
        )
        binding.tvIxdadexConnectMessage.text = signInViewModel.getSignUpHint()
        binding.tvIxdadexConnectMessage.contentDescription = signInViewModel.getSignUpHint()
        // A null country gives the text "null", so only an initial pick of a country whose region
        // is "NA" hides the hint; for example, an initial "NA" pick hides it while a later "NA"
        // pick shows it.
        if (isInitial && (country?.regionCode).toString() == "NA") {
            binding.tvIxdadexConnectMessage.hide()
        } else {
            binding.tvIxdadexConnectMessage.show()
        }

        // Every country pick reveals the e-mail, password, dashboard and forgot-password views
        // that loadCountries hides while no e-mail is known.
        binding.tilEmail.show()
        binding.rlPassword.show()
        binding.btnGotoDashboard.show()
        binding.tvForgotPassword.show()
        updateFingerprintAndFaceAuthVisibility()
    }

    /**
     * 100 is the request code used when launching SignUpActivity, so coming back from sign-up
     * clears the password field.
     */
    override fun onRequestResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            100 -> {
                binding.etPassword.text?.clear()
            }
            101 -> {
                navigateToNextScreen()
            }
            // Goes home when devices are paired, otherwise to device selection if allowed; this
            // activity finishes in every case, even when neither screen is launched.
            400 -> {
                if (signInViewModel.hasPairedDevices()) {
                    launchActivity<HomeActivity> {
                        putExtra(HomeActivity.homeLaunchExtra, true)
                    }
                } else {
                    if (DeviceSelectionFlags.canSelectDevice())
                        launchActivity<DeviceSelectionActivity>()
                }
                finish()
            }
        }
    }

    /**
     * The sign-in button is absent here; login starts from the getDialogView observer that calls
     * onSignInClicked.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_signup -> onSignUpClicked()
            R.id.tv_forgot_password -> onForgotPasswordClicked()
            R.id.tv_fingerprint -> onFingerprintClicked()
            R.id.tv_faceauth -> onFaceIdClicked()
            R.id.tv_signin_disclaimer -> {
                AnalyticsTracker.trackEvent("SIGN_IN", "HOW_MY_DATA_WILL_BE_USED_ACTION")
                showDisclaimerDialog()
            }
        }
    }

    /**
     * Checks run in order (e-mail format, password rule, network, changed e-mail) and the first
     * failure shows its message and stops before login. The e-mail is used untrimmed here, while
     * the button state check trims it.
     */
    private fun onSignInClicked() {

        val email = binding.etEmail.text.toString()
        if (!email.isValidEmail()) {
            val message = getString(R.string.def_invalid_email)
            showErrorMessage(message)
            binding.etEmail.requestFocus()
            return
        }

        val password = binding.etPassword.text.toString()
        if (!signInViewModel.isValidPassword(password)) {
            val message = getString(R.string.error_codes_password_empty_space)
            showErrorMessage(message)
            binding.etPassword.requestFocus()
            return
        }

        if (!NetworkUtils.isNetworkAvailable(this)) {
            val message = getString(R.string.sign_in_no_network_error)
            showErrorMessage(message)
            return
        }

        // An e-mail that differs from the stored one needs confirmation first; the dialog's
        // confirm button repeats the login itself.
        if (signInViewModel.isEmailChanged(binding.etEmail.text.toString())) {
            showDifferentEmailDialog()
            return
        }

        AnalyticsTracker.trackEvent("SIGN_IN", "GO_TO_DASHBOARD_ACTION")

        // The indicator stays up until the login or init-user response observer hides it.
        showLoadingIndicator()
        signInViewModel.login(this)
    }

    /**
     * Runs for fully offline countries; online, it starts the force-update check for the selected
     * country, offline it only shows a snackbar.
     */
    private fun onGetStartedEvent() {
        binding.btnGetStarted.animateVisibility()
        if (NetworkUtils.isNetworkAvailable(this)) {
            showLoadingIndicator()
            signInViewModel.checkForceUpdate(this, this, signInViewModel.getSelectedCountry())
        } else {
            val message = getString(R.string.sign_in_no_network_error)
            showSnackbar(message)
        }
    }

    private fun updateSignInButtonState(email: String?, password: String?) {
        if (TextUtils.isEmpty(email) || TextUtils.isEmpty(password) || signInViewModel.getSelectedCountry() == null) {
            binding.btnGotoDashboard.isEnabled = false
            binding.btnGotoDashboard.background =
                ContextCompat.getDrawable(this, R.drawable.def_disabled_btn_bg)
        } else {
            binding.tvSigninError.hide()
            binding.btnGotoDashboard.isEnabled = true
            binding.btnGotoDashboard.background =
                ContextCompat.getDrawable(this, R.drawable.def_enabled_btn_bg)
        }
    }

    /**
     * Pre-fills the reset screen with the trimmed e-mail and closes this screen, so going back
     * does not return here.
     */
    private fun onForgotPasswordClicked() {
        AnalyticsTracker.trackEvent("SIGN_IN", "FORGOT_PASSWORD_ACTION")

        launchActivity<ResetPasswordActivity> {
            putExtra("EMAIL", binding.etEmail.text.toString().trim())
        }
        finish()
    }

    private fun onSignUpClicked() {

        AnalyticsTracker.trackEvent("SIGN_IN", "SIGN_UP_HERE_ACTION")
        // Uses request code 100 so that onRequestResult clears the password when sign-up returns.
        launchActivity<SignUpActivity>(requestCode = 100) {
            putExtra("COUNTRY_CODE", signInViewModel.getSelectedCountry())
        }
    }

    /**
     * A null fingerprint preference does nothing; false shows a not-set-up dialog instead of the
     * prompt.
     */
    private fun onFingerprintClicked() {
        UserPreferences(this).setBiometricShown(false)
        val fingerprintEnabled = UserPreferences(this).getFingerprintEnabled()

        fingerprintEnabled?.let {
            if (it) {
                signInViewModel.showFingerprintAuth(this)
            } else {
                showCustomDialog(
                    title = getString(R.string.finger_print_not_setup_title),
                    message = getString(R.string.def_bio_metric_not_setup_msg),
                    imgResourceId = R.drawable.img_face_id_alert,
                    buttonMessageVisible = true
                )
            }
        }
    }

    /**
     * Same rule as fingerprint: null does nothing, false shows the not-set-up dialog, true starts
     * face authentication.
     */
    private fun onFaceIdClicked() {
        UserPreferences(this).setBiometricShown(false)
        val faceIdEnabled = UserPreferences(this).getFaceIdEnabled()

        faceIdEnabled?.let {
            if (it) {
                signInViewModel.showFaceAuth(this)
            } else {
                showCustomDialog(
                    title = getString(R.string.face_id_alert_message),
                    message = getString(R.string.def_bio_metric_not_setup_msg),
                    imgResourceId = R.drawable.img_biometric_alert,
                    buttonMessageVisible = true
                )
            }
        }
    }

    private fun checkBiometricPrompt() {

        // Prompt biometric sign-in right away when a country was saved earlier and the prompt was not dismissed
        if (FeatureFlags.getSavedCountry(this)?.isNotEmpty() == true) {
            // If the dismissed preference is null, both pending flags keep their false defaults
            // and no prompt is shown.
            UserPreferences(this).isBiometricDismissed()?.let { biometricDismissed ->
                fingerprintPending =
                    signInViewModel.isFingerprintEnabled() && !biometricDismissed
                faceIdPending =
                    signInViewModel.isFaceAuthEnabled() && !biometricDismissed
            }

            // Face authentication wins when both methods are pending, so only one prompt opens.
            if (faceIdPending) {
                signInViewModel.showFaceAuth(this)
            } else if (fingerprintPending) {
                signInViewModel.showFingerprintAuth(this)
            }
        }
    }

    /**
     * Returns true only when it has started another activity, and the caller then finishes this
     * screen. While a migration is pending, the EKG threshold or an unseen tutorial decides how
     * the OC user type is handled; the special user type skips the welcome screen and marks the
     * tutorial seen right after handleOcUserType is called. Both the migration and non-migration
     * paths end by asking shouldShowMigrationPrompt whether to open the OC device list.
     */
    private fun launchDeviceListIfNeeded(): Boolean {
        return if (signInViewModel.isPendingMigration()) {
            val userType: OCUserType = signInViewModel.getOcUserType()

            if (signInViewModel.isEkgThresholdReached()) {
                signInViewModel.handleOcUserType(ocUserType = userType)
            } else if (UserDataManager.hasSeenTutorial().not()) {
                if (userType != OCUserType.USER_WITHOUT_EKG_DATA_WITHOUT_IXDADEX_COMPLETE_WITHOUT_APP_VERSION) {

                    launchActivity<OnBoardingWelcomeActivity> {
                        putExtra("EXTRA_OC_USER_TYPE", userType)
                    }
                    // The welcome screen returns true right away, so the migration prompt check is
                    // skipped.
                    return true
                } else {
                    signInViewModel.handleOcUserType(ocUserType = userType)
                    UserDataManager.markTutorialSeen(activity = this)
                }
            }

            if (signInViewModel.shouldShowMigrationPrompt(this)) {
                launchActivity<OCDeviceListActivity>()
                true
            } else {
                false
            }

        } else if (signInViewModel.shouldShowMigrationPrompt(this)) {
            launchActivity<OCDeviceListActivity>()
            true
        } else {
            false
        }
    }

    /**
     * Follows the same migration pre-checks as launchDeviceListIfNeeded, but finishes itself on
     * the welcome screen, and for the special user type it marks the tutorial seen inside the
     * handleOcUserType callback. Auto sign-in then goes to the EULA screen; otherwise the consent
     * check chooses between the privacy onboarding and the device list or home.
     */
    private fun navigateAfterSignIn() {

        if (signInViewModel.isPendingMigration()) {
            val userType: OCUserType = signInViewModel.getOcUserType()

            if (signInViewModel.isEkgThresholdReached()) {
                signInViewModel.handleOcUserType(ocUserType = userType)
            } else if (!UserDataManager.hasSeenTutorial()) {
                if (userType != OCUserType.USER_WITHOUT_EKG_DATA_WITHOUT_IXDADEX_COMPLETE_WITHOUT_APP_VERSION) {

                    launchActivity<OnBoardingWelcomeActivity> {
                        putExtra("EXTRA_OC_USER_TYPE", userType)
                    }

                    finish()
                    return
                } else {
                    signInViewModel.handleOcUserType(ocUserType = userType) {
                        UserDataManager.markTutorialSeen(activity = this)
                    }
                }
            }
        }

        // Inside this branch, while isAutoSignIn keeps returning true, COUNTRY_CODE is the
        // selected country and MIGRATED_USER is false.
        if (signInViewModel.isAutoSignIn()) {
            val bundle = Bundle()
            bundle.putString("EMAIL", signInViewModel.getSavedEmail())
            bundle.putString(
                "COUNTRY_CODE",
                if (signInViewModel.isAutoSignIn()) {
                    signInViewModel.getSelectedCountry()
                } else {
                    signInViewModel.getProfileCountry()
                }
            )
            bundle.putBoolean("SIGN_UP_FLOW", false)
            bundle.putBoolean("MIGRATED_USER", !signInViewModel.isAutoSignIn())
            bundle.putString("PAGE_TITLE", getString(R.string.terms_eula))
            bundle.putString("URL_TYPE", "EULA")

            launchActivity<TermAndPolicyActivity> {
                putExtra("bundle", bundle)
            }
            finish()
        } else {
            // Consent here opens OnBoardingPrivacyActivity with the EULA bundle, while the same
            // consent result in signIn goes to launchOnboarding.
            signInViewModel.checkOneTrustConsent(this) { hasConsent ->
                if (hasConsent) {
                    val bundle = Bundle().apply {
                        putString("EMAIL", signInViewModel.getSavedEmail())
                        putString(
                            "COUNTRY_CODE",
                            if (signInViewModel.isAutoSignIn()) {
                                signInViewModel.getSelectedCountry()
                            } else {
                                signInViewModel.getProfileCountry()
                            }
                        )
                        putBoolean("SIGN_UP_FLOW", false)
                        putBoolean("MIGRATED_USER", !signInViewModel.isAutoSignIn())
                        putString("PAGE_TITLE", getString(R.string.terms_eula))
                        putString("URL_TYPE", "EULA")
                    }
                    launchActivity<OnBoardingPrivacyActivity> {
                        putExtra("bundle", bundle)
                    }
                    finish()
                } else {
                    // Clears any pending-sync marker before handing off to the shared
                    // device-list-or-home routing.
                    if (isSyncPending()) {
                        clearSyncPending()
                    }
                    showDeviceListOrHome(signInViewModel, dailyReportViewModel)
                }
            }
        }
    }

    /**
     * Three mutually exclusive paths: the migration flag is checked before the US migration flag,
     * and the fallback uses the subscription state. Each path opens either the welcome or the
     * privacy onboarding, and this screen finishes afterwards in every case.
     */
    private fun launchOnboarding() {
        if (FeatureFlags.isMigrationEnabled()) {
            val migratedUserType: MigratedUserType = signInViewModel.getMigratedUserType()

            // All migrated user types except the one without EKG data, Ixdadex completion or
            // subscription see the welcome screen with their type attached.
            if (migratedUserType != MigratedUserType.USER_WITHOUT_EKG_DATA_WITHOUT_IXDADEX_COMPLETE_WITHOUT_SUBSCRIPTION) {
                launchActivity<OnBoardingWelcomeActivity> {
                    putExtra("EXTRA_MIGRATED_USER_TYPE", migratedUserType)
                }
            } else {
                launchActivity<OnBoardingPrivacyActivity>()
            }
        } else if (FeatureFlags.isUsMigrationEnabled()) {
            val migratedUsUserType: MigratedUSUserType = signInViewModel.getMigratedUsUserType()

            // In the US path only users without a subscription skip the welcome screen.
            if (migratedUsUserType == MigratedUSUserType.USER_WITHOUT_SUBSCRIPTION) {
                launchActivity<OnBoardingPrivacyActivity>()
            } else {
                launchActivity<OnBoardingWelcomeActivity> {
                    putExtra("EXTRA_US_MIGRATED_USER_TYPE", migratedUsUserType)
                }
            }
        } else {
            if (signInViewModel.isSubscribed()) {
                launchActivity<OnBoardingWelcomeActivity>()
            } else {
                launchActivity<OnBoardingPrivacyActivity>()
            }
        }

        finish()
    }


    /**
     * Opens the privacy URL in a viewer; a null URL does nothing.
     */
    private fun openUrl() {
        FeatureFlags.getPrivacyUrl(this)?.let {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it)))
        }
    }

    private fun showDisclaimerDialog() {
        showCustomDialog(
            message = getString(R.string.disclaimer_message),
            primaryButtonText = getString(R.string.def_close_button),
            buttonMessageVisible = true
        )
    }

    /**
     * Confirming turns off the go-to-dashboard preference and logs in again with the loading
     * indicator; cancel just closes the dialog.
     */
    private fun showDifferentEmailDialog() {
        showCustomDialog(
            title = getString(R.string.def_alert),
            message = getString(R.string.sign_in_different_email_dialog_message),
            primaryButtonText = getString(R.string.sign_in_different_email_dialog_yes_button_text),
            secondaryButtonText = getString(R.string.def_cancel),
            buttonMessageVisible = true,
            listener = object : CustomDialogFragment.CustomDialogListener {
                override fun onBottomClicked(Tag: String) {
                    AnalyticsTracker.trackEvent("SIGN_IN", "GO_TO_DASHBOARD_ACTION")
                    showLoadingIndicator()
                    UserPreferences(this@SignInActivity).setGoToDashboard(false)
                    signInViewModel.login(this@SignInActivity)
                }
            })
    }

    /**
     * Registered once from onCreate with the activity as lifecycle owner, so each observer is
     * active only while the screen is started.
     */
    private fun observeViewModel() {
        // Each emission toggles password visibility, whatever the LiveData's name suggests.
        signInViewModel.getSnackbarView().observe(this) {
            togglePasswordVisibility()
        }

        // Each emission runs the full sign-in validation and login.
        signInViewModel.getDialogView().observe(this) {
            onSignInClicked()
        }

        signInViewModel.getGetStartedEvents().observe(this) {
            onGetStartedEvent()
        }

        // Email and password changes both feed updateSignInButtonState, each pairing its new value
        // with the other field's current text.
        signInViewModel.getEmail().observe(this) { email ->
            updateSignInButtonState(email, binding.etPassword.text.toString().trim())
        }

        signInViewModel.getPassword().observe(this) { password ->
            val email = binding.etEmail.text.toString().trim()
            updateSignInButtonState(email, password)
        }

        // Maps server error codes to messages in order. INVALID_GRANT outside US and Canada gives
        // a contact-us link that opens the privacy URL; INVALID_GRANT in the US or Canada falls to
        // the last branch and shows the server message. Processing and verification errors give a
        // resend-verification link.
        signInViewModel.getLoginResponse().observe(this) { response ->
            hideLoadingIndicator()

            if (response.errorCode != null && response.errorCode.equals("INVALID_GRANT") &&
                !signInViewModel.getSelectedCountry().equals("US") &&
                !signInViewModel.getSelectedCountry().equals("CA")
            ) {
                val email = getString(R.string.sign_in_contact_us)
                val allText = getString(R.string.sign_in_incorrect_login_message, email)
                showLinkedError(allText, email, false)
            } else if (response.errorCode != null && response.errorCode.equals("PROCESSING_ERROR")) {
                val resendEmail = getString(R.string.sign_in_resend_verification_email)
                if (signInViewModel.isUsOrCanada(
                        signInViewModel.getSelectedCountry()
                    )
                ) {
                    val allText = getString(R.string.sign_in_incorrect_login_message_usa, resendEmail)
                    showLinkedError(allText, resendEmail, true)
                } else {
                    val allText = getString(R.string.sign_in_incorrect_login_message, resendEmail)
                    showLinkedError(allText, resendEmail, true)
                }
            } else if (response.errorCode != null && response.errorCode.equals("INVALID_CREDS_VERIFICATION")) {
                val resendEmail = getString(R.string.sign_in_resend_verification_email)
                // The link text is appended to the server message, so showLinkedError always finds
                // it.
                val allText = response.message + " " + resendEmail
                showLinkedError(allText, resendEmail, true)
            } else if (response.errorCode != null && response.errorCode
                    .equals("PASSWORD_ATTEMPTS_EXCEEDED")
            ) {
                val errorMessage = getString(R.string.error_code_password_attempts_exceeded)
                showErrorMessage(errorMessage)
            } else if (response.errorCode != null && response.errorCode.equals("ACCOUNT_FOR_DELETION")) {
                val errorMessage = getString(R.string.error_code_deleted_account)
                showErrorMessage(errorMessage)
            } else {
                showErrorMessage(response.message)
            }
        }
        // On success the loading indicator stays visible while device sync is retried, auth state
        // is reset and the force-update check runs; on failure the indicator is hidden and the
        // message shown.
        signInViewModel.getInitUserResponse().observe(this) { response ->
            if (response.isSuccess) {
                signInViewModel.retryDeviceSync()
                signInViewModel.resetAuthState()
                signInViewModel.checkForceUpdate(this, this)

            } else {
                hideLoadingIndicator()
                showErrorMessage(response.message)
            }
        }

        // Hides the loading indicator and shows the outcome as a dialog, with an OK button only on
        // failure.
        signInViewModel.getBaseResponse().observe(this) { response ->
            hideLoadingIndicator()
            if (response.isSuccess) {
                showCustomDialog(
                    title = getString(R.string.email_sent_successfully),
                    buttonMessageVisible = true
                )
            } else {
                showCustomDialog(
                    title = response.message,
                    buttonMessageVisible = true,
                    primaryButtonText = getString(R.string.def_ok)
                )
            }
        }
        // Moves the cursor to the end of the e-mail field when the ViewModel reports a length.
        signInViewModel.getEmailLength().observe(this) { length ->
            binding.etEmail.setSelection(length)
        }
        observeBiometricTokenResult()
        observeBiometricAuthResult()
    }

    /**
     * Stores each result, then signs in only once the ViewModel marks the auth result ready.
     * Offline, it resets the flags and continues navigation without the network sign-in.
     */
    private fun observeBiometricAuthResult() {
        signInViewModel.getBiometricAuthResult().observe(this) { result ->
            signInViewModel.setBiometricAuthResult(result)
            if (signInViewModel.getBiometricAuthReady().value == true) {
                if (NetworkUtils.isNetworkAvailable(this)) {
                    signInViewModel.resetBiometricFlags()
                    showLoadingIndicator()
                    signInViewModel.signInWithBiometrics()
                    observeBiometricSignInResult()
                } else {
                    signInViewModel.resetBiometricFlags()
                    navigateToNextScreen()
                }
            }
        }
    }

    /**
     * Same flow as observeBiometricAuthResult but driven by the biometric token result and its
     * ready flag.
     */
    private fun observeBiometricTokenResult() {
        signInViewModel.getBiometricTokenResult().observe(this) { result ->
            signInViewModel.setBiometricToken(result)
            if (signInViewModel.getBiometricTokenReady().value == true) {
                if (NetworkUtils.isNetworkAvailable(this)) {
                    signInViewModel.resetBiometricFlags()
                    showLoadingIndicator()
                    signInViewModel.signInWithBiometrics()
                    observeBiometricSignInResult()
                } else {
                    signInViewModel.resetBiometricFlags()
                    navigateToNextScreen()
                }
            }
        }
    }

    /**
     * Removing existing observers first stops repeated calls from stacking observers, which would
     * otherwise navigate or show the error once per registration.
     */
    private fun observeBiometricSignInResult() {
        signInViewModel.getBiometricSignInResult().removeObservers(this)
        signInViewModel.getBiometricSignInResult().observe(this) { response ->
            if (response.isSuccess) {
                navigateToNextScreen()
            } else {
                showErrorMessage(response.message)
                hideLoadingIndicator()
            }
        }
    }

    /**
     * Only the NAVIGATE_TO_NEXTSCREEN event is handled; other events are ignored here.
     */
    fun observeNavigationEvent() {
        // Observe events to navigate to next screen
        signInViewModel.getSignInEvents().observe(this) { event ->
            if (event == SignInViewModel.SignInViewModelEvent.NAVIGATE_TO_NEXTSCREEN) {
                navigateToNextScreen()
            }
        }
    }


    /**
     * For a signed-in user, the devices left from a fresh install are deleted before signIn runs;
     * otherwise signIn runs at once.
     */
    private fun navigateToNextScreen() {
        hideKeyboard()

        if (signInViewModel.isSignedIn()) {
            signInViewModel.deleteDevicesOnFreshInstall(this) {
                signIn()
            }
        } else {
            signIn()
        }
    }


    /**
     * Hides the loader, then, for a signed-in or blank state, records a pending data sync if a
     * request or sync is still running, initializes OxygenViewModel and lets the consent check
     * pick between onboarding, the device list and navigateAfterSignIn. Any other state goes
     * straight to navigateAfterSignIn.
     */
    private fun signIn() {
        hideLoadingIndicator()

        if (signInViewModel.isSignedInOrBlank(this)) {

            if (signInViewModel.isRequestInProgress() || signInViewModel.isDataSyncing()) {
                UserPreferences(this).setDataSyncPending(true)
            }

            OxygenViewModel.initialize()

            signInViewModel.checkOneTrustConsent(this) { hasConsent ->
                if (hasConsent) {
                    launchOnboarding()
                } else if (launchDeviceListIfNeeded()) {
                    finish()
                } else {
                    navigateAfterSignIn()
                }
            }
        } else {
            navigateAfterSignIn()
        }
    }

    /**
     * Only underlines the two texts; their visibility is set in loadCountries and onItemChosen.
     */
    private fun hideForgotAndDisclaimer() {
        binding.tvForgotPassword.underline()
        binding.tvSigninDisclaimer.underline()
    }

    /**
     * Title and accessibility text are the same two-line string.
     */
    private fun setTitleText() {
        binding.tvTitle.text =
            "${resources.getStringValue(R.string.device_selection_title)} \n${getString(R.string.def_lets_get_you_started)}"
        binding.tvTitle.contentDescription =
            "${resources.getStringValue(R.string.device_selection_title)} \n${getString(R.string.def_lets_get_you_started)}"
    }

    /**
     * Hides the message when the label check returns true; loadCountries runs later in onCreate
     * and sets the same view again from the Ixdadex feature flag.
     */
    private fun showIxdadexConnectMessage() {
        if (shouldShowIxdadexConnectLabel()) {
            binding.tvIxdadexConnectMessage.hide()
        }
    }

    /**
     * Online, it requests a new verification e-mail with the loading indicator; offline, it shows
     * the no-network error inline.
     */
    private fun retryNetworkSignIn() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            showLoadingIndicator()
            signInViewModel.resendVerificationEmail(this)
        } else {
            val message = getString(R.string.sign_in_no_network_error)
            showErrorMessage(message)
        }
    }


    /**
     * Sets the visible and spoken text together so screen readers announce the same error.
     */
    private fun showErrorMessage(message: String?) {
        binding.tvSigninError.text = message
        binding.tvSigninError.contentDescription = message
        binding.tvSigninError.show()
    }

    /**
     * Makes the first occurrence of link inside message tappable and white. The link must occur in
     * message; otherwise indexOf gives -1 and setSpan rejects the negative start.
     * LinkMovementMethod is needed for the ClickableSpan to receive taps.
     */
    private fun showLinkedError(message: String, link: String, resend: Boolean) {
        val ss = SpannableString(message)
        val firstIndex = message.indexOf(link)

        // The link either resends the verification e-mail or opens the contact page
        val linkSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                if (resend) {
                    retryNetworkSignIn()
                } else {
                    openUrl()
                }
            }
        }
        ss.setSpan(linkSpan, firstIndex, firstIndex + link.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        ss.setSpan(ForegroundColorSpan(Color.WHITE), firstIndex, firstIndex + link.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        binding.tvSigninError.text = ss
        binding.tvSigninError.show()
        binding.tvSigninError.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Builds the name-keyed country map (with duplicate names the last country wins), stores a
     * country value in the feature flags, and picks one of three layouts before applying the
     * Ixdadex and offline rules.
     */
    private fun loadCountries() {
        val countries = signInViewModel.getCountries()
        countryMap = countries.associateBy { it.countryName }

        // With no country code, a non-empty access token is passed to the same feature-flag setter
        // instead; with neither, nothing is stored.
        val countryLabel = signInViewModel.getCountryCode()

        if (countryLabel != null) {
            FeatureFlags.setCountryCodeWithCountryName(this, countryLabel)
        } else {
            val currentAccessToken = signInViewModel.getAccessToken()

            if (!currentAccessToken.isNullOrEmpty()) {
                FeatureFlags.setCountryCodeWithCountryName(this, currentAccessToken)
            }
        }

        // A single country needs no picker
        if (countryMap.size == 1) {
            binding.countryPicker.hide()
            binding.tvIxdadexConnectMessage.show()
            binding.tilEmail.show()
            binding.rlPassword.show()
            binding.btnGotoDashboard.show()
            binding.tvForgotPassword.show()
            updateFingerprintAndFaceAuthVisibility()
            signInViewModel.loadSelectedCountry()
        }
        // No e-mail yet: show only the country picker
        else if (signInViewModel.getEmail().value.isNullOrEmpty()) {
            // Clears the stored country and rebuilds the map before filling the picker, so the
            // picker starts without a stored country.
            FeatureFlags.setCountryCodeWithCountryName(this, "")
            countryMap = signInViewModel.getCountries().associateBy { it.countryName }
            binding.countryPicker.setItems(countryMap, true)
            binding.countryPicker.show()
            binding.tvIxdadexConnectMessage.hide()
            binding.tilEmail.hide()
            binding.rlPassword.hide()
            binding.btnGotoDashboard.hide()
            binding.tvForgotPassword.hide()
            binding.tvFingerprint.hide()
            binding.tvSigninError.hide()
            binding.tvFaceauth.hide()
            signInViewModel.loadSelectedCountry()
        }
        else {
            binding.countryPicker.hide()
            binding.tvIxdadexConnectMessage.show()
            binding.tilEmail.show()
            binding.rlPassword.show()
            binding.btnGotoDashboard.show()
            binding.tvForgotPassword.show()
            updateFingerprintAndFaceAuthVisibility()
            signInViewModel.loadSelectedCountry()
        }

        // Runs after the layout branches and overrides the message visibility they set.
        if (FeatureFlags.isIxdadexConnectEnabled()) {
            binding.tvIxdadexConnectMessage.hide()
        } else {
            binding.tvIxdadexConnectMessage.show()
        }

        // Determine if the selected country is fully offline
        val selectedCountryRegionCode = signInViewModel.getSelectedCountry()
        // A stored selection of a fully offline country swaps the form for Get Started, as
        // onItemChosen does for a new pick.
        selectedCountryRegionCode?.let { regionCode ->
            val country = signInViewModel.getCountry(regionCode)
            if (country != null) {
                setSignInFieldsVisible(!country.fullOffline)
            }
        }
    }


    /**
     * Shows either the form and sign-up link or the Get Started button and title, never both; for
     * example, show false hides the form and reveals Get Started.
     */
    private fun setSignInFieldsVisible(show: Boolean) {
        binding.signInForm.visibility = if (show) View.VISIBLE else View.GONE
        binding.btnGetStarted.visibility = if (show) View.GONE else View.VISIBLE
        binding.tvSignup.visibility = if (show) View.VISIBLE else View.GONE
        binding.tvTitle.visibility = if (show) View.GONE else View.VISIBLE
    }


    /**
     * Sign-in and Get Started are not registered here; they go through the data-bound ViewModel
     * events.
     */
    private fun setListeners() {
        binding.countryPicker.setDropDownItemSelectionListener(this)
        binding.tvSignup.setOnClickListener(this)
        binding.tvForgotPassword.setOnClickListener(this)
        binding.tvFingerprint.setOnClickListener(this)
        binding.tvFaceauth.setOnClickListener(this)
        binding.tvSigninDisclaimer.setOnClickListener(this)
    }

    /**
     * Continues a flow the ViewModel marked pending, once the update check has finished.
     */
    private fun navigateToNextScreenIfNeeded() {
        if (signInViewModel.hasPendingContinue()) {
            signInViewModel.onContinueClicked(this)
        }
    }


    /**
     * passwordVisible holds the state before the toggle; the icon and content description describe
     * the next action.
     */
    private fun togglePasswordVisibility() {
        AnalyticsTracker.trackEvent("SIGN_IN", "SHOW_OR_HIDE_PASSWORD_ACTION")

        if (passwordVisible) {
            binding.ivPasswordToggle.setImageResource(R.drawable.ic_hide_password)
            binding.ivPasswordToggle.contentDescription =
                resources.getString(R.string.def_show_password)
            binding.etPassword.transformationMethod = PasswordTransformationMethod()
        } else {
            binding.ivPasswordToggle.setImageResource(R.drawable.ic_show_password)
            binding.ivPasswordToggle.contentDescription =
                resources.getString(R.string.def_hide_password)
            binding.etPassword.transformationMethod = null
        }
        // Puts the cursor back at the end after the transformation change; this relies on the
        // field's text being non-null.
        binding.etPassword.setSelection(binding.etPassword.text!!.length)
        passwordVisible = !passwordVisible
    }

    /**
     * Face auth wins when both are available; for example, both true leaves only the face button
     * visible.
     */
    private fun updateFingerprintAndFaceAuthVisibility() {
        if (signInViewModel.isFingerprintAuthAvailable()) {
            binding.tvFingerprint.show()
        } else {
            binding.tvFingerprint.hide()
        }
        // Face auth, when available, replaces the fingerprint button
        if (signInViewModel.isFaceAuthAvailable()) {
            binding.tvFaceauth.show()
            binding.tvFingerprint.hide()
        } else {
            binding.tvFaceauth.hide()
        }
    }
}
