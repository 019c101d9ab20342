/*
 * Shows a privacy onboarding screen that runs in one of two modes, chosen by whether the launching
 * intent carries a nested "bundle" extra. With that bundle (signup flow), the next button reads
 * continue and the bundle is passed unchanged to TermAndPolicyActivity. Without it (standalone
 * flow), the toolbar offers logout and next builds a fresh EULA bundle from view model data. The
 * binding exists only from onCreate until onDestroy, and the view model's checked state is set on
 * create and set again on destroy.
 */
package com.elvodor.foresight.view.module.ocmigration

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import com.elvodor.foresight.datamanagers.UserDataManager
import com.elvodor.foresight.view.base.BaseActivity
import com.elvodor.foresight.view.module.account.signin.SignInActivity
import com.elvodor.foresight.view.module.account.termsandconditions.activity.TermAndPolicyActivity
import com.elvodor.foresight.view.utilities.customdialog.CustomDialogFragment
import com.elvodor.omronconnect.R
import jd.AppUtils
import nb.OnBoardingPrivacyBinding
import com.elvodor.foresight.global.utils.NetworkUtils
import com.elvodor.foresight.global.utils.extensions.ViewUtils as ViewUtils2
import qh.OnBoardingPrivacyViewModel
import rc.ConfigReader
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences
import app.analytics.AnalyticsTracker

class OnBoardingPrivacyActivity : BaseActivity() {

    /**
     * Nullable so onDestroy can release it; getBinding asserts non-null and throws if used before
     * onCreate or after onDestroy.
     */
    private var binding: OnBoardingPrivacyBinding? = null
    private lateinit var viewModel: OnBoardingPrivacyViewModel

    private fun getBinding(): OnBoardingPrivacyBinding {
        return binding!!
    }

    /**
     * Get the bundle passed from parent activity
     */
    private val extrasBundle: Bundle?
        get() = intent.extras?.getBundle("bundle")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = OnBoardingPrivacyBinding.inflate(layoutInflater).also {
            setContentView(it.root)
        }

        viewModel = ViewModelProvider(this)[OnBoardingPrivacyViewModel::class.java]

        // Set on every create, including re-creation after a configuration change, since the view
        // model outlives the activity instance.
        viewModel.setCheckedState(true)
        setupListeners()
        setupToolbar()
        updateNextButtonLabel()
    }

    override fun onDestroy() {
        // Runs before super.onDestroy and before the binding is cleared, so the checked state ends
        // as the current login status rather than the true set in onCreate.
        viewModel.setCheckedState(UserDataManager.isUserLoggedIn())
        super.onDestroy()
        binding = null
    }

    override fun getToolbar(): Toolbar {
        return getBinding().toolbar.toolbar
    }

    override fun getToolbarTitleView(): TextView? {
        return getBinding().toolbar.toolbarTitle
    }

    /**
     * Method to register listener for button
     */
    private fun setupListeners() {
        getBinding().next.setOnClickListener {
            // The event is logged on every tap, even when the network check below then stops the
            // action.
            AnalyticsTracker.logEvent(
                "OC_MIGRATION_PRIVACY_SCREEN",
                "OC_MIGRATION_PRIVACY_NEXT_ACTION"
            )

            // Offline: only a toast is shown and neither flow starts.
            if (!NetworkUtils.isNetworkAvailable(this)) {
                showToast()
                return@setOnClickListener
            }

            // extrasBundle re-reads the intent on each call; the same null test drives
            // setupToolbar and updateNextButtonLabel, so label, toolbar and navigation always
            // agree.
            val bundle = extrasBundle
            if (bundle != null) {
                // Coming from signup flow - forward the received bundle
                launchActivity<TermAndPolicyActivity> {
                    putExtra("bundle", bundle)
                }
                // Zero for both animations disables the screen transition.
                overridePendingTransition(0, 0)
            } else {
                // Standalone flow - open EULA
                openEula()
            }
        }
    }

    /**
     * Method to configure the toolbar
     */
    private fun setupToolbar() {
        val bundle = extrasBundle
        if (bundle != null) {
            setupToolbar(getBinding().toolbar.toolbar, true)
            setToolbarTitle(R.string.onboarding_privacy_title_for_signup_flow)
            setToolbarColor(
                R.color.toolbar_background,
                R.dimen.toolbar_elevation,
                R.color.def_white,
                false
            )
        } else {
            setupToolbar(getBinding().toolbar.toolbar, false)
            setToolbarTitle(R.string.onboarding_privacy_title)

            // The logout button is set up only in the standalone flow; in the signup flow it is
            // left untouched here.
            getBinding().toolbar.toolbarButton.apply {
                ViewUtils2.show(this)
                text = getString(R.string.profile_logout)
                isAllCaps = false
                setOnClickListener {
                    showLogoutDialog()
                }
            }
        }
    }

    /**
     * Update next button label based on signup flow or standalone flow
     */
    private fun updateNextButtonLabel() {
        val bundle = extrasBundle
        if (bundle != null) {
            // Coming from signup flow - show "Continue"
            getBinding().next.text = getString(R.string.def_continue)
        } else {
            // Standalone flow - show the next label
            getBinding().next.text = getString(R.string.onboarding_privacy_next_label)
        }
    }

    /**
     * Open Eula activity
     */
    private fun openEula() {
        // SIGN_UP_FLOW false and MIGRATED_USER true set this bundle apart from the one forwarded
        // in the signup flow; EMAIL and COUNTRY_CODE come from the view model.
        val bundle = Bundle().apply {
            putString("EMAIL", viewModel.getEmail())
            putString("COUNTRY_CODE", viewModel.getCountryCode())
            putBoolean("SIGN_UP_FLOW", false)
            putBoolean("MIGRATED_USER", true)
            putString("PAGE_TITLE", getString(R.string.terms_eula))
            putString("URL_TYPE", "EULA")
        }

        launchActivity<TermAndPolicyActivity> {
            putExtra("bundle", bundle)
        }
        overridePendingTransition(0, 0)
    }

    /**
     * Show logout confirmation dialog
     */
    private fun showLogoutDialog() {
        showCustomDialog(
            title = getString(R.string.profile_logout_message),
            primaryButtonTitle = getString(R.string.def_cancel),
            secondaryButtonTitle = getString(R.string.def_continue),
            hasCustomBackground = true,
            listener = object : CustomDialogFragment.CustomDialogListener {
                // Logout runs only from this callback; other dialog callbacks keep their default
                // behaviour.
                override fun onBottomClicked(tag: String) {
                    performLogout()
                }
            }
        )
    }

    /**
     * Perform logout and navigate to sign-in screen
     */
    private fun performLogout() {
        // Clear user data
        AppUtils.clearUserData()
        // Session, tokens and user id are reset before the sign-in screen is launched.
        ConfigReader(this).setUserSession("")
        UserPreferences(this).apply {
            setAccessToken("")
            setRefreshToken("")
            setUserId("")
        }

        // Navigate to sign-in screen
        launchActivity<SignInActivity> {
            // NEW_TASK with CLEAR_TASK empties the current task, so back from sign-in cannot
            // return to this screen.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }
        AnalyticsTracker.logEvent(
            "PROFILE",
            "LOGOUT_ACTION"
        )
        // The logout event is sent before the analytics user is reset.
        AnalyticsTracker.resetUser()
        finish()
    }
}
