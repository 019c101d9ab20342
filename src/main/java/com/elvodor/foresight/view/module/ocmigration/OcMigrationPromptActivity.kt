/*
 * Shows a full-screen migration prompt built from an OCGlobalMigration and routes the user onward
 * from its toolbar and bottom button. onCreate takes the prompt content from one of two sources:
 * for an ACTION_VIEW intent it loads it through GlobalMigrationLoader and may rebuild it from the
 * link's URI, and for any other intent it reads the EXTRA_PROMPT_CONTENT parcelable. The bind
 * methods then fill the image, message and button only from fields that are present. The button
 * handler and the toolbar action either navigate away or relaunch this activity with new content,
 * passed through that same extra.
 */
package com.elvodor.foresight.view.module.ocmigration

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.elvodor.foresight.app.ForesightApplication
import com.elvodor.foresight.datamanagers.UserDataManager
import com.elvodor.foresight.utility.parser.models.ocglobalmanager.OCGlobalMigration
import com.elvodor.foresight.view.base.BaseActivity
import com.elvodor.foresight.view.module.account.signin.SignInViewModel
import com.elvodor.foresight.view.module.home.HomeActivity
import com.elvodor.foresight.view.module.splash.SplashActivity
import com.elvodor.omronconnect.R
import java.util.Calendar
import utils.AppUtils
import dailyreport.DailyReportViewModel
import migration.OcMigrationViewModel
import databinding.OcMigrationPromptBinding
import com.elvodor.foresight.global.utils.extensions.show
import loaders.GlobalMigrationFallbackLoader
import loaders.GlobalMigrationLoader
import sync.BluetoothSyncManager

class OcMigrationPromptActivity : BaseActivity() {

    /**
     * Nullable so onDestroy can release it; every view access goes through getBinding, which
     * throws if used before onCreate inflates it or after onDestroy clears it.
     */
    private var binding: OcMigrationPromptBinding? = null
    private lateinit var viewModel: OcMigrationViewModel
    private lateinit var signInViewModel: SignInViewModel
    private lateinit var dailyReportViewModel: DailyReportViewModel
    /**
     * Set to true only when the ACTION_VIEW link has host "shutdown_result"; onPrimaryButtonClick
     * reads it to choose between navigating onward and simply finishing.
     */
    private var shutdownResult = false

    public override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        binding = OcMigrationPromptBinding.inflate(layoutInflater)
        setContentView(binding!!.root)
        viewModel = ViewModelProvider(this)[OcMigrationViewModel::class.java]
        signInViewModel = ViewModelProvider(this)[SignInViewModel::class.java]
        dailyReportViewModel = ViewModelProvider(this)[DailyReportViewModel::class.java]
        // The intent is handed to the view model before any of its getters are read below.
        viewModel.intent = intent
        viewModel.isInitialized = true

        val intentAction = viewModel.intentAction
        if (Intent.ACTION_VIEW == intentAction) {
            BluetoothSyncManager.reset()
            viewModel.migration = GlobalMigrationLoader.loadMigration(this, false)
            // "!= false" treats a null migration like true, so a missing prompt still takes the
            // prompt branch instead of navigating away.
            if (viewModel.migration?.isMigrationPromptRequired != false) {
                // For the data-transfer action no URI is parsed, and the loaded migration is
                // rendered as it is.
                if (viewModel.migration?.buttonAction != "ACTION_INITIATE_DATA_TRANSFER") {
                    val dataUrl = viewModel.getDataUrl()
                    val uri = Uri.parse(dataUrl)
                    // A link with host "shutdown_result" renders a migration built from its URI,
                    // unless the prompt was already shown. Any other host, including none, leaves
                    // through finishOrShowSplash.
                    when (uri.host) {
                        "shutdown_result" -> {
                            shutdownResult = true
                            if (viewModel.hasShownPrompt()) {
                                finishOrShowSplash()
                            } else {
                                viewModel.migration = viewModel.buildMigration(uri)
                            }
                        }
                        else -> finishOrShowSplash()
                    }
                }
            } else {
                // No prompt needed, so it navigates onward and returns before any view is bound.
                if (viewModel.isFromSplashOrigin()) {
                    navigateAfterSignIn(signInViewModel, dailyReportViewModel)
                    return
                } else {
                    launchActivity<HomeActivity> {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    }
                    finish()
                    return
                }
            }
        } else {
            val intent = this.intent
            // On Android 13+ the typed overload is used; older versions use the deprecated untyped
            // call, and the safe cast leaves migration null for a missing or differently typed
            // extra.
            viewModel.migration = if (AppUtils.isAtLeastTiramisu()) {
                intent.getParcelableExtra("EXTRA_PROMPT_CONTENT", OCGlobalMigration::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent.getParcelableExtra<Parcelable>("EXTRA_PROMPT_CONTENT") as? OCGlobalMigration
            }
        }
        // Every bind step below reads viewModel.migration, so they run only after both branches
        // above have settled it.
        setUpToolbar()
        bindAlertImage()
        bindMessage()
        bindBottomButton()
        getBinding().btnBottom.setOnClickListener {
            onPrimaryButtonClick(it)
        }
    }

