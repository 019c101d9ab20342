/*
 * Shows a full-screen migration prompt whose title, image, message, skip button and action button
 * all come from viewModel.migrationData. onCreate fills that state from a URI link (ACTION_VIEW)
 * through MigrationManager or parseMigrationLink, or else from the "EXTRA_PROMPT_CONTENT"
 * parcelable, and redirects to splash when no profile exists or policy acceptance is pending. The
 * render helpers must run after migrationData is set, because each reads it. The action button
 * listener then moves on in one of several ways: it relaunches this activity with a new state,
 * opens HomeActivity, or opens the state's buttonAction URI; shutdownResult carries the link kind
 * from onCreate into that listener.
 */
package com.elvodor.foresight.modules.views.ocglobalmigration

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import app.migration.MigrationDialogs
import app.migration.MigrationManager
import app.options.MenuOptionManager
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.utils.extensions.show
import com.elvodor.foresight.global.utils.baseActivityName
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.foresight.modules.views.dailyreports.DailyReportViewModel
import com.elvodor.foresight.modules.views.home.HomeActivity
import com.elvodor.foresight.modules.views.pkb.PKBSettingsActivity
import com.elvodor.foresight.modules.views.signin.SignInViewModel
import com.elvodor.foresight.modules.views.splash.SplashActivity
import com.elvodor.omronconnect.R
import java.util.Calendar

class OcMigrationPromptActivity : BaseActivity() {
    private lateinit var viewModel: GlobalMigrationViewModel
    private lateinit var signInViewModel: SignInViewModel
    private lateinit var dailyReportViewModel: DailyReportViewModel
    /**
     * Set to true when a link arrives with host "shutdown_result". The listener reads it later:
     * once the global app is disabled, it decides whether to route onward or simply finish.
     */
    private var shutdownResult : Boolean = false

    companion object {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_full_screen_prompt)

        viewModel = ViewModelProvider((this)).get(GlobalMigrationViewModel::class.java)
        signInViewModel = ViewModelProvider(this).get(SignInViewModel::class.java)
        dailyReportViewModel = ViewModelProvider(this).get(DailyReportViewModel::class.java)
        // Only a created profile with no pending policy acceptance reaches the render steps below;
        // every other case goes to splash and returns before any view is filled.
        if (viewModel.isProfileCreated() && !UserProfileManager.instance.needsCcPolicyAcceptance(this)) {
            val data = intent.data

            // A "pkb_integration" link bypasses migration entirely; openPkbSettings finishes this
            // activity itself, so the return prevents rendering an empty prompt.
            when (data?.host) {
                "pkb_integration" -> {
                    openPkbSettings(data)
                    return
                }
            }

            // A VIEW action means the activity was opened from a URI link; any other launch is
            // expected to carry a prebuilt prompt state in the extra.
            if (Intent.ACTION_VIEW == intent.action) {
                MenuOptionManager.instance.refresh()
                viewModel.migrationData = MigrationManager.buildMigrationState(this, false) // Intent comes from URI link
                val migrationState = viewModel.migrationData
                // The explicit == false sends a null state into the else branch, so a null state
                // is treated like a prompt that is still required.
                if (migrationState?.isMigrationPromptRequired == false) {
                    // When the prompt is no longer needed, the user leaves here; HomeActivity is
                    // opened in a cleared task when on the profile screen.
                    if ((viewModel.isNotOnProfileScreen())) {
                        checkSignInState(signInViewModel, dailyReportViewModel)
                        return
                    } else {
                        val intent = Intent(this, HomeActivity::class.java).apply {
                            flags =
                                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        }
                        startActivity(intent, null)
                        finish()
                        return
                    }
                } else { // check for shutdown result
                    // A state whose button starts data transfer is shown unchanged. Otherwise only
                    // a "shutdown_result" link is parsed into new state, and any other host closes
                    // the screen.
                    if (viewModel.migrationData?.buttonAction != "ACTION_INITIATE_DATA_TRANSFER") {
                        when (data?.host) {
                            "shutdown_result" -> {
                                shutdownResult = true
                                if (!viewModel.isMigrationPaused()) {
                                    viewModel.migrationData = viewModel.parseMigrationLink(data)
                                } else {
                                    closeScreen()
                                }
                            }
                            else -> {
                                closeScreen()
                            }
                        }
                    }
                }
            } else {
                // The extra may be absent, leaving migrationData null; the render helpers then
                // skip every optional view, and the title falls back to def_alert.
                viewModel.migrationData = intent.getParcelableExtra("EXTRA_PROMPT_CONTENT")
            }
        } else {
            navigateToSplash()
            return
        }

