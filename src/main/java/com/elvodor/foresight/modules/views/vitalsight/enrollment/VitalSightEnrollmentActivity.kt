/*
 * Runs an enrollment screen. On creation it shows a loading indicator and asks the view model for
 * details. Only when those details arrive does it bind text, restore saved choices and wire the
 * buttons and code field. The user either declines, which saves the profile, or opts in and
 * supplies an access code by typing or by camera scan, which the view model validates. The opt-in
 * choice and typed code are mirrored into EnrollmentPrefs so they can be restored later, and the
 * sync-success and error streams decide which screen comes next.
 */
package com.elvodor.foresight.modules.views.vitalsight.enrollment

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.ViewModelProvider

import app.analytics.AnalyticsTracker
import app.options.MenuOptionManager

import com.google.android.material.textfield.TextInputEditText
import com.elvodor.foresight.global.datasource.network.vitalsight.responsemodels.VitalSightDetails
import com.elvodor.foresight.global.devicemanager.DeviceListManager
import com.elvodor.foresight.global.utils.PermissionUtils
import com.elvodor.foresight.global.utils.extensions.hideView
import com.elvodor.foresight.global.utils.extensions.onTextChange
import com.elvodor.foresight.global.utils.extensions.setViewDisabled
import com.elvodor.foresight.global.utils.extensions.setViewEnabled
import com.elvodor.foresight.global.utils.extensions.showView
import com.elvodor.foresight.global.utils.isOcmBuild
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.foresight.global.view.base.DailyReportIntentSetter
import com.elvodor.foresight.global.view.dialog.CustomDialogFragment
import com.elvodor.foresight.modules.views.dailyreports.DailyReportActivity
import com.elvodor.foresight.modules.views.dailyreports.DailyReportViewModel
import com.elvodor.foresight.modules.views.home.HomeActivity
import com.elvodor.foresight.modules.views.pairing.DeviceSelectionActivity
import com.elvodor.foresight.modules.views.pairing.MigratedUserDevicesActivity
import com.elvodor.foresight.modules.views.pairing.vitalsight.VitalSightDevicesListActivity
import com.elvodor.foresight.modules.views.personalinformation.PersonalInformationActivity
import com.elvodor.foresight.modules.views.signin.SignInViewModel
import com.elvodor.foresight.modules.views.vitalsight.enrollment.preferences.EnrollmentPrefs
import com.elvodor.omronconnect.R

/**
 * Handles clicks for all five buttons itself through onClick, dispatching by view id.
 */
class VitalSightEnrollmentActivity : BaseActivity(), View.OnClickListener {

