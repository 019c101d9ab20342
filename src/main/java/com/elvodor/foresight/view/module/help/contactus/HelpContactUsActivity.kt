/*
 * Shows the help contact screen and routes each tap to the dialer, an email composer or a browser,
 * using data from HelpContactUsViewModel. onCreate creates the view model and the binding first,
 * then sets the toolbar title, click listeners and content, because every later step reads through
 * getBinding(). When the view model offers neither a phone number nor a URL, the screen skips its
 * layout, starts the email flow and finishes. The email flow asks the view model for a contact
 * file through a listener, then composes a mail with that file as a zip attachment or without it,
 * depending on which callback fires.
 */
package com.elvodor.foresight.view.module.help.contactus

import app.analytics.AnalyticsTracker
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.elvodor.foresight.view.base.BaseActivity
import com.elvodor.omronconnect.R
import databinding.ActivityHelpContactUsBinding
import helpers.AppUtils
import java.io.File
import listeners.ContactFileListener
import utils.ActivityUtils
import utils.FileUriUtils
import com.elvodor.foresight.global.utils.NetworkUtils
import utils.ResourceStringUtils
import utils.ViewVisibilityUtils
import viewmodel.HelpContactUsViewModel

class HelpContactUsActivity : BaseActivity(), View.OnClickListener {

    private lateinit var helpContactUsViewModel: HelpContactUsViewModel

    /**
     * Nullable so it can be cleared in onDestroy; read it through getBinding(), whose !! throws if
     * it is used before onCreate inflates it or after onDestroy clears it.
     */
    private var binding: ActivityHelpContactUsBinding? = null

    override fun getToolbarTitleView(): TextView = getBinding().toolbar.tvToolbarTitle

    /**
     * Holds the caller's title or the default contact-us string, and is read once by initToolbar.
     */
    private var toolbarTitle: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        helpContactUsViewModel = ViewModelProvider(this)[HelpContactUsViewModel::class.java]
        binding = ActivityHelpContactUsBinding.inflate(layoutInflater)
        setContentView(getBinding().root)
        readToolbarTitle()
        initToolbar()
        setClickListeners()
        populateContent()
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    private fun getBinding(): ActivityHelpContactUsBinding = binding!!

    private fun readToolbarTitle() {
        // A caller can pass its own title in this extra; without it, the default string is used,
        // so the value is set before initToolbar runs.
        toolbarTitle = intent.getStringExtra("EXTRA_HELP_TOOLBAR_TITLE")
            ?: getString(R.string.sign_in_contact_us)
    }

    private fun initToolbar() {
        setupToolbar(getBinding().toolbar.toolbar, true)
        toolbarTitle?.let { setToolbarTitleText(it) }
    }

    /**
     * Fills the contact rows only when a phone number or URL exists; with neither, the user goes
     * straight to composing a support email and the screen closes without showing the container.
     */
    private fun populateContent() {
        val hasContent = helpContactUsViewModel.isPhoneAvailable() || helpContactUsViewModel.isUrlAvailable()

        if (!hasContent) {
            sendContactEmail()
            finish()
            return
        }

        ViewVisibilityUtils.show(getBinding().llContactUsContainer)

        helpContactUsViewModel.getContactEmail()?.let {
            getBinding().tvContactEmail.text = it
        }

        // The phone number takes precedence over the URL for the detail row, matching
        // dialContactNumber, which opens the URL only when no phone is available; a null value
        // leaves the row's current text.
        if (helpContactUsViewModel.isPhoneAvailable()) {
            helpContactUsViewModel.getPhoneNumber()?.let {
                getBinding().tvContactDetail.text = it
            }
        } else {
            helpContactUsViewModel.getUrl()?.let {
                getBinding().tvContactDetail.text = it
            }
        }

        updateCcpaVisibility()
    }

    private fun updateCcpaVisibility() {
        val ccpaUrl = helpContactUsViewModel.getCcpaUrl()
        if (ccpaUrl == null) {
            ViewVisibilityUtils.show(getBinding().rlCcpa)
            return
        }

        // An empty CCPA URL hides the row; a non-empty one becomes the row's text and is what the
        // click handler opens.
        if (ccpaUrl.isNotEmpty()) {
            ViewVisibilityUtils.show(getBinding().rlCcpa)
            getBinding().tvCcpa.text = ccpaUrl
        } else {
            ViewVisibilityUtils.hide(getBinding().rlCcpa)
        }
    }

    private fun setClickListeners() {
        getBinding().rlContactNumber.setOnClickListener(this)
        getBinding().rlEmail.setOnClickListener(this)
        getBinding().rlCcpa.setOnClickListener(this)
    }

