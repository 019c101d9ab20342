/*
 * Shows the cloud sync consent screen that finishes account creation. onCreate fills
 * TermsPolicyViewModel from the launching intent, then sets up the toolbar, the action button and
 * the two point texts. Pressing the button records the opt-in choice, calls signUp and only then
 * starts observing signUpResult. On success it makes sure an analytics key exists and opens email
 * verification with the email, password and country code. On failure it shows a dialog whose OK
 * goes back to sign-up; both exits clear the task and finish this activity.
 */
package com.elvodor.foresight.modules.views.signup.termspolicy

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import app.resource.ids.ViewIds
import app.analytics.AnalyticsKeyStore
import app.analytics.AnalyticsTracker
import app.region.RegionConfigManager
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.foresight.global.view.dialog.CustomDialogFragment
import com.elvodor.foresight.modules.views.signin.SignInViewModel
import com.elvodor.foresight.modules.views.signup.EmailVerificationActivity
import com.elvodor.foresight.modules.views.signup.SignUpActivity
import com.elvodor.omronconnect.R

class CloudSyncActivity : BaseActivity() {

    private lateinit var termAndPolicyViewModel: TermsPolicyViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_cloud_sync)

        termAndPolicyViewModel = ViewModelProvider(this)[TermsPolicyViewModel::class.java]
        val signInViewModel = ViewModelProvider(this)[SignInViewModel::class.java]

        termAndPolicyViewModel.handleIntent(intent)

        // pageTitle must be set before initToolbar, which reads it to set the toolbar title.
        termAndPolicyViewModel.pageTitle = getString(R.string.cloud_sync_title)

        initToolbar()
        initActionButton()
        initPointTexts()
    }

    override fun getTitleView(): TextView? {
        return findViewById(ViewIds.tv_toolbar_title)
    }

    /**
     * The extras are nested in a Bundle stored under the "bundle" key. NEW_TASK with CLEAR_TASK
     * drops the earlier sign-up screens from the back stack, and finish ends this one.
     */
    private fun openEmailVerification() {

        val bundle = Bundle().apply {
            putString("EMAIL", termAndPolicyViewModel.email)
            putString("PASSWORD", termAndPolicyViewModel.password)
            putString("COUNTRY_CODE", termAndPolicyViewModel.countryCode)
        }

        val intent = Intent(this@CloudSyncActivity, EmailVerificationActivity::class.java).apply {
            putExtra("bundle", bundle)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }
        startActivity(intent)
        finish()
    }

    /**
     * Unlike openEmailVerification, the extras go straight onto the intent and the password is not
     * passed back.
     */
    private fun openSignUp() {
        val intent = Intent(this@CloudSyncActivity, SignUpActivity::class.java).apply {
            putExtra("NAME", termAndPolicyViewModel.name)
            putExtra("EMAIL", termAndPolicyViewModel.email)
            putExtra("COUNTRY_CODE", termAndPolicyViewModel.countryCode)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }
        startActivity(intent)
        finish()
    }

    private fun initToolbar() {
        findViewById<Toolbar>(ViewIds.toolbar).let { toolbar ->
            setupToolbar(toolbar, true)
            termAndPolicyViewModel.pageTitle?.let {
                setToolbarTitle(it)
            }
        }
    }

    /**
     * This is called from the click handler after signUp, so observation starts only once a
     * request has been made. Each press registers one more observer with this activity as owner.
     */
    private fun startObservingViewModel() {
        termAndPolicyViewModel.signUpResult.observe(this) { apiResult ->
            apiResult?.let { result ->
                hideLoadingIndicator()
                if (result.isSuccess) {
                    // If the region config has no analytics key, the stored key is cleared to an
                    // empty string before ensureAnalyticsKey runs.
                    if(RegionConfigManager.instance.getAnalyticsKey().isNullOrEmpty()){
                        val mAnalyticsKeyStore = AnalyticsKeyStore(this@CloudSyncActivity)
                        mAnalyticsKeyStore.analyticsKey = ""
                    }
                    AnalyticsTracker.instance.ensureAnalyticsKey()
                    openEmailVerification()
                } else {
                    showCustomDialog(message = result.errorMessage,
                        rightButtonText = getString(R.string.def_ok),
                        listener = object : CustomDialogFragment.DialogListener{
                            override fun onRightClick(tag: String?) {
                                openSignUp()
                            }
                        })
                }
            }
        }
    }

    private fun initActionButton() {
        val actionButton = findViewById<AppCompatButton>(ViewIds.btn_action_button)
        actionButton.setOnClickListener {
            showLoadingIndicator()
            val optionalCheckBox = findViewById<AppCompatCheckBox>(ViewIds.cb_option)
            // The opt-in flag is the inverse of the box: a checked box sends sendOptIn = false,
            // and an unchecked box sends true.
            termAndPolicyViewModel.sendOptIn = !optionalCheckBox.isChecked
            termAndPolicyViewModel.signUp()
            startObservingViewModel()
        }
    }

    private fun initPointTexts() {
        val message = resources.getString(R.string.cloud_sync_message_points)
        val bullet = resources.getString(R.string.bullet)

        // The message is split on the bullet; the points follow the first and second bullets
        val lines = message.split(bullet)
        // For example, "intro • A • B" splits into ["intro ", " A ", " B"], which gives "A" and
        // "B" after trim. The string needs at least two bullets, or this indexing throws
        // IndexOutOfBoundsException.
        val pointOne = lines[1]
        val pointTwo = lines[2]

        findViewById<AppCompatTextView>(ViewIds.tv_point_one).setText(pointOne.trim())
        findViewById<AppCompatTextView>(ViewIds.tv_point_two).setText(pointTwo.trim())
    }
}