    private lateinit var vitalSightEnrollmentViewModel: VitalSightViewModel
    private lateinit var signInViewModel: SignInViewModel
    private lateinit var dailyReportViewModel: DailyReportViewModel
    /**
     * Holds the opt-in flag and access code between visits; it is cleared on sync success and on a
     * null error message.
     */
    private lateinit var vitalSightPrefsImpl: EnrollmentPrefs
    /**
     * Assigned only in the details observer. The buttons are wired after that assignment, so
     * onLearnMoreClicked never reads it unassigned.
     */
    private lateinit var vitalSightDetails: VitalSightDetails


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The window feature is requested before setContentView because Android rejects feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_vitalsight_enrollment)

        // ViewModelProvider(this) scopes all three view models to this activity.
        vitalSightEnrollmentViewModel = ViewModelProvider(this).get(VitalSightViewModel::class.java)
        signInViewModel = ViewModelProvider(this).get(SignInViewModel::class.java)
        dailyReportViewModel = ViewModelProvider(this).get(DailyReportViewModel::class.java)
        vitalSightPrefsImpl = EnrollmentPrefs(this)
        // Loading is started before the observers are attached; the details observer is what hides
        // the indicator again.
        loadVitalSightDetails()
        observeViewModel()
    }

    private fun loadVitalSightDetails() {
        showLoadingIndicator()
        vitalSightEnrollmentViewModel.fetchVitalSightDetails()
    }

    /**
     * Called from the details observer before the text watcher is added. Setting the restored code
     * here therefore does not write it back to prefs or run updateSubmitState.
     */
    private fun bindVitalDetails(details: VitalSightDetails) {
        // Bind vital details description
        details.vitalInfo?.let {
            val descriptionText = findViewById<AppCompatTextView>(R.id.tv_vital_sight_details)
            descriptionText.text = it
        }

        // Restore UI state if Yes was already clicked
        if (vitalSightPrefsImpl.isEnrollmentYesClicked == true) {
            val enrollYesView = findViewById<LinearLayoutCompat>(R.id.ll_vital_sight_enroll_yes_view)
            showView(enrollYesView)
            val enrollNoView = findViewById<LinearLayoutCompat>(R.id.ll_vital_sight_enroll_no_view)
            hideView(enrollNoView)
        }

        // Restore access code in edit text
        vitalSightPrefsImpl.accessCode?.let {
            val inputEditText = findViewById<TextInputEditText>(R.id.et_enter_code)
            inputEditText.setText(it)
        }
    }

    private fun observeViewModel() {
        // Listeners and the text watcher are set up inside this callback, so no button responds
        // until details have been delivered.
        vitalSightEnrollmentViewModel.getVitalSightDetails().observe(this) { details ->
            vitalSightDetails = details
            hideLoadingIndicator()
            bindVitalDetails(details)
            setClickListeners()
            addCodeTextWatcher()
        }
        vitalSightEnrollmentViewModel.getSyncSuccess().observe(this) {
            hideLoadingIndicator()
            // Prefs are cleared before routing so a later visit starts without the old choice or
            // code.
            vitalSightPrefsImpl.clear()
            routeAfterEnrollment()
        }
        vitalSightEnrollmentViewModel.getErrorMessage().observe(this) { message ->
            hideLoadingIndicator()
            // A null message, or no dialog shown for it, is treated as a successful enrollment
            message?.let {
                showFullScreenDialog(message = it)
            } ?: run {
                vitalSightPrefsImpl.clear()
                showFullScreenDialog( message = getString(R.string.vital_sight_enrollment_success_message),
                    rightButtonText = getString(R.string.def_begin_pairing),
                    listener = object : CustomDialogFragment.CustomDialogListener {
                        override fun onRightClick(dialogTag: String?) {
                            navigateToNextScreen()
                        }
                    })
            }
        }
    }

    /**
     * Picks the next screen in priority order. A non-OCM build with telehealth devices goes to
     * MigratedUserDevicesActivity. Otherwise, with fingerprint available, a built daily report
     * opens DailyReportActivity and a null report opens Home. Without fingerprint, non-HG devices
     * enabled means the report or DeviceSelectionActivity. With neither, it opens
     * PersonalInformationActivity.
     */
    private fun routeAfterEnrollment() {
        if (!isOcmBuild()) {
            if (signInViewModel.hasTelehealthDevices()) {
                val intent =
                    Intent(this@VitalSightEnrollmentActivity, MigratedUserDevicesActivity::class.java)
                startActivity(intent)
                finish()
                return
            }
        }
        if (signInViewModel.isFingerprintAvailable()) {
            val dailyReport = dailyReportViewModel.buildDailyReport()
            if (dailyReport != null) {
                val intent =
                    Intent(this@VitalSightEnrollmentActivity, DailyReportActivity::class.java)
                DailyReportIntentSetter(dailyReport).invoke(intent)
                // This activity is not finished here; onActivityResult handles request code 400
                // and finishes it after routing.
                startActivityForResult(intent, 400)
            } else {
                val intent = Intent(this, HomeActivity::class.java)
                startActivity(intent)
                finish()
            }
        } else {
            if (DeviceListManager.isNonHGDevicesEnabled()) {
                val dailyReport = dailyReportViewModel.buildDailyReport()
                if (dailyReport != null) {
                    val intent =
                        Intent(this@VitalSightEnrollmentActivity, DailyReportActivity::class.java)
                    DailyReportIntentSetter(dailyReport).invoke(intent)
                    // This mirrors the fingerprint branch, and the report result is again handled
                    // under request code 400.
                    startActivityForResult(intent, 400)
                } else {
                    val intent =
                        Intent(this@VitalSightEnrollmentActivity, DeviceSelectionActivity::class.java)
                    startActivity(intent)
                    finish()
                }
            } else {
                val devices = DeviceListManager.getIxdadexDevices()
                val intent =
                    Intent(this@VitalSightEnrollmentActivity, PersonalInformationActivity::class.java)
                // The last entry of the device list is passed under EXTRA_DEVICE.
                intent.putExtra("EXTRA_DEVICE", devices.last())
                startActivity(intent)
                finish()
            }
        }
    }

    private fun onNoEnrollmentClicked() {
        AnalyticsTracker.trackScreenAction(
            screenName = "VITAL_SIGHT_ENROLLMENT_SCREEN",
            actionName = "NO_VITAL_ENROLLMENT_TAP_ACTION"
        )
        // Storing false means a restored screen shows the default views. The loading indicator
        // stays until one of the observed streams hides it.
        vitalSightPrefsImpl.isEnrollmentYesClicked = false
        showLoadingIndicator()
        vitalSightEnrollmentViewModel.saveUserProfile()
    }

    private fun onYesEnrollmentClicked() {
        AnalyticsTracker.trackScreenAction(
            screenName = "VITAL_SIGHT_ENROLLMENT_SCREEN",
            actionName = "YES_VITAL_ENROLLMENT_TAP_ACTION"
        )
        val enrollYesView = findViewById<LinearLayoutCompat>(R.id.ll_vital_sight_enroll_yes_view)
        showView(enrollYesView)
        val enrollNoView =
            findViewById<LinearLayoutCompat>(R.id.ll_vital_sight_enroll_no_view)
        hideView(enrollNoView)
        // Persisting the choice lets bindVitalDetails reopen the code-entry view on a later load.
        vitalSightPrefsImpl.isEnrollmentYesClicked = true
    }

    private fun onScanClicked() {
       AnalyticsTracker.trackScreenAction(
                screenName = "VITAL_SIGHT_ENROLLMENT_SCREEN",
                actionName =  "PERMISSION_CAMERA_ACCESS_BARCODE"
            )
        // Without camera permission it is asked for under request code 101; a grant starts the
        // scanner from onRequestPermissionsResult.
        if (PermissionUtils.hasCameraPermission(this)) {
            AnalyticsTracker.trackScreenAction(
                screenName = "VITAL_SIGHT_ENROLLMENT_SCREEN",
                actionName = "SCAN_VITAL_TAP_ACTION"
            )
            // Request code 101 is used for both the scanner result and the permission request.
            // These arrive in separate callbacks, so they do not clash.
            startActivityForResult(Intent(this, BarCodeScannerActivity::class.java), 101)
        } else {
            requestPermissions(arrayOf(Manifest.permission.CAMERA), 101)
        }
    }

    private fun onSubmitClicked() {
        // Submits the value stored by the text watcher rather than reading the field. When no code
        // has ever been typed or restored, the value is null and nothing happens.
        vitalSightPrefsImpl.accessCode?.let {
            AnalyticsTracker.trackScreenAction(
                screenName = "VITAL_SIGHT_ENROLLMENT_SCREEN",
                actionName = "SUBMIT_VITAL_CODE_TAP_ACTION"
            )
            submitAccessCode(it)
        }
    }

    private fun onLearnMoreClicked() {
        AnalyticsTracker.trackScreenAction(
            screenName = "VITAL_SIGHT_ENROLLMENT_SCREEN",
            actionName = "LEARN_MORE_VITAL_ENROLLMENT_TAP_ACTION"
        )
        val intent = Intent(this@VitalSightEnrollmentActivity, VitalSightMoreDetailsActivity::class.java)
        // Passes the vitalData part of the loaded details to the more-details screen.
        intent.putExtra("EXTRA_VITAL_SIGHT_MORE_DETAILS", vitalSightDetails.vitalData)
        startActivity(intent)
    }

    /**
     * Trims before testing, so a field holding only spaces, such as "   ", counts as empty. The
     * button is then disabled and drawn at half opacity.
     */
    private fun updateSubmitState() {
        val inputEditText = findViewById<TextInputEditText>(R.id.et_enter_code)
        if (inputEditText.text.toString().trim().isEmpty()) {
            findViewById<AppCompatButton>(R.id.bt_submit).also {
                setViewDisabled(it)
                it.alpha = 0.5f
            }
        } else {
            findViewById<AppCompatButton>(R.id.bt_submit).also {
                setViewEnabled(it)
                it.alpha = 1f
            }
        }
    }

    private fun setClickListeners() {
        findViewById<AppCompatButton>(R.id.bt_enroll_no).setOnClickListener(this)
        findViewById<AppCompatButton>(R.id.bt_enroll_yes).setOnClickListener(this)
        findViewById<AppCompatButton>(R.id.bt_submit).setOnClickListener(this)
        findViewById<AppCompatButton>(R.id.bt_scan_code).setOnClickListener(this)
        findViewById<AppCompatButton>(R.id.bt_learn_more).setOnClickListener(this)
    }

    /**
     * Each edit refreshes the submit button and saves the trimmed text. For example, " AB12 " is
     * stored as "AB12", so a restored code has no surrounding spaces.
     */
    private fun addCodeTextWatcher() {
        val inputEditText = findViewById<TextInputEditText>(R.id.et_enter_code)
        inputEditText.onTextChange {
            updateSubmitState()
            vitalSightPrefsImpl.accessCode = inputEditText.text.toString().trim()
       }
    }

    /**
     * The indicator shown here is hidden by whichever observed stream reports back next.
     */
    private fun submitAccessCode(accessCode: String) {
        showLoadingIndicator()
        vitalSightEnrollmentViewModel.validateAccessCode(accessCode)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 101) {
            // The emptiness check covers a permission request that ends without any result. A
            // grant starts the scanner directly, without tracking the scan-tap action.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startActivityForResult(Intent(this, BarCodeScannerActivity::class.java), 101)
            }
        }
    }

    /**
     * The menu options are refreshed before leaving. A non-empty RPM kit list leads to the device
     * list, and otherwise the user goes Home.
     */
    private fun navigateToNextScreen() {
        MenuOptionManager.refresh()
        val intent = if (DeviceListManager.rpmKitDevices.isNotEmpty()) {
            Intent(this@VitalSightEnrollmentActivity, VitalSightDevicesListActivity::class.java)
        } else {
            Intent(this@VitalSightEnrollmentActivity, HomeActivity::class.java)
        }
        startActivity(intent)
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result code is ignored for the daily report. Fingerprint availability leads to Home
        // and enabled non-HG devices to DeviceSelectionActivity. In every case this activity
        // finishes, even when neither condition starts a new screen.
        if (requestCode == 400) {
            if (signInViewModel.isFingerprintAvailable()) {
                val intent = Intent(this@VitalSightEnrollmentActivity, HomeActivity::class.java)
                startActivity(intent)
            } else if (DeviceListManager.isNonHGDevicesEnabled()) {
                val intent = Intent(this@VitalSightEnrollmentActivity, DeviceSelectionActivity::class.java)
                startActivity(intent)
            }
            finish()
        } else if (requestCode == 101 && resultCode == Activity.RESULT_OK && data != null) {
            val barcodeValue = data.getStringExtra("EXTRA_BARCODE_VALUE")
            submitAccessCode(barcodeValue ?: "")
        }
    }

    /**
     * A null view or an unlisted id matches no branch and is ignored.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.bt_enroll_no -> {
                onNoEnrollmentClicked()
            }
            R.id.bt_enroll_yes -> {
                onYesEnrollmentClicked()
            }
            R.id.bt_submit -> {
                onSubmitClicked()
            }
            R.id.bt_scan_code -> {
                onScanClicked()
            }
            R.id.bt_learn_more -> {
                onLearnMoreClicked()
            }
        }
    }
}
