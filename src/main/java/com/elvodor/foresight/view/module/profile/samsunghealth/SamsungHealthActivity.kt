/*
 * Links the app to Samsung Health and shows whether the link is active. Each resume reads a stored
 * link flag and the manager's readiness to set the status text and the button label. A tap on the
 * button checks in turn that the Samsung Health app is installed, that a SIM is present and that
 * the platform is available, then asks for the permission keys from the manager's config. The
 * activity is SamsungHealthManager's listener from onCreate until onDestroy. Its connection
 * callbacks and the permission result both write the persisted flag through SamsungHealthLinkStore
 * and update the same views.
 */
package com.elvodor.foresight.view.module.profile.samsunghealth

import android.app.Activity
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import com.elvodor.foresight.view.base.BaseActivity
import com.elvodor.foresight.view.utilities.customdialog.CustomDialogFragment
import com.elvodor.omronconnect.R
import com.samsung.android.sdk.healthdata.HealthConnectionErrorResult
import com.samsung.android.sdk.healthdata.HealthPermissionManager
import java.util.logging.Level
import java.util.logging.Logger
import jd.AppUtils
import nb.ActivitySamsungHealthBinding
import od.ResourceStrings
import rc.SamsungHealthLinkStore
import app.analytics.AnalyticsTracker
import tc.HealthErrorDialog
import tc.SamsungHealthManager

class SamsungHealthActivity : BaseActivity(), SamsungHealthManager.SamsungHealthListener {

