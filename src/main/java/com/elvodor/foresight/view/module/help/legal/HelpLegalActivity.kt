/*
 * Shows a menu of legal-document buttons. Each button sends an analytics event and then opens a
 * web page, or, for financial incentives, another in-app screen. onCreate binds the layout, reads
 * the optional title extra, routes every button to the single onClick, and asks
 * HelpTermsAndConditionsViewModel which optional buttons to show. A tapped button is disabled
 * right after its page is requested, and onResume enables all six again, so a button stays locked
 * from the tap until this screen returns to the foreground. openUrl opens links only when a
 * network is available and otherwise shows an error dialog.
 */
package com.elvodor.foresight.view.module.help.legal

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import com.elvodor.foresight.view.base.BaseActivity
import com.elvodor.foresight.view.module.help.FinancialIncentivesActivity
import com.elvodor.omronconnect.R
import fg.HelpTermsAndConditionsViewModel
import jd.AppUtils
import nb.HelpLegalBinding
import com.elvodor.foresight.global.utils.NetworkUtils
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.show
import rc.ConfigReader
import sc.FeatureFlags
import app.analytics.AnalyticsTracker

/**
 * Shows legal documents and terms.
 */
class HelpLegalActivity : BaseActivity(), View.OnClickListener {

    private var _binding: HelpLegalBinding? = null

    /**
     * Valid only from the inflate in onCreate until onDestroy clears it; any access outside that
     * span throws, which is why the posted re-enable in openUrl checks _binding first.
     */
    private val binding: HelpLegalBinding
        get() = _binding!!

    private lateinit var helpTermsAndConditionsViewModel: HelpTermsAndConditionsViewModel

    /**
     * Optional toolbar title taken from the launching intent; when it is null, setupToolbar leaves
     * the title text unchanged.
     */
    private var toolbarTitleExtra : String? = null

    override val toolbarTitleView: TextView
        get() = binding.toolbar.tvToolbarTitle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        helpTermsAndConditionsViewModel =
            ViewModelProvider(this).get(HelpTermsAndConditionsViewModel::class.java)

