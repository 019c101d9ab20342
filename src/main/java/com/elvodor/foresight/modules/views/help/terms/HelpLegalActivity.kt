/*
 * Presents a legal menu of five buttons: privacy policy, EULA, CCPA notice, financial incentives
 * and do-not-sell. onCreate obtains the view model, inflates the layout, applies the optional
 * toolbar title, registers this activity as the click listener, and sets CCPA and opt-out button
 * visibility from the view model. A tap logs an analytics action, then opens a URL or
 * FinancialIncentivesActivity, and disables the tapped button so repeated taps do nothing.
 * onResume enables all five buttons again when the user returns. When offline, a dialog is shown
 * instead and the buttons are re-enabled.
 */
package com.elvodor.foresight.modules.views.help.terms

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.analytics.AnalyticsTracker
import app.region.RegionConfigManager
import app.prefs.country.CountryPreferences
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.isNetworkAvailable
import com.elvodor.foresight.global.utils.extensions.show
import com.elvodor.foresight.global.utils.openUrl
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.omronconnect.R

/**
 * Creates [HelpLegalActivity] for showing help legal options.
 */
class HelpLegalActivity : BaseActivity(), View.OnClickListener {

    /**
     * Assigned in onCreate before any of the methods that read it are called.
     */
    private lateinit var helpTermsAndConditionsViewModel: HelpTermsAndConditionsViewModel

    private var toolbarTitleExtra: String? = null

    override fun getTitleView(): TextView = findViewById(R.id.tv_toolbar_title)

    /**
     * Enables all five buttons, whether or not they are visible. It is called from onResume and
     * after the offline dialog.
     */
    private fun enableButtons() {
        findViewById<Button>(R.id.btn_privacy_policy).isEnabled = true
        findViewById<Button>(R.id.btn_eula).isEnabled = true
        findViewById<Button>(R.id.btn_ccpa).isEnabled = true
        findViewById<Button>(R.id.btn_financial_incentives).isEnabled = true
        findViewById<Button>(R.id.btn_do_not_sell).isEnabled = true
    }

    private fun readIntentExtras() {
        intent?.let {
            toolbarTitleExtra = it.getStringExtra("EXTRA_HELP_TOOLBAR_TITLE")
        }
    }

    private fun setupToolbarWithTitle() {
        setupToolbar(findViewById(R.id.toolbar), showBackButton = true)
        toolbarTitleExtra?.let { setToolbarTitle(it) }
    }

    /**
     * getPolicyText is nullable. An empty value hides the CCPA button, a non-empty one shows it,
     * and null leaves the layout's visibility unchanged.
     */
    private fun updateCcpaButtonVisibility() =
        when (helpTermsAndConditionsViewModel.getPolicyText()?.isEmpty()) {
            true -> findViewById<Button>(R.id.btn_ccpa).hide()
            false -> findViewById<Button>(R.id.btn_ccpa).show()
            null -> Unit
        }

    private fun setClickListeners() {
        findViewById<Button>(R.id.btn_privacy_policy).setOnClickListener(this)
        findViewById<Button>(R.id.btn_eula).setOnClickListener(this)
        findViewById<Button>(R.id.btn_ccpa).setOnClickListener(this)
        findViewById<Button>(R.id.btn_financial_incentives).setOnClickListener(this)
        findViewById<Button>(R.id.btn_do_not_sell).setOnClickListener(this)
    }

    /**
     * Both opt-out buttons follow isOptOutRequired together: shown when the view model reports a
     * US region, hidden otherwise.
     */
    private fun updateOptOutButtonsVisibility() =
        if (helpTermsAndConditionsViewModel.isOptOutRequired()) {
            findViewById<Button>(R.id.btn_financial_incentives).show()
            findViewById<Button>(R.id.btn_do_not_sell).show()
        } else {
            findViewById<Button>(R.id.btn_financial_incentives).hide()
            findViewById<Button>(R.id.btn_do_not_sell).hide()
        }

