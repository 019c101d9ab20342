/*
 * Decides where a launching user goes: sign-in, welcome, migration onboarding, privacy or EULA
 * pages, home, or device selection. onCreate creates the view models and registers observers, and
 * each onResume asks signInViewModel whether to return to sign-in or to keep checking. The checks
 * either start the delayed routing in navigateUserToNextScreen or run the force-update check. That
 * check passes this activity in twice, and the activity also takes onEmailVerificationResult
 * through the EmailVerifier listener. A NAVIGATE_USER_PROFILE_API event starts a profile fetch,
 * and the signInState result then picks the next step, so routing depends on flags held in the two
 * shared view models.
 */
package com.elvodor.foresight.view.module.splash

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenResumed
import com.elvodor.foresight.datamanagers.DataManager
import com.elvodor.foresight.utility.constants.MigratedUSUserType
import com.elvodor.foresight.utility.constants.MigratedUserType
import com.elvodor.foresight.utility.constants.OCUserType
import com.elvodor.foresight.view.base.BaseActivity
import com.elvodor.foresight.view.module.account.signin.SignInActivity
import com.elvodor.foresight.view.module.account.signin.SignInViewModel
import com.elvodor.foresight.view.module.home.HomeActivity
import com.elvodor.foresight.view.module.ocmigration.OnBoardingPrivacyActivity
import com.elvodor.foresight.view.module.ocmigration.OnBoardingWelcomeActivity
import com.elvodor.foresight.view.module.pairing.devicemigration.activity.OCDeviceListActivity
import com.elvodor.foresight.view.module.pairing.deviceselection.DeviceSelectionActivity
import com.elvodor.foresight.view.utilities.customdialog.CustomDialogFragment
import com.elvodor.foresight.view.module.splash.SplashViewModel.SplashViewModelEvent
import com.elvodor.omronconnect.R
import dailyreport.DailyReportViewModel
import network.NetworkUtils
import utils.AppUtils
import config.FeatureFlags
import app.analytics.AnalyticsTracker
import prefs.InsightNotificationPrefs
import prefs.UserPreferences
import device.DeviceSelectionFlags
import verification.EmailVerifier
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Implements the email-verification listener so that onEmailVerificationResult can continue
 * routing or send the user to the store.
 */
class SplashActivity : BaseActivity(), EmailVerifier.EmailVerificationListener {

    /**
     * Set only in onEmailVerificationResult, and only when its internet argument is true.
     */
    private var userId: String? = null
    private lateinit var splashViewModel: SplashViewModel
    /**
     * Lateinit, so any read before initViewModels runs throws
     * UninitializedPropertyAccessException.
     */
    lateinit var signInViewModel: SignInViewModel
    private lateinit var dailyReportViewModel: DailyReportViewModel

    /**
     * The view models must exist before the observers and intent reads below use them, and the
     * intent extras reach the view model before deleteAccountFlow is checked.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewModels()
        observeSignInState()
        splashViewModel.readIntentExtras(intent)
        splashViewModel.completeDeviceInstruction()
        // In the delete-account flow, routing waits for the dialog's OK button.
        if (splashViewModel.deleteAccountFlow) {
            observeSplashEvents()
            showAccountDeleteConfirmation()
            return
        }
        // Registered on both paths, so a profile-fetch event is handled whether or not the delete
        // dialog is showing.
        observeSplashEvents()
    }

    override fun onResume() {
        super.onResume()
        routeOnResume()
    }

    private fun initViewModels() {
        dailyReportViewModel = ViewModelProvider(this)[DailyReportViewModel::class.java]
        splashViewModel = ViewModelProvider(this)[SplashViewModel::class.java]
        signInViewModel = ViewModelProvider(this)[SignInViewModel::class.java]

    }

    /**
     * On failure, routing still goes on when canContinueWithoutProfile is set; otherwise the error
     * dialog sends the user back to sign-in.
     */
    private fun observeSignInState() {
        signInViewModel.signInState.observe(this) { result ->
            if (result.isSuccess) {
                navigateUserToNextScreen()
                checkPendingLogin()
            } else if (splashViewModel.canContinueWithoutProfile) {
                navigateUserToNextScreen()
            } else {
                showUserDetailsError()
            }
        }
    }

