/*
 * Decides which screen the app opens at launch. onCreate sets up the view models and observers and
 * reads the launch intent. Each onResume then reads signInViewModel.ekgAllowedFlag: true restarts
 * sign-in in a fresh task, and false starts checkNavigation. For registered, onboarded users,
 * checkNavigation runs a force-update check that reports back through onUpdateResult; otherwise it
 * schedules routing after a short delay. routeToNextScreen picks the next activity from the
 * onboarding, auth prompt, region, migration type and subscription checks, and most of its
 * branches finish this activity.
 */
package com.elvodor.foresight.modules.views.splash

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStarted
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.devicemanager.DeviceListManager
import com.elvodor.foresight.global.notification.NotificationPreferences
import com.elvodor.foresight.global.utils.MigratedUSUserType
import com.elvodor.foresight.global.utils.MigratedUserType
import com.elvodor.foresight.global.utils.OCUserType
import com.elvodor.foresight.global.utils.drawable.DrawableResolver
import com.elvodor.foresight.global.utils.extensions.isNetworkAvailable
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.foresight.global.view.dialog.CustomDialogFragment
import com.elvodor.foresight.modules.views.dailyreports.DailyReportViewModel
import com.elvodor.foresight.modules.views.devicemigration.devicetest.OCDeviceListActivity
import com.elvodor.foresight.modules.views.devicemigration.onboarding.OnBoardingPrivacyActivity
import com.elvodor.foresight.modules.views.devicemigration.onboarding.OnBoardingWelcomeActivity
import com.elvodor.foresight.modules.views.home.HomeActivity
import com.elvodor.foresight.modules.views.pairing.DeviceSelectionActivity
import com.elvodor.foresight.modules.views.pairing.vitalsight.VitalSightPairingViewModel
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences
import com.elvodor.foresight.modules.views.signin.SignInActivity
import com.elvodor.foresight.modules.views.signin.SignInViewModel
import com.elvodor.foresight.modules.views.signup.termspolicy.TermAndPolicyActivity
import app.region.RegionConfigManager
import app.analytics.AnalyticsTracker
import app.forceupdate.ForceUpdateManager
import com.elvodor.omronconnect.R
import app.databinding.SettingsHeaderBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Implements UpdateCheckCallback so that splashViewModel.checkForceUpdate can report its result
 * back to onUpdateResult on this activity.
 */
class SplashActivity : BaseActivity(), ForceUpdateManager.UpdateCheckCallback {

    private lateinit var splashViewModel: SplashViewModel
    /**
     * Unlike the other view models this one is not private, but it is still created only in
     * initViewModelsAndLayout.
     */
    lateinit var signInViewModel: SignInViewModel
    private lateinit var dailyReportViewModel: DailyReportViewModel
    private lateinit var vitalSightDevicesListViewModel: VitalSightPairingViewModel
    /**
     * Holds the url given by onUpdateResult and is read by openExternalUrl. It stays null until an
     * update is reported.
     */
    private var eulaUrl: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run first, because observeViewModels and the view model calls below use lateinit
        // fields that are only assigned here.
        initViewModelsAndLayout()
        observeViewModels()
        splashViewModel.readIntentExtras(intent)
        splashViewModel.showDeviceInstructionIfNeeded()

        // The dialog's OK button calls checkNavigation, and because the dialog cannot be dismissed
        // with back, OK is the only way to close it.
        if (splashViewModel.isDeleteAccountFlow()) {
            showDeleteConfirmation()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only the first, so the flag is checked again each time the
        // activity comes back to the foreground.
        handleEkgAllowedFlag()
    }

    /**
     * Each view model comes from this activity's ViewModelProvider, so it is scoped to the
     * activity and kept across configuration changes.
     */
    private fun initViewModelsAndLayout() {
        dailyReportViewModel = ViewModelProvider(this).get(DailyReportViewModel::class.java)
        splashViewModel = ViewModelProvider(this).get(SplashViewModel::class.java)
        signInViewModel = ViewModelProvider(this).get(SignInViewModel::class.java)
        vitalSightDevicesListViewModel =
            ViewModelProvider(this).get(VitalSightPairingViewModel::class.java)
        val binding = DataBindingUtil.setContentView<SettingsHeaderBinding>(
            this, R.layout.activity_splash
        )
        binding.headerState = DrawableResolver
    }

