/*
 * Shows the financial-incentives text with two tappable phrases. One is the form label, which
 * opens a web form when a network is available. The other is a phone number, which opens the
 * dialer. The text is built first, and then each phrase is found in it and given a span. The dial
 * path logs analytics and checks for a SIM card before launching the dialer. A granted permission
 * result for request code 1 runs that same path again.
 */
package com.elvodor.foresight.view.module.help

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import app.analytics.AnalyticsTracker
import com.elvodor.foresight.view.base.BaseActivity
import com.elvodor.omronconnect.R
import com.elvodor.foresight.global.utils.NetworkUtils
import common.ResourceStrings
import databinding.FinancialIncentivesBinding
import utils.AppUtils

class FinancialIncentivesActivity : BaseActivity() {

    private var binding: FinancialIncentivesBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FinancialIncentivesBinding.inflate(layoutInflater)
        setContentView(getBinding().root)
        setupToolbar()
        bindContent()
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            // Only the first result is checked; an empty array (a cancelled request) or a denial
            // does nothing.
            1 -> if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                dialNumber()
            }
        }
    }

    /**
     * The base activity's title helpers write into this view from the included toolbar layout.
     */
    override val toolbarTitleView: TextView
        get() = getBinding().toolbar.tvToolbarTitle

    private fun getBinding() = binding!!

    private fun setupToolbar() {
        val toolbar = getBinding().toolbar.toolbar
        setupToolbar(toolbar, true)
        setToolbarTitle( R.string.legal_label_financial_incentives)
    }

    private fun bindContent() {
        val description = getString(R.string.financial_incentives_description)
        val clickableText = getString(R.string.financial_incentives_rewards_program)
        // The text must be set before addClickableLinks runs, because that method searches the
        // displayed text for the link phrases.
        getBinding().tvContent.text = ResourceStrings.formatText(description, clickableText)
        addClickableLinks()
    }

    private fun addClickableLinks() {
        val privacySpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                AnalyticsTracker.trackEvent("LEGAL_FINANCIAL_INCENTIVES", "CONTACT_US_FORM_ACTION")
                openPrivacyPortal()
            }
        }

        val callSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                dialNumber()
            }
        }

        val contactUsTv = getBinding().tvContent

        // The two arrays are paired by index: linkTexts[i] gets clickableSpans[i]. Each entry must
        // appear in the displayed text exactly as written here.
        val linkTexts = arrayOf(getString(R.string.financial_incentives_form), "+1 (555) 010 1234")

        val clickableSpans = arrayOf<ClickableSpan>(privacySpan , callSpan )

        applyClickableSpans(contactUsTv, linkTexts, clickableSpans)
    }

    private fun applyClickableSpans(
        textView: TextView,
        linkTexts: Array<String>,
        clickableSpans: Array<ClickableSpan>
    ) {
        // The span string is built from the current text, so earlier styling carries over into the
        // copy.
        val spannableString = SpannableString(textView.text)
        for (i in linkTexts.indices) {
            val clickableSpan = clickableSpans[i]
            val linkText = linkTexts[i]
            // Only the first occurrence gets a span; for example, a phrase of length 4 found at
            // index 10 covers characters 10 to 13, with the end index 14 excluded.
            val startIndex = textView.text.indexOf(linkText)
            val endIndex = startIndex + linkText.length
            spannableString.setSpan(clickableSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // Without LinkMovementMethod the TextView does not pass taps on to ClickableSpan.onClick.
        textView.movementMethod = LinkMovementMethod.getInstance()
        textView.setText(spannableString, TextView.BufferType.SPANNABLE)
    }

    private fun openPrivacyPortal() {
        // With no network, an alert is shown instead of opening the form.
        if (NetworkUtils.isNetworkAvailable(this)) {
            AppUtils.openUrl(this, "https://privacyportal.onetrust.com/webform/YOUR_WEBFORM_ID/YOUR_FORM_ID")
        } else {
            showNoNetworkAlert()
        }
    }

    private fun dialNumber() {
        AnalyticsTracker.trackEvent("LEGAL_FINANCIAL_INCENTIVES", "CONTACT_US_NUMBER_ACTION")
        AnalyticsTracker.trackEvent("LEGAL_FINANCIAL_INCENTIVES", "PERMISSION_ACCESS_CALL")
        if (AppUtils.hasSimCard(this)) {
            try {
                // ACTION_DIAL only opens the dialer with the number filled in; the user still has
                // to place the call.
                val intent = Intent(Intent.ACTION_DIAL)
                intent.data = Uri.parse("tel:+1 (555) 010 1234")
                startActivity(intent)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        } else {
            // Without a SIM card, the user gets an alert and a separate analytics event instead of
            // the dialer.
            showAlertDialog(getString(R.string.sim_absent_alert), positiveButtonText = getString(R.string.def_ok))
            AnalyticsTracker.trackEvent("LEGAL_FINANCIAL_INCENTIVES", "CONTACT_US_SIM_CARD_ERROR_ACTION")
        }
    }
}