    /**
     * true -> back to sign-in in a fresh task; false -> continue the splash checks;
     * null -> nothing to do yet.
     */
    private fun routeOnResume() {
        when (signInViewModel.shouldShowEkgPrompt()) {
            true -> {
                val userPrefs = UserPreferences(this)
                launchActivity<SignInActivity> {
                    // The email is copied into the extra before clearEmail runs, so sign-in still
                    // gets the address that is being removed from preferences.
                    putExtra("EMAIL", userPrefs.email)
                    userPrefs.email?.let {
                        userPrefs.clearEmail(it)
                    }
                    // Using both flags clears every activity in the task, so Back from sign-in
                    // can't return to the splash.
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                }
                finish()
            }

            false -> {
                navigateToHomeIfReady()
                // Stores the insight flag after navigateToHomeIfReady, whichever route that call
                // took.
                handleNotificationInsightIntent()
            }

            null -> {}
        }
    }

    private fun trackAppOpenedAndRoute() {
        AnalyticsTracker.trackEvent(
            "SPLASH",
            "Application Opened"
        )
        // When networkReady is false, the stored email alone picks the route: sign-in if one is
        // saved, welcome if not.
        if (splashViewModel.networkReady) {
            initAppSession()
            if (signInViewModel.shouldShowMigrationPrompt(this)) {
                // In the consent callback, true goes to migrated-user onboarding. Otherwise
                // routeReturningUser goes first, and its true result means it already launched a
                // screen, so only the splash is finished. False falls through to the
                // unauthenticated path.
                signInViewModel.checkOneTrustConsent(this) { consent ->
                    when {
                        consent -> routeMigratedUser()
                        routeReturningUser() -> finish()
                        else -> routeUnauthenticatedUser()
                    }
                }
            } else {
                routeUnauthenticatedUser()
            }
        } else {
            val userPreferences = UserPreferences(this)
            if (userPreferences.email.isNullOrEmpty().not()) {
                launchActivity<SignInActivity> {
                    putExtra("EMAIL", splashViewModel.signInEmail)
                }
                finish()
            } else {
                launchActivity<WelcomeActivity>()
                finish()
            }
        }
    }

    /**
     * Returns true only after launching OnBoardingWelcomeActivity or OCDeviceListActivity. The
     * remove-devices and clear-data branches return false, so the caller keeps routing.
     */
    private fun routeReturningUser(): Boolean {
        if (signInViewModel.isPendingMigration()) {
            val userType = signInViewModel.getOCUserType()
            if (signInViewModel.isEkgThresholdReached()) {
                signInViewModel.removeDevicesAndContinue(userType)
            } else if (DataManager.isLoggedIn().not()) {
                // For this one user type there is no onboarding screen: devices are removed, user
                // data is cleared, and routing goes on as for a new user.
                if (userType != OCUserType.USER_WITHOUT_EKG_DATA_WITHOUT_IXDADEX_COMPLETE_WITHOUT_APP_VERSION) {
                    launchActivity<OnBoardingWelcomeActivity> {
                        putExtra("EXTRA_OC_USER_TYPE", userType)
                    }
                    return true
                } else {
                    signInViewModel.removeDevicesAndContinue(userType)
                    DataManager.clearUserData(this)
                }
            }
        } else if (signInViewModel.needsMigrationPrompt(this)) {
            launchActivity<OCDeviceListActivity>()
            return true
        }
        return false
    }

