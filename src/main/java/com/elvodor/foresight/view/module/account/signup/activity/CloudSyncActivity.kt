/*
 * Shows a cloud sync screen and runs the sync request through TermAndPolicyViewModel. onCreate
 * connects the view model to the launching intent, the toolbar and a formatted message. Tapping
 * the sync button starts the sync either directly or after a confirmation dialog, depending on the
 * terms checkbox. startSync checks the network, asks the view model to sync and observes its
 * result, which onTermsStateChanged turns into navigation. Success leads to
 * EmailVerificationActivity and failure to an error dialog that leads back to SignUpActivity, and
 * either way a fresh task replaces this one.
 */
package com.elvodor.foresight.view.module.account.signup.activity

import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.elvodor.foresight.view.base.BaseActivity
import com.elvodor.foresight.view.module.account.signin.SignInViewModel
import com.elvodor.foresight.view.utilities.customdialog.CustomDialogFragment
import com.elvodor.omronconnect.R
import terms.TermAndPolicyViewModel
import databinding.ActivityCloudSyncBinding
import com.elvodor.foresight.global.utils.NetworkUtils
import common.AlertDialogBuilder
import app.analytics.AnalyticsTracker
import resource.Resource

class CloudSyncActivity : BaseActivity() {

    private lateinit var termAndPolicyViewModel: TermAndPolicyViewModel
    private lateinit var signInViewModel: SignInViewModel
    private var _binding: ActivityCloudSyncBinding? = null
    /**
     * Non-null view of _binding; it throws if read before onCreate inflates the layout or after
     * onDestroy clears it.
     */
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityCloudSyncBinding.inflate(layoutInflater)
        setContentView(binding.root)

