/*
 * Shows the terms, privacy and consent options as a checklist and turns the accept tap into the
 * next onboarding step. The adapter reports toggles and taps back through the listener methods.
 * Those write into the view model's termsOptions list, which drives both the accept button state
 * and, when the SDK exists, the consent updates. Accepting checks the network, reads the cloud
 * opt-out choice and routes by offline country, launch source, sign-up flow and cloud status.
 * Results come back through LiveData observers that navigate or show dialogs. The view models are
 * created before anything reads them. The intent is handed over before the list is filtered or any
 * route is chosen.
 */
package com.elvodor.foresight.view.module.account.termsandconditions.activity

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.elvodor.foresight.datamanagers.UserDataManager
import com.elvodor.foresight.modulemanager.consentmanager.model.UserConsent
import com.elvodor.foresight.utility.parser.models.TermsOption
import com.elvodor.foresight.view.base.BaseActivity
import com.elvodor.foresight.view.module.account.signin.SignInActivity
import com.elvodor.foresight.view.module.account.signin.SignInViewModel
import com.elvodor.foresight.view.module.account.signup.activity.CloudSyncActivity
import com.elvodor.foresight.view.module.account.signup.activity.EmailVerificationActivity
import com.elvodor.foresight.view.module.account.signup.activity.SignUpActivity
import com.elvodor.foresight.view.module.home.HomeActivity
import com.elvodor.foresight.view.module.pairing.deviceselection.DeviceSelectionActivity
import com.elvodor.foresight.view.utilities.customdialog.CustomDialogFragment
import com.elvodor.omronconnect.R
import com.onetrust.otpublishers.headless.Public.OTPublishersHeadlessSDK

import he.TermAndPolicyViewModel

import java.util.ArrayList

import jd.clearUserData

import nb.ActivityTermAndPolicyBinding

import com.elvodor.foresight.global.utils.extensions.disable
import com.elvodor.foresight.global.utils.extensions.enable
import com.elvodor.foresight.global.utils.extensions.isNetworkAvailable

import com.elvodor.foresight.modules.views.profile.settings.UserPreferences

import cc.OneTrustConsentHelper
import dc.DeviceSelectionFlags
import ee.TermsAndConditionAdapter
import com.elvodor.foresight.modules.views.dailyreports.DailyReportViewModel
import sc.FeatureFlags
import app.analytics.AnalyticsTracker
import y9.Resource

class TermAndPolicyActivity : BaseActivity(), TermsAndConditionAdapter.TermsAdapterListener {

    /**
     * Set in onCreate and nulled in onDestroy; every `!!` access assumes it runs between those two
     * points.
     */
    private var binding: ActivityTermAndPolicyBinding? = null
    private lateinit var termsAndConditionAdapter: TermsAndConditionAdapter
    private lateinit var dailyReportViewModel: DailyReportViewModel
    private lateinit var signInViewModel: SignInViewModel
    private lateinit var termAndPolicyViewModel: TermAndPolicyViewModel
    /**
     * Stays null unless OneTrust is enabled at creation, so each consent save, sync and update
     * below goes through ?.let and does nothing without it.
     */
    private var oneTrustSdk: OTPublishersHeadlessSDK? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTermAndPolicyBinding.inflate(layoutInflater)
        setContentView(binding!!.root)
        termAndPolicyViewModel = ViewModelProvider(this)[TermAndPolicyViewModel::class.java]
        dailyReportViewModel = ViewModelProvider(this)[DailyReportViewModel::class.java]
        signInViewModel = ViewModelProvider(this)[SignInViewModel::class.java]
        setupToolbar()
        observeAuthState()
        termAndPolicyViewModel.readIntent(intent)
        // The comparison is `== true`, so a null flag counts as disabled: no spinner and no SDK.
        termAndPolicyViewModel.setTermsFlowActive(true)
        if (FeatureFlags.isOneTrustEnabled() == true) {
            // This spinner is hidden later by onTermsListChanged once a non-empty list arrives, or
            // by a sign-in or terms-action result.
            showLoadingIndicator()
            oneTrustSdk = termAndPolicyViewModel.initOneTrust(this)
        }
        setClickListeners()
        termAndPolicyViewModel.setFromSettings(FeatureFlags.isFromSettings(this))
        // The adapter is built before the list observer is registered, because onTermsListChanged
        // touches the lateinit adapter.
        setupTermsList()
        observeTermsList()
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun getToolbarTitleView(): TextView {
        return binding!!.toolbar.tvToolbarTitle
    }

