/*
 * Runs device pairing on one screen: it reads the launch extras into flags and into the
 * DevicePairingViewModel, attaches a scan fragment, and then reacts to the integer status codes
 * the view model publishes. Each code either swaps the fragment in the single container or opens a
 * dialog. Control starts in onCreate, which calls readIntentExtras and setupToolbar and, unless
 * the screen was opened from thermometer registration, observeViewState and attachScanFragment.
 * Later codes lead to onPeripheralFound, onDeviceNotFound or showPairingStatusOrError, and to
 * permission and system-settings round trips that come back through onRequestPermissionsResult and
 * onActivityResult. The failure paths share retryCount and timeoutCount, and an ExoPlayer, built
 * when a fragment asks for pairing video, is released in onDestroy.
 */
package com.elvodor.foresight.modules.views.pairing

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.provider.Settings
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import app.logging.TaggedLogger
import app.resource.ids.ViewIds
import app.databinding.ContainerBase
import app.connectivity.DeviceImageLookup
import app.analytics.AnalyticsTracker
import com.elvodor.foresight.global.utils.NetworkUtils
import app.logging.LogUtils
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.RawResourceDataSource
import com.elvodor.IxdadexConnectivityLibrary.IxdadexLibrary.Model.IxdadexPeripheral
import com.elvodor.foresight.global.database.datamanagers.ConnectedDeviceRepository
import com.elvodor.foresight.global.devicemanager.DeviceListManager
import com.elvodor.foresight.global.devicemanager.parser.model.IxdadexDevice
import com.elvodor.foresight.global.utils.NotificationListenerUtils
import com.elvodor.foresight.global.utils.PermissionUtils
import com.elvodor.foresight.global.utils.drawable.DrawableResolver
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.isNetworkAvailable
import com.elvodor.foresight.global.utils.extensions.setImageFromResourceName
import com.elvodor.foresight.global.utils.extensions.show
import com.elvodor.foresight.global.utils.getLocalizedString
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.foresight.global.view.base.BaseFragment
import com.elvodor.foresight.global.view.dialog.CustomDialogFragment
import com.elvodor.foresight.modules.views.pairing.nontelehealth.BaseNonTelehealthPairingStatusFragment
import com.elvodor.foresight.modules.views.pairing.nontelehealth.legacyother.LegacyDevicePairingScanFragment
import com.elvodor.foresight.modules.views.pairing.nontelehealth.legacyother.LegacyOtherPairingStatusFragment
import com.elvodor.foresight.modules.views.pairing.nontelehealth.nonlegacyother.NonTelehealthPairingStatusFragment
import com.elvodor.omronconnect.R
import java.util.logging.Level
import java.util.logging.Logger

/**
 * Handle Attaching and Removing Pairing Fragments from container
 */
class DevicePairingActivity : BaseActivity() {
    /**
     * Device read from EXTRA_DEVICE. currentDevice returns it, and showPairingStatus shows nothing
     * while it is null.
     */
    private var device: IxdadexDevice? = null
    private var rpmPairFlow: Boolean = false
    private var fromProfile = false
    private var fromHome = false
    /**
     * Assigned first in onCreate, before the data binding and readIntentExtras use it.
     */
    lateinit var devicePairingViewModel: DevicePairingViewModel
    /**
     * Starts from the device's isLegacy in readIntentExtras and is overwritten by every
     * startScanning call. It selects the scan and status fragments and is passed to every
     * startPairing call.
     */
    private var legacyDevice = false
    /**
     * Passed on to the legacy device list and to both status fragment factories.
     */
    var isRestartPairing = false
    /**
     * Set only by attachScanFragment and showMultiUserFragment. Error and status screens replace
     * the container without touching it, so it keeps the last scan or multi-user fragment. As with
     * any lateinit, reading it before either method runs throws.
     */
    lateinit var selectedPairingFragment: BaseFragment
    private var thermometerPaired = false
    /**
     * Set on status code 6 and never cleared in this class. It stops a later code 5 from handling
     * the same success again.
     */
    private var pairSuccessHandled = false
    private var fromTemperatureTile = false
    private var fromOxygenDashboard = false
    private var fromList = false
    /**
     * When true, onCreate attaches neither observers nor a scan fragment, and selectDevice and
     * resetPairingAndFinish leave the view model untouched.
     */
    private var fromThermometerRegistration = false
    private var TAG: String = DevicePairingActivity::class.java.simpleName
    /**
     * Set to true on status codes 2 and 3.
     */
    var flowActive: Boolean = false

    /**
     * Counts the search-again dialogs shown since the last timeout dialog; onDeviceNotFound both
     * reads and resets it.
     */
    private var timeoutCount = 0
    private var retryCount = 0

