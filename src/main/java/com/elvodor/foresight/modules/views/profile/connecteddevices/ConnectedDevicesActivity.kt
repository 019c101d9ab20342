/*
 * Shows the user's paired devices in a grid through ConnectedDevicesAdapter and routes the
 * adapter's item callbacks (auto-sync toggle, sync, unpair, rename, settings) to
 * ConnectedDevicesViewModel, which holds the device list, the selected device and the sync state.
 * The item callbacks store the tapped row's device as the selected device, and later steps such as
 * dialogs, log lines and the unpair request read it back from the view model. Unpair and the RPM
 * kit pairing check finish through LiveData observers registered in onCreate, and those observers
 * hide the loading indicator shown when the request started. Manual sync runs over local
 * broadcasts: a start broadcast carries the device local name, and a registered receiver clears
 * the adapter's sync row when the finished action arrives.
 */
package com.elvodor.foresight.modules.views.profile.connecteddevices

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.Settings
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import app.logging.TaggedLogger
import app.analytics.AnalyticsTracker
import device.code.dialog.DeviceCodeDialogPresenter
import app.location.LocationUtils
import app.logging.LogUtils
import app.options.MenuOptionManager
import app.databinding.DevicesBaseBinding
import app.connectivity.DeviceImageLookup
import app.connectivity.DeviceTransferManager
import app.region.RegionConfigManager

import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.database.datamanagers.ConnectedDeviceRepository
import com.elvodor.foresight.global.devicemanager.DeviceListManager
import com.elvodor.foresight.global.devicemanager.parser.model.IxdadexDevice
import com.elvodor.foresight.global.utils.PermissionUtils
import com.elvodor.foresight.global.utils.extensions.getResourceIdFromName
import com.elvodor.foresight.global.utils.extensions.hideKeyboard
import com.elvodor.foresight.global.utils.extensions.isNetworkAvailable
import com.elvodor.foresight.global.utils.getLocalizedString
import com.elvodor.foresight.global.utils.isOcmBuild
import com.elvodor.foresight.global.utils.isValidStatus
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.foresight.global.view.dialog.CustomDialogFragment
import com.elvodor.foresight.modules.autosync.AutoSyncForegroundService
import com.elvodor.foresight.modules.views.pairing.DeviceSelectionActivity
import com.elvodor.foresight.modules.views.pairing.MigratedUserDevicesActivity
import com.elvodor.foresight.modules.views.pairing.nontelehealth.nonlegacyother.instructions.NonTelehealthInstructionActivity
import com.elvodor.foresight.modules.views.pairing.telehealth.deviceselection.TelehealthSelectionActivity
import com.elvodor.foresight.modules.views.pairing.vitalsight.VitalSightDevicesListActivity
import com.elvodor.foresight.modules.views.pairing.vitalsight.VitalSightPairingViewModel
import com.elvodor.foresight.modules.views.profile.watchsettings.WatchSettingsActivity
import com.elvodor.foresight.modules.views.subscription.LifetimeSubscriptionMessageActivity
import com.elvodor.foresight.modules.views.weightfiltering.EditWeightFilterActivity
import com.elvodor.foresight.modules.views.weightfiltering.WeightFilterMeasurementActivity
import com.elvodor.foresight.modules.views.weightfiltering.WeightFilterSetupNowActivity
import com.elvodor.omronconnect.R

import kotlinx.android.synthetic.main.activity_connected_devices.*

class ConnectedDevicesActivity : BaseActivity(), ConnectedDevicesAdapter.ConnectedDeviceListener {

    // region ViewModels

    private lateinit var connectedDevicesViewModel: ConnectedDevicesViewModel
    // Used only for the RPM kit pairing check: checkPairingData starts it and observeProfile
    // delivers the result to observeVitalSightDevices.
    private lateinit var vitalSightDevicesListViewModel: VitalSightPairingViewModel
    // Its devicesState holds the ConnectedDevicesAdapter, which is assigned only in
    // setupDeviceList, so every use of the adapter goes through devicesState with a null-safe
    // call.
    private lateinit var binding: DevicesBaseBinding

    // endregion

    // region Lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        RegionConfigManager.loadRegionSettings(this)

        connectedDevicesViewModel = ViewModelProvider(this).get(ConnectedDevicesViewModel::class.java)

        vitalSightDevicesListViewModel = ViewModelProvider(this).get(VitalSightPairingViewModel::class.java)

        // setContentView also inflates the synthetic views (rv_device_list, toolbar, tv_telehealth
        // and the rest), so the setup calls below must come after it.
        binding = DataBindingUtil.setContentView<DevicesBaseBinding>(this, R.layout.activity_connected_devices)