    /**
     * Only the presence of the IS_NOTIFICATION_INSIGHT extra is checked, never its value, so the
     * extra counts even when it is false.
     */
    private fun markInsightNotificationReceived() {
        intent.run {
            if (hasExtra("IS_NOTIFICATION_INSIGHT")) {
                NotificationPreferences(this@SplashActivity).setNotificationReceived(true)
            }
        }
    }

    /**
     * The flag is a nullable Boolean with three outcomes. True sends the user to SignInActivity
     * with the stored email, false continues normal navigation, and null does nothing, so the
     * splash stays until a later resume sees a value.
     */
    private fun handleEkgAllowedFlag() {
        val value = signInViewModel.ekgAllowedFlag
        if (value == true) {
            val userPreferences = UserPreferences(this)
            Intent(this, SignInActivity::class.java).run {
                putExtra("EMAIL", userPreferences.getEmail())
                // The EMAIL extra may be null, but the previous email is saved only when a stored
                // email exists.
                userPreferences.getEmail()?.let {
                    userPreferences.setPrevEmail(it)
                }
                // NEW_TASK together with CLEAR_TASK empties the back stack, so pressing back from
                // sign-in cannot return to the splash.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                startActivity(this)
            }
            finish()
        } else if (value == false) {
            checkNavigation()
            markInsightNotificationReceived()
        }
    }

    /**
     * Users who are not onboarded go straight to SignInActivity, with profileToken passed as the
     * EMAIL extra. Onboarded users go through the checks below, where the first branch that starts
     * an activity finishes the splash and returns.
     */
    private fun routeToNextScreen() {

        AnalyticsTracker.trackScreenAction("SPLASH", "Application Opened")

        if (splashViewModel.isOnboarded()) {
            // The region-specific onboarding only runs when an auth prompt is due and local auth
            // is enabled. Otherwise the sync prompt and EKG reminder checks run instead.
            if (signInViewModel.shouldPromptAuth(this)) {
                if (signInViewModel.isLocalAuthEnabled(this)) {
                    // In Canada, every migration type except the named one opens the welcome
                    // screen with that type as an extra, and the named type opens the privacy
                    // screen. The US branch below works the other way round: its named type opens
                    // privacy.
                    if (RegionConfigManager.isCanada()) {
                        // For Canada Users
                        val userType = signInViewModel.getMigrationUserType()
                        if (userType != MigratedUserType.USER_WITHOUT_EKG_DATA_WITHOUT_IXDADEX_COMPLETE_WITHOUT_SUBSCRIPTION) {
                            Intent(this@SplashActivity, OnBoardingWelcomeActivity::class.java).run {
                                putExtra("EXTRA_MIGRATED_USER_TYPE", userType)
                                startActivity(this)
                            }
                        } else {
                            Intent(this@SplashActivity, OnBoardingPrivacyActivity::class.java).run {
                                startActivity(this)
                            }
                        }
                    } else if (RegionConfigManager.isUs()) {
                        // For US Users
                        val usUserType = signInViewModel.getUsMigrationUserType()
                        if (usUserType == MigratedUSUserType.USER_WITHOUT_SUBSCRIPTION) {
                            Intent(this@SplashActivity, OnBoardingPrivacyActivity::class.java).run {
                                startActivity(this)
                            }
                        } else {
                            Intent(this@SplashActivity, OnBoardingWelcomeActivity::class.java).run {
                                putExtra("EXTRA_US_MIGRATED_USER_TYPE", usUserType)
                                startActivity(this)
                            }
                        }
                    } else {
                        if (!signInViewModel.isSubscribed()) {
                            Intent(this@SplashActivity, OnBoardingPrivacyActivity::class.java).run {
                                startActivity(this)
                            }
                        } else {
                            Intent(this@SplashActivity, OnBoardingWelcomeActivity::class.java).run {
                                startActivity(this)
                            }
                        }
                    }
                    // Every regional branch above ends here, so the splash is always closed after
                    // one of the onboarding screens is started.
                    finish()
                    return
                }
                // When the EKG threshold is not reached and data sharing is off, every user type
                // except the named one goes to welcome with the type attached. If this block does
                // not return, control continues to the shouldShowSyncPrompt check further down,
                // which makes the same decision again.
                if (signInViewModel.shouldShowSyncPrompt()) {
                    val userType = signInViewModel.getOcUserType()
                    if (signInViewModel.isEkgThresholdReached()) {
                        signInViewModel.handleUserType(userType)
                    } else {
                        if (!UserProfileManager.isAcEkgDataShare()) {
                            when {
                                userType != OCUserType.USER_WITHOUT_EKG_DATA_WITHOUT_IXDADEX_COMPLETE_WITHOUT_APP_VERSION -> {
                                    Intent(this@SplashActivity, OnBoardingWelcomeActivity::class.java).run {
                                        putExtra("EXTRA_OC_USER_TYPE", userType)
                                        startActivity(this)
                                    }
                                    finish()
                                    return
                                }
                                else -> {
                                    signInViewModel.handleUserType(userType)
                                    UserProfileManager.resetReminders(this)
                                }
                            }
                        }
                    }
                } else if (signInViewModel.shouldShowEkgReminder(this)) {
                    Intent(this@SplashActivity, OCDeviceListActivity::class.java).run {
                        startActivity(this)
                    }
                    finish()
                    return
                }
            }
            // Unlike the block above, this check runs for every onboarded user, including those
            // for whom no auth prompt was needed.
            if (signInViewModel.shouldShowSyncPrompt()) {
                val userType = signInViewModel.getOcUserType()
                if (signInViewModel.isEkgThresholdReached()) {
                    signInViewModel.handleUserType(userType)
                } else {
                    if (!UserProfileManager.isAcEkgDataShare()) {
                        when {
                            userType != OCUserType.USER_WITHOUT_EKG_DATA_WITHOUT_IXDADEX_COMPLETE_WITHOUT_APP_VERSION -> {
                                Intent(this@SplashActivity, OnBoardingWelcomeActivity::class.java).run {
                                    putExtra("EXTRA_OC_USER_TYPE", userType)
                                    startActivity(this)
                                }
                                finish()
                                return
                            }
                            else -> {
                                signInViewModel.handleUserType(userType)
                                UserProfileManager.resetReminders(this)
                            }
                        }
                    }
                }
            }
            // Without a stored user, the sign-in state is checked and medication navigation is
            // requested while the splash stays open. With a stored user, the EULA terms screen is
            // shown.
            if (!splashViewModel.hasStoredUser(this)) {
                checkSignInState(signInViewModel, dailyReportViewModel)
                splashViewModel.navigateToMedication()
            } else {
                openEulaTerms()
            }
        } else {
            Intent(this, SignInActivity::class.java).run {
                putExtra("EMAIL", splashViewModel.profileToken)
                startActivity(this)
            }
            finish()
        }

    }