    private fun setupToolbar() {
        val toolbar = binding!!.toolbar.toolbar
        setupToolbar(toolbar, true)
        setToolbarTitle(
            R.string.terms_and_conditions_privacy_policy_eula_label, resources.getDimension(
                R.dimen.toolbar_text_size_extra_small
            )
        )
    }

    private fun observeTermsList() {
        termAndPolicyViewModel.getTermsList().observe(this) { options: ArrayList<TermsOption?>? ->
            this.onTermsListChanged(options)
        }
    }

    private fun observeAuthState() {
        termAndPolicyViewModel.getAuthState().observe(this) { state: TermAndPolicyViewModel.TermAndPolicyViewModelState? ->
            this.onAuthStateChanged(state)
        }
    }

    private fun setClickListeners() {
        binding!!.acceptButton.setOnClickListener { v: View? -> onAcceptClicked() }
    }

    /**
     * A null or empty list leaves the loading indicator up. The adapter is still told to rebind
     * the list it was given in setupTermsList.
     */
    private fun onTermsListChanged(options: ArrayList<TermsOption?>?) {
        if (options != null && !options.isEmpty()) {
            hideLoadingIndicator()
        }
        termsAndConditionAdapter.notifyDataSetChanged()
    }

    /**
     * Only the TermAndPolicyViewModelEvent state acts; any other state, or null, is ignored.
     */
    private fun onAuthStateChanged(state: TermAndPolicyViewModel.TermAndPolicyViewModelState?) {
        if (state is TermAndPolicyViewModel.TermAndPolicyViewModelState.TermAndPolicyViewModelEvent) {
            updateUserAnalytics()
            proceedAfterSignIn(signInViewModel, dailyReportViewModel)
        }
    }

    /**
     * Without a network nothing is recorded and an error is shown. With OneTrust off, the cloud
     * option is found by its description key; if it is checked, opt-out is set to false and the
     * dialog opens without a consent sync. Otherwise opt-out is true and onboarding continues at
     * once.
     */
    private fun onAcceptClicked() {
        if (isNetworkAvailable(this)) {
            trackTermAction("CREATE_ACCOUNT_TERMS_AND_CONDITIONS")
            if (FeatureFlags.isOneTrustEnabled() != true) {
                val cloudSyncOption: TermsOption? = termAndPolicyViewModel.termsOptions.firstOrNull {
                    it.description == "cloud_sync_checkbox_label_2"
                }
                if (cloudSyncOption?.selected == true) {
                    termAndPolicyViewModel.setCloudSyncOptOut(false)
                    showOptOutDialog(false)
                    return
                }
                termAndPolicyViewModel.setCloudSyncOptOut(true)
                continueOnboarding()
            } else {
                handleCloudOptOut()
            }
        } else {
            showNetworkError()
        }
    }

    /**
     * Finds the option whose consent features list "cloudOptOut". If no option matches,
     * cloudOption is null and the else branch runs, just as for an unchecked option. A checked
     * option opens the dialog with consent sync turned on.
     */
    private fun handleCloudOptOut() {
        val cloudOption: TermsOption? = termAndPolicyViewModel.termsOptions.firstOrNull {
            it.userConsent?.attributes?.features?.contains("cloudOptOut") == true
        }
        if (cloudOption?.selected == true) {
            termAndPolicyViewModel.setCloudSyncOptOut(false)
            showOptOutDialog(true)
        } else {
            termAndPolicyViewModel.setCloudSyncOptOut(true)
            continueOnboarding()
        }
    }

    /**
     * The branches are checked in order. A full-offline country reached from sign-in waits for
     * consent, then proceeds. A full-offline country otherwise accepts terms. Not from sign-in,
     * not sign-up and a cloud user goes to cloud sync. Because that branch already covers the
     * not-from-sign-in case, the third branch only runs when launched from sign-in. The fourth
     * covers the remaining sign-in launches. The else covers sign-up or non-cloud users not from
     * sign-in.
     */
    private fun continueOnboarding() {
        val isFullOffline = isFullOfflineCountry()
        if (shouldInitOneTrust(isFullOffline)) {
            initOneTrustWithFeatures {
                proceedAfterSignIn(signInViewModel, dailyReportViewModel)
            }
            return
        }
        when {
            isFullOfflineCountry()                     -> termAndPolicyViewModel.acceptTerms()

            shouldNavigateToPairing()                  -> {
                navigateToCloudSync()
            }

            !termAndPolicyViewModel.isSignUpFlow() && termAndPolicyViewModel.isCloudUser() -> {
                showLoadingIndicator()
                // Here the sign-in observer is attached only once consent is ready, after which
                // consents are saved and synced before the terms are completed.
                termAndPolicyViewModel.runAfterConsent {
                    observeSignInState()
                    oneTrustSdk?.let {
                        OneTrustConsentHelper.saveConsents(it)
                        OneTrustConsentHelper.syncConsents(it)
                    }
                    termAndPolicyViewModel.completeTerms()
                }
            }

            termAndPolicyViewModel.isLaunchedFromSignIn() -> {
                showLoadingIndicator()
                // The observer is attached before finishTermsAcceptance, so a sign-in result
                // posted by completeTerms is delivered here.
                observeSignInState()
                finishTermsAcceptance()
            }

            else                                       -> {
                showLoadingIndicator()
                // Earlier requests are cleared before observing, so a stale terms-action result is
                // not taken as the reply to this accept.
                termAndPolicyViewModel.clearRequests()
                observeTermsAction()
            }
        }
    }

