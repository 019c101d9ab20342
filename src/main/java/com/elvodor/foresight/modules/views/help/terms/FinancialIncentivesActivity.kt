/*
 * Shows the financial incentives text with one phrase in bold and two tappable parts: a
 * contact-form phrase and a phone number. setupDescription sets the bold text first, and then
 * setupClickableSpans copies it into a SpannableString and attaches the two spans. Tapping the
 * form phrase logs an analytics action and opens an inquiry web page, or shows a full-screen
 * dialog when offline. Tapping the number logs actions and opens the dialer with the number filled
 * in. A permission result carrying the call request code also leads to dialing.
 */
package com.elvodor.foresight.modules.views.help.terms

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import app.analytics.AnalyticsTracker
import com.elvodor.foresight.global.utils.extensions.buildSpannableWithBold
import com.elvodor.foresight.global.utils.extensions.isNetworkAvailable
import com.elvodor.foresight.global.utils.isSimReady
import com.elvodor.foresight.global.utils.openUrl
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.omronconnect.R

/**
 * Creates [FinancialIncentivesActivity] for showing financial incentives.
 */
class FinancialIncentivesActivity : BaseActivity() {

    override fun getTitleView(): TextView = findViewById(R.id.tv_toolbar_title)

    /**
     * Logs two analytics actions on every call and a third when isSimReady reports false, but
     * still goes on to open the dialer. ACTION_DIAL only fills in the number for the user to
     * confirm.
     */
    private fun dialPhoneNumber() {
        AnalyticsTracker.instance.trackScreenAction(
            ANALYTICS_SCREEN_VIEW_NAME, "CONTACT_US_NUMBER_ACTION"
        )
        AnalyticsTracker.instance.trackScreenAction(
            ANALYTICS_SCREEN_VIEW_NAME, "PERMISSION_ACCESS_CALL"
        )
        if (!isSimReady(this)) {
            AnalyticsTracker.instance.trackScreenAction(
                ANALYTICS_SCREEN_VIEW_NAME, "CONTACT_US_SIM_CARD_ERROR_ACTION"
            )
        }
        try {
            val intent = Intent(Intent.ACTION_DIAL)
            intent.data = Uri.parse("tel:$URI_PHONE")
            startActivity(intent)
        } catch (ex: Exception) {
            // Any exception from startActivity, such as no app handling the dial intent, is
            // printed and swallowed, so the screen stays as it is.
            ex.printStackTrace()
        }
    }

    private fun initToolbar() {
        setupToolbar(findViewById(R.id.toolbar), showBackButton = true)
        setTitleText(R.string.legal_label_financial_incentives)
    }

    /**
     * The bold text must be in place before setupClickableSpans runs, because that step rereads
     * this view's text to find where the spans go.
     */
    private fun setupDescription() = with(findViewById<TextView>(R.id.tv_content)) {
        text = buildSpannableWithBold(
            getString(R.string.financial_incentives_description),
            getString(R.string.financial_incentives_rewards_program)
        )
        setupClickableSpans()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_financial_incentives)
        initToolbar()
        setupDescription()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        when (requestCode) {
            REQUEST_CALL_PERMISSION -> {
                // Dials only when the first grant result is PERMISSION_GRANTED. An empty results
                // array, which is what a cancelled request delivers, does nothing.
                if (requestCode == REQUEST_CALL_PERMISSION && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    dialPhoneNumber()
                }
                return
            }
        }
    }

    private fun openContactForm() {
        // Opens the inquiry URL only when isNetworkAvailable reports a connection; otherwise
        // showFullScreenDialog is shown instead.
        if (isNetworkAvailable(this)) openUrl(this, FINANCIAL_INQUERY_URL)
        else showFullScreenDialog()
    }

    private fun setupClickableSpans() {
        val termsItem: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                AnalyticsTracker.instance.trackScreenAction(
                    ANALYTICS_SCREEN_VIEW_NAME, "CONTACT_US_FORM_ACTION"
                )
                openContactForm()
            }
        }

        val phoneNo: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                dialPhoneNumber()
            }
        }

        with(findViewById<TextView>(R.id.tv_content)) {
            // Texts and spans are paired by index: the contact-form string gets termsItem and the
            // phone string gets phoneNo. Both arrays must therefore keep the same length and
            // order.
            applyClickableSpans(
                this,
                arrayOf(getString(R.string.financial_incentives_contact_us_form), URI_PHONE),
                arrayOf(termsItem, phoneNo)
            )
        }
    }

    // Attaches each span to the first occurrence of the matching text
    private fun applyClickableSpans(textView: TextView, texts: Array<String>, spans: Array<ClickableSpan>) {
        val spannable = SpannableString(textView.text)
        for (i in texts.indices) {
            val span = spans[i]
            val text = texts[i]
            // Each string must occur in the view's text for start to be a valid offset into the
            // spannable.
            val start = textView.text.indexOf(text)
            spannable.setSpan(span, start, text.length + start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // LinkMovementMethod is what routes taps to ClickableSpan.onClick; without it the spans
        // would be set but would not react to touches.
        textView.movementMethod = LinkMovementMethod.getInstance()
        textView.setText(spannable, TextView.BufferType.SPANNABLE)
    }

    companion object {
        // set static analytics const name
        private const val ANALYTICS_SCREEN_VIEW_NAME = "LEGAL_FINANCIAL_INCENTIVES"

        /**
         * Serves both as the dialed number and as the exact text searched for in the description.
         * It must therefore match the description's wording character for character.
         */
        private const val URI_PHONE = "(555) 010\u20130199"

        private const val REQUEST_CALL_PERMISSION = 1

        private const val FINANCIAL_INQUERY_URL = "https://vendor.example/contact-us/"
    }
}
