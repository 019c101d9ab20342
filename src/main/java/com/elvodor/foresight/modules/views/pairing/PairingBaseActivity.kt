/*
 * Shared base for pairing screens. Before calling the subclass's onReadyToPair it checks, in
 * order, network access, Bluetooth permission with location services, and the Bluetooth state.
 * Results from the location settings screen and from the location permission request feed back
 * into the Bluetooth state check. Most other activity results are passed up by finishing this
 * activity with a matching result code. A lazily built cache of view lookups serves the toolbar
 * title.
 */
package com.elvodor.foresight.modules.views.pairing

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.connectivity.DeviceTransferManager
import app.analytics.AnalyticsTracker
import ekg.parser.model.EKGConfigDevice
import com.elvodor.foresight.global.utils.NetworkUtils
import com.elvodor.IxdadexConnectivityLibrary.IxdadexLibrary.Model.IxdadexPeripheral
import com.elvodor.foresight.global.database.entities.devices.ConnectedDevice
import com.elvodor.foresight.global.devicemanager.DeviceListManager
import com.elvodor.foresight.global.devicemanager.parser.model.IxdadexDevice
import com.elvodor.foresight.global.parsers.smartcap.model.SmartCap
import com.elvodor.foresight.global.parsers.telehealthconfig.model.TeleHealthDevice
import com.elvodor.foresight.global.utils.PermissionUtils
import com.elvodor.foresight.global.utils.extensions.isNetworkAvailable
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.foresight.global.view.dialog.CustomDialogFragment
import com.elvodor.foresight.modules.connectivitymanager.models.ConnectedDeviceDetails
import com.elvodor.foresight.modules.views.devicemigration.devicetest.OCDeviceTestInstructionActivity
import com.elvodor.foresight.modules.views.pairing.nontelehealth.legacyother.instructions.LegacyOtherInstructionActivity
import com.elvodor.foresight.modules.views.pairing.telehealth.instructions.TelehealthInstructionActivity
import com.elvodor.foresight.modules.views.smartcappairing.instructions.SmartCapPairingInstructionsActivity
import com.elvodor.omronconnect.R

/**
 * Subclasses set activityName and selectedItem, which feed the analytics screen name and
 * properties. onReadyToPair is the last step, reached once Bluetooth is on and the
 * network is up.
 */
abstract class PairingBaseActivity : BaseActivity() {

    /**
     * Read at the moment each analytics event is sent, so a value set after
     * checkPairingPrerequisites does not reach events already tracked.
     */
    var selectedItem: Any? = null

    /**
     * Compared with the fully qualified class names of specific activities in
     * getAnalyticsScreenName; any other value gives DEVICE_PAIRING.
     */
    var activityName: String = ""

    /**
     * Branches on the connection state code from DeviceTransferManager: 1 prompts to open
     * Bluetooth settings, 2 proceeds, and 0 reports that Bluetooth is not supported and closes the
     * screen. Any other code does nothing.
     */
    private fun checkBluetoothState() {
        when (DeviceTransferManager.getClientConnectionState()) {
            1 -> {
                // Show Bluetooth Message
                AnalyticsTracker.trackScreenAction(getAnalyticsScreenName(), "BLUETOOTH_OFF", getAnalyticsProperties())
                showCustomDialog(getString(R.string.bluetooth_is_off_label),
                        rightButtonText = getString(R.string.dashboard_go_to_settings),
                        leftButtonText = getString(R.string.def_cancel),
                        dialogTag = "DIALOG_INSTRUCTION",
                        listener = object : CustomDialogFragment.DialogListener {
                            override fun onRightClick(dialogType: String?) {
                                // Only opens the system settings; it is not started for a result,
                                // so nothing here rechecks the state when the user returns.
                                startActivity(Intent(Settings.ACTION_BLUETOOTH_SETTINGS))
                            }
                        })
            }
            2 -> {
                // The network is checked again here because this is also reached from activity and
                // permission results that skip the check in checkPairingPrerequisites.
                AnalyticsTracker.trackScreenAction(getAnalyticsScreenName(), "BLUETOOTH_ON", getAnalyticsProperties())
                when {
                    // Show Network Error
                    !isNetworkAvailable(this) -> showMessageDialog(getString(R.string.sign_in_no_network_error))
                    else -> onReadyToPair()
                }
            }
            0 -> {
                // finishOnDismiss closes this activity once the dialog goes away, so the screen
                // does not stay open without Bluetooth support.
                showCustomDialog(getString(R.string.bluetooth_not_supported), finishOnDismiss = true)
            }
        }
    }