    /**
     * False when countryCode is null, when getCountry finds nothing, or when fullOffline is null.
     * For example, a null countryCode gives false without calling getCountry.
     */
    private fun isFullOfflineCountry(): Boolean {
        val countryCode = termAndPolicyViewModel.countryCode
        return countryCode?.let { signInViewModel.getCountry(it)?.fullOffline } ?: false
    }

    private fun shouldInitOneTrust(isFullOfflineCountry: Boolean): Boolean {
        return isFullOfflineCountry && termAndPolicyViewModel.isLaunchedFromSignIn()
    }

    /**
     * Runs the callback only through runAfterConsent, so proceedAfterSignIn waits for the view
     * model's consent step.
     */
    private fun initOneTrustWithFeatures(onConsent: () -> Unit) {
        termAndPolicyViewModel.runAfterConsent(onConsent)
    }

    private fun shouldNavigateToPairing(): Boolean {
        return !termAndPolicyViewModel.isLaunchedFromSignIn() && !termAndPolicyViewModel.isSignUpFlow() &&
            termAndPolicyViewModel.isCloudUser()
    }

    /**
     * The terms are completed before the consents are saved, both inside the consent callback.
     */
    private fun finishTermsAcceptance() {
        termAndPolicyViewModel.runAfterConsent {
            termAndPolicyViewModel.completeTerms()
            oneTrustSdk?.let { OneTrustConsentHelper.saveConsents(it) }
        }
    }

    /**
     * All the data travels as one Bundle under the "bundle" extra, with SIGN_UP_FLOW fixed to true
     * and MIGRATED_USER to false. This activity is not finished, so it stays below the cloud sync
     * screen.
     */
    private fun navigateToCloudSync() {
        val bundle = Bundle().apply {
            putString("EMAIL", termAndPolicyViewModel.email)
            putString("PASSWORD", termAndPolicyViewModel.password)
            putString("COUNTRY_CODE", termAndPolicyViewModel.countryCode)
            putString("NAME", termAndPolicyViewModel.name)
            putBoolean("SIGN_UP_FLOW", true)
            putBoolean("MIGRATED_USER", false)
            putString("PAGE_TITLE", getString(R.string.terms_eula))
            putString("URL_TYPE", "EULA")
            putBoolean("OPT_CHECK", termAndPolicyViewModel.isOptChecked)
            putString("LAST_SELECTED_COUNTRY",
                termAndPolicyViewModel.lastSelectedCountry)
        }
        launchActivity<CloudSyncActivity> {
            putExtra("bundle", bundle)
        }
    }

    private fun navigateToEmailVerification() {
        val bundle = Bundle().apply {
            putString("EMAIL", termAndPolicyViewModel.email)
            putString("PASSWORD", termAndPolicyViewModel.password)
            putString("COUNTRY_CODE", termAndPolicyViewModel.countryCode)
        }
        // NEW_TASK together with CLEAR_TASK empties the back stack, so back cannot return to the
        // terms screen; finish closes this instance as well.
        launchActivity<EmailVerificationActivity> {
            putExtra("bundle", bundle)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }
        finish()
    }

    private fun navigateToSignUp() {
        launchActivity<SignUpActivity> {
            putExtra("NAME", termAndPolicyViewModel.name)
            putExtra("EMAIL", termAndPolicyViewModel.email)
            putExtra("COUNTRY_CODE", termAndPolicyViewModel.countryCode)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }
        finish()
    }

    /**
     * Old observers are removed first, so repeated accept taps or both sign-in branches do not
     * stack observers that each call proceedAfterSignIn.
     */
    private fun observeSignInState() {
        termAndPolicyViewModel.getSignInResult().removeObservers(this)
        termAndPolicyViewModel.getSignInResult().observe(this) { result: Resource? ->
            this.onSignInResult(result)
        }
    }