        _binding = HelpLegalBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Must run before setupToolbar, which reads toolbarTitleExtra.
        readIntentTitle()
        setupToolbar()
        setClickListeners()
        // These run after the view model is obtained and the binding is inflated, since each reads
        // the former and changes the latter.
        updateCcpaButton()
        updateIncentiveButtons()
        updateCookieButton()
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // Coming back from a screen or page opened in onClick lands here and undoes the disabling
        // done there; this also runs once after onCreate on first display.
        enableButtons()
    }

    private fun enableButtons() {
        binding.btnPrivacyPolicy.isEnabled = true
        binding.btnEula.isEnabled = true
        binding.btnCcpa.isEnabled = true
        binding.btnFinancialIncentives.isEnabled = true
        binding.btnDoNotSell.isEnabled = true
        binding.btnCookiePolicy.isEnabled = true
    }

    private fun readIntentTitle() {
        val intent = intent
        intent?.let {
            toolbarTitleExtra =
                it.getStringExtra("EXTRA_HELP_TOOLBAR_TITLE")
        }
    }

    private fun setupToolbar() {
        val toolbar: Toolbar = binding.toolbar.toolbar
        setupToolbar(toolbar, true)
        toolbarTitleExtra?.let {
            setToolbarTitleText(it)
        }

    }

    private fun setClickListeners() {
        binding.btnPrivacyPolicy.setOnClickListener(this)
        binding.btnEula.setOnClickListener(this)
        binding.btnCcpa.setOnClickListener(this)
        binding.btnFinancialIncentives.setOnClickListener(this)
        binding.btnDoNotSell.setOnClickListener(this)
        binding.btnCookiePolicy.setOnClickListener(this)
    }

    private fun updateCcpaButton() {
        // A null text leaves the button's layout visibility unchanged; only a non-null value
        // decides, and an empty string hides the button.
        helpTermsAndConditionsViewModel.getCcpaText()?.let {
            if(it.isEmpty()) {
                binding.btnCcpa.hide();
            } else {
                binding.btnCcpa.show();
            }
        }
    }

    private fun updateIncentiveButtons() {
        if (helpTermsAndConditionsViewModel.isIncentiveApplicable()) {
            binding.btnFinancialIncentives.show();
            binding.btnDoNotSell.show();
        } else {
            binding.btnFinancialIncentives.hide()
            binding.btnDoNotSell.hide()
        }
    }

    private fun updateCookieButton() {
        // Same rule as the CCPA button: null keeps the current visibility, empty hides it,
        // anything else shows it. onClick reads this URL again on tap.
        helpTermsAndConditionsViewModel.getCookiePolicyUrl()?.let {
            if (it.isEmpty()) {
                binding.btnCookiePolicy.hide();
            } else {
                binding.btnCookiePolicy.show();
            }
        }
    }

    private fun openUrl(url: String) {
        // Connectivity is checked on every tap, so a tap that fails offline can succeed later once
        // a network appears.
        if (NetworkUtils.isNetworkAvailable(this)) {
            AppUtils.openLink(this, url)
        } else {
            showErrorDialog()
            // No page opens here, so the tapped button is enabled again once onClick has disabled it.
            binding.root.post { if (_binding != null) enableButtons() }
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btn_privacy_policy -> {
                AnalyticsTracker.sendAnalyticsEvent(
                    "HELP_LEGAL",
                    "TERM_PRIVACY_POLICY_ACTION"
                )
                val url = "${FeatureFlags.getPrivacyPolicyUrl(this)}"
                openUrl(url)

                // Blocks further taps until onResume, so rapid taps cannot request the page twice.
                binding.btnPrivacyPolicy.isEnabled = false

            }
            R.id.btn_eula -> {
                AnalyticsTracker.sendAnalyticsEvent(
                    "HELP_LEGAL",
                    "TERM_EULA_ACTION"
                )
                val url = "${FeatureFlags.getEulaUrl(this)}"
                openUrl(url)

                binding.btnEula.isEnabled = false
            }
            R.id.btn_ccpa -> {
                AnalyticsTracker.sendAnalyticsEvent(
                    "HELP_LEGAL",
                    "TERM_CCPA_ACTION"
                )
                // Unlike the other addresses, the CCPA URL also depends on the value ConfigReader
                // reads for this context.
                val url = "${FeatureFlags.getCcpaUrl(this, ConfigReader(this).configValue)}"
                openUrl(url)

                binding.btnCcpa.isEnabled = false
            }
            R.id.btn_financial_incentives -> {
                AnalyticsTracker.sendAnalyticsEvent(
                    "HELP_LEGAL",
                    "TERM_FINANCIAL_INCENTIVES_ACTION"
                )
                activityResultLauncher

                // Opens an in-app screen instead of going through openUrl, so no network check or
                // offline dialog applies to this button.
                launchActivity<FinancialIncentivesActivity>()

                binding.btnFinancialIncentives.isEnabled = false
            }
            R.id.btn_do_not_sell -> {
                AnalyticsTracker.sendAnalyticsEvent(
                    "HELP_LEGAL",
                    "TERM_DO_NOT_SELL_ACTION"
                )
                // This address is fixed in code rather than taken from FeatureFlags or the view
                // model.
                val url = "https://vendor.example/do-not-sell/"
                openUrl(url)

                binding.btnDoNotSell.isEnabled = false
            }
            R.id.btn_cookie_policy -> {
                AnalyticsTracker.sendAnalyticsEvent(
                    "HELP_LEGAL",
                    "TERM_COOKIE_POLICY"
                )
                // With a null URL nothing opens and no error dialog shows, yet the next line still
                // disables the button until onResume.
                helpTermsAndConditionsViewModel.getCookiePolicyUrl()?.let {
                    openUrl(it)
                }

                binding.btnCookiePolicy.isEnabled = false
            }
        }
    }

}