    var ocUsMigrationPairFlow: Boolean = false
    private var fromDashboard: Boolean = false
    private val logger = Logger.getLogger(DevicePairingActivity::class.java.simpleName)
    /**
     * Rebuilt on each video request in setupPairingMedia. The previous instance is released first,
     * and the current one is released in onDestroy.
     */
    private var player: ExoPlayer? = null
    /**
     * Defaults to true, so without a device the screen takes the primary (non-legacy) path unless
     * legacyDevice is set.
     */
    private var primaryDevice = true


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        devicePairingViewModel = ViewModelProvider(this).get(DevicePairingViewModel::class.java)
        val viewDataBinding : ContainerBase = DataBindingUtil.setContentView(this, R.layout.activity_device_pairing)
        viewDataBinding.lifecycleOwner = this
        viewDataBinding.setPairingViewModel(devicePairingViewModel)
        viewDataBinding.setCardData(DrawableResolver)
        // Must run before setupToolbar and attachScanFragment, because the title reads the
        // thermometer flags and the scan fragment choice reads legacyDevice and primaryDevice. For
        // audio thermometers it may already place a status fragment in the container.
        readIntentExtras()
        setupToolbar()
        setHomeButtonEnabled(false)
        // In thermometer registration the screen keeps only what readIntentExtras placed, and
        // status codes are never observed.
        if (!fromThermometerRegistration) {
            observeViewState()
            attachScanFragment()
        }
    }

    /**
     * Every boolean extra defaults to false when absent. The device lands both in the device field
     * and in the view model's pairingDevice, the copy that later steps replace or clear.
     */
    private fun readIntentExtras() {
        device = intent.getParcelableExtra("EXTRA_DEVICE")
        rpmPairFlow = intent.getBooleanExtra("EXTRA_IS_RPM_PAIR_FLOW", false)
        ocUsMigrationPairFlow = intent.getBooleanExtra("EXTRA_IS_OC_US_MIGRATION_PAIR_FLOW", false)
        fromProfile = intent.getBooleanExtra("EXTRA_IS_FROM_PROFILE", false)
        thermometerPaired = intent.getBooleanExtra("IS_THERMOMETER_DEVICE_PAIRED", false)
        fromTemperatureTile = intent.getBooleanExtra("EXTRA_IS_FROM_TEMPERATURE_TILE", false)
        fromOxygenDashboard = intent.getBooleanExtra("IS_FROM_OXYGEN_DASHBOARD", false)
        fromThermometerRegistration = intent.getBooleanExtra("EXTRA_IS_FROM_THERMOMETER_REGISTRATION", false)
        isRestartPairing = intent.getBooleanExtra("EXTRA_IS_RESTART_PAIRING", false)
        // Opening from the temperature tile, or with the thermometer already paired, shows the
        // status screen as a new device. Otherwise showPairingStatusOrError runs, which also
        // raises retryCount.
        if (DeviceListManager.run { device.isAudioThermometer() }) {
            if (thermometerPaired || fromTemperatureTile) {
                showPairingStatus(true)
            } else if (!thermometerPaired) {
                showPairingStatusOrError()
            }
        }
        device?.let {
            legacyDevice = it.isLegacy
        }
        device?.let {
            primaryDevice = it.isPrimary
        }
        // When the extra is missing, fromDashboard keeps its false initializer.
        if (intent.hasExtra("EXTRA_IS_FROM_DASHBOARD")) {
            fromDashboard = intent.getBooleanExtra("EXTRA_IS_FROM_DASHBOARD", false)
        }
        fromList = intent.getBooleanExtra("EXTRA_IS_FROM_LIST", false)
        // Working copy used by the pairing steps. resetPairingAndFinish and selectDevice overwrite
        // it, showPairingMessageDialog clears it, and pairPeripheral may swap it for a lookup by
        // local name.
        devicePairingViewModel.pairingDevice = intent.getParcelableExtra("EXTRA_DEVICE")
        rpmPairFlow = intent.getBooleanExtra("EXTRA_IS_RPM_PAIR_FLOW", false)
        ocUsMigrationPairFlow = intent.getBooleanExtra("EXTRA_IS_OC_US_MIGRATION_PAIR_FLOW", false)
        fromProfile = intent.getBooleanExtra("EXTRA_IS_FROM_PROFILE", false)
        fromHome = intent.getBooleanExtra("EXTRA_IS_FROM_HOME", false)
        // Re-derives both flags from the view model copy. If the extra is absent, each keeps its
        // earlier value.
        devicePairingViewModel.pairingDevice?.let {
            legacyDevice = it.isLegacy
        }
        devicePairingViewModel.pairingDevice?.let {
            primaryDevice = it.isPrimary
        }
        if (intent.hasExtra("EXTRA_IS_FROM_DASHBOARD")) {
            fromDashboard = intent.getBooleanExtra("EXTRA_IS_FROM_DASHBOARD", false)
        }
        fromList = intent.getBooleanExtra("EXTRA_IS_FROM_LIST", false)
    }


    /**
     * Pairing resumes in two cases: after request 100 when location services are now on, whatever
     * the result code, or after request 101 with RESULT_OK. A request 100 that leaves location off
     * just falls through to super, and the screen stays as it is.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 100: location settings, 101: bluetooth enable request
        if ((requestCode == 100 && NetworkUtils.isLocationEnabled(this)) || (requestCode == 101 && resultCode == Activity.RESULT_OK)) {
            devicePairingViewModel.startPairing(devicePairingViewModel.pairingDevice, legacyDevice)
        } else {
            // Bluetooth was declined. Devices in the HeartGuide group set the pairing flag and
            // keep the screen open; all other devices close it.
            if (requestCode == 101) {
                val device = devicePairingViewModel.pairingDevice
                val groupId = device?.deviceGroupIncludedGroupIDKey
                if (DeviceListManager.isHeartGuide(groupId)) {
                    devicePairingViewModel.setPairingFlag()
                    // Returning early still forwards to super, so super is called exactly once on
                    // every path.
                    super.onActivityResult(requestCode, resultCode, data)
                    return
                }
                finish()
            }
            // Request 150 hands result code 150 back to the caller together with this screen's
            // launch intent.
            if (requestCode == 150) {
                setResult(150, intent)
                finish()
            }
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Without a call to super, back closes nothing. It acts only when the error fragment fills the
     * container, and then it asks that fragment to restart pairing.
     */
    override fun onBackPressed() {
        val visibleFragment = supportFragmentManager.findFragmentById(R.id.fl_device_pairing_container)
        if (visibleFragment != null) {
            if (visibleFragment is DevicePairingErrorFragment) {
                visibleFragment.restartPairing()
            }
        }

    }

    // Setup the toolbar and change title text
    private fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(ViewIds.toolbar)
        setupToolbar(toolbar, false)
        // Order matters: thermometerPaired wins even when the screen came from thermometer
        // registration.
        when {
            thermometerPaired -> setTitleText(R.string.thermometer_successfully_connected_title)
            fromThermometerRegistration && !thermometerPaired -> setTitleText(R.string.thermometer_unsuccessful_title)
            else -> setTitleText(R.string.device_selection_device_pairing)
        }
    }

    /**
     * Request 99 is the location permission prompt and request 6 the HeartGuide follow-up. Any
     * other request code is ignored.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            99 -> {
                    if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        // Checks ACCESS_COARSE_LOCATION. If it is not granted, neither pairing nor
                        // settings is started and the screen waits.
                        val hasFineLocationPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                        if (hasFineLocationPermission == PackageManager.PERMISSION_GRANTED) {
                            if (NetworkUtils.isLocationEnabled(this)) {
                                devicePairingViewModel.startPairing(devicePairingViewModel.pairingDevice, legacyDevice)
                            } else {
                                val eventLabel = "STOP_UPDATING_LOCATION"
                                AnalyticsTracker.trackScreenAction("DEVICE_PAIRING", eventLabel)
                                // Request code 100 brings the user back through onActivityResult,
                                // which resumes pairing once location is on.
                                startActivityForResult(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                                        100)
                            }
                        }
                    } else {
                        AnalyticsTracker.trackScreenAction("DEVICE_PAIRING", "LOCATION_NOT_ALLOWED")
                        showCustomDialog(
                                title = getString(R.string.pairing_requires_permission_location),
                                isCancellable = true)
                        // Resets pairingDevice to the view model's device and finishes, except in
                        // thermometer registration, where nothing is reset.
                        resetPairingAndFinish()
                    }
                }
            // The grant result is not inspected. For the HeartGuide group, the pairing flag is set
            // and the watch notification dialog opens only while notification listener access is
            // off.
            6 -> {
                val device = devicePairingViewModel.pairingDevice
                val groupId = device?.deviceGroupIncludedGroupIDKey
                if (DeviceListManager.isHeartGuide(groupId)) {
                    devicePairingViewModel.setPairingFlag()
                    if (!NotificationListenerUtils().isNotificationListenerEnabled(this)) {
                        showWatchNotificationAccessDialog()
                    }
                }
            }
        }
    }


    /**
     * The base activity uses these two lookups to reach the toolbar title and the action button.
     */
    override fun getTitleView(): TextView {
        return findViewById(ViewIds.tv_toolbar_title)
    }

    override fun getActionButton(): AppCompatButton {
        return findViewById(ViewIds.toolbar_button)
    }

    // handle observers for pairing Fragment states
    private fun observeViewState() {
        // The observer is bound to this activity's lifecycle. Codes not listed are ignored, and
        // each listed code maps to exactly one action.
        devicePairingViewModel.statusCode.observe(this, { value ->
            // pairing status codes reported by the view model
            when (value) {
                5 -> {
                    if (devicePairingViewModel.pairSucceeded) {
                        // Code 5 never submits a MultiUserFragment that is already showing; only
                        // code 6 reaches submit through onPeripheralFound. A success that code 6
                        // already handed on (the link's end follows it) is not paired again.
                        if (selectedPairingFragment !is MultiUserFragment && !pairSuccessHandled) {
                            onPeripheralFound()
                        }
                    } else {
                        // A code 5 without a recorded success shows the status screen as an
                        // existing device (false).
                        showPairingStatus(false)
                    }
                }
                // Opens the system Bluetooth prompt under request 101.
                9 -> requestBluetoothEnable()
                6 -> {
                    pairSuccessHandled = true
                    onPeripheralFound()
                }
                10 -> onDeviceNotFound()
                // Shares retryCount with onDeviceNotFound, so a second failure of either kind
                // opens the error screen.
                7 -> showPairingStatusOrError()

                // Acts only while the legacy scan fragment is current and the view model has a
                // list.
                13 -> pushLegacyPeripheralList()
                8 -> {
                    AnalyticsTracker.trackScreenAction("DEVICE_PAIRING", "LOCATION_FAILURE")
                    handleLocationFailure()
                }
                // Only the standard scan fragment gets the pairing message; the home button is
                // disabled for every fragment.
                2, 3 -> {
                    val fragment = selectedPairingFragment
                    if (fragment is DevicePairingScanDeviceFragment) (fragment).setPairingMessage()
                    setHomeButtonEnabled(false)
                    flowActive = true
                }
                // Code 11 shows the status screen as a new device, and code 12 as an existing one.
                11 -> showPairingStatus(true)
                12 -> showPairingStatus(false)
            }
        })
    }

    /**
     * Silently does nothing when another fragment is current or the peripheral list is null.
     */
    private fun pushLegacyPeripheralList() {
        val fragment = selectedPairingFragment
        if (fragment is LegacyDevicePairingScanFragment) {
            val devices = devicePairingViewModel.peripherals
            if (devices != null) {
                (selectedPairingFragment as LegacyDevicePairingScanFragment)
                    .setDevices(devices, isRestartPairing)
            }
        }
    }

    /**
     * Marks success first, so a later code 5 reaches the success branch. A multi-user screen
     * already showing only reconnects and submits; every other case routes by device kind and user
     * count.
     */
    private fun onPeripheralFound() {
        devicePairingViewModel.pairSucceeded = true
        devicePairingViewModel.handlePeripheralFound()
        if (selectedPairingFragment is MultiUserFragment) {
            devicePairingViewModel.reconnectHeartGuideIfNeeded()
            (selectedPairingFragment as MultiUserFragment).submit()
        } else {
            // Returns without action when either the peripheral or the pairing device is missing.
            val peripheral: IxdadexPeripheral = devicePairingViewModel.peripheral ?: return
            val pairingDevice = devicePairingViewModel.pairingDevice ?: return

            // Copy the group keys of the discovered peripheral onto the pairing device
            pairingDevice.deviceGroupIDKey = peripheral.deviceGroupIDKey
            pairingDevice.deviceGroupIncludedGroupIDKey = peripheral.deviceGroupIncludedGroupIDKey
            // HN300T2 and SC150 devices skip the user-count check and pair directly.
            if (DeviceListManager.run { pairingDevice.isHN300T2Device() } || DeviceListManager.run { pairingDevice.isSC150Device() }
            ) {
                pairPeripheral(peripheral)
            } else if (pairingDevice.isLegacy || !pairingDevice.isPrimary) {
                //if device is legacy or secondary
                val device = devicePairingViewModel.device ?: return
                // A null count, or any count other than 1, opens the multi-user screen. For
                // example, noOfUsers 2 or null opens that screen, while 1 pairs at once.
                if (device.noOfUsers == null || device.noOfUsers != 1) {
                    //if there are multiple users
                    showMultiUserFragment(device, peripheral)
                } else {
                    if (!DeviceListManager.run { device.isHN300T2Device() }) {
                        devicePairingViewModel.reconnectHeartGuideIfNeeded()
                    }
                    pairPeripheral(peripheral)
                }
            } else {
                if (pairingDevice.noOfUsers == null || pairingDevice.noOfUsers != 1) { //if there are multiple users
                    showMultiUserFragment(pairingDevice, peripheral)
                } else {
                    if (!DeviceListManager.run { pairingDevice.isHN300T2Device() }) {
                        devicePairingViewModel.reconnectHeartGuideIfNeeded()
                    }
                    pairPeripheral(peripheral)
                }
            }
        }
    }

    /**
     * The result arrives as request 101 in onActivityResult.
     */
    private fun requestBluetoothEnable() {
        val eventLabel = "BLUETOOTH_OFF"
        AnalyticsTracker.trackScreenAction("DEVICE_PAIRING", eventLabel)
        startActivityForResult(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE),
                101)
    }


    // Called when user has wrong group or selects option to try again
    private fun restartPairing() {
        TaggedLogger.log("Pairing", "Restart Pairing  %1\$s", LogUtils.describeDevice(devicePairingViewModel.pairingDevice))
        val currentFragmentAttached = selectedPairingFragment
        when (currentFragmentAttached) {
            is DevicePairingScanDeviceFragment -> (currentFragmentAttached).setSearchingMessage()
            is LegacyDevicePairingScanFragment -> (currentFragmentAttached).updatePairingUi()
        }
        // Rescans with the current legacyDevice and never refreshes the legacy tile.
        startScanning(legacyDevice, false)
    }


    /**
     * Start scanning for the pairing device
     *
     * @param legacy whether the device is a legacy device
     * @param updateTile whether the legacy scan screen should update its tile
     */
    fun startScanning(legacy: Boolean, updateTile: Boolean = false) {
        legacyDevice = legacy
        TaggedLogger.log("Pairing", "Start scanning")
        // Connectivity is only logged here; scanning starts whether or not it is present.
        val hasInternetConnectivity = isNetworkAvailable(this)
        TaggedLogger.log("Pairing", "Internet Connectivity Present - %1\$s", hasInternetConnectivity.toString() + "")

        // Asking for a non-legacy scan while the legacy scan fragment is shown starts pairing with
        // the view model's device instead of pairingDevice. For example, legacy false with
        // updateTile true refreshes the tile and then calls startPairing(device, false).
        if (!legacy && this.selectedPairingFragment is LegacyDevicePairingScanFragment) {
            if (updateTile) {
                (this.selectedPairingFragment as LegacyDevicePairingScanFragment).updatePairingUi()
            }
            devicePairingViewModel.startPairing(devicePairingViewModel.device, legacy)
        } else {
            devicePairingViewModel.startPairing(devicePairingViewModel.pairingDevice, legacy)
        }
    }

    /**
     * Pair the discovered peripheral, or show a dialog when there is no network
     * @param pairedDevice is being paired
     */
    private fun pairPeripheral(pairedDevice: IxdadexPeripheral) {
        val hasInternetConnectivity = isNetworkAvailable(this)
        if (!hasInternetConnectivity) {
            // Offline, pairingDevice is replaced by the device found for the peripheral's local
            // name. The dialog's right button closes the screen and nothing is saved.
            devicePairingViewModel.pairingDevice = DeviceListManager.getDeviceFromLocalName(pairedDevice.localName)
            showCustomDialog(
                    listener = object : CustomDialogFragment.DialogListener {
                        override fun onRightClick(tag: String?) {
                            finish()
                        }
                    })
            return
        }
        // Online, the view model saves the peripheral to the cloud using this activity as context.
        devicePairingViewModel.saveDeviceToCloud(this, pairedDevice)
    }


    /**
     * Show a multiuser screen and display users in device
     *
     * @param device     that user is pairing
     * @param peripheral of device
     */
    private fun showMultiUserFragment(device: IxdadexDevice, peripheral: IxdadexPeripheral) {
        // Stored as current, so later codes 5 and 6 reach submit() on this screen.
        selectedPairingFragment = MultiUserFragment.newInstance(device, peripheral)
        replaceFragment(selectedPairingFragment, R.id.fl_device_pairing_container)
    }


    /**
     * Show error prompt after device pairing fails
     */
    private fun onPairingError() {
        showPairingError()
    }

    /**
     * Handle when the device is not found when scanning
     */
    private fun onDeviceNotFound() {
        // retryCount is shared with showPairingStatusOrError, so not-found events and status failures
        // count together. For example, the first call sets retryCount to 1 and timeoutCount to 1
        // and shows the search-again dialog. The second call reaches 2, shows the error screen and
        // resets retryCount to 0 only. A third call with isTimeoutErrorRequired then sees
        // timeoutCount 1 and shows the timeout dialog.
        retryCount++
        if (retryCount >= 2) {
            onPairingError()
            retryCount = 0
            return
        }
        val device = devicePairingViewModel.pairingDevice
        // Only devices flagged isTimeoutErrorRequired get the timeout dialog. Taking it resets
        // timeoutCount to 0 without counting this call.
        if (device != null && device.isTimeoutErrorRequired && timeoutCount >= 1) {
            timeoutCount = 0
            showPairTimeoutDialog()
            return
        }
        timeoutCount++
        TaggedLogger.log("Pairing", "Device not found")
        val title = getString(R.string.pairing_device_not_found)
        val cancelText : String? = getString(R.string.def_cancel)
        val buttonText : String? = getString(R.string.pairing_search_again)
        // Search again restarts scanning in place; cancel and the close cross both finish the
        // screen.
        showCustomDialog(
                title = title,
                leftButtonText = cancelText,
                rightButtonText = buttonText,
                isCancellable = true,
                listener = object : CustomDialogFragment.DialogListener {
            override fun onLeftClick(tag: String?) {
                finish()
            }
            override fun onRightClick(tag: String?) {
                restartPairing()
            }
            override fun onCrossClick(tag: String?) {
                finish()
            }
        })

    }

    /**
     * Same button layout as the not-found dialog, with an alert icon and a description. Try again
     * logs the timeout and restarts scanning.
     */
    private fun showPairTimeoutDialog() {
        val title : String ?= getString(R.string.pairing_device_not_found)
        val description : String ?= getString(R.string.pairing_device_pair_timeout_description)
        val icon : Int ?= R.drawable.ic_ixdadex_alert
        val close  : String?= getString(R.string.def_cancel)
        val buttonText: String?= getString(R.string.def_try_again)
        showCustomDialog(
                title = title,
                message = description,
                leftButtonText = close,
                rightButtonText = buttonText,
                isCancellable = true,
                iconResId = icon,
                listener = object : CustomDialogFragment.DialogListener {
            override fun onLeftClick(tag: String?) {
                finish()
            }
            override fun onRightClick(tag: String?) {
                TaggedLogger.log("Pairing", "Connection Error - Timeout")
                restartPairing()
            }
            override fun onCrossClick(tag: String?) {
                finish()
            }
        })

    }

    /*
     * Resets the pairing device and closes the screen, unless coming from thermometer registration.
     */
    fun resetPairingAndFinish() {
        // Restores the view model's device as the pairing device before closing. In thermometer
        // registration the screen stays open.
        if (!fromThermometerRegistration) {
            devicePairingViewModel.pairingDevice = devicePairingViewModel.device
            finish()
        }
    }

    /**
     * Attach the scan fragment that fits the pairing device
     */
    private fun attachScanFragment() {
        // Legacy or secondary devices get the standard scan for HN300T2, SC150 and HeartGuide
        // devices, and the legacy scan otherwise. Primary non-legacy devices always get the
        // standard scan. For example, legacyDevice true with a non-HeartGuide, non-HN300T2,
        // non-SC150 device attaches LegacyDevicePairingScanFragment.
        selectedPairingFragment = if (legacyDevice || !primaryDevice) {
            if (DeviceListManager.run { devicePairingViewModel.pairingDevice.isHN300T2Device() || devicePairingViewModel.pairingDevice.isSC150Device() }
            ) DevicePairingScanDeviceFragment.newInstance() else if (!devicePairingViewModel.isHeartGuideDevice(
                    devicePairingViewModel.pairingDevice
                )
            ) LegacyDevicePairingScanFragment.newInstance() else DevicePairingScanDeviceFragment.newInstance()
        } else {
            DevicePairingScanDeviceFragment.newInstance()
        }
        replaceFragment(this.selectedPairingFragment, R.id.fl_device_pairing_container)
    }

    //Show device pairing error
    private fun showPairingError() {
        AnalyticsTracker.trackScreen("PAIRING_ERROR_SCREEN")
        // Not stored in selectedPairingFragment; onBackPressed finds it by looking up the
        // container instead.
        val fragment = DevicePairingErrorFragment()
        val device = devicePairingViewModel.pairingDevice
        device?.let {
            fragment.setDevice(it)
        }
        replaceFragment(fragment, R.id.fl_device_pairing_container)
        setHomeButtonEnabled(false)
    }


    /** The message followed by the "learn more" label. */
    private fun buildLearnMoreText(message: String): SpannableStringBuilder =
        SpannableStringBuilder(message).append(" ").append(getString(R.string.learn_more))

    /**
     * Getter for the device passed to this screen
     * @return device from the intent
     */
    fun currentDevice (): IxdadexDevice ? {
        // Returns the device from the intent, not the view model's working copy, which later steps
        // may replace or clear.
        return device
    }

    /**
     * Shows the pairing status, or the error screen after repeated failures
     */
    fun showPairingStatusOrError() {
        // The first call shows the status screen as an existing device and leaves retryCount at 1.
        // The second reaches 2, opens the error screen and resets the count to 0.
        retryCount++
        if (retryCount >= 2) {
            onPairingError()
            retryCount = 0
            return
        }

        showPairingStatus(false)
    }

    // Checks location permission and location services before handling a device that was not found
    private fun handleLocationFailure() {
        //check for location permissions
        if (PermissionUtils.checkLocationPermission(this)) {
            // Without location permission none of this runs and the status code goes unanswered.
            // While the screen is finishing, the case is treated as a device not found.
            if (isFinishing) {
                onDeviceNotFound()
                return
            }

            //check Location is on or off
            if (NetworkUtils.isLocationEnabled(this)) {
                // Location services are on, so the failure is treated as the device not being
                // found.
                onDeviceNotFound()
                return
            }

                // Reached only with the permission granted and location services off.
                AnalyticsTracker.trackScreenAction("DEVICE_PAIRING", "LOCATION_NOT_ALLOWED")
                val serviceLabel: String
                // The nullable equals returns false for a missing device, which then gets the
                // general message.
                if (devicePairingViewModel.pairingDevice?.deviceGroupIncludedGroupIDKey.equals("272")) {
                    serviceLabel = getString(R.string.pairing_location_is_off_error_message_weight_scale)
                } else {
                    serviceLabel = getString(R.string.pairing_location_is_off_error_message)
                }

                val ssb = buildLearnMoreText(serviceLabel)
                val dialogName = getString(R.string.dashboard_go_to_settings)
            showCustomDialog(
                    message = ssb.toString(),
                    leftButtonText = getString(R.string.def_cancel),
                    rightButtonText = dialogName,
                    isCancellable = true,
                    listener = object : CustomDialogFragment.DialogListener {
                        override fun onLeftClick(tag: String?) {
                            TaggedLogger.log(TAG, "Pairing cancelled for %1\$s", currentDevice()?.name.let { getLocalizedString(it) })
                            finish()

                        }
                        // Opens location settings under request 100, so turning location on
                        // resumes pairing in onActivityResult.
                        override fun onRightClick(tag: String?) {
                            startActivityForResult(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                                100)
                        }

                        override fun onCrossClick(tag: String?) {
                            TaggedLogger.log(TAG, "Pairing cancelled for %1\$s", currentDevice()?.name.let { getLocalizedString(it) })
                            finish()
                        }


                    })


        }

    }

    /**
     * @return true if this is the RPM pairing flow
     */
    fun isRpmPairFlow(): Boolean {
        return rpmPairFlow
    }

    /**
     * @return true if this is the OC US migration pairing flow
     */
    fun isOcUsMigrationPairFlow(): Boolean {
        return ocUsMigrationPairFlow
    }

    /**
     * @return true if pairing was opened from the profile
     */
    fun isFromProfile(): Boolean {
        return fromProfile
    }

    fun showConfirmDialog(title: String?) {
        // Writes the current pairing device back to the view model unless this is thermometer
        // registration.
        selectDevice(devicePairingViewModel.pairingDevice)
        val buttonText: String ?= getString(R.string.def_yes)
        val cancelText: String ? = getString(R.string.def_no)
        showCustomDialog(
                title = title,
                leftButtonText = cancelText,
                rightButtonText = buttonText,
                isCancellable = true,
                listener = object : CustomDialogFragment.DialogListener {
                    // The left No button and the close cross restart scanning; only the right Yes
                    // button closes the screen.
                    override fun onLeftClick(tag: String?) {
                        restartPairing()
                    }

                    override fun onRightClick(tag: String?) {
                        TaggedLogger.log(TAG, "Pairing cancelled for %1\$s", currentDevice()?.name.let { getLocalizedString(it) })
                        finish()
                    }
                    override fun onCrossClick(tag: String?) {
                        TaggedLogger.log(TAG, "Pairing cancelled for %1\$s", currentDevice()?.name.let { getLocalizedString(it) })
                        restartPairing()
                    }
                })
    }

    /**
     * Show a message dialog with an OK button
     *
     * @param message  dialog message
     */
    fun showPairingMessageDialog(message: String) {
        // Clears the working copy before the dialog. showPairingStatus still works afterwards
        // because it reads the device field.
        devicePairingViewModel.pairingDevice = null
        val closeButtonName: String ?= getString(R.string.def_ok)
        showCustomDialog(
                title = message,
                rightButtonText = closeButtonName,
                isCancellable = false,
                listener = object : CustomDialogFragment.DialogListener {
                    // The dialog cannot be cancelled, so OK is the only way out. From the
                    // multi-user screen it shows the status screen for an existing device;
                    // otherwise it closes.
                    override fun onRightClick(tag: String?) {
                        if (selectedPairingFragment is MultiUserFragment) {
                            showPairingStatus(false)
                        } else {
                            finish()
                        }
                    }
                })
    }


    /**
     * Show the pairing status screen for the current device
     */
    fun showPairingStatus(isNewDevice: Boolean) {
        // Shows nothing while the intent device is null.
        device?.let {
            // The legacy-other fragment is used only for legacy or secondary devices that need no
            // extra setup and are not HeartGuide devices. The two factories take their flags in
            // different orders, so keep each call's order when adding one.
            val fragment: BaseNonTelehealthPairingStatusFragment = if ((legacyDevice || !primaryDevice) && !devicePairingViewModel.requiresExtraSetup(it) &&
                !devicePairingViewModel.isHeartGuideDevice(device)
            ) {
                LegacyOtherPairingStatusFragment.newInstance(it,
                        isNewDevice,rpmPairFlow, ocUsMigrationPairFlow, fromProfile, isRestartPairing)
            }
            else {
                NonTelehealthPairingStatusFragment.newInstance(it,
                        isNewDevice, rpmPairFlow, fromProfile, fromDashboard, ocUsMigrationPairFlow,
                        thermometerPaired, fromTemperatureTile, fromOxygenDashboard, fromHome,
                        isRestartPairing)
            }
            replaceFragment(fragment, R.id.fl_device_pairing_container)
            // Logged every time a status screen is placed, whether isNewDevice is true or false.
            AnalyticsTracker.trackScreen("PAIRING_SUCCESS")
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        devicePairingViewModel.clearPairingListener()
        // Runs on every destroy, after the pairing listener is cleared and before the player is
        // released.
        ConnectedDeviceRepository.hasConnectedIxdadexDevice(true)
        player?.release()
        player = null
    }


    /**
     * After device is selected , then pair
     *
     * @param device chosen for pairing
     */
    private fun selectDevice(device: IxdadexDevice ?) {
        // In thermometer registration the pairing device is left unchanged.
        if (!fromThermometerRegistration) {
            devicePairingViewModel.pairingDevice = device
        }
    }

    /**
     * Shows the device image, or plays the pairing video from the given raw resource.
     *
     * @param view      pairing view
     * @param count     raw resource Id, 0 for the device image
     */
    fun setupPairingMedia(view: View, count: Int) {
        // A count of 0 shows the still image, using the pairing device's legacy flag. With no
        // pairing device the image view is shown but nothing is loaded into it.
        when {
            count == 0 -> {
                val deviceImageView : AppCompatImageView = view.findViewById(ViewIds.iv_device)
                deviceImageView.show()
                devicePairingViewModel.pairingDevice?.let { showDeviceImage(it.isLegacy, view, it) }
            }
            else -> {
                val deviceImageView : AppCompatImageView = view.findViewById(ViewIds.iv_device)
                deviceImageView.hide()
                // A new player is built and gets its own listener on each call, after the old one
                // is released.
                player?.release()
                player = ExoPlayer.Builder(this).build()
                view.findViewById<PlayerView>(ViewIds.exopv_pairing_video).setShutterBackgroundColor(Color.TRANSPARENT)
                view.findViewById<PlayerView>(ViewIds.exopv_pairing_video).requestFocus()
                view.findViewById<PlayerView>(ViewIds.exopv_pairing_video).visibility = View.VISIBLE
                view.findViewById<PlayerView>(ViewIds.exopv_pairing_video).player = player
                // resize mode: fit
                view.findViewById<PlayerView>(ViewIds.exopv_pairing_video).setResizeMode(0)
                // video scaling mode: scale to fit with cropping
                player?.setVideoScalingMode(2)
                // repeat mode: one
                player?.repeatMode = Player.REPEAT_MODE_ONE
                val rawDataSource = RawResourceDataSource(this)
                val dataSpec = DataSpec(RawResourceDataSource.buildRawResourceUri(count))
                // Opening the data source makes a missing raw resource throw here. Either
                // exception is logged at INFO, the player gets no media item, and the source is
                // closed in every case.
                try {
                    rawDataSource.open(dataSpec)
                    player?.setMediaItem(MediaItem.fromUri(rawDataSource.uri))
                    player?.prepare()
                } catch (e: RawResourceDataSource.RawResourceDataSourceException) {
                    logger.log(Level.INFO, TAG, e )
                } catch (e: Resources.NotFoundException) {
                    logger.log(Level.INFO, TAG, e)
                } finally {
                    rawDataSource.close()
                }
                // Set after the try block, so it runs whether or not preparation succeeded.
                player?.playWhenReady = true
                player?.addListener(DevicePairingPlaybackListener())
            }
        }
    }

    /**
     * A new instance is attached to each player that setupPairingMedia builds.
     */
    private class DevicePairingPlaybackListener : Player.Listener {
        override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {

        }

        override fun onPlaybackStateChanged(playbackState: Int) {

        }

        override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {

        }

        override fun onPlayerError(error: PlaybackException) {

        }
    }

    fun showDeviceImage(isLegacy: Boolean, view: View, ixdadexDevice: IxdadexDevice) {
        val deviceName = getLocalizedString(ixdadexDevice.name)
        // A null or empty localized name leaves every image view as it was.
        if (deviceName == null || deviceName.isEmpty()) return
        // "back" from the device list shows both front and back images. "back" from elsewhere
        // hides the back view and loads the front image. null hides the back view and loads
        // nothing. "front" and any other value load the main image.
        when (ixdadexDevice.dataTransferButtonPosition) {
            "front" -> loadDeviceImage(isLegacy, view.findViewById(ViewIds.iv_device), ixdadexDevice)
            "back" -> if (fromList) {
                view.findViewById<AppCompatImageView>(ViewIds.iv_device_image_back).show()
                showDeviceImages(isLegacy, ixdadexDevice)
            } else {
                view.findViewById<AppCompatImageView>(ViewIds.iv_device_image_back).hide()
                loadDeviceImage(isLegacy, view.findViewById(ViewIds.iv_device), ixdadexDevice)
            }
            null -> view.findViewById<AppCompatImageView>(ViewIds.iv_device_image_back).hide()
            else -> loadDeviceImage(isLegacy, view.findViewById(ViewIds.iv_device), ixdadexDevice)
        }
    }

    private fun showDeviceImages(isLegacy: Boolean, device: IxdadexDevice) {
        // Looks these views up in the whole activity rather than in the view passed to
        // showDeviceImage.
        val deviceImageFront = findViewById<AppCompatImageView>(ViewIds.iv_device)
        loadDeviceImage(isLegacy, deviceImageFront, device)
        val deviceImageBack = findViewById<AppCompatImageView>(ViewIds.iv_device_image_back)
        deviceImageBack.setImageFromResourceName(device.bluetoothButtonImage)
    }

    private fun loadDeviceImage(isLegacy: Boolean, deviceImage: ImageView, device: IxdadexDevice) {
        // Non-legacy devices prefer the highlight pairing image and legacy devices the highlight
        // transfer image. A null or empty name falls back to the introduction image.
        if (!isLegacy) {
            if (device.deviceHighlightPairingImage.isNullOrEmpty()) loadIntroductionImage(deviceImage, device)
            else deviceImage.setImageFromResourceName(device.deviceHighlightPairingImage)
            return
        }

        if (device.deviceHighlightTransferImage.isNullOrEmpty()) {
            loadIntroductionImage(deviceImage, device)
        } else {
            deviceImage.setImageFromResourceName(device.deviceHighlightTransferImage)
        }
    }

    private fun loadIntroductionImage(view: ImageView, device: IxdadexDevice) {
        val urlImage = DeviceImageLookup.getImageUrl(device.deviceGroupIDKey, device.deviceGroupIncludedGroupIDKey)
        // A URL found for the device's group keys takes precedence over the device's own
        // introductionImage.
        val image = if (urlImage != null) urlImage else device.introductionImage
        view.setImageFromResourceName(image)
    }

    companion object
}
