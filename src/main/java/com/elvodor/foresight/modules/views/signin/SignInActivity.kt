/*
 * Runs the sign-in screen. It binds the layout to SignInViewModel and offers a country picker when
 * more than one country is configured. It enables the sign-in button only when an email, a
 * password and a country are present, then starts a password or biometric sign-in. A password
 * sign-in goes from validateAndSignIn to login; the init-user result triggers a force-update
 * check, whose onUpdateResult callback either waits for VitalSightPairingViewModel's profile or
 * calls routeAfterSignIn directly. A fingerprint or face success reaches routeAfterSignIn through
 * one shared login-result observer, and routeAfterSignIn finishes this activity on every path
 * where it starts a screen itself.
 */
package com.elvodor.foresight.modules.views.signin

import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider

import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.devicemanager.DeviceListManager
import com.elvodor.foresight.global.utils.MigratedUSUserType
import com.elvodor.foresight.global.utils.MigratedUserType
import com.elvodor.foresight.global.utils.OCUserType
import com.elvodor.foresight.global.utils.drawable.DrawableResolver
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.isNetworkAvailable
import com.elvodor.foresight.global.utils.extensions.show
import com.elvodor.foresight.global.utils.isOcmBuild
import com.elvodor.foresight.global.utils.matchesRegex
import com.elvodor.foresight.global.utils.uicomponents.dropdown.CustomDropDown
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.foresight.global.view.dialog.CustomDialogFragment
import com.elvodor.foresight.modules.countrylistmanager.parser.model.Country
import com.elvodor.foresight.modules.views.dailyreports.DailyReportViewModel
import com.elvodor.foresight.modules.views.devicemigration.devicetest.OCDeviceListActivity
import com.elvodor.foresight.modules.views.devicemigration.onboarding.OnBoardingPrivacyActivity
import com.elvodor.foresight.modules.views.devicemigration.onboarding.OnBoardingWelcomeActivity
import com.elvodor.foresight.modules.views.home.HomeActivity
import com.elvodor.foresight.modules.views.pairing.DeviceSelectionActivity
import com.elvodor.foresight.modules.views.pairing.vitalsight.VitalSightPairingViewModel
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences
import com.elvodor.foresight.modules.views.resetpassword.ResetPasswordActivity
import com.elvodor.foresight.modules.views.signup.SignUpActivity
import com.elvodor.foresight.modules.views.signup.termspolicy.TermAndPolicyActivity
import com.elvodor.omronconnect.R

import app.analytics.AnalyticsTracker
import app.forceupdate.ForceUpdateManager
import app.databinding.SignInBinding
import googlefit.GoogleFitManager
import app.region.RegionConfigManager

import kotlinx.android.synthetic.main.activity_sign_in.*

/**
 * Sign-in screen.
 * Handles email/password and biometric sign-in through a [SignInViewModel]
 * and routes the user to the next screen after a successful login.
 */