        termAndPolicyViewModel = ViewModelProvider(this)[TermAndPolicyViewModel::class.java]
        signInViewModel = ViewModelProvider(this)[SignInViewModel::class.java]
        // initialize reads the launching intent and setTitle stores the title before setupToolbar
        // reads getToolbarTitle, so these calls keep this order.
        termAndPolicyViewModel.initialize(intent)
        termAndPolicyViewModel.setTitle(getString(R.string.cloud_sync_title))
        setupToolbar()
        setupListeners()
        showSyncMessage()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dropping the binding releases the destroyed view hierarchy; any later binding access
        // throws.
        _binding = null
    }

    private fun observeViewModel() {

        // Each state delivered by result goes to onTermsStateChanged for as long as this
        // activity's lifecycle is active.
        termAndPolicyViewModel.result.observe(this) { state ->
            onTermsStateChanged(state)
        }
    }

    private fun setupListeners() {
        binding.syncButton.setOnClickListener {
            onSyncToggleClicked(it)
        }
    }

    override fun getToolbarTitleView(): TextView = binding.toolbar.tvToolbarTitle

    private fun setupToolbar() {
        val toolbar = binding.toolbar.toolbar
        setupToolbar(toolbar = toolbar, showBackButton = true)
        // A null title leaves the toolbar text unchanged.
        termAndPolicyViewModel.getToolbarTitle()?.let {
            setToolbarTitleText(it)
        }
    }

    private fun showSyncMessage() {
        // The message has three parts: the header followed by a blank line, the bullet points, and
        // a blank line followed by the footer.
        val partOne = "${getString(R.string.cloud_sync_message_header)}\n\n"
        val ssbPartOne = SpannableString(partOne)
        val text = resources.getString(R.string.cloud_sync_message_points)
        // Every '-' character is stripped and LeadingDashSpan draws the dashes instead, so
        // "-Backup\n-Restore" becomes "Backup\nRestore" and is shown as two dashed lines.
        val messageText = text.replace("-", "")
        val ssbPartTwo = SpannableString(messageText)
        val partThree = "\n\n${getString(R.string.cloud_sync_message_footer)}"
        val ssbPartThree = SpannableString(partThree)
        // The span covers all of part two, so each paragraph inside it gets the 12 pixel margin
        // and a dash, while the header and footer stay unmarked.
        ssbPartTwo.setSpan(
            LeadingDashSpan(),
            0,
            ssbPartTwo.toString().length,
            0
        )
        // TextUtils.concat keeps each part's spans in the combined text.
        binding.syncMessage.text = TextUtils.concat(ssbPartOne, ssbPartTwo, ssbPartThree)
    }


    private fun onSyncToggleClicked(view: View) {
        termAndPolicyViewModel.setTermsAccepted(!binding.termsCheckBox.isChecked)
        // When the checkbox is checked, sync waits for the confirmation dialog's bottom-button
        // callback; when it is unchecked, sync starts at once.
        if (binding.termsCheckBox.isChecked) {
            showCustomDialog(
                pTitle = getString(R.string.cloud_sync_confirm_title),
                pMessage = getString(R.string.cloud_sync_confirm_message),
                pNegativeMessage = getString(R.string.def_cancel),
                pPositiveMessage = getString(R.string.def_proceed),
                pShowNegativeButton = true,
                pInternalListener = object : CustomDialogFragment.CustomDialogListener {
                    override fun onBottomClicked(pClickedbtn: String?) {
                        super.onBottomClicked(pClickedbtn)
                        startSync()
                    }
                })
        } else {
            startSync()
        }
    }

    private fun startSync() {
        // Without a network no sync is requested and only an error message appears.
        val isNetworkAvailable =
            NetworkUtils.isNetworkAvailable(this)
        if (isNetworkAvailable) {
            showLoadingIndicator()
            termAndPolicyViewModel.sync()
            // Observing starts only once a sync has been requested, so no state is handled before
            // the first tap.
            observeViewModel()
        } else {
            showErrorMessage(getString(R.string.def_network_error))
        }
    }

    private fun launchEmailVerification() {

        // launching EmailVerificationActivity
        val extras = Bundle()
        // The email, password and country code travel to EmailVerificationActivity in one Bundle
        // stored under the "bundle" extra.
        extras.putString("EMAIL", termAndPolicyViewModel.getEmail())
        extras.putString("PASSWORD", termAndPolicyViewModel.getPassword())
        extras.putString(
            "COUNTRY_CODE",
            termAndPolicyViewModel.getCountryCode()
        )
        getActivityResultLauncher()
        val intent =
            Intent(
                this,
                EmailVerificationActivity::class.java
            )
        intent.putExtra("bundle", extras)
        // NEW_TASK together with CLEAR_TASK makes the new screen the root of a fresh task and
        // removes everything beneath it; finish() then ends this instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
        finish()
    }

    private fun launchSignUpActivity() {
        getActivityResultLauncher()
        val intent =
            Intent(
                this,
                SignUpActivity::class.java
            )
        // SignUpActivity receives its values as top-level extras, unlike the nested bundle used
        // for email verification.
        intent.putExtra("NAME", termAndPolicyViewModel.getUserName())
        intent.putExtra("EMAIL", termAndPolicyViewModel.getEmail())
        intent.putExtra("COUNTRY_CODE", termAndPolicyViewModel.getCountryCode())
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
        finish()
    }

    private fun onTermsStateChanged(state: Resource?) {
        // A null state is ignored and the loading indicator stays visible.
        state?.let {
            hideLoadingIndicator()
            if (it.isSuccess()) {
                val summary = termAndPolicyViewModel.getSummary()
                if (summary.isNullOrEmpty()) {
                    AlertDialogBuilder(this).setMessage("")
                }
                // On success the terms acceptance is tracked before the screen moves on to email
                // verification.
                AnalyticsTracker.trackTermsAccepted()
                launchEmailVerification()
            } else {
                // show error dialog
                val serviceSpecificError = it.getErrorCode()
                // The match is by substring, so a code such as "SIGNUP_PROCESSING_ERROR" also
                // replaces the message with the user-and-email-exists text before the dialog reads
                // it.
                if (serviceSpecificError?.contains("PROCESSING_ERROR") == true) {
                    val errorMsg = getString(R.string.error_codes_user_and_email_exists)
                    it.setMessage(errorMsg)
                }

                // Whatever the error, pressing the dialog's button returns to SignUpActivity.
                showCustomDialog(
                    pTitle = it.getMessage(),
                    pPositiveMessage = getString(R.string.def_ok),
                    pInternalListener = object : CustomDialogFragment.CustomDialogListener {
                        override fun onBottomClicked(pClickedbtn: String?) {
                            launchSignUpActivity()
                        }
                    })
            }
        }
    }
}
