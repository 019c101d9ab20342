/*
 * Shows the migration onboarding privacy step, whose only outcomes are continuing to the EULA or
 * logging out. The privacy button records an analytics action. When a network is available it
 * opens the terms screen on the EULA page with the profile email and country from the view model;
 * offline it shows an error dialog. The toolbar has no back button and instead carries a logout
 * button, which asks for confirmation before clearing stored data and restarting at sign-in.
 */
package com.elvodor.foresight.modules.views.devicemigration.onboarding

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import app.resource.ids.ViewIds
import app.prefs.country.CountryPreferences
import app.analytics.AnalyticsTracker
import com.elvodor.foresight.global.utils.extensions.isNetworkAvailable
import com.elvodor.foresight.global.utils.extensions.makeVisible
import com.elvodor.foresight.global.utils.resetAllData
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.foresight.global.view.dialog.CustomDialogFragment
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences
import com.elvodor.foresight.modules.views.signin.SignInActivity
import com.elvodor.foresight.modules.views.signup.termspolicy.TermAndPolicyActivity
import com.elvodor.omronconnect.R

class OnBoardingPrivacyActivity : BaseActivity() {

    private lateinit var viewModel: OnBoardingViewModel

    override fun getTitleView(): TextView? = findViewById<TextView>(ViewIds.tv_toolbar_title)
    override fun getRootContainer(): Toolbar? = findViewById(ViewIds.toolbar)


    private fun logout() {
        resetAllData()
        // Country and both stored emails are blanked in addition to resetAllData, so none of the
        // signed-in user's country or email values stay in these preferences.
        CountryPreferences(this).country = ""
        UserPreferences(this).apply {
            setEmail("")
            setPrevEmail("")
        }
        // Restart at the sign-in screen in a fresh task
        val intent = Intent(this@OnBoardingPrivacyActivity, SignInActivity::class.java)
        intent.apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // NEW_TASK with CLEAR_TASK discards every activity in the current task, so going back
            // from sign-in cannot return to this screen.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }
        startActivity(intent,null)
        AnalyticsTracker.instance.trackScreenAction("PROFILE", "LOGOUT_ACTION")
        finish()
    }

    private fun openEula() {
        // The values travel as a Bundle nested under the "bundle" extra, so the terms screen must
        // read them from there.
        val bundle = Bundle().apply {
            // Email and country come from the current profile and are null when no profile is
            // loaded.
            putString("EMAIL", viewModel.userEmail)
            putString("COUNTRY_CODE", viewModel.userCountry)
            putBoolean("SIGN_UP_FLOW", true)
            putBoolean("MIGRATED_USER", true)
            putString("PAGE_TITLE", getString(R.string.terms_eula))
            putString("URL_TYPE", "EULA")
        }

        val intent = Intent(this, TermAndPolicyActivity::class.java).apply {
            putExtra("bundle",bundle)
        }

        startActivity(intent, null)
        // Zero animations make the switch to the terms screen happen without a transition.
        overridePendingTransition(0,0)
    }

    private fun onLogoutRequested() {

        showMessageDialog(
            getString(R.string.profile_logout_message),
            negativeButtonText = getString(R.string.def_cancel),
            positiveButtonText = getString(R.string.def_continue),
            isCancelable = true,
            listener = object : CustomDialogFragment.DialogListener {
                // Only the Continue button logs out; Cancel has no handler here.
                override fun onRightClick(data: String?) {
                    logout()
                }
            }
        )
    }

    private fun setupPrivacyPolicyButton() {
        findViewById<AppCompatButton>(ViewIds.btn_privacy_policy).apply {
            setOnClickListener {
                AnalyticsTracker.instance.trackScreenAction("OC_MIGRATION_PRIVACY_SCREEN", "OC_MIGRATION_PRIVACY_NEXT_ACTION")
                if (this@OnBoardingPrivacyActivity.isNetworkAvailable()) {
                    openEula()
                } else {
                    showErrorDialog()
                }
            }
        }
    }

    private fun initToolbar(){
        setupToolbar(findViewById(ViewIds.toolbar), showBackButton = false)
        setTitleText(R.string.onboarding_privacy_title)

        //Logout Button
        findViewById<AppCompatButton>(ViewIds.toolbar_button).apply {
            makeVisible()
            text = getString(R.string.profile_logout)
            isAllCaps = false
            setOnClickListener {
                onLogoutRequested()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_on_boarding_privacy)
        // The view model must exist before any click, since the privacy button reads profile
        // values from it.
        viewModel = ViewModelProvider(this)[OnBoardingViewModel::class.java]
        setupPrivacyPolicyButton()
        initToolbar()

    }


}