    private fun routeUnauthenticatedUser() {
        if (signInViewModel.isPendingMigration()) {
            val userType = signInViewModel.getOCUserType()
            if (signInViewModel.isEkgThresholdReached()) {
                signInViewModel.removeDevicesAndContinue(userType)
            } else if (DataManager.isLoggedIn().not()) {
                // Unlike routeReturningUser, this path finishes the splash itself.
                if (userType != OCUserType.USER_WITHOUT_EKG_DATA_WITHOUT_IXDADEX_COMPLETE_WITHOUT_APP_VERSION) {
                    launchActivity<OnBoardingWelcomeActivity> {
                        putExtra("EXTRA_OC_USER_TYPE", userType)
                    }
                    finish()
                    return
                } else {
                    signInViewModel.removeDevicesAndContinue(userType)
                    DataManager.clearUserData(this)
                }
            }
        }
        // A true result opens the EULA page for a migrated user. False refreshes the sign-in
        // button state and then clears local data.
        signInViewModel.checkOneTrustConsent(this) { isBlocked ->
            if (isBlocked) {
                launchEulaForMigratedUser()
            } else {
                updateSignInButtonState(
                    signInViewModel, dailyReportViewModel, splashViewModel.promotionDeepLinkFlow
                )
                splashViewModel.clearLocalData()

            }
        }
    }