    /**
     * Nullable so onDestroy can drop view references; other code reads it through
     * samsungHealthBinding, which throws if used before onCreate or after onDestroy.
     */
    private var binding: ActivitySamsungHealthBinding? = null
    private var tag = SamsungHealthActivity::class.java.simpleName
    private val logger = Logger.getLogger(SamsungHealthActivity::class.java.simpleName)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_samsung_health)
        binding?.lifecycleOwner = this

        // Force-unwrapped, so a layout without the toolbar include fails here at startup.
        val toolbar: Toolbar = binding?.toolbarLayout?.toolbar!!
        setupToolbar(toolbar, true)
        val toolbarTitle = getString(R.string.app_setting_share_data)
        setToolbarTitleText(toolbarTitle)

        // Registered before the button is wired, so onConnected and onConnectionFailed can reach
        // this screen from the first tap on.
        SamsungHealthManager.setListener(this)
        // Initialize button click listener
        setupClickListeners()

    }

    override fun onDestroy() {
        // The listener is cleared before teardown and before the binding is nulled, so the manager
        // no longer refers to this activity.
        SamsungHealthManager.setListener(null)
        super.onDestroy()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the status is recomputed after returning from Samsung Health's
        // permission or settings screens.
        refreshLinkStatus()
    }

    private val samsungHealthBinding: ActivitySamsungHealthBinding
        get() = binding!!

    override fun getToolbarTitleView(): TextView {
        return binding?.toolbarLayout?.toolbarTitle!!
    }

    /**
     * Every caller passes 4 with the linked status and 0 with the unlinked one. 4 sets the manage
     * label and closes any open connection; any other value sets the link label.
     */
    private fun updateLinkStatus(statusResId: Int, placeholder: Int) {
        samsungHealthBinding.statusText.setText(statusResId)
        if (placeholder == 4) {
            samsungHealthBinding.linkButton.text = getString(R.string.samsung_health_manage)

            if (SamsungHealthManager.isConnected()) {
                SamsungHealthManager.disconnect()
            }
        } else {
            samsungHealthBinding.linkButton.text = getString(R.string.def_link)
        }
    }

    /**
     * If the manager is not ready, the permission request decides the link state. Otherwise the
     * screen is marked linked at once and the flag is persisted.
     */
    private fun linkSamsungHealth(context: Activity) {
        if (!SamsungHealthManager.isReady()) {
            requestHealthPermissions(context)
        } else {
            updateLinkStatus(R.string.def_status_linked, 4)
            SamsungHealthLinkStore(this).isLinked = true
        }
    }

    /**
     * Shows linked only when both conditions hold. For example, a stored flag of true while the
     * manager is not ready still shows unlinked. When the platform is unavailable it returns
     * without touching the views.
     */
    private fun refreshLinkStatus() {
        if (!SamsungHealthManager.isAvailable()) {
            return
        }
        try {
            val isLinked = SamsungHealthLinkStore(this@SamsungHealthActivity).isLinked

            if (SamsungHealthManager.isReady() && isLinked) {
                updateLinkStatus(R.string.def_status_linked, 4)
            } else {
                updateLinkStatus(R.string.def_status_unlinked, 0)
            }
        } catch (e: Exception) {
            // Any failure reading the store is logged at INFO and the views keep their previous
            // text.
            logger.log(Level.INFO, tag, e)
        }
    }

    private fun handleLinkClick(context: SamsungHealthActivity, view: View) {
        // Each failed check shows its own dialog and, for a missing SIM or app, logs its own
        // analytics event. Only installed, SIM present and available leads to a permission
        // request.
        if (AppUtils.isAppInstalled(context, "com.sec.android.app.shealth")) {
            if (!AppUtils.isSimAvailable(context)) {
                context.showAlertDialog(
                    message = context.getString(R.string.sim_absent_alert),
                    secondaryBtn = context.getString(R.string.def_ok)
                )
                AnalyticsTracker.trackEvent("SAMSUNG_HEALTH_SCREEN", "SAMSUNG_HEALTH_LINK_ERROR_NO_SIM")
            } else {
                if (SamsungHealthManager.isAvailable()) {
                    // The request is posted 500 ms later on the click thread's looper rather than
                    // run inside the click.
                    Handler().postDelayed({
                        requestPermissionsDelayed(context)
                    }, 500)
                } else {
                    // Installed with a SIM but the manager reports unavailable: an explanatory
                    // dialog is shown instead of a request.
                    context.showMonitorVitalDataDialog()
                }
            }
        } else {
            context.showAlertDialog(
                message = context.getString(R.string.samsung_health_app_not_install_alert),
                primaryBtn = context.getString(R.string.def_cancel),
                secondaryBtn = context.getString(R.string.def_install),
                actionListener = object: CustomDialogFragment.ActionListener {
                    override fun onBottomClicked(tag: String) {
                        // The bottom (install) button opens the store page for the Samsung Health
                        // package.
                        AppUtils.openPlayStore(context, "com.sec.android.app.shealth")
                    }
                })
            AnalyticsTracker.trackEvent("SAMSUNG_HEALTH_SCREEN", "SAMSUNG_HEALTH_LINK_ERROR_PLATFORM_NOT_INSTALLED")
        }
    }
    private fun setupClickListeners() {
        val context = this
        samsungHealthBinding.linkButton.setOnClickListener { view -> handleLinkClick(context, view) }
    }

    private fun requestPermissionsDelayed(context: SamsungHealthActivity) {
        context.requestHealthPermissions(context)
    }


    /**
     * Maps a connection failure to a message. Errors with a resolution get a code-specific text,
     * while null errors or errors without a resolution get the generic connection text.
     */
    private fun handleConnectionError(error: HealthConnectionErrorResult?) {

        // A finishing activity shows no dialog.
        if (isFinishing) {
            return
        }

        val errorMessage: String = if (error != null && error.hasResolution()) {
            val errorCode = error.errorCode
            if (errorCode == HealthConnectionErrorResult.PLATFORM_NOT_INSTALLED) {
                AnalyticsTracker.trackEvent("SAMSUNG_HEALTH_SCREEN", "SAMSUNG_HEALTH_LINK_ERROR_PLATFORM_NOT_INSTALLED")
                getString(R.string.install_samsung_health_alert)
            } else if (error.errorCode == HealthConnectionErrorResult.OLD_VERSION_PLATFORM) {
                AnalyticsTracker.trackEvent("SAMSUNG_HEALTH_SCREEN", "SAMSUNG_HEALTH_LINK_ERROR_OLD_VERSION_PLATFORM")
                showUpgradeDialog()
                // An old platform version shows the upgrade prompt and returns, skipping the error
                // dialog below.
                return
            } else if (error.errorCode == HealthConnectionErrorResult.PLATFORM_DISABLED) {
                AnalyticsTracker.trackEvent("SAMSUNG_HEALTH_SCREEN", "SAMSUNG_HEALTH_LINK_ERROR_PLATFORM_DISABLED")
                getString(R.string.enable_samsung_health_alert)
            } else if (error.errorCode == HealthConnectionErrorResult.USER_AGREEMENT_NEEDED) {
                AnalyticsTracker.trackEvent("SAMSUNG_HEALTH_SCREEN", "SAMSUNG_HEALTH_LINK_ERROR_USER_AGREEMENT_NEEDED")
                getString(R.string.agree_samsung_health_terms_alert)
            } else {
                getString(R.string.availability_samsung_health_alert)
            }
        } else {
            getString(R.string.connection_with_samsung_health_alert)
        }
        // The raw error is passed on with the dialog's last flag set to false, unlike the
        // vital-data dialog.
        showErrorDialog(errorMessage, error)
    }

    /**
     * Bolds the first occurrence of the app name and of "Samsung Health" in the message. Each span
     * runs from indexOf to indexOf plus the name's length, so a name found at index 10 with length
     * 8 covers 10 to 18.
     */
    private fun showMonitorVitalDataDialog() {
        val resources = getResources()
        var message: CharSequence = ResourceStrings.getText(resources, R.string.monitor_vital_data_types_samsung_health_alert)
        var ssb = SpannableStringBuilder(message)
        ssb.setSpan(
            StyleSpan(Typeface.BOLD),
            message.indexOf(getString(R.string.def_app_name)),
            message.indexOf(getString(R.string.def_app_name)) + getString(R.string.def_app_name).length,
            0
        )
        ssb.setSpan(
            StyleSpan(Typeface.BOLD),
            message.indexOf(getString(R.string.samsung_health)),
            message.indexOf(getString(R.string.samsung_health)) + getString(R.string.samsung_health).length,
            0
        )
        message = ssb
        // No error object here, and the last flag is true.
        val dialog = HealthErrorDialog(this, message, null, true)
        dialog.show()
    }
    private fun showErrorDialog(str: String, error: HealthConnectionErrorResult?) {
        // The string is parsed as HTML so markup inside string resources renders in the dialog.
        val dialog = HealthErrorDialog(this, Html.fromHtml(str, Html.FROM_HTML_MODE_LEGACY), error, false)
        dialog.show()
    }

    private fun showUpgradeDialog() {
        val context = this
        showAlertDialog(
            message = getString(R.string.samsung_health_upgrade_message),
            primaryBtn = getString(R.string.def_cancel),
            secondaryBtn = getString(R.string.def_update),
            actionListener = object: CustomDialogFragment.ActionListener {
                override fun onBottomClicked(tag: String) {
                    AppUtils.openPlayStore(context, "com.sec.android.app.shealth")
                }
            })
    }

    /**
     * Requests every key in the manager's config against its data store. The result counts as
     * linked if any key was granted, i.e. any true in the result map. An all-false or empty map
     * leaves the screen unlinked and stores false.
     */
    private fun requestHealthPermissions(context: Activity) {
        val keys: Set<HealthPermissionManager.PermissionKey?> =
            SamsungHealthManager.getConfig().getPermissionKeys()
        val permissionManager =
            HealthPermissionManager(SamsungHealthManager.getHealthDataStore())
        try {
            permissionManager.requestPermissions(keys, context)
                .setResultListener { result: HealthPermissionManager.PermissionResult ->
                    if (result.getResultMap().containsValue(true)) {
                        updateLinkStatus(R.string.def_status_linked, 4)
                        SamsungHealthLinkStore(this).isLinked = true
                        AnalyticsTracker.trackEvent("SAMSUNG_HEALTH_SCREEN", "SHARE_DATA_WITH_SAMSUNG_HEALTH_LINK_ACTION")
                    } else {
                        updateLinkStatus(R.string.def_status_unlinked, 0)
                        SamsungHealthLinkStore(this).isLinked = false
                        AnalyticsTracker.trackEvent("SAMSUNG_HEALTH_SCREEN", "SHARE_DATA_WITH_SAMSUNG_HEALTH_UNLINK_ACTION")
                    }
                }
        } catch (e: Exception) {
            // A failure while issuing the request is logged, and the status and stored flag stay
            // as they were.
            logger.log(Level.INFO, tag, e)
        }
    }

    override fun onConnected() {
        // A successful connection runs the same link path as the button, then logs success.
        linkSamsungHealth(this)
        AnalyticsTracker.trackEvent("SAMSUNG_HEALTH_SCREEN", "SAMSUNG_HEALTH_LINKING_SUCCESS")
    }

    override fun onConnectionFailed(error: HealthConnectionErrorResult?) {
        // Shows the mapped error first, then logs the failure event even when the activity is
        // finishing.
        handleConnectionError(error)
        AnalyticsTracker.trackEvent("SAMSUNG_HEALTH_SCREEN", "SAMSUNG_HEALTH_LINKING_FAIL")
    }

}
