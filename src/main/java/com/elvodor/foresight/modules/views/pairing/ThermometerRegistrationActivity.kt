/*
 * Asks for microphone access for an audio thermometer, saves its peripheral to the cloud and hands
 * off to DevicePairingActivity. The Yes button runs through a network check and then a permission
 * check. A granted permission leads to savePeripheral, and the statusMessage observer then either
 * shows an error and finishes, or pairs the peripheral and opens pairing marked as paired. A
 * denied permission opens pairing marked as not paired. Entry flags read from the intent decide
 * the toolbar button, and they are forwarded to the pairing screen. A successful result from that
 * screen closes this one as well.
 */
package com.elvodor.foresight.modules.views.pairing

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import app.analytics.AnalyticsTracker
import app.logging.LogUtils
import app.logging.TaggedLogger
import com.elvodor.IxdadexConnectivityLibrary.IxdadexLibrary.Model.IxdadexPeripheral
import com.elvodor.foresight.global.devicemanager.DeviceListManager
import com.elvodor.foresight.global.devicemanager.parser.model.IxdadexDevice
import com.elvodor.foresight.global.utils.PermissionUtils
import com.elvodor.foresight.global.utils.extensions.isNetworkAvailable
import com.elvodor.foresight.global.utils.extensions.toSpannable
import com.elvodor.foresight.global.view.dialog.CustomDialogFragment
import com.elvodor.foresight.modules.views.home.HomeActivity
import com.elvodor.foresight.modules.views.pairing.nontelehealth.NonTelehealthPairingActivity
import com.elvodor.foresight.modules.views.profile.connecteddevices.ConnectedDevicesActivity
import com.elvodor.omronconnect.R

class ThermometerRegistrationActivity : NonTelehealthPairingActivity(), View.OnClickListener {
    /**
     * Assigned in onCreate before any other use; it holds the device taken from the intent, the
     * save status and the paired peripheral.
     */
    private lateinit var devicePairingViewModel: DevicePairingViewModel