        initToolbar()
        showAlertImage()
        showContentMessage()
        showActionButton()

        // action button listener
        val actionButton = findViewById<AppCompatButton>(R.id.btn_action_button)
        // The listener re-reads migrationData on each press, so it acts on whatever state onCreate
        // finally chose.
        actionButton.setOnClickListener {
            val migrationState = viewModel.migrationData
            // For a finished migration, the next state is built before resetMigrationState runs,
            // so the decision below uses fresh values.
            if (migrationState?.dataMigrationComplete == true) {
                val nextPromptState = MigrationManager.buildMigrationState(this, false)
                viewModel.resetMigrationState()

                // While the global app is still enabled, this activity is relaunched in a cleared
                // task with the next prompt, replacing the current one.
                if (!nextPromptState.isOcGlobalappDisabled) {
                    val intent = Intent(this, OcMigrationPromptActivity::class.java).apply {
                        flags =
                            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        putExtra("EXTRA_PROMPT_CONTENT", nextPromptState)
                    }
                    startActivity(intent, null)
                } else {
                    // With the global app disabled, only a screen reached from a shutdown link
                    // moves on; any other screen just closes.
                    if (shutdownResult) {
                        if ((viewModel.isNotOnProfileScreen())) {
                            MenuOptionManager.instance.refresh()
                            checkSignInState(signInViewModel, dailyReportViewModel)
                        } else {
                            val intent = Intent(this, HomeActivity::class.java).apply {
                                flags =
                                    Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                            }
                            startActivity(intent, null)
                        }
                    } else {
                        finish()
                    }
                }
            } else {
                // The attempt is counted on every press while the migration isn't complete, before
                // any navigation happens.
                viewModel.incrementAttemptCount()
                // The same action literal is checked in onCreate. Here it makes HomeActivity start
                // the data migration through the boolean extra.
                if ("ACTION_INITIATE_DATA_TRANSFER" == viewModel.migrationData?.buttonAction) {
                    val intent = Intent(this, HomeActivity::class.java).apply {
                        flags =
                            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        putExtra("EXTRA_START_DATA_MIGRATION", true)
                    }
                    startActivity(intent, null)
                } else {
                    if (viewModel.isLegacyAppInstalled()) {
                        // Any other buttonAction is treated as a URI string to open; a null action
                        // makes the press do nothing further.
                        viewModel.migrationData?.buttonAction?.let { uri ->
                            val intent =
                                Intent(Intent.ACTION_VIEW, Uri.parse(uri))
                            // resolveActivity returns null when no installed app can handle the
                            // URI. The redirect dialog state is then shown by relaunching this
                            // activity, as in the not-installed case.
                            if (intent.resolveActivity(packageManager) != null) {
                                startActivity(intent)
                            } else {
                                val errorState = MigrationDialogs.buildRedirectDialog(this)
                                val errorIntent = Intent(this, OcMigrationPromptActivity::class.java).apply {
                                    flags =
                                        Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                    putExtra("EXTRA_PROMPT_CONTENT", errorState)
                                }
                                startActivity(errorIntent, null)
                            }
                        }
                    } else {
                        val errorState = MigrationDialogs.buildRedirectDialog(this)
                        val intent = Intent(this, OcMigrationPromptActivity::class.java).apply {
                            flags =
                                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                            putExtra("EXTRA_PROMPT_CONTENT", errorState)
                        }
                        startActivity(intent, null)
                    }
                }
            }
        }
    }

    /**
     * These overrides hand BaseActivity the toolbar views it works with.
     */
    override fun getRootContainer() = findViewById<Toolbar>(R.id.toolbar)

    override fun getActionButton() = findViewById<AppCompatButton>(R.id.toolbar_button)

    override fun getTitleView() = findViewById<TextView>(R.id.tv_toolbar_title)

    private fun initToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        // The second argument is true only when the state says the prompt was opened from the
        // profile.
        setupToolbar(toolbar, viewModel.migrationData?.isFromProfile == true)
        val toolbarTitle = viewModel.migrationData?.title ?: getString(R.string.def_alert)
        setToolbarTitle(toolbarTitle)

        // The skip button's visibility comes from shouldShowMigrationScreen; its handler differs
        // by origin, as below.
        setupActionButton(
            viewModel.shouldShowMigrationScreen(),
            getString(R.string.def_skip),
            true
        ) {
            // From the profile, skipping just closes the prompt. Otherwise the skip time is
            // recorded in epoch milliseconds before navigating on.
            if (viewModel.migrationData?.isFromProfile == true) {
                finish()
            } else {
                val calendar = Calendar.getInstance()
                viewModel.recordMigrationAttempt(calendar.timeInMillis)
                if ((viewModel.isNotOnProfileScreen())) {
                    checkSignInState(signInViewModel, dailyReportViewModel)
                    finish()
                } else {
                    val intent = Intent(this, HomeActivity::class.java).apply {
                        flags =
                            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    }
                    startActivity(intent, null)
                }
            }
        }
    }

    /**
     * NEW_TASK together with CLEAR_TASK discards the existing back stack, so splash starts alone
     * in a fresh task.
     */
    private fun navigateToSplash() {
        val intent = Intent(this, SplashActivity::class.java).apply {
            flags =
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
        startActivity(intent, null)
        finish()
    }

    /**
     * Below other activities, finishing returns the user to them; as the task root, finishing
     * would leave no screen, so splash is opened instead.
     */
    private fun closeScreen() {
        if (!isTaskRoot) finish()
        else {
            navigateToSplash()
        }
    }

    private fun isBaseActivityNotHome(): Boolean {
        // Compares the task's base activity name with HomeActivity's canonical name; any other
        // base, including a null name, gives true.
        if (baseActivityName() != HomeActivity::class.java.canonicalName) {
            return true
        }
        return false
    }

    private fun showAlertImage() {
        // Each show helper makes its view visible and fills it only when the matching field is
        // non-null. Here the field is a drawable resource id, loaded through the application
        // context.
        viewModel.migrationData?.alertImage?.let { imageDrawableRes ->
            val ivDialogImage = findViewById<AppCompatImageView>(R.id.iv_dialog_image)
            ivDialogImage.show()
            ivDialogImage.background = ContextCompat.getDrawable(ForesightApplication.getInstance(), imageDrawableRes)
        }
    }

    private fun showActionButton() {
        viewModel.migrationData?.bottomButtonLabel?.let { buttonLabel ->
            val actionBtn = findViewById<AppCompatButton>(R.id.btn_action_button)
            actionBtn.show()
            actionBtn.text = buttonLabel
        }
    }

    private fun showContentMessage() {
        viewModel.migrationData?.message?.let { message ->
            val tvContent = findViewById<AppCompatTextView>(R.id.tv_content)
            tvContent.show()
            tvContent.text = message
        }
    }

    private fun openPkbSettings(data: Uri?) {
        // PKB settings open only when HomeActivity is at the base of the task, with the full link
        // passed as "redirect_uri"; otherwise the app restarts from splash. This activity finishes
        // in both cases.
        if (isBaseActivityNotHome()) {
            navigateToSplash()
        } else {
            val intent =
                Intent(this, PKBSettingsActivity::class.java).apply {
                    putExtra(
                        "redirect_uri",
                        data.toString()
                    )
                }
            startActivity(intent, null)
        }
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results for request code 400 trigger the sign-in check; other results get nothing
        // beyond the base handling.
        if (requestCode == 400) {
            checkSignInState(signInViewModel, dailyReportViewModel)
        }
    }
}