    /**
     * The values below travel to TermAndPolicyActivity as a Bundle nested under the "bundle"
     * extra, and they mark the flow as both a sign-up and a migrated user.
     */
    private fun openEulaTerms() {
        val intent = Bundle().apply {
            putString("EMAIL", splashViewModel.getUserEmail())
            putString("COUNTRY_CODE", splashViewModel.getUserCountry())
            putBoolean("SIGN_UP_FLOW", true)
            putBoolean("MIGRATED_USER", true)
            putString("PAGE_TITLE", getString(R.string.terms_eula))
            putString("URL_TYPE", "EULA")
        }
        val bundle = Intent(this@SplashActivity, TermAndPolicyActivity::class.java).apply {
            putExtra("bundle", intent)
        }
        startActivity(bundle)
        finish()
    }

    /**
     * whenStarted suspends until the activity is at least STARTED, so routing does not run in the
     * background. lifecycleScope cancels the job if the activity is destroyed. After the delay
     * finishes, routeToNextScreen runs back on lifecycleScope's main dispatcher.
     */
    private fun routeAfterDelay() {
        lifecycleScope.launch {
            whenStarted {
                withContext(Dispatchers.IO) {
                    delay(SPLASH_DELAY)
                }
                routeToNextScreen()
            }
        }
    }

    private fun observeViewModels() {
        // On a successful login, routing is either scheduled here or left to the profile observer,
        // and checkPkbPrompt runs in both cases. On a failed login, routing still goes ahead if a
        // device is connected; otherwise an error dialog is shown.
        signInViewModel.getLoginResultEvent().observe(this, object : Observer<Boolean> {
            override fun onChanged(value: Boolean) {
                if (value) {
                    when {
                        // When migration is required, routing waits for the profile observer at
                        // 273, which calls routeAfterDelay. Otherwise it starts here directly.
                        signInViewModel.isMigrationRequired() -> {
                            vitalSightDevicesListViewModel.checkPairingData()
                        }
                        else -> {
                            routeAfterDelay()
                        }
                    }
                    checkPkbPrompt()
                } else {
                    if (splashViewModel.hasConnectedDevice()) {
                        routeAfterDelay()
                    } else {
                        showUserDetailsError()
                    }
                }
            }
        })
        // Any value the profile emits, true or false, triggers routing; the value itself is
        // ignored.
        vitalSightDevicesListViewModel.observeProfile()
            .observe(this, object : Observer<Boolean> {
                override fun onChanged(value: Boolean) {
                    routeAfterDelay()
                }
            })
    }