class SignInActivity : BaseActivity(),
    CustomDropDown.ItemSelectionListener,
    View.OnClickListener,
    ForceUpdateManager.UpdateCheckCallback {
    private lateinit var signInViewModel: SignInViewModel
    private lateinit var dailyReportViewModel: DailyReportViewModel
    private lateinit var vitalSightDevicesListViewModel: VitalSightPairingViewModel
    // Set only by checkAutoSignIn. It is true when the user has an EKG subscription and the stored
    // signed-out flag is false, and it makes the fingerprint dialog open at launch.
    private var fingerprintLoginPending = false
    // Set only by checkAutoSignIn from hasSubscriptionPlan and the signed-out flag. When both
    // pending flags are true, the face dialog is opened, not the fingerprint one.
    private var faceLoginPending = false
    // Keyed by country name. It is built in setupCountryPicker and read by onSelected to turn the
    // picked label back into a Country, so it must be assigned before any picker selection
    // arrives.
    private lateinit var countryMap: Map<String, Country>
    // False means the password is masked. togglePasswordVisibility flips it after every tap, so
    // the first tap reveals the text.
    private var passwordVisible: Boolean = false
    // Guards observeLoginResult so the login-result observer is registered only once, even though
    // both the fingerprint and the face success paths call it.
    private var loginResultObserved = false

    /**
     * Creates the communication channels between the [SignInViewModel] and related views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ViewModelProvider(this) scopes all three view models to this activity, so they survive
        // configuration changes along with it.
        dailyReportViewModel = ViewModelProvider(this)[DailyReportViewModel::class.java]
        signInViewModel = ViewModelProvider(this)[SignInViewModel::class.java]
        vitalSightDevicesListViewModel = ViewModelProvider(this)[VitalSightPairingViewModel::class.java]
        // The binding gets this activity as lifecycle owner, so LiveData expressions in the layout
        // update only while the screen is active.
        val binding: SignInBinding = DataBindingUtil.setContentView(this, R.layout.activity_sign_in)
        binding.setLifecycleOwner(this)
        binding.signInViewModel = signInViewModel
        binding.uiState = DrawableResolver
        // The whole launching intent is passed to handleIntentEmail.
        val email = intent
        signInViewModel.handleIntentEmail(email)
        // setupCountryPicker, called later, sets the visibility of tv_ixdadex_connect_message again
        // in both of its branches.
        hideConnectMessageOnOcm()
        setupForgotPasswordLink() // Sets up clickable forgot password link.
        setupListeners() // Sets up click listeners for views.
        setupCountryPicker() // Supplies country list, sets up view visibility according to country codes.
        setupObservers() // Registers the observers of the view models.
        // Runs last, after setupObservers, so a result from a dialog it opens already has its
        // observer registered.
        checkAutoSignIn()
    }

    // Leaves the stored signed-out flag as it is when the screen leaves the foreground, so
    // checkAutoSignIn on a later launch still sees an explicit sign-out.
    override fun onPause() {
        super.onPause()
    }

    // Opens a biometric dialog at launch only when a non-empty user country is stored. If
    // isUserLoggedOut returns null, the pending flags keep their earlier values, which are false
    // on a new activity. Example: a user who is not signed out, with hasSubscriptionPlan and
    // hasEkgSubscription both true, gets both flags set, and the when opens the face dialog
    // because that case is tested first.
    private fun checkAutoSignIn() {
        val country = RegionConfigManager.getUserCountry(this)
        country?.takeIf { it.isNotEmpty() }?.run {
            // Inside run, this is the country string, which is why the code uses the qualified
            // this@SignInActivity.
            val isUserSignedOut = UserPreferences(this@SignInActivity).isUserLoggedOut()
            isUserSignedOut?.let {

                fingerprintLoginPending = signInViewModel.hasEkgSubscription() && !it
                faceLoginPending = signInViewModel.hasSubscriptionPlan() && !it
            }
            when {
                faceLoginPending -> signInViewModel.showFaceAuthDialog(this@SignInActivity)
                fingerprintLoginPending -> signInViewModel.showFingerprintDialog(this@SignInActivity)
            }
        }
    }

    // Only OCM builds hide the message here. In other builds the message keeps the layout's
    // visibility until setupCountryPicker sets it.
    private fun hideConnectMessageOnOcm() {
        if (isOcmBuild()) {
            tv_ixdadex_connect_message.hide()
        }
    }

    // Called by country_picker with the chosen label. A label missing from countryMap gives a null
    // Country, so setSelectedCountry receives null. After storing the code, the method re-checks
    // the sign-in button against the current trimmed fields, fills in the sign-up hint and shows
    // the form that setupCountryPicker hid when several countries were offered.
    override fun onSelected(value: String, button: Boolean) {
        val selectedCountry = countryMap[value]
        signInViewModel.setSelectedCountry(selectedCountry?.countryCode)
        updateSignInButtonState(
            tiedt_email.text.toString().trim(),
            tiedt_password.text.toString().trim()
        )
        tv_ixdadex_connect_message.text = signInViewModel.getSignUpHint()
        tv_ixdadex_connect_message.show()
        til_email.show()
        rl_password.show()
        btn_goto_dashboard.show()
        tv_forgot_password.show()
        // The biometric buttons go through updateBiometricButtons rather than a plain show(), so
        // at most one of them appears.
        updateBiometricButtons()
    }

    override fun onUpdateResult(
        updateAvailable: Boolean,
        updateType: String?,
        updateRegion: String?,
        noPkbAccount: Boolean
    ) {
        // With migration, routing waits for the observeProfile observer, which hides the loader
        // and calls routeAfterSignIn itself.
        if (signInViewModel.isMigrationRequired()) {
            // The loader stays visible here until observeProfile emits.
            vitalSightDevicesListViewModel.checkPairingData()
        } else {
            hideLoadingIndicator()
            routeAfterSignIn()
        }
        // checkPkbPrompt runs on both branches, whether routing has already started or is still
        // deferred.
        checkPkbPrompt()
    }

    // Builds countryMap by name; if two countries share a name, associateBy keeps the later one.
    // With more than one entry, the picker is shown and the whole form is hidden, including the
    // error and biometric views, until onSelected runs. With zero or one entry, the picker is
    // hidden and the form is shown at once. Example: a list of three countries shows only the
    // picker.
    private fun setupCountryPicker() {
        val countryList = signInViewModel.getCountryList()
        countryMap = countryList.associateBy({ it.countryName }, { it })
        signInViewModel.loadSelectedCountry()
        when {
            countryMap.size > 1 -> {
                country_picker.populate(countryMap, true)
                country_picker.show()
                tv_ixdadex_connect_message.hide()
                til_email.hide()
                rl_password.hide()
                btn_goto_dashboard.hide()
                tv_forgot_password.hide()
                tv_fingerprint.hide()
                tv_signin_error.hide()
                tv_faceauth.hide()
            }
            else -> {
                country_picker.hide()
                tv_ixdadex_connect_message.show()
                til_email.show()
                rl_password.show()
                btn_goto_dashboard.show()
                tv_forgot_password.show()
                updateBiometricButtons()
            }
        }
    }

    // Every observer uses this activity as lifecycle owner, so callbacks run only while the
    // activity is started and are removed when it is destroyed.
    private fun setupObservers() {
        // The emitted values are ignored, and only the event counts. The primary trigger toggles
        // the password, and the secondary one starts validation and sign-in.
        signInViewModel.getPrimaryViewLiveData().observe(this) { togglePasswordVisibility() }
        signInViewModel.getSecondaryViewLiveData().observe(this) { validateAndSignIn() }
        // Each field's observer pairs the emitted value, used as it is, with the other field's
        // current trimmed text.
        signInViewModel.getEmailLiveData().observe(this) { email_string ->
            updateSignInButtonState(
                email_string,
                tiedt_password.text.toString().trim()
            )
        }
        signInViewModel.getPasswordLiveData().observe(this) { pass_string ->
            updateSignInButtonState(
                tiedt_email.text.toString().trim(),
                pass_string
            )
        }
        // Every value emitted here ends in an error display. The when takes the first matching
        // case, and codes are matched by substring. Example: errorCode INVALID_GRANT with country
        // DE gives the contact-us message. The same code with a country containing US or CA skips
        // that case and, unless another code matches, shows errorMessage as plain text. A null
        // selected country counts as neither US nor CA.
        signInViewModel.getIxdadexTokenResult().observe(this) {
            hideLoadingIndicator()
            when {
                it.errorCode != null && it.errorCode!!.contains("INVALID_GRANT") && !signInViewModel.getSelectedCountry().orEmpty().contains(
                    "US"
                ) && !signInViewModel.getSelectedCountry().orEmpty().contains("CA") -> {
                    val contactUsLink = this.getString(R.string.sign_in_contact_us)
                    getString(R.string.sign_in_incorrect_login_message, contactUsLink).run run@{
                        // enableColor false makes the link open the contact-us URL through
                        // openContactUs.
                        showClickableError(this, contactUsLink, false)
                    }
                }
                // The right button calls attemptSignIn, which resends the verification email if
                // the device is online.
                it.errorCode != null && it.errorCode!!.contains("USER_NOT_CONFIRMED") -> {
                    showCustomDialog(
                        title = it.errorMessage, leftButtonText = getString(R.string.def_cancel),
                        rightButtonText = getString(R.string.sign_in_resend_email),
                        isCancellable = true,
                        listener = object : CustomDialogFragment.DialogListener {
                            override fun onRightClick(tag: String?) {
                                attemptSignIn()
                            }
                        }
                    )
                }
                // The link text is appended to errorMessage, so showClickableError finds it unless
                // the same text appears earlier in the message. enableColor true sends a tap to
                // attemptSignIn.
                it.errorCode != null && it.errorCode!!.contains("INVALID_CREDS_VERIFICATION") -> {
                    val contactUsLink =
                        this.getString(R.string.sign_in_resend_verification_email)
                    val message = "${it.errorMessage} $contactUsLink"
                    showClickableError(message, contactUsLink, true)
                }
                else -> showErrorMessage(it.errorMessage)
            }
        }
        // On success, this activity is passed as both arguments; it implements
        // ForceUpdateManager.UpdateCheckCallback, whose onUpdateResult continues the flow, so the
        // loader stays up. On failure, the loader is hidden and errorMessage is shown.
        signInViewModel.getInitUserResult().observe(this) {
            when {
                it.isSuccess -> signInViewModel.checkForceUpdate(this, this)
                else -> {
                    hideLoadingIndicator()
                    showErrorMessage(it.errorMessage)
                }
            }
        }
        // Both outcomes end in a dialog; only the failure dialog adds an OK button.
        signInViewModel.getBaseResponseResult().observe(this) {
            hideLoadingIndicator()
            when {
                it.isSuccess -> {
                    showCustomDialog(
                        title = getString(R.string.email_sent_successfully),
                        isCancellable = true
                    )
                }
                else -> {
                    showCustomDialog(
                        title = it.errorMessage,
                        rightButtonText = getString(R.string.def_ok),
                        isCancellable = true
                    )
                }
            }
        }
        // The emitted number becomes the cursor position in the email field. It must lie between 0
        // and the text length, because setSelection rejects positions outside the text.
        signInViewModel.getEmailLengthLiveData().observe(this) { days ->
            tiedt_email.setSelection(days)
        }
        // Completes the migration path that onUpdateResult starts with checkPairingData: any
        // emission hides the loader and routes onward, whatever its value.
        vitalSightDevicesListViewModel.observeProfile().observe(this) {
            hideLoadingIndicator()
            routeAfterSignIn()
        }
        observeFingerprintAuthResult()
        observeFaceAuthResult()
    }

    // Passes each auth title to updateFaceAuthResult and then reads
    // getFaceAuthResultLiveData().value directly, so the check sees the new result only if the
    // update sets it synchronously. On success with a network, it resets the sign-in state, shows
    // the loader and calls cancelAuthentication before waiting on the login result. Without a
    // network, it only shows the error. A false or null result does nothing.
    private fun observeFaceAuthResult() {
        signInViewModel.getAuthTitle().observe(this) {
            signInViewModel.updateFaceAuthResult(it)
            if (signInViewModel.getFaceAuthResultLiveData().value == true) {
                if (isNetworkAvailable()) {
                    signInViewModel.resetSignInState()
                    showLoadingIndicator()
                    signInViewModel.cancelAuthentication()
                    // Starts observing loginResultEvent, which routes on success. Later successful
                    // face results keep the one observer already registered.
                    observeLoginResult()
                } else {
                    showErrorMessage(getString(R.string.sign_in_no_network_error))
                }
            }
        }
    }

    // Follows the same sequence as observeFaceAuthResult, driven by getAuthMessage and the
    // fingerprint result.
    private fun observeFingerprintAuthResult() {
        signInViewModel.getAuthMessage().observe(this) {
            signInViewModel.updateFingerprintAuthResult(it)
            if (signInViewModel.getFingerprintAuthResultLiveData().value == true) {
                if (isNetworkAvailable()) {
                    signInViewModel.resetSignInState()
                    showLoadingIndicator()
                    signInViewModel.cancelAuthentication()
                    observeLoginResult()
                } else {
                    showErrorMessage(getString(R.string.sign_in_no_network_error))
                }
            }
        }
    }

    // A true event routes onward; false or null shows the fetch-failed message. LiveData gives a
    // newly added observer its latest value, so registering here also delivers any result that is
    // already set.
    private fun observeLoginResult() {
        if (loginResultObserved) return
        loginResultObserved = true
        signInViewModel.getLoginResultEvent().observe(this) { resource ->
            hideLoadingIndicator()
            when (resource) {
                true -> {
                    routeAfterSignIn()
                }
                else -> {
                    showErrorMessage(getString(R.string.def_unable_to_fetch_user_details))
                }
            }
        }
    }

    // Opens the region's contact-us URL with an ACTION_VIEW intent. A null URL does nothing.
    private fun openContactUs() {
        RegionConfigManager.getContactUsMainUrl(this)
            ?.let {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it)))
            }
    }

    // Sends app statistics only for users with a free trial.
    private fun checkPkbPrompt() {
        if (signInViewModel.hasFreeTrial()) {
            signInViewModel.sendAppStatistics(this@SignInActivity)
        }
    }

    // Clears the stored signed-out flag first, so the flag is cleared even when Face ID turns out
    // to be off. A null isFaceIdEnabled shows nothing, and false shows the not-set-up dialog with
    // its icon.
    private fun handleFaceIdClick() {
        UserPreferences(this).setUserLoggedOut(false)
        val isFaceIdEnabled = UserPreferences(this).isFaceIdEnabled()
        isFaceIdEnabled?.let {
            when {
                it -> signInViewModel.showFaceAuthDialog(this@SignInActivity)
                else -> showCustomDialog(
                    title = getString(R.string.face_id_alert_message),
                    message = getString(R.string.def_bio_metric_not_setup_msg),
                    isCancellable = true,
                    iconResId = 2131231211 // drawable resource id
                )
            }
        }
    }

    // Works like handleFaceIdClick, but for fingerprint, reading isTouchIdEnabled.
    private fun handleFingerprintClick() {
        UserPreferences(this).setUserLoggedOut(false)
        val isTouchIdEnabled = UserPreferences(this).isTouchIdEnabled()
        isTouchIdEnabled?.let {
            when {
                it -> signInViewModel.showFingerprintDialog(this@SignInActivity)
                else -> showCustomDialog(
                    title = getString(R.string.finger_print_not_setup_title),
                    message = getString(R.string.def_bio_metric_not_setup_msg),
                    isCancellable = true,
                    iconResId = 2131231214 // drawable resource id
                )
            }
        }
    }

    // Chooses the next screen after sign-in. When shouldPromptAuth and local auth are both true,
    // the choice is by region: Canada and US choose privacy or welcome onboarding from their
    // migration type, other regions from isSubscribed, and then the activity finishes. In every
    // other case, the sync-prompt and EKG-reminder steps can open onboarding or the device list
    // and return early. If none of them does, local auth leads to the EULA terms screen and
    // anything else leads to the dashboard.
    private fun routeAfterSignIn() {
        // Reached only after a successful sign-in, so an earlier explicit sign-out no longer holds.
        UserPreferences(this).setUserLoggedOut(false)
        // When this is false, the final else branch skips the migration flag, Google Fit and the
        // EKG reminder, but still runs the sync-prompt step.
        val canAuth = signInViewModel.shouldPromptAuth(this)
        if (canAuth) {
            // Legacy or premium users are marked as migrating for the first time before any screen
            // opens.
            if (signInViewModel.hasLegacyAccount() || signInViewModel.isPremiumUser()) {
                UserPreferences(this@SignInActivity).setMigratingFirstTime(true)
            }
            GoogleFitManager.enableGoogleFit()
            if (signInViewModel.isLocalAuthEnabled(this)) {
                when {
                    RegionConfigManager.isCanada() -> {
                        // Onboarding flow
                        val ctype = signInViewModel.getMigrationUserType()
                        // Only this exact type goes to the privacy screen. Any other type goes to
                        // the welcome screen and carries the type as an extra.
                        if (ctype == MigratedUserType.USER_WITHOUT_EKG_DATA_WITHOUT_IXDADEX_COMPLETE_WITHOUT_SUBSCRIPTION) {
                            // start OnBoardingPrivacy Screen
                            val intent =
                                Intent(this@SignInActivity, OnBoardingPrivacyActivity::class.java)
                            startActivity(intent)
                        } else {
                            val intent =
                                Intent(this@SignInActivity, OnBoardingWelcomeActivity::class.java).also {
                                    it.putExtra(
                                        "EXTRA_MIGRATED_USER_TYPE",
                                        ctype
                                    )
                                }
                            startActivity(intent)
                        }
                    }
                    RegionConfigManager.isUs() -> {
                        val usType = signInViewModel.getUsMigrationUserType()
                        // Only users without a subscription go to the privacy screen. Every other
                        // US type goes to the welcome screen with the type as an extra.
                        if (usType == MigratedUSUserType.USER_WITHOUT_SUBSCRIPTION) {
                            val intent =
                                Intent(this@SignInActivity, OnBoardingPrivacyActivity::class.java)
                            startActivity(intent)
                        } else {
                            val intent =
                                Intent(this@SignInActivity, OnBoardingWelcomeActivity::class.java).also {
                                    it.putExtra(
                                        "EXTRA_US_MIGRATED_USER_TYPE",
                                        usType
                                    )
                                }
                            startActivity(intent)
                        }
                    }
                    else ->
                        when {
                            signInViewModel.isSubscribed() -> {
                                startActivity(Intent(this@SignInActivity, OnBoardingWelcomeActivity::class.java))
                            }
                            else -> {
                                startActivity(Intent(this@SignInActivity, OnBoardingPrivacyActivity::class.java))
                            }
                        }
                }
                // Finishes after whichever onboarding screen the region branch started.
                finish()
            } else {
                // Sync-prompt step. A reached EKG threshold only passes the type to
                // handleUserType. Otherwise, when AC EKG data sharing is off, any type except the
                // listed one opens welcome onboarding and returns, while the listed type is
                // handled and its reminders reset. With sharing on and the threshold not reached,
                // nothing happens.
                if (signInViewModel.shouldShowSyncPrompt()) {
                    val ocType = signInViewModel.getOcUserType()
                    if (signInViewModel.isEkgThresholdReached()) {
                        signInViewModel.handleUserType(ocType)
                    } else if (!UserProfileManager.isAcEkgDataShare()) {
                        if (ocType != OCUserType.USER_WITHOUT_EKG_DATA_WITHOUT_IXDADEX_COMPLETE_WITHOUT_APP_VERSION) {
                            val intent = Intent(this@SignInActivity, OnBoardingWelcomeActivity::class.java).also {
                                it.putExtra(
                                    "EXTRA_OC_USER_TYPE",
                                    ocType
                                )
                            }
                            startActivity(intent)
                            finish()
                            return
                        } else {
                            signInViewModel.handleUserType(ocType)
                            UserProfileManager.resetReminders(this)
                        }
                    }
                    // This reminder check runs only when the sync prompt applied and did not
                    // return. It opens the device list and stops routing.
                    if (signInViewModel.shouldShowEkgReminder(this)) {
                        val intent = Intent(this@SignInActivity, OCDeviceListActivity::class.java)
                        startActivity(intent)
                        finish()
                        return
                    }
                } else if (signInViewModel.shouldShowEkgReminder(this)) {
                    val intent = Intent(this@SignInActivity, OCDeviceListActivity::class.java)
                    startActivity(intent)
                    finish()
                    return
                }
                // The sync-prompt step runs again after the reminder checks, and it can still open
                // welcome onboarding and return.
                if (signInViewModel.shouldShowSyncPrompt()) {
                    val ocType = signInViewModel.getOcUserType()
                    if (signInViewModel.isEkgThresholdReached()) {
                        signInViewModel.handleUserType(ocType)
                    } else if (!UserProfileManager.isAcEkgDataShare()) {
                        if (ocType != OCUserType.USER_WITHOUT_EKG_DATA_WITHOUT_IXDADEX_COMPLETE_WITHOUT_APP_VERSION) {
                            val intent = Intent(this@SignInActivity, OnBoardingWelcomeActivity::class.java).also {
                                it.putExtra(
                                    "EXTRA_OC_USER_TYPE",
                                    ocType
                                )
                            }
                            startActivity(intent)
                            finish()
                            return
                        } else {
                            signInViewModel.handleUserType(ocType)
                            UserProfileManager.resetReminders(this)
                        }
                    }
                }
                // The bundle for the terms screen goes under the key bundle. It carries the
                // profile email and country and marks the EULA page as part of a sign-up flow for
                // a migrated user.
                if (signInViewModel.isLocalAuthEnabled(this)) {
                    val bundle = Bundle().apply {
                        putString(
                            "EMAIL",
                            signInViewModel.getProfileEmail()
                        )
                        putString(
                            "COUNTRY_CODE",
                            signInViewModel.getProfileCountry()
                        )
                        putBoolean("SIGN_UP_FLOW", true)
                        putBoolean("MIGRATED_USER", true)
                        putString("PAGE_TITLE", getString(R.string.terms_eula))
                        putString(
                            "URL_TYPE",
                            "EULA"
                        )
                    }
                    val intent = Intent(this, TermAndPolicyActivity::class.java).also {
                        it.putExtra("bundle", bundle)
                    }
                    startActivity(intent)
                    finish()
                } else {
                    navigateToDashboard(signInViewModel, dailyReportViewModel)
                }
            }
        } else {
            // Same sync-prompt step as above, for users that shouldPromptAuth rejects.
            if (signInViewModel.shouldShowSyncPrompt()) {
                val ocType = signInViewModel.getOcUserType()
                if (signInViewModel.isEkgThresholdReached()) {
                    signInViewModel.handleUserType(ocType)
                } else if (!UserProfileManager.isAcEkgDataShare()) {
                    if (ocType != OCUserType.USER_WITHOUT_EKG_DATA_WITHOUT_IXDADEX_COMPLETE_WITHOUT_APP_VERSION) {
                        val intent = Intent(
                            this@SignInActivity,
                            OnBoardingWelcomeActivity::class.java
                        ).also {
                            it.putExtra(
                                "EXTRA_OC_USER_TYPE",
                                ocType
                            )
                        }
                        startActivity(intent)
                        finish()
                        return
                    } else {
                        signInViewModel.handleUserType(ocType)
                        UserProfileManager.resetReminders(this)
                    }
                }
            }

            // Same choice between EULA and dashboard as in the other branch.
            if (signInViewModel.isLocalAuthEnabled(this)) {
                val bundle = Bundle().apply {
                    putString("EMAIL", signInViewModel.getProfileEmail())
                    putString(
                        "COUNTRY_CODE",
                        signInViewModel.getProfileCountry()
                    )
                    putBoolean("SIGN_UP_FLOW", true)
                    putBoolean("MIGRATED_USER", true)
                    putString("PAGE_TITLE", getString(R.string.terms_eula))
                    putString(
                        "URL_TYPE",
                        "EULA"
                    )
                }
                val intent = Intent(this, TermAndPolicyActivity::class.java).also {
                    it.putExtra("bundle", bundle)
                }
                startActivity(intent)
                finish()
            } else {
                navigateToDashboard(signInViewModel, dailyReportViewModel)
            }
        }
    }

    // Passes the trimmed email so the reset screen starts with it, then finishes, so the back
    // stack no longer holds this screen.
    private fun openResetPassword() {
        AnalyticsTracker.trackScreenAction(
            "SIGN_IN", "FORGOT_PASSWORD_ACTION"
        )
        val resetPasswordIntent = Intent(this, ResetPasswordActivity::class.java).also {
            it.putExtra("EMAIL", tiedt_email.text.toString().trim())
        }
        startActivity(resetPasswordIntent)
        finish()
    }

    // Uses request code 100, which onActivityResult answers by clearing the password field.
    private fun openSignUp() {
        AnalyticsTracker.trackScreenAction(
            "SIGN_IN",
            "SIGN_UP_HERE_ACTION"
        )
        startActivityForResult(Intent(this, SignUpActivity::class.java), 100)
    }

    // The icon and masking follow the state before the flip. When the password is visible, it is
    // masked and gets the hide icon; when it is masked, it is shown and gets the show icon.
    private fun togglePasswordVisibility() {
        AnalyticsTracker.trackScreenAction(
            "SIGN_IN",
            "SHOW_OR_HIDE_PASSWORD_ACTION"
        )
        if (passwordVisible) {
            ibtn_password_transformation.setImageResource(R.drawable.ic_hide_password)
            tiedt_password.transformationMethod = PasswordTransformationMethod() // Hide password.
        } else {
            ibtn_password_transformation.setImageResource(R.drawable.ic_show_password)
            tiedt_password.transformationMethod = null // Show password.
        }
        tiedt_password.setSelection(tiedt_password.text!!.length) // Sets the cursor at the end of password value.
        passwordVisible = !passwordVisible // Toggles boolean value for next tap.
    }

    // Code 100 clears the password whatever the result code, using null-safe calls. Code 400
    // starts Home when fingerprint is available, otherwise device selection when non-HG devices
    // are enabled, otherwise no screen, and it finishes in every case. Other codes are ignored.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            100 -> {
                tiedt_password?.text?.clear()
            }
            400 -> {
                when {
                    signInViewModel.isFingerprintAvailable() -> {
                        Intent(this, HomeActivity::class.java).run {
                            startActivity(this)
                        }
                    }
                    DeviceListManager.isNonHGDevicesEnabled() -> {
                        val intent = Intent(this, DeviceSelectionActivity::class.java)
                        startActivity(intent)
                    }
                }
                finish()
            }
        }
    }

    // If isAuthAvailable is true, only tv_faceauth shows. If it is false, tv_faceauth is hidden
    // and tv_fingerprint follows isFaceAuthAvailable. Example: face auth available and auth
    // unavailable shows tv_fingerprint alone, and both false hides both buttons. At most one
    // button is ever visible.
    private fun updateBiometricButtons() {
        val hasWorkingFaceId = signInViewModel.isFaceAuthAvailable()
        when {
            hasWorkingFaceId -> {
                tv_fingerprint.show()
            }
            else -> {
                tv_fingerprint.hide()
            }
        }
        val authAvailable = signInViewModel.isAuthAvailable()
        when {
            authAvailable -> {
                tv_faceauth.show()
                tv_fingerprint.hide()
            }
            else -> {
                tv_faceauth.hide()
            }
        }
    }

    // Builds the text as the first string, one space, then the second string, and applies the link
    // and bold spans to the second string only. Example: with a first string of 5 characters and a
    // second of 8, the text has 14 characters, and both spans cover indices 6 to 14, end
    // exclusive. The +1 skips the space.
    private fun setupForgotPasswordLink() {
        val forgetPasswordLength =
            getString(R.string.sign_in_forgot_password).length
        val getHelpLength =
            getString(R.string.sign_in_get_help).length
        val spannableString = SpannableStringBuilder(
            "${getString(R.string.sign_in_forgot_password)} ${
                getString(
                    R.string.sign_in_get_help
                )
            }"
        )
        spannableString.setSpan(
            ForgotPasswordSpan(),
            forgetPasswordLength + 1,
            forgetPasswordLength + getHelpLength + 1,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            StyleSpan(Typeface.BOLD),
            forgetPasswordLength + 1,
            forgetPasswordLength + getHelpLength + 1,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        tv_forgot_password.text = spannableString
        tv_forgot_password.movementMethod = LinkMovementMethod.getInstance()
        // A transparent highlight keeps LinkMovementMethod from drawing a colored box over the
        // pressed span.
        tv_forgot_password.highlightColor = Color.TRANSPARENT
    }

    // Only styles the link as a white underline. Taps reach the TextView's own click listener,
    // which runs openResetPassword.
    class ForgotPasswordSpan : ClickableSpan() {
        /**
         * Keeps the base link drawing, then forces underline and white text over it.
         */
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.isUnderlineText = true
            ds.color = Color.WHITE
        }

        override fun onClick(textView: View) {
            // Clicks are handled by the click listener of tv_forgot_password.
        }
    }

    // tv_signup gets its underline through paintFlags rather than a span. Assigning paintFlags
    // replaces any flags the view already had.
    private fun setupListeners() {
        tv_signup.text = this.resources.getString(R.string.def_create_account_link)
        tv_signup.paintFlags = Paint.UNDERLINE_TEXT_FLAG
        country_picker.setDropDownItemSelectionListener(this)
        tv_signup.setOnClickListener(this)
        tv_forgot_password.setOnClickListener(this)
        tv_fingerprint.setOnClickListener(this)
        tv_faceauth.setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        // Dispatches by view id; a null view or any other id does nothing.
        when (view?.id) {
            // Sign-up, reset password, fingerprint and face ID are opened in this order.
            R.id.tv_signup -> openSignUp()
            R.id.tv_forgot_password -> openResetPassword()
            R.id.tv_fingerprint -> handleFingerprintClick()
            R.id.tv_faceauth -> handleFaceIdClick()
        }
    }

    // The checks run in order and stop at the first failure: email format, then network, then
    // isEmailChanged, which leads to a confirmation dialog instead of logging in. Example: a
    // malformed email while offline shows only the invalid-email error.
    private fun validateAndSignIn() {
        if (!tiedt_email.text.toString().matchesRegex()) {
            val invalidEmailErrorMessage = getString(R.string.def_invalid_email)
            showErrorMessage(invalidEmailErrorMessage)
            tiedt_email.requestFocus()
        } else if (!this.isNetworkAvailable()) {
            val noNetworkErrorMessage = getString(R.string.sign_in_no_network_error)
            showErrorMessage(noNetworkErrorMessage)
        } else if (signInViewModel.isEmailChanged(tiedt_email.text.toString())) {
            showDifferentEmailDialog()
        } else {
            AnalyticsTracker.trackScreenAction(
                "SIGN_IN",
                "GO_TO_DASHBOARD_ACTION"
            )
            // The loader stays up until one of the result observers hides it.
            showLoadingIndicator()
            signInViewModel.login(this@SignInActivity)
        }
    }

    // Confirming repeats the final login step of validateAndSignIn, including its analytics event,
    // without rerunning the email and network checks.
    private fun showDifferentEmailDialog() {
        showCustomDialog(
            title = getString(R.string.def_alert),
            message = getString(R.string.sign_in_different_email_dialog_message),
            rightButtonText = getString(R.string.sign_in_different_email_dialog_yes_button_text),
            isCancellable = true,
            negativeButtonText = getString(R.string.def_cancel),
            listener = object : CustomDialogFragment.DialogListener {
                override fun onRightClick(tag: String?) {
                    AnalyticsTracker.trackScreenAction(
                        "SIGN_IN",
                        "GO_TO_DASHBOARD_ACTION"
                    )
                    showLoadingIndicator()
                    signInViewModel.login(this@SignInActivity)
                }
            }
        )
    }

    // Setting plain text replaces any spans that an earlier clickable error had set.
    private fun showErrorMessage(message: String) {
        tv_signin_error.text = message
        tv_signin_error.show()
    }

    // Makes the first occurrence of clickableWord tappable and white. The word must appear in the
    // message: indexOf returns -1 otherwise, and setSpan rejects a negative start. enableColor
    // chooses only the action: true resends the verification email through attemptSignIn. The
    // color span is applied in both cases.
    private fun showClickableError(
        message: String,
        clickableWord: String,
        enableColor: Boolean)
    {
        val spannableString = SpannableString(message)
        val wordStart = message.indexOf(clickableWord)
        val wordEnd = wordStart + clickableWord.length
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                if (enableColor) {
                    attemptSignIn()
                } else {
                    openContactUs()
                }
            }
        }, wordStart, wordEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(
            ForegroundColorSpan(Color.WHITE),
            wordStart, wordEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        tv_signin_error.text = spannableString
        tv_signin_error.show()
        // LinkMovementMethod is needed for the ClickableSpan to receive taps.
        tv_signin_error.movementMethod = LinkMovementMethod.getInstance()
    }

    // When online, it shows the loader and calls resendVerificationEmail; when offline, it shows
    // the no-network error instead.
    private fun attemptSignIn() {
        if (this.isNetworkAvailable()) {
            showLoadingIndicator()
            signInViewModel.resendVerificationEmail(this@SignInActivity)
        } else {
            val noNetworkErrorMessage = getString(R.string.sign_in_no_network_error)
            showErrorMessage(noNetworkErrorMessage)
        }
    }

    // Disables the button when the email or password is empty or no country is selected. Otherwise
    // it enables the button and hides any shown error. Example: filled fields with a null selected
    // country still give the disabled background.
    private fun updateSignInButtonState(email: String, password: String) {
        if (TextUtils.isEmpty(email)
            || TextUtils.isEmpty(password) || signInViewModel.getSelectedCountry() == null
        ) {
            btn_goto_dashboard.isEnabled = false
            btn_goto_dashboard.background =
                ContextCompat.getDrawable(
                    this@SignInActivity,
                    R.drawable.def_disabled_btn_bg
                )
        } else {
            tv_signin_error.hide()
            btn_goto_dashboard.isEnabled = true
            btn_goto_dashboard.background =
                ContextCompat.getDrawable(
                    this@SignInActivity,
                    R.drawable.def_enabled_btn_bg
                )
        }
    }
}