    /**
     * Dispatches on view id, so only the three rows registered in setClickListeners reach a
     * branch; a null view or any other id does nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.rl_contactNumber -> dialContactNumber()
            R.id.rl_email -> sendContactEmail()
            R.id.rl_ccpa -> {
                AnalyticsTracker.trackPageView("HELP_TERMS_CCPA")
                openUrlOrShowError(helpContactUsViewModel.getCcpaUrl())
            }
        }
    }

    /**
     * Tracks the tap, then opens the URL when no phone is available. Otherwise it requires a SIM
     * card before launching the dialer with a tel: URI; ACTION_DIAL only fills in the number for
     * the user, and a failed launch is only logged.
     */
    private fun dialContactNumber() {
        AnalyticsTracker.trackEvent("HELP_CONTACTS_US", "CONTACT_US_NUMBER_ACTION")

        if (!helpContactUsViewModel.isPhoneAvailable()) {
            openUrlOrShowError(helpContactUsViewModel.getUrl())
            return
        }

        AnalyticsTracker.trackEvent("HELP_CONTACTS_US", "PERMISSION_ACCESS_CALL")

        if (!AppUtils.hasSimCard(this)) {
            showAlertDialog(getString(R.string.sim_absent_alert), positiveButtonLabel = getString(R.string.def_ok))
            AnalyticsTracker.trackEvent("HELP_CONTACTS_US", "CONTACT_US_SIM_CARD_ERROR_ACTION")
            return
        }

        try {
            val callIntent = Intent(Intent.ACTION_DIAL)
            callIntent.data = Uri.parse("tel:${helpContactUsViewModel.getPhoneNumber()}")
            startActivity(callIntent)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * A missing network is only tracked and does not stop the flow; the loading indicator shown
     * here is hidden by whichever listener callback fires, and each callback leads to exactly one
     * compose call.
     */
    private fun sendContactEmail() {
        AnalyticsTracker.trackEvent("HELP", "MAIL_COMPOSER_CONTACT_US_ACTION")

        if (!NetworkUtils.isNetworkAvailable(this)) {
            AnalyticsTracker.trackEvent("HELP", "MAIL_COMPOSER_CONTACT_US_ERROR_ACTION")
        }

        showLoadingIndicator()

        helpContactUsViewModel.observeContactFile(this, object : ContactFileListener {
            override fun onFileReady(file: File) {
                hideLoadingIndicator()
                composeEmailWithAttachment(file)
            }

            override fun onFileUnavailable(error: String?) {
                hideLoadingIndicator()
                composeEmailWithoutAttachment()
            }
        })
    }

    /**
     * Both compose methods catch ActivityNotFoundException, which is raised when no app handles
     * the email intent, and show an alert instead; a null body is sent as an empty string.
     */
    private fun composeEmailWithAttachment(file: File) {
        try {
            ActivityUtils.sendEmailWithAttachment(
                this,
                helpContactUsViewModel.getContactEmail(),
                ResourceStringUtils.getString(resources, R.string.help_support_email_subject),
                helpContactUsViewModel.buildEmailBody(this, 3) ?: "",
                FileUriUtils.getUri(file),
                "application/zip"
            )
        } catch (exception: ActivityNotFoundException) {
            AnalyticsTracker.trackEvent("HELP", "MAIL_COMPOSER_CONTACT_US_ERROR_ACTION")
            showAlertDialog(getString(R.string.def_no_email_client_found), positiveButtonLabel = getString(R.string.def_ok))
        }
    }

    private fun composeEmailWithoutAttachment() {
        try {
            ActivityUtils.sendEmail(
                this,
                helpContactUsViewModel.getContactEmail(),
                ResourceStringUtils.getString(resources, R.string.help_support_email_subject),
                helpContactUsViewModel.buildEmailBody(this, 3) ?: ""
            )
        } catch (exception: ActivityNotFoundException) {
            AnalyticsTracker.trackEvent("HELP", "MAIL_COMPOSER_CONTACT_US_ERROR_ACTION")
            showAlertDialog(getString(R.string.def_no_email_client_found), positiveButtonLabel = getString(R.string.def_ok))
        }
    }

    /**
     * Without network the dialog is shown even when url is null; with network, a null url does
     * nothing.
     */
    private fun openUrlOrShowError(url: String?) {
        if (NetworkUtils.isNetworkAvailable(this)) {
            url?.let { AppUtils.openUrl(this, it) }
        } else {
            showNoConnectionDialog()
        }
    }

    /**
     * Only request code 1 is handled. An empty result array or a denied first permission returns
     * silently, and a grant runs dialContactNumber again from the start, including its SIM check.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            1 -> {
                if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    return
                }
                dialContactNumber()
            }
            else -> {
            }
        }
    }
}
