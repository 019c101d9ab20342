/*
 * Runs the contact-us screen. On creation, showContactDetails either fills the phone, email and
 * CCPA rows or, when neither phone support nor the EU support region applies, opens a mail
 * composer and closes the screen at once. Taps on the three rows reach onClick. From there the app
 * dials support or opens the support-hours URL, composes a support mail with the exported app log
 * attached, or opens the CCPA link. A missing SIM or network before dialing or mailing is only
 * tracked in analytics, while opening a URL offline shows a no-network dialog instead.
 */
package com.elvodor.foresight.modules.views.help.contactus

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider

import app.resource.ids.ViewIds
import app.analytics.AnalyticsTracker
import app.logging.LogUtils
import com.elvodor.foresight.global.utils.extensions.getForesightUri
import com.elvodor.foresight.global.utils.extensions.getStyledString
import com.elvodor.foresight.global.utils.extensions.hideView
import com.elvodor.foresight.global.utils.extensions.isNetworkAvailable
import com.elvodor.foresight.global.utils.extensions.showView
import com.elvodor.foresight.global.utils.isSimReady
import com.elvodor.foresight.global.utils.openUrl
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.omronconnect.R

import java.io.File

class HelpContactUsActivity : BaseActivity(), View.OnClickListener {

    // region fields
    private var title: String? = null

    /**
     * Assigned in onCreate before the helpers that read it run.
     */
    private lateinit var helpContactUsViewModel: ContactUsViewModel

    // endregion

    // region life cycle callbacks
    // On create
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        helpContactUsViewModel = ViewModelProvider(this).get(ContactUsViewModel::class.java)
        setContentView(R.layout.activity_help_contact_us)