    /**
     * The general migration flag wins over the US flag, and with neither set, subscription status
     * picks welcome or privacy. Every branch launches one screen and the splash finishes.
     */
    private fun routeMigratedUser() {
        if (FeatureFlags.isMigrationEnabled) {
            when (val userType = signInViewModel.getMigratedUserType()) {
                MigratedUserType.USER_WITHOUT_EKG_DATA_WITHOUT_IXDADEX_COMPLETE_WITHOUT_SUBSCRIPTION -> {
                    launchActivity<OnBoardingPrivacyActivity>()
                }

                else -> {
                    launchActivity<OnBoardingWelcomeActivity> {
                        putExtra("EXTRA_MIGRATED_USER_TYPE", userType)
                    }
                }
            }
        } else if (FeatureFlags.isUsMigrationEnabled) {
            val userType = signInViewModel.getMigratedUsUserType()
            if (userType == MigratedUSUserType.USER_WITHOUT_SUBSCRIPTION) {
                launchActivity<OnBoardingPrivacyActivity>()
            } else {
                launchActivity<OnBoardingWelcomeActivity> {
                    putExtra("EXTRA_US_MIGRATED_USER_TYPE", userType)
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
     * The result of fetchUserDetails comes back through the signInState observer set up in
     * observeSignInState.
     */
    private fun fetchUserProfile() {
        if (NetworkUtils.isConnected(this)) {
            signInViewModel.fetchUserDetails()
        } else {
            showNoNetworkError()
        }
    }

    private fun launchEulaForMigratedUser() {
        // The arguments go as one nested Bundle under the "bundle" key, marked as a migrated user
        // and not a sign-up.
        val bundle = Bundle().apply {
            putString("EMAIL", splashViewModel.userEmail)
            putString("COUNTRY_CODE", splashViewModel.userCountry)
            putBoolean("SIGN_UP_FLOW", false)
            putBoolean("MIGRATED_USER", true)
            putString(
                "PAGE_TITLE",
                getString(R.string.terms_eula)
            )
            putString("URL_TYPE", "EULA")
        }
        launchActivity<OnBoardingPrivacyActivity> {
            putExtra("bundle", bundle)
        }
        finish()
    }

    /**
     * whenResumed suspends until the activity is resumed, and lifecycleScope cancels the coroutine
     * if the activity is destroyed. The 500 ms delay runs on IO, and routing then resumes on the
     * scope's main dispatcher.
     */
    private fun navigateUserToNextScreen() {
        lifecycleScope.launch {
            whenResumed {
                // Short pause off the main thread before routing
                withContext(Dispatchers.IO) {
                    delay(500)
                }
                trackAppOpenedAndRoute()
            }
        }
    }

    /**
     * Only a connected device with networkReady set and either onboardingComplete or a pending
     * navigation goes on to the force-update check. For example, connected and networkReady but
     * with onboarding incomplete and nothing pending, the delayed routing starts instead.
     */
    private fun navigateToHomeIfReady() {
        if ((NetworkUtils.isConnected(this) && splashViewModel.networkReady &&
                    (splashViewModel.onboardingComplete || DataManager.hasPendingNavigation()
                            )).not()
        ) {
            navigateUserToNextScreen()
            return
        }
        // Session data is cleared before the force-update check, so later callbacks start from an
        // empty session.
        signInViewModel.clearSessionData()
        proceedWithSplashChecks()
    }

    private fun proceedWithSplashChecks() {
        if (NetworkUtils.isConnected(this)) {
            // The activity is passed as both arguments; results come back through this class's
            // listener methods.
            splashViewModel.checkForceUpdate(this, this)
        } else {
            // Offline, the only way out is the dialog's button, which finishes the splash.
            showNoNetworkError()
        }
    }

    fun observeSplashEvents() {
        splashViewModel.navigationEvent.observe(this) { event ->
            if (event == SplashViewModelEvent.NAVIGATE_USER_PROFILE_API) {
                fetchUserProfile()
            }
        }
    }

    private fun checkPendingLogin() {
        // The app statics are fetched only while a verification is pending, and only after a
        // successful sign-in result.
        if (signInViewModel.isVerificationPending()) {
            signInViewModel.fetchAppStatics(this)
        }
    }


    private fun handleNotificationInsightIntent() {
        if (intent.hasExtra("IS_NOTIFICATION_INSIGHT")) {
            InsightNotificationPrefs(this).run {
                setNotificationInsight(true)
            }
        }
    }

    private fun showAccountDeleteConfirmation() {
        // Not cancelable, so the OK button is the only way to dismiss it and continue in the
        // delete-account flow.
        showAlertDialog(
            mMessage = getString(R.string.account_settings_delete_confirmation),
            positiveButtonText = getString(R.string.def_ok),
            isCancelable = false,
            actionListener = object : CustomDialogFragment.ActionListener {
                override fun onBottomClicked(value1: String?) {
                    navigateToHomeIfReady()
                }
            }
        )
    }

    private fun showNoNetworkError() {
        showErrorDialog(
            getString(R.string.sign_in_no_network_error),
            object : CustomDialogFragment.ActionListener {
                override fun onBottomClicked(value1: String?) {
                    finish()
                }
            }
        )
    }

    /**
     * Shown when the profile fetch fails and continuing without a profile is not allowed.
     */
    private fun showUserDetailsError() {
        showAlertDialog(
            mTitle = getString(R.string.def_unable_to_fetch_user_details),
            positiveButtonText = getString(R.string.def_ok),
            actionListener = object : CustomDialogFragment.ActionListener {

                override fun onBottomClicked(value1: String?) {
                    launchActivity<SignInActivity>()
                    finish()
                }
            }
        )
    }

    /**
     * With internet true, a dialog shows the message, and its OK button opens the store for the
     * given userId; the splash is not finished there. With internet false, a pending navigation
     * resumes routing, and otherwise the profile is loaded.
     */
    override fun onEmailVerificationResult(
        internet: Boolean,
        message: String?,
        userId: String?,
        purchaseStatus: Boolean,
    ) {
        if (internet) {
            this.userId = userId
            showAlertDialog(
                mTitle = message,
                positiveButtonText = getString(R.string.def_ok),
                actionListener = object : CustomDialogFragment.ActionListener {
                    override fun onBottomClicked(value1: String?) {
                        AppUtils.openStore(this@SplashActivity, userId)
                    }
                }
            )

        } else {
            if (DataManager.hasPendingNavigation()) {
                navigateUserToNextScreen()
            } else {
                splashViewModel.loadUserProfile(this)
            }

        }
    }

    /**
     * Code 101 restarts routing. Code 400 opens home in the onboarding flow while a request is in
     * progress, and otherwise opens device selection only if its flag allows. The splash then
     * finishes even if nothing was launched.
     */
    override fun onRequestResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            101 -> {
                trackAppOpenedAndRoute()
            }

            400 -> {
                if (signInViewModel.isRequestInProgress()) {
                    launchActivity<HomeActivity> {
                        putExtra(HomeActivity.EXTRA_IS_ON_BOARDING_FLOW, true)
                    }
                } else {
                    if (DeviceSelectionFlags.shouldShowDeviceSelection()) {
                        launchActivity<DeviceSelectionActivity>()
                    }
                }
                finish()
            }
        }
    }
}