    /**
     * v is nullable, and a null view or an unlisted id falls through the when without any action.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_privacy_policy -> {
                AnalyticsTracker.instance.trackScreenAction(
                    ANALYTICS_SCREEN_VIEW_NAME, TERM_PRIVACY_POLICY_ACTION
                )
                openLink(RegionConfigManager.instance.getPrivacyUrl(this@HelpLegalActivity).toString())
                // The button stays disabled until onResume re-enables all buttons when the user
                // comes back from the opened page.
                findViewById<Button>(R.id.btn_privacy_policy).isEnabled = false
            }

            R.id.btn_eula -> {
                AnalyticsTracker.instance.trackScreenAction(
                    ANALYTICS_SCREEN_VIEW_NAME, TERM_EULA_ACTION
                )
                openLink(RegionConfigManager.instance.getEulaUrl(this@HelpLegalActivity).toString())
                findViewById<Button>(R.id.btn_eula).isEnabled = false
            }

            R.id.btn_ccpa -> {
                AnalyticsTracker.instance.trackScreenAction(
                    ANALYTICS_SCREEN_VIEW_NAME, TERM_CCPA_ACTION
                )
                // The CCPA URL depends on both the region config and the country stored in
                // CountryPreferences, which is read again on each tap.
                openLink(
                    RegionConfigManager.instance.getCcpaNoticeUrl(
                        this@HelpLegalActivity, CountryPreferences(this).getCountry()
                    ).toString()
                )
                findViewById<Button>(R.id.btn_ccpa).isEnabled = false
            }

            R.id.btn_financial_incentives -> {
                AnalyticsTracker.instance.trackScreenAction(
                    ANALYTICS_SCREEN_VIEW_NAME, TERM_FINANCIAL_INCENTIVES_ACTION
                )
                // This screen opens in-app rather than through openLink, so this button gets no
                // offline check or dialog.
                launchActivity<FinancialIncentivesActivity>()
                findViewById<Button>(R.id.btn_financial_incentives).isEnabled = false
            }

            R.id.btn_do_not_sell -> {
                AnalyticsTracker.instance.trackScreenAction(
                    ANALYTICS_SCREEN_VIEW_NAME, TERM_DO_NOT_SELL_ACTION
                )
                openLink(URL_DO_NOT_SELL)
                findViewById<Button>(R.id.btn_do_not_sell).isEnabled = false
            }
        }
    }

    /**
     * When offline, the dialog is shown and, as no page opens, the buttons are enabled again once
     * onClick has disabled the tapped one.
     */
    private fun openLink(url: String) {
        if (isNetworkAvailable(this)) openUrl(this, url)
        else {
            showFullScreenDialog()
            // post defers enableButtons until after the current click handler returns. It
            // therefore runs after onClick has set isEnabled to false.
            window.decorView.post { enableButtons() }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // init ViewModel
        helpTermsAndConditionsViewModel =
            ViewModelProvider(this).get(HelpTermsAndConditionsViewModel::class.java)

        // Layout inflation comes after the view model is created but before every step below that
        // looks up views.
        setContentView(R.layout.activity_help_terms_and_conditions)
        readIntentExtras()
        setupToolbarWithTitle()
        setClickListeners()
        updateCcpaButtonVisibility()
        updateOptOutButtonsVisibility()
    }

    override fun onResume() {
        super.onResume()
        // Also runs the first time the screen is shown, not only on return, so the buttons start
        // out enabled.
        enableButtons()
    }

    companion object {
        // set static analytics const name
        private const val ANALYTICS_SCREEN_VIEW_NAME = "HELP_LEGAL"

        private const val TERM_PRIVACY_POLICY_ACTION = "TERM_PRIVACY_POLICY_ACTION"
        private const val TERM_EULA_ACTION = "TERM_EULA_ACTION"
        private const val TERM_CCPA_ACTION = "TERM_CCPA_ACTION"
        private const val TERM_FINANCIAL_INCENTIVES_ACTION = "TERM_FINANCIAL_INCENTIVES_ACTION"
        private const val TERM_DO_NOT_SELL_ACTION = "TERM_DO_NOT_SELL_ACTION"

        private const val URL_DO_NOT_SELL = "https://vendor.example/do-not-sell/"
    }
}