    /**
     * Stays false unless the launching intent says otherwise; its only use is to be forwarded to
     * DevicePairingActivity.
     */
    private var isFromDashboard: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_thermometer_registration)

        devicePairingViewModel = ViewModelProvider(this).get(DevicePairingViewModel::class.java)

        // This must run before setupToolbarAndButtons, because the button choice there depends on
        // isFromProfile and isMigrationPairFlow.
        readIntentExtras()

        // Setup for preliminary pairing instructions
        findViewById<AppCompatTextView>(R.id.tv_introduction_message).apply {
            text = resources.toSpannable(R.string.thermometer_audio_permission_title)
        }
        findViewById<AppCompatTextView>(R.id.tv_top_pairing_message).apply {
            text = resources.toSpannable(R.string.thermometer_audio_permission_allow_access_label)
        }

        setupToolbarAndButtons()
        setupYesButton()
        observeStatusMessage()
        DevicePairingActivity()
    }

    private fun setupYesButton() {
        // Yes button
        // button for allowing of permission to access Microphone from User
        findViewById<AppCompatButton>(R.id.btn_yes).setOnClickListener(this)
    }

    private fun observeStatusMessage() {
        // A null message counts as a successful save. Either outcome hides the loading indicator
        // that savePeripheral showed.
        devicePairingViewModel.statusMessage.observe(this) { message ->
            hideLoadingIndicator()

            if (message != null) {
                // Show error message if the save is unsuccessful.
                showErrorAndFinish(message)
            } else {
                // Launching Pairing instructions screen for the device paired.
                devicePairingViewModel.pairPeripheral(DeviceListManager.getAudioThermometerPeripheral())
                val peripheral = devicePairingViewModel.peripheral
                TaggedLogger.info("Pairing", "Save device to local database (%1\$s)", LogUtils.describePeripheral(peripheral))

                launchDevicePairing(true)
            }
        }
    }

    private fun setupToolbarAndButtons() {
        // Obtain reference to the toolbar
        findViewById<Toolbar>(R.id.toolbar).apply {
            setupToolbar(this, true)
            setHomeButtonEnabled(true)
        }

        setTitleText(R.string.thermometer_audio_permission_toolbar_title)

        // Exactly one branch runs, since the last two conditions are complementary. From profile,
        // Cancel returns to connected devices. Outside the migration flow, Skip goes home. In the
        // migration flow the toolbar is set up again with false, and Cancel only finishes. All
        // three log the same analytics action.
        if (isFromProfile()) {
            // "Cancel" button
            setupActionButton(false, getString(R.string.def_cancel), false) {
                AnalyticsTracker.trackScreenAction(
                    "THERMOMETER_REGISTRATION_SCREEN",
                    "THERMOMETER_REGISTRATION_CANCEL_ACTION"
                )
                returnToConnectedDevices()
            }
        } else if (!isMigrationPairFlow()) {
            // "Skip" button
            setupActionButton(false, getString(R.string.def_skip)) {
                AnalyticsTracker.trackScreenAction(
                    "THERMOMETER_REGISTRATION_SCREEN",
                    "THERMOMETER_REGISTRATION_CANCEL_ACTION"
                )
                launchHome()
            }
        } else if (isMigrationPairFlow()) {
            // Obtain reference to the toolbar
            findViewById<Toolbar>(R.id.toolbar).apply {
                setupToolbar(this, false)
            }

            // "Cancel" button
            setupActionButton(false, getString(R.string.def_cancel)) {
                AnalyticsTracker.trackScreenAction(
                    "THERMOMETER_REGISTRATION_SCREEN",
                    "THERMOMETER_REGISTRATION_CANCEL_ACTION"
                )
                finish()
            }
        }
    }

    private fun savePeripheral(peripheral: IxdadexPeripheral) {
        // The indicator stays up until statusMessage emits and its observer hides it.
        showLoadingIndicator()
        devicePairingViewModel.saveDeviceToCloud(this, peripheral)
    }

    private fun returnToConnectedDevices() {
        Intent(this, ConnectedDevicesActivity::class.java).apply {
            // With CLEAR_TOP, an existing ConnectedDevicesActivity in the back stack is brought
            // forward, and the activities above it are removed, instead of a second copy being
            // stacked.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(this)
        }.also {
            finish()
        }
    }

    private fun checkRecordAudioPermission() {
        // Without the permission, the denial dialog shows when a rationale is due. Otherwise
        // the microphone is asked for with request 121.
        if (PermissionUtils.hasRecordAudioPermission(this)) {
            savePeripheral(DeviceListManager.getAudioThermometerPeripheral())
        } else if (shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)) {
            showPermissionDeniedDialog()
        } else {
            requestPermissions(arrayOf(Manifest.permission.RECORD_AUDIO), 121)
        }

    }

    private fun onRecordAudioPermissionDenied() {
        // Below API 23 a denial leaves the user on this screen. From 23 up the pairing screen
        // opens with paired set to false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M /*23*/) {
            launchDevicePairing(false)
        }
    }

    private fun readIntentExtras() {
        // getParcelableExtra gives null when the extra is absent; the value is stored as is and
        // passed on unchanged in launchDevicePairing.
        devicePairingViewModel.device = intent.getParcelableExtra<IxdadexDevice>("EXTRA_DEVICE")
        // The profile flag defaults to its current value from the base class and the dashboard
        // flag to its field value. The temperature tile flag, which drives isMigrationPairFlow,
        // defaults to false.
        setFromProfile(intent.getBooleanExtra("EXTRA_IS_FROM_PROFILE", isFromProfile()))
        isFromDashboard = intent.getBooleanExtra("EXTRA_IS_FROM_DASHBOARD", isFromDashboard)
        setMigrationPairFlow(intent.getBooleanExtra("EXTRA_IS_FROM_TEMPERATURE_TILE", false))
    }

    private fun showErrorAndFinish(errorMessage: String) {
        showCustomDialog(
            message = errorMessage,
            rightButtonText = getString(R.string.def_ok),
            listener = object : CustomDialogFragment.DialogListener {
                override fun onRightClick(tag: String?) {
                    finish()
                }
            }
        )
    }

    private fun launchDevicePairing(paired: Boolean) {
        // Every entry flag is forwarded, plus a marker that pairing started from thermometer
        // registration. The request code must match the one checked in onActivityResult.
        Intent(this, DevicePairingActivity::class.java).apply {
            putExtra("IS_THERMOMETER_DEVICE_PAIRED", paired)
            putExtra("EXTRA_IS_FROM_DASHBOARD", isFromDashboard)
            putExtra("EXTRA_IS_FROM_PROFILE", isFromProfile())
            putExtra("EXTRA_IS_FROM_TEMPERATURE_TILE", isMigrationPairFlow())
            putExtra("EXTRA_IS_FROM_THERMOMETER_REGISTRATION", true)
            putExtra("EXTRA_DEVICE", devicePairingViewModel.device)
        }.let {
            startActivityForResult(it, 111)
        }
    }

    private fun launchHome() {
        Intent(this, HomeActivity::class.java).apply {
            // NEW_TASK with CLEAR_TASK makes Home the root of a fresh task, so Back cannot return
            // to the pairing screens.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(this)
        }.also {
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only an OK result for this request closes the screen and passes OK to its own caller; a
        // cancelled pairing leaves the user here.
        if (requestCode == 111 && resultCode == RESULT_OK) {
            setResult(RESULT_OK)
            finish()
        }
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.btn_yes) {
            // The network is checked first, because a granted permission leads straight to the
            // cloud save.
            if (this.isNetworkAvailable()) {
                checkRecordAudioPermission()
            } else {
                showNetworkErrorDialog()
            }
        }
    }

    public override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // An empty grantResults means the request was interrupted. It is treated like a
            // denial, as is any result other than granted.
            121 -> if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                savePeripheral(DeviceListManager.getAudioThermometerPeripheral())
            } else {
                onRecordAudioPermissionDenied()
            }
        }
    }

    /**
     * These overrides give the base class this layout's toolbar title and action button, which
     * setTitleText and setupActionButton then act on.
     */
    override fun getTitleView(): TextView? {
        return findViewById<TextView?>(R.id.tv_toolbar_title)
    }

    override fun getActionButton(): AppCompatButton? {
        return findViewById<AppCompatButton?>(R.id.toolbar_button)
    }
}