        // The title is read before the toolbar is set up. Listeners are registered before
        // showContactDetails, which may finish the activity straight away.
        readTitleExtra()
        initToolbar()
        setClickListeners()
        showContactDetails()
    }

    // endregion

    override fun getTitleView(): TextView? {
        return findViewById(ViewIds.tv_toolbar_title)
    }

    // region class methods
    // User clicks on phone
    private fun dialSupport() {

        // Tracked on every tap, before support availability is checked.
        AnalyticsTracker.instance.trackScreenAction(
            "HELP_CONTACTS_US",
            "CONTACT_US_NUMBER_ACTION"
        )

        // Device SIM : Permission Changes
        //------------------------
        if (helpContactUsViewModel.isSupportAvailable()) {

            // With phone support the dialer is opened; otherwise the same row holds the support
            // hours text, which is opened as a URL instead.
            AnalyticsTracker.instance.trackScreenAction(
                "HELP_CONTACTS_US",
                "PERMISSION_ACCESS_CALL"
            )
            // A SIM that is not ready is only tracked; the dial intent below is still started.
            if (!isSimReady(this)) {

                AnalyticsTracker.instance.trackScreenAction(
                    "HELP_CONTACTS_US",
                    "CONTACT_US_SIM_CARD_ERROR_ACTION"
                )
            }
            //------------------------
            try {
                // ACTION_DIAL only pre-fills the dialer and places no call. Without a dialer the
                // number is shown in a dialog; any other failure is printed and then ignored.
                val intent = Intent(Intent.ACTION_DIAL)
                // For example, a support phone of 0123456 gives the URI tel:0123456.
                intent.data = Uri.parse("tel:${helpContactUsViewModel.getSupportPhone()}")
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                // A null phone shows an empty message.
                showDialog(
                    helpContactUsViewModel.getSupportPhone().orEmpty(),
                    rightButtonText = getString(R.string.def_ok)
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            openUrlIfOnline(helpContactUsViewModel.getSupportHours())
        }
    }

    // Shows or hides the CCPA row
    private fun updateCcpaRow() {

        // The same support email value feeds the CCPA link text here and the URL that is opened
        // when the CCPA row is tapped.
        val ccpaEmail = helpContactUsViewModel.getSupportEmail()

        if (ccpaEmail != null) {

            // A non-empty value shows the row with this text and an empty one hides it; null,
            // handled below, shows the row with whatever text the layout already holds.
            if (ccpaEmail.length > 0) {
                val llCcpa = findViewById<LinearLayoutCompat>(
                    ViewIds.rl_ccpa
                )
                showView(llCcpa)
                val tvCcpaLink = findViewById<AppCompatTextView>(
                    ViewIds.tv_ccpa_link
                )
                tvCcpaLink.setText(ccpaEmail)
            } else {
                val llCcpa = findViewById<LinearLayoutCompat>(
                    ViewIds.rl_ccpa
                )

                hideView(llCcpa)
            }
        } else {

            val llCcpa = findViewById<LinearLayoutCompat>(
                ViewIds.rl_ccpa
            )
            showView(llCcpa)
        }
    }

    // Read title extra from intent
    private fun readTitleExtra() {
        intent?.apply {
            title = getStringExtra("EXTRA_HELP_TOOLBAR_TITLE")
        }
    }

    // Fills in the contact details, or opens the mail composer and closes when neither support option applies
    private fun showContactDetails() {
        // Early exit: when both checks are false a mail composer is opened and the screen
        // finishes; return skips the view setup, since finish does not stop this method.
        if (!helpContactUsViewModel.isSupportAvailable() && !helpContactUsViewModel.isEuSupportRegion()) {
            composeSupportEmail()
            finish()
            return
        }

        val llContactUs = findViewById<LinearLayoutCompat>(
            ViewIds.ll_contact_us_container
        )
        showView(llContactUs)

        // The support website value is shown in the email row and is also used as the mail
        // recipient; when it is null the row keeps its layout text.
        helpContactUsViewModel.getSupportWebsite()?.apply {
            val tvEmail = findViewById<AppCompatTextView>(
                ViewIds.tv_email_us_at_email
            )
            tvEmail.setText(this)
        }

        // The phone row shows the phone number when phone support is available and the support
        // hours text otherwise, matching what dialSupport does on tap.
        if (helpContactUsViewModel.isSupportAvailable()) {
            helpContactUsViewModel.getSupportPhone()?.apply {
                val tvPhoneNumber = findViewById<AppCompatTextView>(
                    ViewIds.tv_contact_us_phone_number
                )
                tvPhoneNumber.setText(this)
            }
        } else {
            helpContactUsViewModel.getSupportHours()?.apply {
                val tvPhoneNumber = findViewById<AppCompatTextView>(
                    ViewIds.tv_contact_us_phone_number
                )
                tvPhoneNumber.setText(this)
            }
        }
        updateCcpaRow()
    }

    // Toolbar setup
    private fun initToolbar() {
        val toolbar = findViewById<Toolbar>(ViewIds.toolbar)
        setupToolbar(toolbar, true)
        title?.let {
            setToolbarTitle(it)
        }
    }

    // open email app
    private fun composeSupportEmail() {

        // Tracked on every attempt, before the network check.
        AnalyticsTracker.instance.trackScreenAction(
            "HELP",
            "MAIL_COMPOSER_CONTACT_US_ACTION"
        )

        // No network available
        //-----------------------
        if (!isNetworkAvailable(this)) {
            // A missing network is only tracked; the composer is still opened.
            AnalyticsTracker.instance.trackScreenAction(
                "HELP",
                "MAIL_COMPOSER_CONTACT_US_ERROR_ACTION"
            )
        }
        //-----------------------

        try {
            // When the support website value is null nothing is sent and no error is shown; when
            // this is called from showContactDetails, the screen still finishes.
            helpContactUsViewModel.getSupportWebsite()?.apply {
                val emailIntent = Intent(Intent.ACTION_SENDTO)
                // prepare log for emailing
                val appLog = LogUtils.exportLogsUri(this@HelpContactUsActivity)
                val appLogFile = File(appLog.path)
                val knownUri = appLogFile.getForesightUri()

                // ACTION_SENDTO with a bare mailto: URI limits the choice to mail apps; the
                // recipient goes in EXTRA_EMAIL as a one-element array.
                emailIntent.data = Uri.parse("mailto:")
                emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, arrayOf(this))
                emailIntent.putExtra(
                    android.content.Intent.EXTRA_SUBJECT,
                    resources.getStyledString(R.string.help_support_email_subject)
                )

                emailIntent.putExtra(
                    android.content.Intent.EXTRA_TEXT,
                    helpContactUsViewModel.buildDeviceInfoText(
                        this@HelpContactUsActivity,
                        3
                    )
                )

                // let Gmail read the attached log file
                grantUriPermission(
                    "com.google.android.gm",
                    knownUri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION
                )
                emailIntent.putExtra(Intent.EXTRA_STREAM, knownUri)
                startActivity(emailIntent)
            }
        } catch (e: ActivityNotFoundException) {
            // Only a missing mail app is caught here: it is tracked and a dialog says no email
            // client was found.
            AnalyticsTracker.instance.trackScreenAction(
                "HELP",
                "MAIL_COMPOSER_CONTACT_US_ERROR_ACTION"
            )
            showDialog(
                getString(R.string.def_no_email_client_found),
                rightButtonText = getString(R.string.def_ok)
            )
        }
    }

    /**
     * Offline, the no-network dialog appears even when url is null; online, a null url does
     * nothing.
     */
    private fun openUrlIfOnline(url: String?) {
        if (isNetworkAvailable(this))
            url?.let { openUrl(this, it) }
        else showNoNetworkDialog()
    }

    // Click listeners for the contact rows
    private fun setClickListeners() {

        val llContactNumber = findViewById<LinearLayoutCompat>(
            ViewIds.rl_contactNumber
        )

        // The activity is the single listener for all three rows and tells them apart by view id
        // in onClick.
        llContactNumber.setOnClickListener(this)

        val llEmail = findViewById<LinearLayoutCompat>(
            ViewIds.rl_email
        )

        llEmail.setOnClickListener(this)

        val llCcpa= findViewById<LinearLayoutCompat>(ViewIds.rl_ccpa)
        llCcpa.setOnClickListener(this)
    }

    // endregion

    override fun onClick(view: View?) {
        // A null view or an id outside the three rows matches no branch and is ignored.
        when (view?.id) {
            R.id.rl_contactNumber -> {
                // User dialing support Phone
                dialSupport()
            }
            R.id.rl_ccpa ->{
                // The CCPA tap tracks a screen view rather than an action, then opens the support
                // email value as a URL when online.
                AnalyticsTracker.instance.trackScreen(
                    "HELP_TERMS_CCPA")
                val mail = helpContactUsViewModel.getSupportEmail()
                openUrlIfOnline(mail)
            }
            R.id.rl_email -> {
                // User mailing support Email
                composeSupportEmail()
            }


        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>,
        grantResults: IntArray
    ) {

        // Only request code 1 with a first result of PERMISSION_GRANTED retries dialSupport;
        // denials and other codes are ignored.
        if (requestCode == 1) {

            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                // permission was granted
                dialSupport()
            }
        }
    }
}