    companion object {
        /**
         * Declared as a private extension inside the companion, so it can still use the activity's
         * private fields such as shutdownResult and viewModel.
         */
        private fun OcMigrationPromptActivity.onPrimaryButtonClick(view: View) {
            if (viewModel.migration?.dataMigrationComplete == true) {
                // When data migration is complete → navigate based on prompt content
                val migrationContent = GlobalMigrationLoader.loadMigration(this, false)
                viewModel.onPrimaryAction()
                if (migrationContent.isOcGlobalappDisabled) {
                    /**
                     * When OC app is disabled → shutdownResult tells if the user came from the shutdown flow
                     */
                    if (shutdownResult) {
                        if (viewModel.isFromSplashOrigin()) {
                            BluetoothSyncManager.reset()
                            navigateAfterSignIn(signInViewModel, dailyReportViewModel)
                        } else {
                            launchActivity<HomeActivity> {
                                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            }
                        }
                    } else {
                        finish()
                    }
                } else {
                    // OC app is still enabled → show updated prompt content
                    launchActivity<OcMigrationPromptActivity> {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        putExtra("EXTRA_PROMPT_CONTENT", migrationContent)
                    }
                }
            } else {
                /**
                 * Data migration not complete yet
                 */
                viewModel.onDataTransferStarted()
                if (viewModel.migration?.buttonAction == "ACTION_INITIATE_DATA_TRANSFER") {
                    launchActivity<HomeActivity> {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        // Tells HomeActivity to begin the data migration once it opens.
                        putExtra("EXTRA_START_DATA_MIGRATION", true)
                    }
                } else if (viewModel.hasDataUrlAction()) {
                    // Here buttonAction itself holds the link to open.
                    viewModel.migration?.buttonAction?.let { dataUrl ->
                        val uri = Uri.parse(dataUrl)
                        val intent = Intent(Intent.ACTION_VIEW, uri)
                        // Open the link if an app can handle it
                        if (intent.resolveActivity(packageManager) != null) {
                            startActivity(intent)
                        } else {
                            val fallbackPrompt = GlobalMigrationFallbackLoader.loadMigration(this)
                            launchActivity<OcMigrationPromptActivity> {
                                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                putExtra("EXTRA_PROMPT_CONTENT", fallbackPrompt)
                            }
                        }
                    }
                } else {
                    // Otherwise show the fallback prompt content
                    val fallbackPrompt = GlobalMigrationFallbackLoader.loadMigration(this)
                    launchActivity<OcMigrationPromptActivity> {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        putExtra("EXTRA_PROMPT_CONTENT", fallbackPrompt)
                    }
                }
            }
        }
    }

    /**
     * When other activities sit below this one, finishing returns to them. At the task root it
     * would leave nothing, so a fresh splash is started instead.
     */
    private fun finishOrShowSplash() {
        if (!isTaskRoot) {
            finish()
        } else {
            openSplash()
        }
    }

    private fun bindAlertImage() {
        viewModel.migration?.alertImage?.let { imageName ->
            val imageRes = imageName.toInt()
            getBinding().ivDialogImage.show()
            // Uses the application context, so the drawable resolves without this activity's
            // theme.
            getBinding().ivDialogImage.background =
                ContextCompat.getDrawable(ForesightApplication.getContext(), imageRes)
        }
    }

    private fun bindMessage() {
        viewModel.migration?.message?.let { message ->
            getBinding().tvMessage.apply {
                show()
                text = message
            }
        }
    }

    private fun bindBottomButton() {
        viewModel.migration?.bottomButtonLabel?.let { buttonText ->
            getBinding().btnBottom.apply {
                show()
                text = buttonText
            }
        }
    }

    private fun setUpToolbar() {
        // The second argument is true only for prompts opened from the profile.
        setupToolbar(getBinding().toolbar.toolbar, viewModel.migration?.isFromProfile == true)
        // Falls back to the def_alert string when the migration or its title is null.
        setToolbarTitleText(viewModel.migration?.title ?: getString(R.string.def_alert))
        setToolbarButtonText(
            viewModel.getPromptTitle(),
            getString(R.string.def_skip),
            true
        ) {
            // A prompt opened from the profile just closes. Otherwise the skip time is recorded in
            // epoch milliseconds before navigating onward.
            if (viewModel.migration?.isFromProfile == true) {
                finish()
            } else {
                viewModel.recordPromptTime(Calendar.getInstance().timeInMillis)

                if (viewModel.isFromSplashOrigin()) {
                    navigateAfterSignIn(signInViewModel, dailyReportViewModel)
                    finish()
                } else {
                    launchActivity<HomeActivity> {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    }
                }
            }
        }
    }

    private fun openSplash() {
        launchActivity<SplashActivity> {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }
        finish()
    }

    override fun onRequestResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only request code 400 is handled; results for other codes are ignored.
        if (requestCode == 400) {
            navigateAfterSignIn(signInViewModel, dailyReportViewModel)
        }
    }

    override fun onDestroy() {
        val status = viewModel.migration?.dataMigrationStatus
        // A null status differs from all three values, so for example a null migration still
        // refreshes isInitialized, while status 0 leaves it as set in onCreate.
        if (status != -101
            && status != -901
            && status != 0
        ) {
            viewModel.isInitialized = UserDataManager.isPromptActive()
        }
        super.onDestroy()
        // Cleared after super.onDestroy so the base class can still reach the toolbar views during
        // its own teardown.
        binding = null
    }

    /**
     * These overrides hand the included toolbar layout's views to the base class, and they go
     * through getBinding, so they throw once binding is cleared.
     */
    override val toolbarButton: AppCompatButton
        get() = getBinding().toolbar.btnToolbarAction
    override val toolbarTitleView: TextView
        get() = getBinding().toolbar.tvToolbarTitle
    override val toolbar: Toolbar
        get() = getBinding().toolbar.toolbar

    private fun getBinding(): OcMigrationPromptBinding {
        return binding!!
    }
}
