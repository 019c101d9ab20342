package com.elvodor.foresight.modules.views.samsunghealth

import android.app.Activity
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import app.resource.ids.ViewIds
import app.analytics.AnalyticsTracker
import app.health.samsung.ConsentPreferences
import app.health.samsung.SamsungConnectDialog
import app.health.samsung.SamsungHealthConnectionManager.ConnectionListener
import app.health.samsung.SamsungHealthConnectionManager
import com.elvodor.foresight.global.utils.extensions.getSpannedString
import com.elvodor.foresight.global.utils.isPackageInstalled
import com.elvodor.foresight.global.utils.isSimReady
import com.elvodor.foresight.global.utils.openPlayStore
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.foresight.global.view.dialog.CustomDialogFragment
import com.elvodor.omronconnect.R
import com.samsung.android.sdk.healthdata.HealthConnectionErrorResult
import com.samsung.android.sdk.healthdata.HealthPermissionManager
import com.samsung.android.sdk.healthdata.HealthResultHolder
import java.util.logging.Level
import java.util.logging.Logger

/**
 * 三星健康链接Activity
 */
class SamsungHealthActivity : BaseActivity(), ConnectionListener {
    private val logTag = SamsungHealthActivity::class.java.simpleName
    private val logger = Logger.getLogger(SamsungHealthActivity::class.java.simpleName)

    /**
     * [updateLinkStatus] shows the current link status when Samsung Health is connected.
     */
    private fun updateLinkStatus() {
        // The status is refreshed only while the SDK is connected. Otherwise the status text and
        // button keep their current text.
        if (SamsungHealthConnectionManager.isConnected()) {
            try {
                //connect state
                val isLinked = ConsentPreferences(this).isConsentGiven()
                // Linked needs both things: the reporter's permissions enabled and consent stored.
                // Either one alone shows unlinked.
                val hasPermission = SamsungHealthConnectionManager.isReporterEnabled()
                when (hasPermission && isLinked) {
                    //link state : has permission and confirm link
                    true -> setStatus(R.string.def_status_linked, 4)
                    //unlink : no permission or no confirm link
                    else -> setStatus(R.string.def_status_unlinked, 0)
                }
            } catch (e: Exception) {
                // A failure while reading the state is logged and leaves the current status as it
                // was.
                logger.log(Level.INFO, logTag, e)
            }
        }
    }

    /**
     * [setLinkButtonClickListener] sets the click handling of the link button.
     */
    private fun setLinkButtonClickListener() {
        //This is always called when the button is clicked,
        //it shows the corresponding message then starts the appropriate operation.
        findViewById<AppCompatButton>(ViewIds.btn_link).setOnClickListener {
            // The same package name is checked here and opened in the Play Store below.
            when (isPackageInstalled(this, "com.sec.android.app.shealth")) {
                //1- Samsung Health is installed on the device.
                true -> {
                    // The SIM check runs only when Samsung Health is installed. Without Samsung
                    // Health, the install prompt is shown instead.
                    when (isSimReady(this)) {
                        //1.1- Sim card is ready and inserted.
                        true -> when (SamsungHealthConnectionManager.isConnected()) {
                            //1.1.1- SAMSUNG SDK is Connected to Samsung Health Server,
                            // requests required permissions then notifies user based on the operation result.
                            true -> Handler().postDelayed({ requestHealthPermissions(this) }, 500)
                            //1.1.2- Samsung SDK server is not connected
                            else -> showStyledAlert()
                        }
                        //1.2- Sim card is not ready at all.
                        else -> {
                            val message = getString(R.string.sim_absent_alert)
                            showCustomDialog(message, rightButtonText = getString(R.string.def_ok))
                            AnalyticsTracker.instance
                                    .trackScreenAction("SAMSUNG_HEALTH_SCREEN",
                                            "SAMSUNG_HEALTH_LINK_ERROR_NO_SIM")
                        }
                    }
                }
                //2- Samsung Health is not installed.
                else -> {
                    //2.1- Samsung SDK requires HEALTH PLATFORM application to be installed on the same device.
                    //the PLATFORM is still not installed, Then, user can install it from Google Play Application.
                    val message = getString(R.string.samsung_health_app_not_install_alert)
                    showCustomDialog(message, leftButtonText = getString(R.string.def_cancel),
                            rightButtonText = getString(R.string.def_install), listener = object : CustomDialogFragment.DialogListener {
                        override fun onRightClick(s: String?) {
                            // This opens the Play Store listing for the package checked in the
                            // click handler.
                            openPlayStore(this@SamsungHealthActivity,
                                    "com.sec.android.app.shealth")
                        }
                    })
                    AnalyticsTracker.instance
                            .trackScreenAction("SAMSUNG_HEALTH_SCREEN",
                                    "SAMSUNG_HEALTH_LINK_ERROR_PLATFORM_NOT_INSTALLED")
                }
            }
        }
    }