    /**
     * Returns analytics properties for the current selectedItem. A null or unrecognised item gives
     * an empty map. A peripheral is first resolved to its IxdadexDevice by local name.
     */
    fun getAnalyticsProperties(): HashMap<String, Any> {
        return when (selectedItem) {
            is ConnectedDeviceDetails -> AnalyticsTracker.connectedDeviceDetailsProperties(selectedItem as ConnectedDeviceDetails)
            is EKGConfigDevice -> AnalyticsTracker.identifierProperties(selectedItem as EKGConfigDevice)
            is SmartCap -> AnalyticsTracker.smartCapProperties(selectedItem as SmartCap)
            is ConnectedDevice -> AnalyticsTracker.connectedDeviceProperties(selectedItem as ConnectedDevice)
            is IxdadexPeripheral -> AnalyticsTracker.ixdadexDeviceProperties(DeviceListManager.getDeviceFromLocalName((selectedItem as IxdadexPeripheral).localName))
            is IxdadexDevice -> AnalyticsTracker.ixdadexDeviceProperties(selectedItem as IxdadexDevice)
            is TeleHealthDevice -> AnalyticsTracker.teleHealthDeviceProperties(selectedItem as TeleHealthDevice)
            else -> HashMap()
        }
    }

    fun getAnalyticsScreenName(): String {
        return when (activityName) {
            // Matching uses the activityName string set by the subclass, not this object's class,
            // so a name that is wrong or was never set falls through to the default.
            SmartCapPairingInstructionsActivity::class.java.name -> {
                "DOSE_SMART_PAIRING_INTRO_SCREEN"
            }
            TelehealthInstructionActivity::class.java.name -> {
                "TELEHEALTH_GET_READY_TO_PAIR_SCREEN"
            }
            OCDeviceTestInstructionActivity::class.java.name -> {
                "DATA_TRANSFER_INSTRUCTION_SCREEN"
            }
            LegacyOtherInstructionActivity::class.java.name -> {
                // For the legacy/other instruction screen, the EXTRA_DEVICE intent extra picks the
                // name; a missing extra gives the OTHER_DEVICES name.
                val ixdadexDevice = intent.getParcelableExtra<IxdadexDevice>("EXTRA_DEVICE")
                if (ixdadexDevice != null && ixdadexDevice.isLegacy) {
                    "LEGACY_DEVICES_PAIRING_INSTRUCTION_SCREEN"
                } else {
                    "OTHER_DEVICES_PAIRING_INSTRUCTION_SCREEN"
                }
            }
            else -> {
                "DEVICE_PAIRING"
            }
        }
    }