    /**
     * On success the accepted flag is stored before moving on. On failure a dialog opens only for
     * a non-empty message. The loading indicator is hidden in every case, including a null result.
     */
    private fun onSignInResult(result: Resource?) {
        if (result != null) {
            if (result.isSuccess) {
                UserPreferences(this).termsAccepted = true
                proceedAfterSignIn(signInViewModel, dailyReportViewModel)
            } else {
                val message = result.message
                if (message.isNotEmpty()) {
                    showErrorDialog(
                        result.message
                    )
                }
            }
        }
        hideLoadingIndicator()
    }

    private fun showErrorDialog(message: String?) {
        showCustomDialog(title = message, rightButtonText = getString(R.string.def_ok))
    }

    private fun observeTermsAction() {
        termAndPolicyViewModel.getTermsActionResult().observe(this) { result: Resource? ->
            this.onTermsActionResult(result)
        }
    }

    /**
     * A null result changes nothing and keeps the spinner. On failure the preferred country is
     * stored, with "" when null. An errorCode containing "PROCESSING_ERROR" replaces the message
     * with the user-and-email-exists text, and the dialog button sends the user back to sign-up.
     */
    private fun onTermsActionResult(result: Resource?) {
        if (result != null) {
            hideLoadingIndicator()
            if (result.isSuccess) {
                AnalyticsTracker.trackTermsAccepted()
                navigateToEmailVerification()
            } else {
                val country = termAndPolicyViewModel.preferredCountry
                FeatureFlags.setPreferredCountry(this, country ?: "")
                if (result.errorCode.contains("PROCESSING_ERROR")) {
                    val errorMessage = getString(R.string.error_codes_user_and_email_exists)
                    result.message = errorMessage
                }
                showCustomDialog(
                    title = result.message,
                    rightButtonText = getString(R.string.def_ok),
                    actionListener = object : CustomDialogFragment.ActionListener {
                        override fun onBottomClicked(action: String?) {
                            navigateToSignUp()
                        }
                    })
            }
        }
    }

    private fun trackTermAction(screenCode: String) {
        AnalyticsTracker.trackEvent(screenCode, "TERM_AGREE_ACTION")
    }

    /**
     * Filtering runs only when the flag is exactly false, so a null flag skips both this filtering
     * and the OneTrust setup in onCreate. The filtered result must be an ArrayList for the cast to
     * succeed.
     */
    private fun setupTermsList() {
        if (FeatureFlags.isOneTrustEnabled() == false) {
            termAndPolicyViewModel.setTermsOptions(termAndPolicyViewModel
                .filterTerms(isFullOfflineCountry()) as ArrayList<TermsOption>)
        }
        val options = termAndPolicyViewModel.termsOptions
        termsAndConditionAdapter = TermsAndConditionAdapter(this, options, this)
        binding!!.termsList.layoutManager = LinearLayoutManager(this)
        binding!!.termsList.adapter = termsAndConditionAdapter
    }

    /**
     * Enabled when every mandatory option is selected. For [mandatory checked, optional unchecked]
     * the result is true; for [mandatory unchecked] it is false; an empty list gives true.
     */
    private fun updateAcceptButtonState() {
        setAcceptButtonEnabled(termAndPolicyViewModel.termsOptions
            .all { !it.isMandatory || it.selected })
    }

    /**
     * The position indexes termsOptions directly, so it must match the adapter's order. Only
     * non-mandatory toggles mark changes. The selection is stored before the button check so it is
     * counted there.
     */
    override fun onTermToggled(position: Int, isSelected: Boolean) {
        if (!termAndPolicyViewModel.termsOptions[position].isMandatory) {
            termAndPolicyViewModel.setHasChanges(true)
        }
        termAndPolicyViewModel.termsOptions[position].selected = isSelected
        updateAcceptButtonState()
        val option = termAndPolicyViewModel.termsOptions[position]
        syncConsent(option)
    }

    /**
     * With OneTrust the option's own link is passed as URL_TYPE for every option. Otherwise id 2
     * opens the EULA, id 3 the privacy policy, and any other id does nothing.
     */
    override fun onTermClicked(termsOption: TermsOption) {
        if (FeatureFlags.isOneTrustEnabled() == true) {
            trackTermAction("CREATE_ACCOUNT_PRIVACY_POLICY")
            launchActivity<EulaAndPrivacyPolicyActivity> {
                putExtra(
                    "URL_TYPE", termsOption.link
                )
            }
            return
        }
        when (termsOption.id) {
            2 -> {
                trackTermAction("CREATE_ACCOUNT_EULA")
                launchActivity<EulaAndPrivacyPolicyActivity> {
                    putExtra(
                        "URL_TYPE",
                        "EULA"
                    )
                }
            }

            3 -> {
                trackTermAction("CREATE_ACCOUNT_PRIVACY_POLICY")
                launchActivity<EulaAndPrivacyPolicyActivity> {
                    putExtra(
                        "URL_TYPE", "PRIVACY_POLICY"
                    )
                }
            }
        }
    }