        // With lifecycleOwner set, LiveData bound in the layout updates in step with this
        // activity's lifecycle.
        binding.setDevicesListener(connectedDevicesViewModel)
        binding.lifecycleOwner = this

        // The observers are registered before the adapter exists, which is why the unpair handler
        // reaches the adapter through devicesState with a null-safe call.
        observeConnectedDevices()

        setupToolbar()
        setupDeviceList()
        setupButtonListeners()
        // Registered here and unregistered only in onDestroy, so finished broadcasts are still
        // handled while the activity is in the background.
        registerVitalSyncReceiver()

        // A missing extra defaults to false, and then checkLifetimeSubscription opens nothing.
        val isHeartGuidePaired = intent.getBooleanExtra("IS_HG_PAIRED", false)
        checkLifetimeSubscription(isHeartGuidePaired)
        // Read later by onResume and launchDeviceSelection. It is set here after the lifetime
        // subscription check, which does not use it.
        isFromHome = intent.getBooleanExtra("EXTRA_IS_FROM_HOME", false)
    }

    // Sends a dashboard tile refresh on every resume, but only when the list has at least one
    // device, the repository's active complete-device flag is set and the screen was opened from
    // home. A null or empty list skips it.
    override fun onResume() {
        super.onResume()
        val connectedDevice = connectedDevicesViewModel.connectedDevices
        if (!connectedDevice.isNullOrEmpty() && ConnectedDeviceRepository.hasActiveCompleteDeviceFlag() && isFromHome) {
            sendDashboardTileRefresh()
        }
    }

    // Request code 100 is the one used when the location settings screen is opened from
    // onRequestPermissionsResult. On return, auto-sync is set to mode 1 and the devices are
    // refreshed only if location is now enabled; otherwise nothing changes.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 100) {
            if (LocationUtils.isLocationEnabled(this)) {
                connectedDevicesViewModel.updateAutoSync(this, 1)
                connectedDevicesViewModel.refreshDevices()
            }
        }
    }

    // Unregisters the receiver added in registerVitalSyncReceiver, using the same
    // LocalBroadcastManager.
    override fun onDestroy() {
        super.onDestroy()
        vitalSyncFinishedReceiver?.let { receiver ->
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver)
        }
    }

    // While a row's name field is enabled and focused, back saves the name and the activity stays
    // open. In every other case back behaves normally, including when no row is in edit mode or
    // the editing row has no view on screen.
    override fun onBackPressed() {
        val nameField = getEditingNameField()

        if (nameField != null) {
            if (nameField.isEnabled && nameField.hasFocus()) {
                saveDeviceName(nameField)
            } else {
                super.onBackPressed()
            }
        } else {
            super.onBackPressed()
        }
    }

    // Only request code 99 is handled, and only when the first result is a grant and coarse
    // location is granted. Auto-sync is then set to mode 1 if location is enabled; otherwise the
    // location settings open with request 100 and onActivityResult finishes the work. Denials
    // change nothing.
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == 99) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    if (LocationUtils.isLocationEnabled(this)) {
                        connectedDevicesViewModel.updateAutoSync(this, 1)
                        connectedDevicesViewModel.refreshDevices()
                    } else {
                        startActivityForResult(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 100)
                    }
                }
            }
        }
    }

    // endregion

    // region Setup / Observers

    private fun observeConnectedDevices() {
        // Runs for every unpairStatus value. On true, deleteSelectedDevice runs first, then the
        // list, add-device availability and empty state are rebuilt and the devices refreshed
        // before the adapter receives the new list. False goes straight to the shared cleanup
        // below.
        connectedDevicesViewModel.unpairStatus.observe(this, {
            when (it) {
                true -> {
                    connectedDevicesViewModel.deleteSelectedDevice()
                    connectedDevicesViewModel.reloadConnectedDevices()
                    connectedDevicesViewModel.updateAddDeviceAvailability()
                    connectedDevicesViewModel.updateNoDevicesState()
                    connectedDevicesViewModel.refreshDevices()
                    // The adapter was built with the earlier list, so it is handed the reloaded
                    // connectedDevices explicitly.
                    binding.devicesState?.updateDevices(connectedDevicesViewModel.connectedDevices)
                    connectedDevicesViewModel.resetProfileIfHn300T2()
                }
                false -> {}
            }
            // Runs for true and false alike: it ends the loading indicator shown in deleteDevice
            // and refreshes the menu options and the help tile.
            hideLoadingIndicator()
            MenuOptionManager.refresh()
            sendHelpTileRefresh()
        })

        observeVitalSightDevices()
    }

    private fun observeVitalSightDevices() {
        // On true, kit devices matching an already connected device are dropped first, so the size
        // check sees only kits still to pair. If none remain, a not-found dialog is shown instead
        // of the list screen. The indicator from checkPairingData is hidden for either result.
        vitalSightDevicesListViewModel.observeProfile().observe(this, {
            if (it) {
                removeConnectedKitDevices()
                if (DeviceListManager.rpmKitDevices.size > 0) {
                    val intent = Intent(this, VitalSightDevicesListActivity::class.java).apply {
                        putExtra("EXTRA_IS_FROM_PROFILE", true)
                    }
                    startActivity(intent)
                } else {
                    val message = getString(R.string.pairing_device_not_found)
                    showCustomDialog(message = message, showCloseButton = true)
                }
            }
            hideLoadingIndicator()
        })
    }

    private fun setupDeviceList() {
        rv_device_list.addItemDecoration(GridSpacingItemDecoration(resources.getInteger(R.integer.connected_device_grid_span_count), resources.getDimension(R.dimen.connected_device_grid_spacing).toInt(), false))
        // The adapter receives the view model's list as it is at this moment, which is why the
        // unpair handler later pushes the reloaded list through updateDevices.
        val adapter = ConnectedDevicesAdapter(this, connectedDevicesViewModel.connectedDevices, this)
        binding.devicesState = adapter
    }

    private fun setupToolbar() {
        setupToolbar(toolbar, true)
        setTitleText(R.string.connected_device_title)
    }

    private fun setupButtonListeners() {
        tv_telehealth.setOnClickListener { onTelehealthClicked() }
        btn_add_device.setOnClickListener { onAddDeviceClicked() }
        btn_add_device_empty.setOnClickListener { onAddDeviceClicked() }
    }

    // endregion

    // region Transfer Handling

    private val vitalSyncFinishedReceiver: BroadcastReceiver? = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            binding.devicesState?.run {
                // Only a syncPosition of zero or above is stopped; a negative value leaves the
                // adapter untouched.
                if (syncPosition >= 0) {
                    stopSync()
                }
            }
        }
    }

    override fun getTitleView(): TextView? {
        return tv_toolbar_title
    }

    // endregion

    // region Syncing / Connection

    // Removes RPM kit devices whose device group matches an already connected device
    private fun removeConnectedKitDevices() {
        for (device in connectedDevicesViewModel.connectedDevices) {
            // A new iterator is taken for each connected device, so kits removed while checking
            // one device are already gone when the next device is checked.
            val iterator = DeviceListManager.rpmKitDevices.iterator()
            while (iterator.hasNext()) {
                val identifier = iterator.next()
                val teleHealthDevice = DeviceListManager.getTeleHealthDeviceFromIdentifier(identifier)
                // An identifier found as a telehealth device is compared only against telehealth
                // connected devices, on both group keys. The continue keeps it from also being
                // looked up as an other device.
                if (teleHealthDevice != null) {
                    if (device.isTelehealth) {
                        val pairedDevice = DeviceListManager.getTeleHealthDeviceFromLocalName(device.localName)
                        // If the local name lookup gives null, both comparisons are against null,
                        // so the kit is still removed when both of its own group keys are null.
                        if (pairedDevice?.deviceGroupIDKey == teleHealthDevice.deviceGroupIDKey &&
                                pairedDevice?.deviceGroupIncludedGroupIDKey == teleHealthDevice.deviceGroupIncludedGroupIDKey
                        ) {
                            iterator.remove()
                        }
                    }
                    continue
                }
                // Identifiers not found as telehealth devices are matched against non-telehealth
                // connected devices through getDeviceConfiguration, again on both group keys.
                val otherHealthDevice = DeviceListManager.getDeviceFromIdentifier(identifier)
                if (otherHealthDevice != null) {
                    if (!device.isTelehealth) {
                        val deviceConfiguration = DeviceListManager.getDeviceConfiguration(device.localName)
                        if (deviceConfiguration?.deviceGroupIDKey == otherHealthDevice.deviceGroupIDKey &&
                                deviceConfiguration?.deviceGroupIncludedGroupIDKey == otherHealthDevice.deviceGroupIncludedGroupIDKey
                        ) {
                            iterator.remove()
                        }
                    }
                }
            }
        }
    }

    private fun sendVitalSyncStart() {
        // Does nothing when no device is selected. The broadcast goes through the application
        // instance's LocalBroadcastManager, not this activity's.
        val connectedDevice = connectedDevicesViewModel.getSelectedDevice()

        connectedDevice?.let {
            val syncStartIntent = Intent("CONNECTED_DEVICES_START_VITAL_SYNC_ACTION").apply {
                putExtra("EXTRA_CONNECTED_DEVICE_LOCAL_NAME", connectedDevice.localName)
            }

            LocalBroadcastManager.getInstance(ForesightApplication.getInstance()).sendBroadcast(syncStartIntent)
        }
    }

    private fun registerVitalSyncReceiver() {
        // Listens only for the finished action, not for the start action that sendVitalSyncStart
        // sends.
        vitalSyncFinishedReceiver?.let { LocalBroadcastManager.getInstance(this).registerReceiver(it, IntentFilter("CONNECTED_DEVICES_START_VITAL_SYNC_FINISHED_ACTION")) }
    }

    // endregion

    // region Dialogs

    override fun onAutoSyncChanged(position: Int, mode: Int) {
        // The tapped row is stored as the selected device before any other step.
        connectedDevicesViewModel.setSelectedDevice(connectedDevicesViewModel.connectedDevices[position])

        // Reads as (BLE and location permission granted) or (mode is not 1). Any mode other than 1
        // is applied at once; mode 1 without both permissions calls
        // setLocationAdditionalInformation instead and leaves auto-sync unchanged.
        if (PermissionUtils.isBlePermissionGranted() && LocationUtils.hasLocationPermission(this) || mode != 1) {
            connectedDevicesViewModel.updateAutoSync(this, mode)
            connectedDevicesViewModel.refreshDevices()
        } else {
            setLocationAdditionalInformation(true, "DASHBOARD")
        }
        // Redraws every row in both branches, whether or not the mode was applied.
        binding.devicesState?.notifyDataSetChanged()
        AnalyticsTracker.trackScreenAction("PROFILE_CONNECTED_DEVICES", "AUTO_SYNC_ON_AND_OFF")
    }

    override fun onSyncAllClick(position: Int) {
        AnalyticsTracker.trackScreenAction("PROFILE_CONNECTED_DEVICES", "CONNECTED_DEVICE_SYNC_ACTION")
        // The checks run in order: an ongoing transfer first, then client connection state 1,
        // which is logged as no BLE connectivity. Only when both pass is the row selected and the
        // confirmation shown.
        if (connectedDevicesViewModel.isSyncInProgress) {
            showTransferWaitDialog(false)
        } else if (DeviceTransferManager.clientConnectionState == 1) {
            TaggedLogger.log("Transfer", "Error - No BLE Connectivity")
            showCustomDialog(message = getString(R.string.no_bluetooth_connection_message), rightButtonText = getString(R.string.def_ok))
        } else {
            connectedDevicesViewModel.setSelectedDevice(connectedDevicesViewModel.connectedDevices[position])
            showSyncConfirmation(position)
        }
    }

    override fun onUnpairClick(position: Int) {
        AnalyticsTracker.trackScreenAction("PROFILE_CONNECTED_DEVICES", "CONNECTED_DEVICE_UNPAIR_ACTION")
        // Selected before the checks so that every log line below and the confirmation dialog
        // refer to the tapped device.
        connectedDevicesViewModel.setSelectedDevice(connectedDevicesViewModel.connectedDevices[position])
        connectedDevicesViewModel.getSelectedDevice()?.let { TaggedLogger.log("Unpairing", "Unpair selected from Connected Devices - (%1\$s)", LogUtils.formatLocalNameAndUuid(it.localName, it.uuid)) }
        // Unpair is refused while a transfer is running or when no network is available; otherwise
        // the confirmation dialog leads to deleteDevice.
        if (connectedDevicesViewModel.isSyncInProgress) {
            connectedDevicesViewModel.getSelectedDevice()?.let { TaggedLogger.log("Unpairing", "Unpair rejected for (%1\$s) as transfer data is ongoing", LogUtils.formatLocalNameAndUuid(it.localName, it.uuid)) }
            showTransferWaitDialog(false)
        } else if (!isNetworkAvailable(this)) {
            connectedDevicesViewModel.getSelectedDevice()?.let { TaggedLogger.log("Unpairing", "Unpair rejected for (%1\$s) as no internet connectivity present", LogUtils.formatLocalNameAndUuid(it.localName, it.uuid)) }
            showNoNetworkDialog()
        } else {
            showUnpairConfirmation()
        }
    }

    override fun onEditClick(position: Int) {
        AnalyticsTracker.trackScreenAction("PROFILE_CONNECTED_DEVICES", "CONNECTED_DEVICE_EDIT_ACTION")
        connectedDevicesViewModel.setSelectedDevice(connectedDevicesViewModel.connectedDevices[position])
        // The root touch listener saves the name on the next touch on the layout or the list and
        // then removes itself. The editor listener saves on Enter or Done.
        setRootTouchListener(dismissTouchListener)
        setupNameEditorListener()
    }

    override fun onSettingsClick(position: Int) {
        connectedDevicesViewModel.setSelectedDevice(connectedDevicesViewModel.connectedDevices[position])
        val connectedDevice = connectedDevicesViewModel.getSelectedDevice()
        if (connectedDevice != null) {
            // Devices matched by checkIfHeartGuideFromLocalName open watch settings and those
            // matched by checkIfHN300T2FromLocalName go through the weight filter flow. Any other
            // device does nothing here.
            if (DeviceListManager.checkIfHeartGuideFromLocalName(connectedDevice.localName)) {
                launchWatchSettings()
            } else if (DeviceListManager.checkIfHN300T2FromLocalName(connectedDevice.localName)) {
                // An existing weight range goes straight to editing, even during a transfer.
                // Setting up a new range is refused while syncing; otherwise it uses the pending
                // weightMeasurement, then the last weightValue, and falls back to the setup-now
                // screen.
                if (connectedDevicesViewModel.hasWeightRange()) {
                    launchEditWeightFilter()
                } else if (connectedDevicesViewModel.isSyncInProgress) {
                    TaggedLogger.log("Pairing", "Add Device from Connected Devices rejected as transfer data is ongoing")
                    showTransferWaitDialog(false)
                } else {
                    val weightMeasurement = connectedDevicesViewModel.weightMeasurement
                    if (weightMeasurement != null) {
                        launchWeightFilterMeasurement(weightMeasurement)
                    } else {
                        val lastWeightMeasure = connectedDevicesViewModel.weightValue
                        if (lastWeightMeasure != null) {
                            launchWeightFilterMeasurement(lastWeightMeasure)
                        } else {
                            launchWeightFilterSetupNow()
                        }
                    }
                }
            }
        }
    }

    private fun showUnpairConfirmation() {
        // Cancel and the close cross only log. Yes logs, tracks the action and starts the unpair
        // through deleteDevice.
        val message = connectedDevicesViewModel.unpairMessage
        showCustomDialog(message = message, leftButtonText = getString(R.string.def_cancel), rightButtonText = getString(R.string.def_yes), showCloseButton = true, listener = object : CustomDialogFragment.DialogListener {
            override fun onLeftClick(tag: String?) {
                connectedDevicesViewModel.getSelectedDevice()?.let { TaggedLogger.log("Unpairing", "Unpair canceled from confirmation popup - (%1\$s)", LogUtils.formatLocalNameAndUuid(it.localName, it.uuid)) }
            }

            override fun onRightClick(tag: String?) {
                connectedDevicesViewModel.getSelectedDevice()?.let { TaggedLogger.log("Unpairing", "Unpair confirmed from confirmation popup - (%1\$s)", LogUtils.formatLocalNameAndUuid(it.localName, it.uuid)) }
                AnalyticsTracker.trackScreenAction("PROFILE_CONNECTED_DEVICES", "CONNECTED_DEVICE_UNPAIR_POP_UP_YES_ACTION")
                deleteDevice()
            }

            override fun onCrossClick(tag: String?) {
                connectedDevicesViewModel.getSelectedDevice()?.let { TaggedLogger.log("Unpairing", "Unpair canceled from confirmation popup - (%1\$s)", LogUtils.formatLocalNameAndUuid(it.localName, it.uuid)) }
            }
        })
    }

    private fun showSyncConfirmation(position: Int) {
        // loadDeviceDisplayInfo refills the fields this dialog reads. When the device has no
        // matching entry, the dialog gets null messages and images rather than those of an earlier
        // device.
        connectedDevicesViewModel.getSelectedDevice()?.let { device ->
            loadDeviceDisplayInfo(device.localName)
            // The image ids are stored as decimal strings and converted back to Int here; a null
            // field is passed as null.
            showCustomDialog(gravity = Gravity.START, message = syncConfirmationMessage, secondaryMessage = syncAllDataMessage, rightButtonText = getString(R.string.def_accept_label), leftButtonText = getString(R.string.def_cancel),
                    showCloseButton = true, centerIconRes = deviceImageResId?.toInt(), centerRightImage = bluetoothImageResId?.toInt(), centerRightImgText = transferButtonPlaceholder,
                    listener = object : CustomDialogFragment.DialogListener {
                        override fun onLeftClick(tag: String?) {
                            super.onLeftClick(tag)
                            AnalyticsTracker.trackScreenAction("PROFILE_CONNECTED_DEVICES", "CONNECTED_DEVICE_SYNC_POPUP_NO_ACTION")
                        }

                        override fun onRightClick(tag: String?) {
                            // Accept marks the row as syncing before broadcasting the start. The
                            // finished broadcast later clears the row through
                            // vitalSyncFinishedReceiver.
                            binding.devicesState?.startSync(position)
                            sendVitalSyncStart()
                            AnalyticsTracker.trackScreenAction("PROFILE_CONNECTED_DEVICES", "CONNECTED_DEVICE_SYNC_POPUP_YES_ACTION")
                        }
                    })
        }
    }

    // The loading indicator stays on until the unpairStatus observer hides it.
    private fun deleteDevice() {
        connectedDevicesViewModel.getSelectedDevice()?.let { TaggedLogger.log("Unpairing", "API call to delete device (%1\$s)", LogUtils.formatLocalNameAndUuid(it.localName, it.uuid)) }
        showLoadingIndicator()
        connectedDevicesViewModel.deactivateSelectedDevice(this)
    }

    // isHg true selects the alternate wait message. onTelehealthClicked and onAddDeviceClicked
    // pass true when isBluetoothUnavailable is set, and every other caller passes false.
    private fun showTransferWaitDialog(isHg: Boolean) {
        AnalyticsTracker.trackScreenAction("TELEHEALTH_GET_READY_TO_PAIR_SCREEN", "TELEHEALTH_DEVICE_USER_ERROR_READING_TRANSFER_WAIT", AnalyticsTracker.telehealthProperties())
        var message = getString(R.string.def_readings_transfer_wait)
        if (isHg) {
            message = getString(R.string.def_oc_readings_transfer_wait)
        }
        showCustomDialog(message = message, rightButtonText = getString(R.string.def_ok), listener = object : CustomDialogFragment.DialogListener {
            override fun onRightClick(tag: String?) {
                AnalyticsTracker.trackScreenAction("PROFILE_CONNECTED_DEVICES", "TELEHEALTH_DEVICE_USER_ERROR_POP_UP_ACTION", AnalyticsTracker.telehealthProperties())
            }
        })
    }

    // endregion

    // region Navigation / Activities

    private fun launchNonTelehealthInstructions(device: IxdadexDevice?) {
        Intent(this, NonTelehealthInstructionActivity::class.java).apply {
            putExtra("EXTRA_IS_FROM_PROFILE", true)
            putExtra("EXTRA_DEVICE", device)
            startActivity(this)
        }
    }

    private fun launchEditWeightFilter() {
        Intent(this, EditWeightFilterActivity::class.java).apply {
            startActivity(this)
        }
    }

    private fun launchWeightFilterSetupNow() {
        Intent(this, WeightFilterSetupNowActivity::class.java).apply {
            startActivity(this)
        }
    }

    private fun launchWeightFilterMeasurement(weight: Float?) {
        AutoSyncForegroundService.stopSyncService()
        Intent(this, WeightFilterMeasurementActivity::class.java).apply {
            putExtra("last_recorded_weight", weight)
            putExtra("is_from_connected_device", true)
            startActivity(this)
        }
    }

    private fun launchTelehealthSelection() {
        Intent(this, TelehealthSelectionActivity::class.java).apply {
            putExtra("EXTRA_IS_FROM_PROFILE", true)
            startActivity(this)
        }
    }

    private fun launchWatchSettings() {
        Intent(this, WatchSettingsActivity::class.java).apply {
            startActivity(this)
        }
    }

    private fun launchDeviceSelection() {
        Intent(this, DeviceSelectionActivity::class.java).apply {
            // Passes on isFromHome, which onCreate read from the launching intent.
            putExtra("IS_FROM_PROFILE", true)
            putExtra("EXTRA_IS_FROM_HOME", isFromHome)
            startActivity(this)
        }
    }

    private fun launchMigratedUserDevices() {
        Intent(this, MigratedUserDevicesActivity::class.java).apply {
            putExtra("EXTRA_IS_FROM_PROFILE", true)
            startActivity(this)
        }
    }

    private fun onTelehealthClicked() {
        // When isBluetoothUnavailable is true, the alternate wait dialog is shown instead of any
        // telehealth step.
        if (!connectedDevicesViewModel.isBluetoothUnavailable) {
            val analyticsTracker = AnalyticsTracker
            analyticsTracker.trackScreenAction("PROFILE_CONNECTED_DEVICES", "TELEHEALTH_DEVICE_USER_ACTION", analyticsTracker.telehealthProperties())
            // A running transfer blocks first. Otherwise, when needsTelehealthCode is true, the
            // code dialog must validate before the selection screen opens.
            if (connectedDevicesViewModel.isSyncInProgress) {
                showTransferWaitDialog(false)
            } else if (connectedDevicesViewModel.needsTelehealthCode()) {
                showTelehealthInfoDialog()
            } else {
                launchTelehealthSelection()
            }
        } else {
            showTransferWaitDialog(true)
        }
    }

    private fun onAddDeviceClicked() {
        if (!connectedDevicesViewModel.isBluetoothUnavailable) {
            TaggedLogger.log("Pairing", "Add Device from Connected Devices")
            AnalyticsTracker.trackScreenAction("PROFILE_CONNECTED_DEVICES", "CONNECTED_DEVICE_PAIR_ACTION")
            // The branches are tried in order: transfer running, then profile locked (the RPM kit
            // check through checkPairingData), then the normal add flow when isOcmBuild is true or
            // no device is unconfigured, and the migrated-user screen otherwise.
            when {
                connectedDevicesViewModel.isSyncInProgress -> {
                    TaggedLogger.log("Pairing", "Add Device from Connected Devices rejected as transfer data is ongoing")
                    showTransferWaitDialog(false)
                }
                connectedDevicesViewModel.isProfileLocked() -> {
                    checkPairingData()
                }
                isOcmBuild() || !connectedDevicesViewModel.hasUnconfiguredDevices() -> {
                    when {
                        // In single-device mode the instructions open directly for
                        // getFirstEnabledDevice; otherwise the device selection screen opens.
                        connectedDevicesViewModel.isSingleDeviceMode -> launchNonTelehealthInstructions(connectedDevicesViewModel.getFirstEnabledDevice())
                        else -> launchDeviceSelection()
                    }
                }
                else -> {
                    launchMigratedUserDevices()
                }
            }
        } else {
            showTransferWaitDialog(true)
        }
    }

    private fun checkLifetimeSubscription(isHeartGuidePaired: Boolean) {
        // Needs both the view model check and the extra to be true; with isHeartGuidePaired false
        // nothing opens.
        if (connectedDevicesViewModel.canPairWithSetting(isHeartGuidePaired) && isHeartGuidePaired) {
            Intent(this, LifetimeSubscriptionMessageActivity::class.java).apply {
                putExtra("IS_PAIRING_FLOW", isHeartGuidePaired)
                startActivity(this)
            }
        }
    }

    private fun sendDashboardTileRefresh() {
        Intent("DASHBOARD_TILE_REFRESH_RECEIVER").also { intent ->
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent.putExtra("EXTRA_IS_EKG_CONNECTED_SCREEN", true)
                    .putExtra("EXTRA_DASHBOARD_TILE", 102))
        }
    }

    private fun sendHelpTileRefresh() {
        Intent("HELP_TILE_REFRESH_RECEIVER").also { intent ->
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
        }
    }

    private val dismissTouchListener: View.OnTouchListener = object : View.OnTouchListener {
        // Saves the name if a row is in edit mode, then removes itself from both views, so only
        // the first touch after onEditClick saves.
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            val nameField: AppCompatEditText? = getEditingNameField()
            if (nameField != null) {
                saveDeviceName(nameField)
            }

            setRootTouchListener(null)
            // Returning false lets the touch continue to its normal handling.
            return false
        }
    }

    // endregion

    // region Helpers

    private fun showTelehealthInfoDialog() {
        val dialogPresenter = DeviceCodeDialogPresenter()

        // The selection screen opens only on a true result. The loading indicator covers the
        // validation either way.
        dialogPresenter.show(this, "TELEHEALTH", object : DeviceCodeDialogPresenter.DeviceCodeValidationListener {
            override fun onValidationStarted() {
                showLoadingIndicator()
            }

            override fun onValidationResult(result: Boolean) {
                hideLoadingIndicator()
                if (result) {
                    launchTelehealthSelection()
                }
            }
        })
    }

    // Set on the list as well as the root layout, so touches over the list also trigger it.
    private fun setRootTouchListener(listener: View.OnTouchListener?) {
        parent_layout.setOnTouchListener(listener)
        rv_device_list.setOnTouchListener(listener)
    }

    // Display state for the sync confirmation dialog, filled by loadDeviceDisplayInfo and cleared
    // by resetDeviceImageState. The two image fields hold resource ids as decimal strings.
    private var deviceImageResId: String? = null
    private var bluetoothImageResId: String? = null
    private var syncConfirmationMessage: String? = null
    private var syncAllDataMessage: String? = null

    private var isFromHome: Boolean = false

    private var transferButtonPlaceholder: String? = null

    private fun loadDeviceDisplayInfo(localName: String) {
        // Cleared first, so any early return below leaves nothing from a previously selected
        // device.
        resetDeviceImageState()

        val identifier = DeviceListManager.getIxdadexDeviceGroupIncludedIdentifierFromLocalName(localName)
        val deviceGroupIdentifier = DeviceListManager.getIxdadexDeviceGroupIdentifierFromLocalName(localName)

        // A null or empty included identifier stops here and leaves every field null.
        if (identifier == null || identifier.isEmpty()) return

        val ixdadexDevice = DeviceListManager.getIxdadexDevice(identifier, identifier, deviceGroupIdentifier) ?: return

        transferButtonPlaceholder = DeviceListManager.getTransferButtonTypePlaceHolder(ixdadexDevice.dataTransferButton)

        // isValidStatus, applied to category and isPrimary, decides whether displayName or name
        // goes into the message.
        val deviceName = if (isValidStatus(ixdadexDevice.category, ixdadexDevice.isPrimary)) {
            ixdadexDevice.displayName
        } else {
            ixdadexDevice.name
        }

        syncConfirmationMessage = String.format(getString(R.string.sync_all_data_confirmation_dialog_label), getLocalizedString(deviceName))

        // Only the first character is uppercased, for example "start" becomes "Start". A null
        // button becomes an empty string, so the format argument then starts with a space before
        // the placeholder.
        val buttonType = when (val raw = ixdadexDevice.dataTransferButton ?: "") {
            "" -> raw
            else -> raw.replaceFirstChar(Char::uppercaseChar)
        }

        // Stays null when the localized message is null, and the dialog then gets no secondary
        // message.
        syncAllDataMessage = getLocalizedString(ixdadexDevice.syncAllDataMessage)?.let {
            String.format(it, buttonType + " " + DeviceListManager.getTransferButtonTypePlaceHolder(ixdadexDevice.dataTransferButton))
        }

        val highlightImage = ixdadexDevice.deviceHighlightTransferImage
        // A highlight image name takes precedence; otherwise the image comes from
        // DeviceImageLookup by identifier. With neither, the image id stays null.
        when {
            !highlightImage.isNullOrEmpty() -> {
                deviceImageResId = getResourceIdFromName(ForesightApplication.getInstance(), highlightImage).toString()
            }

            ixdadexDevice.identifier != null -> {
                val rawUrl = DeviceImageLookup.getImageUrlForIdentifier(ixdadexDevice.identifier!!)
                deviceImageResId = getResourceIdFromName(ForesightApplication.getInstance(), rawUrl).toString()
            }
        }

        // The Bluetooth image is set only when the transfer button position is "back" and an image
        // name is present.
        if (ixdadexDevice.dataTransferButtonPosition == "back") {
            val buttonImage = ixdadexDevice.bluetoothButtonImage
            if (!buttonImage.isNullOrEmpty()) {
                bluetoothImageResId = getResourceIdFromName(ForesightApplication.getInstance(), buttonImage).toString()
            }
        }
    }

    private fun resetDeviceImageState() {
        deviceImageResId = null
        bluetoothImageResId = null
        syncConfirmationMessage = null
        syncAllDataMessage = null
        transferButtonPlaceholder = null
    }

    // Renames only when text is available, but redraws every row in any case.
    private fun commitDeviceName(textView: AppCompatEditText?) {
        val name = textView?.text?.toString()
        if (name != null) {
            connectedDevicesViewModel.renameSelectedDevice(this, name)
        }

        binding.devicesState?.notifyDataSetChanged()
    }

    // Hides the keyboard from the given field, then commits the text of the field found for the
    // editing row. If that row has no view on screen, commitDeviceName gets null, renames nothing
    // and still redraws the list.
    private fun saveDeviceName(editText: AppCompatEditText) {
        editText.hideKeyboard()
        commitDeviceName(getEditingNameField())
    }

    private fun setupNameEditorListener() {
        val nameField = getEditingNameField()

        // Enter key events and the Done action both commit, but only while the field is enabled.
        nameField?.setOnEditorActionListener { v, actionId, event ->
            if (event?.keyCode == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_DONE) {
                if (v.isEnabled) {
                    commitDeviceName(getEditingNameField())
                }
            }
            // Returning false leaves the default editor action handling in place.
            false
        }
    }

    // Returns null when no row is being edited, or when that row has no laid-out view holder, for
    // example when it is scrolled off screen.
    private fun getEditingNameField(): AppCompatEditText? {
        val position = binding.devicesState?.editingPosition ?: return null
        val holder = rv_device_list.findViewHolderForAdapterPosition(position)
        return holder?.itemView?.findViewById(R.id.edt_device_name)
    }

    private fun checkPairingData() {
        // observeVitalSightDevices hides this indicator when the result arrives.
        showLoadingIndicator()
        vitalSightDevicesListViewModel.checkPairingData()
    }

    // endregion
}