    /**
     * Entry point for subclasses. With no network it stops here and shows a dialog. With network
     * but without Bluetooth permission or location services, it hands off to
     * setLocationAdditionalInformation. Only when all three hold does checkBluetoothState run.
     */
    protected fun checkPairingPrerequisites() {
        if (isNetworkAvailable(this)) {
            if (PermissionUtils.isBluetoothPermissionGranted() && NetworkUtils.isLocationEnabled(this)) {
                checkBluetoothState()
            } else {
                setLocationAdditionalInformation(screenName = getAnalyticsScreenName())
            }
        } else {
            showMessageDialog(getString(R.string.sign_in_no_network_error))
            AnalyticsTracker.trackScreenAction(getAnalyticsScreenName(), "NETWORK_ERROR_POP_UP", getAnalyticsProperties())
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // This check sits outside the when, so the when below still runs after finish(). For
        // example, request 0 with result 100 matches no branch there, since RESULT_OK is -1 and
        // RESULT_CANCELED is 0.
        if (resultCode == 100) {
            setResult(100)
            finish()
        }
        when {
            // Request 0 with RESULT_OK ends this screen with RESULT_OK, passing the success up to
            // the caller.
            requestCode == 0 && resultCode == Activity.RESULT_OK -> {
                setResult(Activity.RESULT_OK)
                finish()
            }
            // Request 100 is the location settings screen started from onRequestPermissionsResult;
            // on RESULT_OK the Bluetooth state is checked again.
            requestCode == 100 && resultCode == Activity.RESULT_OK -> {
                checkBluetoothState()
            }
            requestCode == 100 && resultCode == Activity.RESULT_CANCELED -> {
                if (NetworkUtils.isLocationEnabled(this)) {
                    // Asks again for fine location under request code 99, whose answer arrives in
                    // onRequestPermissionsResult.
                    ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 99)
                } else {
                    showCustomDialog(getString(R.string.pairing_requires_permission_location), rightButtonText = getString(R.string.def_ok),
                            listener = object : CustomDialogFragment.DialogListener {
                                override fun onRightClick(dialogType: String?) {
                                    super.onRightClick(dialogType)
                                    // Confirming this dialog still finishes with RESULT_OK, so the
                                    // caller cannot tell this exit from a successful one by result
                                    // code alone.
                                    setResult(Activity.RESULT_OK)
                                    finish()
                                }
                            })

                }
            }
            // Success here goes straight to onReadyToPair without another state check.
            requestCode == 101 && resultCode == Activity.RESULT_OK -> {
                onReadyToPair()
            }
            requestCode == 101 && resultCode == Activity.RESULT_CANCELED -> {
                // A cancelled request 101 shows a no-connection dialog and, when confirmed,
                // finishes with RESULT_OK like the location case above.
                showCustomDialog(getString(R.string.no_bluetooth_connection_message), rightButtonText = getString(R.string.def_ok),
                        listener = object : CustomDialogFragment.DialogListener {
                            override fun onRightClick(dialogType: String?) {
                                super.onRightClick(dialogType)
                                setResult(Activity.RESULT_OK)
                                finish()
                            }
                        })
            }

            requestCode == 0 && resultCode == 150 -> {
                // Passes result 150 up together with this activity's own launch intent, not the
                // data returned by the child.
                setResult(150, intent)
                finish()
            }
            requestCode == 204 -> {
                // Only RESULT_OK and 201 are passed up; any other result for request 204 leaves
                // the screen open.
                if (resultCode == Activity.RESULT_OK) {
                    setResult(Activity.RESULT_OK)
                    finish()
                } else if (resultCode == 201) {
                    setResult(201)
                    finish()
                }
            }
        }

    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Handles request 99 issued from onActivityResult. An empty grantResults, as after a
        // cancelled request, does nothing, and so does a denial.
        if (requestCode == 99) {
            if (grantResults.isNotEmpty()) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The when compares PERMISSION_GRANTED with a fresh checkSelfPermission, so
                    // the branch runs only if fine location is currently granted.
                    when (PackageManager.PERMISSION_GRANTED) {
                        ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) -> {
                            if (NetworkUtils.isLocationEnabled(this)) {
                                checkBluetoothState()
                            } else {
                                // With the permission granted but location services off, opens
                                // location settings under request 100. onActivityResult turns that
                                // result into another state check or a new permission request.
                                startActivityForResult(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 100)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun getTitleView(): TextView? {
        // Goes through the view cache, so once the title view is found, later lookups skip
        // findViewById.
        return findViewCached(R.id.tv_toolbar_title) as TextView?
    }

    /**
     * Reached from the Bluetooth-on branch of checkBluetoothState, or directly from a successful
     * request 101 result.
     */
    abstract fun onReadyToPair()

    /**
     * Created on first use by findViewCached and keyed by view id.
     */
    private var viewCache: HashMap<Int, View?>? = null

    fun findViewCached(id: Int): View? {
        var cacheMap = viewCache
        if (cacheMap == null) {
            cacheMap = HashMap()
            viewCache = cacheMap
        }
        var view = cacheMap[id]
        // A null result is stored but still reads as null, so ids that are not found are searched
        // again on every call; only views that were found are reused.
        if (view == null) {
            view = findViewById(id)
            cacheMap[id] = view
        }
        return view
    }
}