    /**
     * [showStyledAlert]
     * Samsung Health is already installed.
     * Sim card is ready and has no issue, but Samsung Health is not connected.
     */
    private fun showStyledAlert() {
        //the app name and Samsung Health are shown in bold
        val message = getSpannedString(resources, R.string.monitor_vital_data_types_samsung_health_alert)
        val s = SpannableStringBuilder(message)
        // This needs both names to appear in the localized message. indexOf returns -1 when a name
        // is missing, and setSpan rejects a negative start.
        s.setSpan(StyleSpan(Typeface.BOLD),
                message.indexOf(getString(R.string.def_app_name)),
                message.indexOf(getString(R.string.def_app_name)) + getString(R.string.def_app_name).length, 0
        )
        s.setSpan(StyleSpan(Typeface.BOLD),
                message.indexOf(getString(R.string.samsung_health)),
                message.indexOf(getString(R.string.samsung_health)) +
                        getString(R.string.samsung_health).length, 0
        )
        SamsungConnectDialog(this, s, null, true).show()
    }

    /**
     * [showUpdateSamsungHealthAlert]
     * Samsung Health is installed, but its version must be updated,
     * So, Application will notify him.
     */
    private fun showUpdateSamsungHealthAlert() {
        val message = getString(R.string.samsung_health_upgrade_message)
        showCustomDialog(message, leftButtonText = getString(R.string.def_cancel),
                rightButtonText = getString(R.string.def_update), listener = object : CustomDialogFragment.DialogListener {
            override fun onRightClick(s: String?) {
                // This opens the Play Store for the same Samsung Health package, so the user can
                // update it.
                openPlayStore(this@SamsungHealthActivity, "com.sec.android.app.shealth")
            }
        })
    }

    ///////////////////////////////////////////////
    ////HEALTH MANAGER CALLBACKS LISTENERS/////////
    ///////////////////////////////////////////////
    override fun onConnected() {
        // If the permissions are already enabled, linking finishes without a prompt. Otherwise the
        // permission request is shown.
        startLinking(this)
        AnalyticsTracker.instance.trackScreenAction("SAMSUNG_HEALTH_SCREEN", "SAMSUNG_HEALTH_LINKING_SUCCESS")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_samsung_health)