    private fun checkPkbPrompt() {
        // App statistics are sent only for users on a free trial.
        if (signInViewModel.hasFreeTrial()) {
            signInViewModel.sendAppStatistics(this)
        }
    }

    private fun checkNavigation() {
        // Both conditions are required. A user who is only registered, or only onboarded, skips
        // the sign-in reset and update check and goes straight to delayed routing.
        if (splashViewModel.isRegistered() && splashViewModel.isOnboarded()) {
            signInViewModel.resetSignInState()
            checkForceUpdateIfOnline()
            return
        }
        routeAfterDelay()
    }

    private fun checkForceUpdateIfOnline() {
        // When offline, no update check is made, and the error dialog's OK button closes the
        // activity.
        if (isNetworkAvailable(this)) {
            splashViewModel.checkForceUpdate(this, this)
        } else {
            showNoNetworkError()
        }
    }

    private fun cancelAuthenticationIfOnline() {
        if (isNetworkAvailable(this)) {
            signInViewModel.cancelAuthentication()
        } else {
            showNoNetworkError()
        }
    }

    /**
     * With cancelableFlagOnBack set to false, back cannot close this dialog, so navigation
     * continues only through OK.
     */
    private fun showDeleteConfirmation() {
        showDialog(
            msg = getString(R.string.account_settings_delete_confirmation),
            rightButtonText = getString(R.string.def_ok),
            cancelableFlagOnBack = false,
            dialogListener = object : CustomDialogFragment.DialogListener {
                override fun onRightClick(text: String?) {
                    checkNavigation()
                }
            },
        )
    }

    private fun showNoNetworkError() {
        val noNetworkError = getString(R.string.sign_in_no_network_error)
        showErrorDialog(noNetworkError,
            object : CustomDialogFragment.DialogListener {
                override fun onRightClick(text: String?) {
                    finish()
                }
            })
    }

    /**
     * If an update is available, the url is stored and a dialog with the given message is shown,
     * whose OK opens that url. If no update is available, authentication is cancelled instead,
     * provided the device is online.
     */
    override fun onUpdateResult(
        updateAvailable: Boolean, message: String?, url: String?, dismissible: Boolean
    ) {
        if (updateAvailable) {
            this.eulaUrl = url
            showDialog(
                message,
                rightButtonText = getString(R.string.def_ok),
                dialogListener = object : CustomDialogFragment.DialogListener {
                    override fun onRightClick(text: String?) {
                        openExternalUrl()
                    }
                },
            )
        } else {
            // With no update, flow continues through cancelAuthenticationIfOnline.
            cancelAuthenticationIfOnline()
        }
    }

    /**
     * Opens the stored url in whichever app handles ACTION_VIEW, then finishes the splash.
     */
    private fun openExternalUrl() {
        val eulaIntent = Intent(Intent.ACTION_VIEW)
        eulaIntent.data = Uri.parse(eulaUrl)
        startActivity(eulaIntent)
        finish()
    }

    /**
     * The OK button sends the user to a fresh SignInActivity, without any email extra, and closes
     * the splash.
     */
    private fun showUserDetailsError() {
        val token = getString(R.string.def_unable_to_fetch_user_details)
        showDialog(token,
            rightButtonText = getString(R.string.def_ok),
            dialogListener = object : CustomDialogFragment.DialogListener {
                override fun onRightClick(text: String?) {
                    Intent(this@SplashActivity, SignInActivity::class.java).run {
                        startActivity(this)
                    }
                    finish()
                }
            })

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // For request code 400, HomeActivity is opened when fingerprint is available, otherwise
        // DeviceSelectionActivity when non-HG devices are enabled. If neither holds, nothing is
        // started, but the splash still finishes.
        if (requestCode == 400) {
            if (signInViewModel.isFingerprintAvailable()) {
                Intent(this, HomeActivity::class.java).run {
                    startActivity(this)
                }
            } else if (DeviceListManager.isNonHGDevicesEnabled()) {
                Intent(this, DeviceSelectionActivity::class.java).run {
                    startActivity(this)
                }
            }
            finish()
        }
    }

    companion object {
        /**
         * The minimum wait in milliseconds before routeAfterDelay calls routeToNextScreen.
         */
        private const val SPLASH_DELAY: Long = 500
    }
}