    /**
     * The enable or disable call, the text colour and the background are changed together, so the
     * look always matches the clickable state.
     */
    fun setAcceptButtonEnabled(isEnabled: Boolean) {
        val button = binding!!.acceptButton
        val drawable: Drawable?
        if (isEnabled) {
            enable(button)
            button.setTextColor(button.resources.getColor(com.evdabex.alivecorkitlite.R.color.white, null))
            drawable = getDrawable(R.drawable.def_enabled_btn_bg)
        } else {
            disable(button)
            button.setTextColor(button.resources.getColor(R.color.def_white_color_with_opacity, null))
            drawable = getDrawable(R.drawable.disable_grey_btn_bg)
        }
        button.background = drawable
    }

    /**
     * The flow flag is reset before super.onDestroy. Afterwards, when the view model reports it is
     * not finishing and the screen came from sign-in, user data is cleared and sign-in is
     * relaunched.
     */
    override fun onDestroy() {
        if (!termAndPolicyViewModel.isLaunchedFromSignIn()) {
            termAndPolicyViewModel.setTermsFlowActive(UserDataManager.isTermsFlowActive())
        }
        super.onDestroy()
        if (!termAndPolicyViewModel.isFinishing()) {
            if (termAndPolicyViewModel.isLaunchedFromSignIn()) {
                clearUserData(true)
                launchActivity<SignInActivity>()
            }
        }
        binding = null
    }

    /**
     * Only request code 400 is handled. A request still in progress leads home with the onboarding
     * flag. Otherwise device selection opens when pairing should start. This screen finishes for
     * code 400 either way.
     */
    override fun onRequestResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 400) {
            if (signInViewModel.isRequestInProgress) {
                launchActivity<HomeActivity> {
                    putExtra(HomeActivity.IS_FROM_ONBOARDING_FLOW, true)
                }
            } else if (DeviceSelectionFlags.shouldStartPairing()) {
                launchActivity<DeviceSelectionActivity>()
            }
            finish()
        }
    }

    /**
     * The non-cloud and cloud-user texts are passed as subMessage and highlightedText. The
     * listener checks the network again before continuing. With shouldSyncConsents true, every
     * option's consent is pushed first.
     */
    private fun showOptOutDialog(shouldSyncConsents: Boolean) {
        val actionListener = object : CustomDialogFragment.ActionListener {
            override fun onBottomClicked(action: String?) {
                super.onBottomClicked(action)
                if (isNetworkAvailable(this@TermAndPolicyActivity)) {
                    if (shouldSyncConsents) {
                        syncAllConsents()
                        continueOnboarding()
                    } else continueOnboarding()
                } else {
                    showNetworkError()
                }
            }
        }
        val title = getString(R.string.def_alert)
        val message = getString(R.string.by_opting_out_of_uploading_your_readings_to_cloud)
        val btnCancel = getString(R.string.as_a_noncloud_user)
        val btnOk = getString(R.string.become_a_cloud_user)
        val textSize = resources.getDimension(R.dimen.text_medium)
        val btnText = getString(R.string.def_cancel)
        val btnTextRight = getString(R.string.def_proceed)
        showCustomDialog(
            title = title,
            message = message,
            subMessage = btnCancel,
            negativeButtonText = btnText,
            rightButtonText = btnTextRight,
            showNegativeButton = true,
            messageTextSize = textSize,
            highlightedText = btnOk,
            actionListener = actionListener)
    }

    private fun syncAllConsents() {
        val termsOptions = termAndPolicyViewModel.termsOptions
        termsOptions.forEach { option: TermsOption -> syncConsent(option) }
    }

    /**
     * Options without a userConsent are skipped. The consent given mirrors the checkbox, and the
     * status passed along is the one UserConsent derives.
     */
    private fun syncConsent(option: TermsOption) {
        val userConsent = option.userConsent ?: return
        val consent = UserConsent(
            consent = userConsent,
            isConsentGiven = option.selected
        )
        oneTrustSdk?.let {
            OneTrustConsentHelper.updateConsent(
                sdk = it,
                consent = consent,
                status = consent.status
            )
        }
    }
}