        val toolbar = findViewById<Toolbar>(ViewIds.toolbar)
        setupToolbar(toolbar, true)
        setToolbarTitle(getString(R.string.app_setting_share_data))
        //here we set this activity as listener for samsung health connection manager.
        //it reports the connection results (onConnected, onConnectionError).
        SamsungHealthConnectionManager.setListener(this)
        //handle clicks on the link button
        setLinkButtonClickListener()
    }

    override fun onDestroy() {
        //clear the listener on destroy.
        SamsungHealthConnectionManager.setListener(null)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // The status is re-read on every resume, so it is current after returning from the
        // permission screen or the Play Store.
        updateLinkStatus()
    }

    override fun getTitleView(): TextView? = findViewById(ViewIds.tv_toolbar_title)

    ///////////////////////////////////////////////
    ////HEALTH MANAGER CALLBACKS LISTENERS/////////
    ///////////////////////////////////////////////
    override fun onConnectionError(error: HealthConnectionErrorResult?) {
        //When an error occurs while connecting to Samsung Health,
        // you notify the user via this errorMessage=>handleLinkError(error).
        handleLinkError(error)
        AnalyticsTracker.instance.trackScreenAction("SAMSUNG_HEALTH_SCREEN", "SAMSUNG_HEALTH_LINKING_FAIL")
    }

    /**
     * Shows the message that fits the connection error.
     */
    private fun handleLinkError(error: HealthConnectionErrorResult?) {
        when {
            // No dialog is shown once the activity is finishing, because it has no window left to
            // attach to.
            isFinishing -> return
        }
        // A null error and an error with no resolution both get the same generic message.
        var errorMessage: String?
        when {
            //Request must be user-acknowledged. We show them with alert that redirects the user.
            error != null && error.hasResolution() -> {
                errorMessage = when (error.errorCode) {
                    4 -> {
                        AnalyticsTracker.instance
                                .trackScreenAction("SAMSUNG_HEALTH_SCREEN",
                                        "SAMSUNG_HEALTH_LINK_ERROR_OLD_VERSION_PLATFORM")
                        showUpdateSamsungHealthAlert()
                        // Returning here skips showErrorDialog, so only the update dialog appears
                        // for this code.
                        return
                    }
                    2 -> {
                        AnalyticsTracker.instance
                                .trackScreenAction("SAMSUNG_HEALTH_SCREEN",
                                        "SAMSUNG_HEALTH_LINK_ERROR_PLATFORM_NOT_INSTALLED")
                        getString(R.string.install_samsung_health_alert)
                    }
                    6 -> {
                        AnalyticsTracker.instance
                                .trackScreenAction("SAMSUNG_HEALTH_SCREEN",
                                        "SAMSUNG_HEALTH_LINK_ERROR_PLATFORM_DISABLED")
                        getString(R.string.enable_samsung_health_alert)
                    }
                    9 -> {
                        AnalyticsTracker.instance
                                .trackScreenAction("SAMSUNG_HEALTH_SCREEN",
                                        "SAMSUNG_HEALTH_LINK_ERROR_USER_AGREEMENT_NEEDED")
                        getString(R.string.agree_samsung_health_terms_alert)
                    }
                    else -> getString(R.string.availability_samsung_health_alert)
                }
            }
            //This error is not resolvable. Display ERROR for the user
            else -> errorMessage = getString(R.string.connection_with_samsung_health_alert)
        }
        //this will display a dialog for all errors,
        //the error param might be null, so it was set as nullable.
        showErrorDialog(errorMessage as String, error)
    }

    private fun showErrorDialog(s: String, error: HealthConnectionErrorResult?) {
        // Error strings may hold HTML markup. FROM_HTML_MODE_LEGACY exists from API 24, and older
        // devices use the single-argument form.
        val message = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(s, Html.FROM_HTML_MODE_LEGACY)
        } else {
            @Suppress("DEPRECATION")
            Html.fromHtml(s)
        }
        // The error object is passed on unchanged and may be null.
        SamsungConnectDialog(this, message, error, false).show()
    }

    private fun setStatus(message: Int, perms: Int) {
        findViewById<AppCompatTextView>(ViewIds.tv_status).setText(message)
        // Only 4 switches the button to manage. Any other value, 0 included, gives the link text.
        when (perms) {
            //linked: the button manages the link.
            4 -> {
                val button = findViewById<AppCompatButton>(ViewIds.btn_link)
                button.text = getString(R.string.samsung_health_manage)
            }
            //not linked: the button starts linking.
            else -> {
                val button = findViewById<AppCompatButton>(ViewIds.btn_link)
                button.text = getString(R.string.def_link)
            }
        }
    }

    private fun startLinking(activity: Activity) {
        //To read data from the Samsung Health platform,
        //you have to connect to the service and request the user's permission.
        return if (!SamsungHealthConnectionManager.isReporterEnabled()) {
            requestHealthPermissions(activity)
        } else {
            // This marks the status as linked and stores consent without asking, because the
            // permissions are already granted.
            setStatus(R.string.def_status_linked, 4)
            val consentPreferences = ConsentPreferences(this)
            consentPreferences.setConsentGiven(true)
        }
    }

    /**
     * [requestHealthPermissions] requests the reporter's permissions and shows the link status
     * from the result: linked when any permission was granted, unlinked otherwise.
     */
    private fun requestHealthPermissions(activity: Activity) {
        val permKeySet = SamsungHealthConnectionManager.getReporter().getRequiredPermissions()
        val pmsManager = HealthPermissionManager(SamsungHealthConnectionManager.getStore())
        try {
            // The result arrives later through the listener. An exception thrown while making the
            // request is only logged, and the status stays unchanged.
            pmsManager.requestPermissions(permKeySet, activity)
                    .setResultListener(object : HealthResultHolder.ResultListener<HealthPermissionManager.PermissionResult> {
                        override fun onResult(result: HealthPermissionManager.PermissionResult) {
                            // A single granted key is enough to count as linked. Only when every
                            // requested key is refused, or the result map is empty, does the
                            // status fall back to unlinked.
                            if (result.resultMap.containsValue(true)) {
                                setStatus(R.string.def_status_linked, 4)
                                // The stored consent follows the result in both branches, so the
                                // check in onResume shows the same state after the activity comes
                                // back to the front.
                                ConsentPreferences(this@SamsungHealthActivity).setConsentGiven(true)
                                AnalyticsTracker.instance.trackScreenAction("SAMSUNG_HEALTH_SCREEN", "SHARE_DATA_WITH_SAMSUNG_HEALTH_LINK_ACTION")

                            } else {
                                setStatus(R.string.def_status_unlinked, 0)
                                ConsentPreferences(this@SamsungHealthActivity).setConsentGiven(false)
                                AnalyticsTracker.instance.trackScreenAction("SAMSUNG_HEALTH_SCREEN", "SHARE_DATA_WITH_SAMSUNG_HEALTH_UNLINK_ACTION")
                            }
                        }
                    })
        } catch (t: Exception) {
            //Find the reason of issue from this log or exception message:
            logger.log(Level.INFO, logTag, t)
        }
    }
}
