/*
 * Shows the user's paired devices in a grid and routes each adapter callback (rename, auto-sync
 * toggle, sync, unpair, open settings) through ConnectedDevicesViewModel, which supplies the
 * device list, the selected device and the navigation data passed as an extra to several screens
 * opened from here. Most actions first store the selected device on the view model, then pass
 * transfer, bluetooth, location or network checks, or else show a transfer-wait dialog. Results
 * return as view model LiveData events and as local broadcasts relayed by one receiver. The
 * binding lives only from onCreate to onDestroy, and the setup order in onCreate matters.
 */
package com.elvodor.foresight.view.module.profile.connecteddevices

import android.Manifest
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Parcelable
import android.provider.Settings
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.elvodor.foresight.datamanagers.ConnectedDeviceManager
import com.elvodor.foresight.datamanagers.UserDataManager
import com.elvodor.foresight.entities.devices.ConnectedDevice
import com.elvodor.foresight.entities.intentDataParsing.ScreenTags
import com.elvodor.foresight.view.base.BaseActivity
import com.elvodor.foresight.view.module.dashboard.weight.weightfiltering.activity.EditWeightFilterActivity
import com.elvodor.foresight.view.module.dashboard.weight.weightfiltering.activity.WeightFilterMeasurementActivity
import com.elvodor.foresight.view.module.dashboard.weight.weightfiltering.activity.WeightFilterSetupNowActivity
import com.elvodor.foresight.view.module.home.SyncUnsuccessfulDialogModel
import com.elvodor.foresight.view.module.pairing.devicemigration.activity.MigratedUserDevicesActivity
import com.elvodor.foresight.view.module.pairing.deviceselection.DeviceSelectionActivity
import com.elvodor.foresight.view.module.pairing.otherdevices.activity.NonTelehealthInstructionActivity
import com.elvodor.foresight.view.module.pairing.telehealth.TelehealthSelectionActivity
import com.elvodor.foresight.view.module.profile.watchsettings.WatchSettingsActivity
import com.elvodor.foresight.view.module.subscription.activity.LifetimeSubscriptionMessageActivity
import com.elvodor.foresight.view.utilities.customdialog.CustomDialogFragment
import com.elvodor.omronconnect.R
import platform.AppUtils
import platform.LocationPermissionHelper
import databinding.ActivityConnectedDevicesBinding
import com.elvodor.foresight.global.utils.NetworkUtils
import com.elvodor.foresight.global.utils.extensions.hideKeyboard
import devicelist.ConnectedDevicesAdapter
import devicelist.ConnectedDevicesEvent
import devicelist.ConnectedDevicesViewModel
import navigation.NavigationData
import logging.EventLogger
import preferences.SyncPreferences
import pairing.PairingDevice
import bluetooth.BluetoothSyncManager
import bluetooth.LocationServiceChecker
import devicetypes.DeviceHelper
import telehealth.TelehealthAccessChecker
import registration.RegistrationEvent
import app.analytics.AnalyticsTracker
import broadcast.HelpTileBroadcaster
import decoration.GridSpacingItemDecoration

/**
 * Connected devices screen (profile feature).
 * Lists paired [ConnectedDevice]s, allows rename, edit, sync, and unpair,
 * and exposes the device-selection flow for pairing a *new* device.
 */
class ConnectedDevicesActivity : BaseActivity(), ConnectedDevicesAdapter.ConnectedDevicesAdapterListener {

    /**
     * Created in setUpBinding and read by almost every method here, so it must exist before the
     * binding, observers or any listener is used.
     */
    private lateinit var connectedDevicesViewModel: ConnectedDevicesViewModel
    /**
     * One receiver instance is registered for three actions and unregistered once in onDestroy;
     * being lateinit, it must be registered before observeBroadcasts reads it.
     */
    private lateinit var ocBroadcastReceiver: HelpTileBroadcaster
    /**
     * Activity-only binding.
     *
     * It is created in [onCreate] and released in [onDestroy].
     */
    private var binding: ActivityConnectedDevicesBinding? = null
    /** Narrowed, non-null view of [binding]. Call only while the binding is alive. */
    private fun getBinding(): ActivityConnectedDevicesBinding = this.binding!!

    /** Ends editing of the device name when the user touches outside of it. */
    private val touchListener = View.OnTouchListener { _, _ ->
        findDeviceNameEditText()?.let { editText ->
            dismissEditText(editText)
        }
        // The listener removes itself from the root layout and list after its first touch, so the
        // next rename must arm it again through onEditDevice.
        setTouchListener(null)
        // Returning false leaves the touch unconsumed, so the touched view still receives it.
        false
    }

    /**
     * sets up the dataBinding for this activity.
     */
    private fun setUpBinding() {
        // The view model is fetched before inflating so the binding can be given it at once;
        // ViewModelProvider returns the same instance across configuration changes.
        this.connectedDevicesViewModel = ViewModelProvider(this).get(ConnectedDevicesViewModel::class.java)
        this.binding =
            DataBindingUtil.setContentView<ActivityConnectedDevicesBinding>(this, R.layout.activity_connected_devices).apply {
                this.viewModel = connectedDevicesViewModel
                // A lifecycle owner is needed for LiveData expressions in the layout to update.
                this.lifecycleOwner = this@ConnectedDevicesActivity
            }
    }

    /**
     * Registers the broadcast receiver for the actions this screen handles.
     */
    private fun registerBroadcastReceivers() {
        ocBroadcastReceiver = HelpTileBroadcaster()
        val broadcastManager = LocalBroadcastManager.getInstance(this)
        // Using one receiver for all three filters lets a single unregisterReceiver in onDestroy
        // drop every registration; the actions are handled in observeBroadcasts.
        broadcastManager.registerReceiver(
            ocBroadcastReceiver,
            IntentFilter("CONNECTED_DEVICES_START_VITAL_SYNC_FINISHED_ACTION")
        )
        broadcastManager.registerReceiver(
            ocBroadcastReceiver,
            IntentFilter("SYNC_STATUS_DIALOG")
        )
        broadcastManager.registerReceiver(
            ocBroadcastReceiver,
            IntentFilter("CONNECTED_WEIGHT_DEVICE")
        )
    }

    private fun startTelehealthCheck() {
        val viewModel = connectedDevicesViewModel
        // A transfer in progress rejects the tap before analytics runs, so such taps are not
        // tracked; true selects the def_oc_readings_transfer_wait message.
        if (viewModel.isTransferInProgress()) {
            showTransferWaitDialog(true)
            return
        }
        AnalyticsTracker.trackAction(
            "PROFILE_CONNECTED_DEVICES",
            "TELEHEALTH_DEVICE_USER_ACTION",
            AnalyticsTracker.getSessionId()
        )
        // This check comes after tracking, so a tap rejected here is still counted; false selects
        // def_readings_transfer_wait.
        if (!viewModel.isBleReady()) {
            showTransferWaitDialog(false)
            return
        }
        getBinding().telehealthButton.isEnabled = false
        getBinding().telehealthButton.isEnabled = true
        // When canUseTelehealth is true the access check decides and opens the selection only for
        // a subscribed user; otherwise the selection opens directly.
        if (viewModel.canUseTelehealth(this)) {
            showTelehealthDialog()
        } else {
            openTelehealthSelection()
        }
    }

    // Click Listeners
    /**
     * Sets the click listeners of the telehealth and add-device buttons.
     */
    private fun setClickListeners() {
        // The add-device button and row share one handler, so both pass the same transfer and
        // bluetooth checks.
        getBinding().telehealthButton.setOnClickListener { startTelehealthCheck() }
        getBinding().addDeviceButton.setOnClickListener { startPairingFlow() }
        getBinding().addDeviceRow.setOnClickListener { startPairingFlow() }
    }


    /**
     * Sets up the device grid and its adapter.
     */
    private fun setUpDeviceList() {
        // Span count and spacing are read from resources and given to the spacing decoration;
        // toInt truncates the spacing dimension to whole pixels.
        val spanCount = this@ConnectedDevicesActivity.resources.getInteger(R.integer.connected_device_grid_span_count)
        val spacing = this@ConnectedDevicesActivity.resources.getDimension(R.dimen.connected_device_grid_spacing).toInt()
        getBinding().recyclerView.addItemDecoration(
            GridSpacingItemDecoration(spanCount, spacing, false)
        )
        // No adapter is created when getDevices returns null; every later adapter call here uses
        // ?., so refreshes, selections and edits are then skipped for the life of this binding.
        getBinding().adapter =  connectedDevicesViewModel.getDevices()?.let { ConnectedDevicesAdapter(this, it, this) }
    }

    /**
     * sets up the toolbar
     */
    private fun setUpToolbar() {
        getBinding().toolbar.toolbar.also {
            setupToolbar(it, true)
            setToolbarTitle(R.string.connected_device_title)
        }
    }

    /**
     * Observes the view model's transfer, navigation and device events.
     */
    private fun observeViewModel() {
        // Fires when a data transfer ends: success waits for the list update before touching the
        // adapter, failure is passed to onPairingFailed.
        connectedDevicesViewModel.getTransferCompletion().observe(this) { isSuccess ->
            if (isSuccess) {
                connectedDevicesViewModel.onListUpdated {
                    // A pending update is applied and pushed to the adapter only inside the
                    // list-updated callback, so the adapter receives the devices after the view
                    // model's list update has finished.
                    if (connectedDevicesViewModel.hasPendingUpdate()) {
                        connectedDevicesViewModel.applyPendingUpdate()
                        val devices = connectedDevicesViewModel.getDevices()
                        getBinding().adapter?.updateDevices(devices)
                    }
                    connectedDevicesViewModel.markDataRefreshed()
                    connectedDevicesViewModel.setRefreshCallback { }
                }
            } else {
                connectedDevicesViewModel.onPairingFailed()
            }
            // These last three steps run after success and failure alike: the indicator is hidden,
            // the shared sync state reset and the view model told the activity is ready.
            hideLoadingIndicator()
            BluetoothSyncManager.resetSyncState()
            connectedDevicesViewModel.notifyActivityReady(this)
        }

        connectedDevicesViewModel.getNavigationEvents().observe(this) { event ->
            when (event) {
                is RegistrationEvent.ErrorNavigationEvent -> {
                    handleRegistrationError(event.getDevice(), connectedDevicesViewModel.getNavigationData())
                }
                is RegistrationEvent.ConnectionRetryEvent -> {
                    retryConnection()
                }
                is RegistrationEvent.RequestLocationPermissionEvent -> {
                    // Request code 1221 is answered in onRequestPermissionsResult, which asks the
                    // view model for location access once it is granted.
                    requestPermissions(LocationPermissionHelper.getPermissions(), 1221)
                }
                is RegistrationEvent.LifetimeSubscriptionEvent -> {
                    // The subscription screen is told, through the event's subscription, whether
                    // it was reached from pairing.
                    launchActivity<LifetimeSubscriptionMessageActivity> {
                        putExtra(
                            "IS_PAIRING_FLOW",
                            event.getSubscription().isPairingFlow()
                        )
                    }
                }
            }
        }

        connectedDevicesViewModel.getEvents().observe(this) { event ->
            when (event) {
                is ConnectedDevicesEvent.ListRefreshEvent -> {
                    getBinding().adapter?.refresh()
                }
                is ConnectedDevicesEvent.DeviceSelectedEvent -> {
                    getBinding().adapter?.selectDevice(event.position)
                }
                is ConnectedDevicesEvent.DeviceEditEvent -> {
                    val vm = connectedDevicesViewModel
                    // The device is picked by the view model's selected index; getDevices must be
                    // non-null and the index in range, or the !! or list access throws. Request
                    // code 1222 in onRequestPermissionsResult repeats these two calls.
                    vm.setSelectedDevice(vm.getDevices()!![vm.getSelectedIndex()])
                    vm.requestAccess(vm.getSelectedIndex(), this)
                }
                is ConnectedDevicesEvent.ConnectedDevicesErrorEvent -> {
                    // An error hides the loading indicator and shows the wait dialog with the
                    // false-flag message def_readings_transfer_wait.
                    hideLoadingIndicator()
                    showTransferWaitDialog(false)
                }
            }
        }
    }

    // ------------------------------------------------------------------
    // Launch Helpers for Nav Destinations
    // ------------------------------------------------------------------

    /**
     * Opens the weight filter measurement screen for the given weight and device name.
     *
     * @param weightValue
     * @param deviceName
     */
    private fun openWeightFilterMeasurement(weightValue: Float?, deviceName: String?) {
        launchActivity<WeightFilterMeasurementActivity> {
            // Weight, entry point 2 and device name are written into the view model's navigation
            // data before the whole object is put into the intent as its extra.
            connectedDevicesViewModel.getNavigationData().weightValue = weightValue
            connectedDevicesViewModel.getNavigationData().entryPoint = 2
            connectedDevicesViewModel.getNavigationData().deviceName = deviceName
            putExtra("EXTRA_NAVIGATION_DATA", connectedDevicesViewModel.getNavigationData())
        }
    }

    /**
     * This opens the edit weight filter screen.
     */
    private fun openEditWeightFilter() {
        // This screen, like the watch settings, is opened without navigation data.
        launchActivity<EditWeightFilterActivity>()
    }

    /**
     * Opens the weight filter setup screen for the given device name.
     *
     * @param deviceName
     */
    private fun openWeightFilterSetupNow(deviceName: String?) {
        launchActivity<WeightFilterSetupNowActivity> {
            // Only the device name is set here; weight value and entry point keep whatever values
            // the navigation data already has.
            connectedDevicesViewModel.getNavigationData().deviceName = deviceName
            putExtra("EXTRA_NAVIGATION_DATA", connectedDevicesViewModel.getNavigationData())
        }
    }

    /**
     * Sends the navigation data unchanged; reached from startPairingFlow for migrated users when
     * AppUtils does not block migration.
     */
    private fun openMigratedUserDevices() {
        launchActivity<MigratedUserDevicesActivity> {
            putExtra("EXTRA_NAVIGATION_DATA", connectedDevicesViewModel.getNavigationData())
        }
    }

    /**
     * This opens the watch settings screen.
     */
    private fun openWatchSettings() {
        launchActivity<WatchSettingsActivity>()
    }

    /**
     * This opens the device selection screen.
     */
    private fun openDeviceSelection() {
        launchActivity<DeviceSelectionActivity> {
            // onResume refreshes devices only while the screen tag is PROFILE, and onCreate
            // compares entryPoint with 2 to set the sync-entry flag.
            connectedDevicesViewModel.getNavigationData().screenTag = ScreenTags.PROFILE
            connectedDevicesViewModel.getNavigationData().entryPoint = 2
            putExtra("EXTRA_NAVIGATION_DATA", connectedDevicesViewModel.getNavigationData())
        }
    }

    /**
     * This opens the telehealth selection screen.
     */
    private fun openTelehealthSelection() {
        launchActivity<TelehealthSelectionActivity> {
            putExtra("EXTRA_NAVIGATION_DATA", connectedDevicesViewModel.getNavigationData())
        }
    }

    /**
     * This opens the pairing instructions for a non-telehealth device.
     */
    private fun openNonTelehealthInstruction(device: PairingDevice?) {
        // Fields are set before launchActivity here, while the other helpers set them inside the
        // launch block; either way they are written before putExtra reads the data.
        connectedDevicesViewModel.getNavigationData().device = device
        connectedDevicesViewModel.getNavigationData().screenTag = ScreenTags.PROFILE
        connectedDevicesViewModel.getNavigationData().entryPoint = 2
        launchActivity<NonTelehealthInstructionActivity> {
            putExtra("EXTRA_NAVIGATION_DATA", connectedDevicesViewModel.getNavigationData())
        }
    }

    /**
     * Starts pairing a new device unless a transfer is in progress or bluetooth is not ready;
     * opens the migrated devices, the non-telehealth instructions or the device selection.
     */
    private fun startPairingFlow() {
            // Checks run in order: transfer in progress, then bluetooth readiness, then
            // destination. The flags are reversed from startTelehealthCheck: a transfer shows
            // def_readings_transfer_wait and bluetooth not ready shows
            // def_oc_readings_transfer_wait.
            val viewModel = connectedDevicesViewModel
            if (viewModel.isTransferInProgress()) {
                EventLogger.logEvent("Pairing", "Add Device from Connected Devices rejected as transfer data is ongoing")
                showTransferWaitDialog(false)
                return
            }
            EventLogger.logEvent("Pairing", "Add Device from Connected Devices")
            AnalyticsTracker.trackAction(
                "PROFILE_CONNECTED_DEVICES",
                "CONNECTED_DEVICE_PAIR_ACTION"
            )

            val isBleReady = viewModel.isBleReady()
            if (!isBleReady) {
                showTransferWaitDialog(true)
                return
            }
            // Migrated users go to their migrated devices unless migration is blocked; then a
            // pending other device goes to its instructions; anything else opens device selection.
            // Example: migration blocked and hasOtherDevice true opens the non-telehealth
            // instructions.
            if (!AppUtils.isMigrationBlocked() && viewModel.isMigratedUser()) {
                openMigratedUserDevices()
            } else if (viewModel.hasOtherDevice()) {
                openNonTelehealthInstruction(viewModel.getOtherDevice())
            } else {
                openDeviceSelection()
            }
    }

    /**
     * Returns the device name field of the item being edited, if its view is present.
     */
    private fun findDeviceNameEditText(): AppCompatEditText? {
        // Returns null with no adapter or no item in edit; findViewHolderForAdapterPosition also
        // returns null when that item has no laid-out view, such as when it is scrolled off
        // screen.
        val editingPos = getBinding().adapter?.getEditingPosition() ?: return null
        return getBinding().recyclerView
            .findViewHolderForAdapterPosition(editingPos)
            ?.itemView
            ?.findViewById<AppCompatEditText>(R.id.edt_device_name)
    }

    /**
     * update device name and hides the soft keyboard
     */
    private fun dismissEditText(editText: AppCompatEditText) {
        // The name is read from the field found again at the editing position, and the default
        // notifyAdapter true then redraws the whole list.
        editText.hideKeyboard()
        saveDeviceName(findDeviceNameEditText())
    }

    /**
     * Saves the device name when the keyboard's enter or done action is used.
     */
    private fun setEditorActionListener() {
        // Attaches only to the field currently laid out; if none is found, keyboard actions on it
        // save nothing.
        findDeviceNameEditText()?.let { deviceNameEditText ->
            deviceNameEditText.setOnEditorActionListener { view, actionId, event ->
                if ((event?.keyCode == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_DONE)
                    && view.isEnabled
                ) {
                    saveDeviceName(findDeviceNameEditText())
                }
                // Returning false leaves the action unconsumed, so the default IME handling still
                // runs.
                false
            }
        }
    }

    /**
     * Sets [listener] on the root layout and the device list.
     *
     * @param listener
     */
    private fun setTouchListener(listener: View.OnTouchListener?) {
        // Both views need the listener because a touch on the list is delivered to the
        // RecyclerView rather than the root layout; null removes it from both.
        getBinding().rootLayout.setOnTouchListener(listener)
        getBinding().recyclerView.setOnTouchListener(listener)

    }

    /**
     * The message comes from the view model. Cancel and the primary button only log, and only Yes
     * can go on to delete.
     */
    private fun showUnpairConfirmation() {
        showCustomDialog(
            message = connectedDevicesViewModel.getUnpairMessage(),
            secondaryButtonText = getString(R.string.def_cancel),
            bottomButtonText = getString(R.string.def_yes),
            isShowButton = true,
            listener = object : CustomDialogFragment.CustomDialogListener {
                override fun onSecondaryClicked(callBackData: String) {
                    connectedDevicesViewModel.getSelectedDevice()?.let { device ->
                        EventLogger.logFormatted("Unpairing", "Unpair canceled from confirmation popup - (%1\$s)", EventLogger.formatDevice(device.localName, device.uuid))
                    }
                }

                override fun onBottomClicked(callBackData: String) {
                    connectedDevicesViewModel.getSelectedDevice()?.let { device ->
                        EventLogger.logFormatted("Unpairing", "Unpair confirmed from confirmation popup - (%1\$s)", EventLogger.formatDevice(device.localName, device.uuid))
                    }
                    AnalyticsTracker.trackAction(
                        "PROFILE_CONNECTED_DEVICES",
                        "CONNECTED_DEVICE_UNPAIR_POP_UP_YES_ACTION"
                    )
                    // Bluetooth readiness is checked again on Yes since it may change while the
                    // dialog is open; when not ready, true selects def_oc_readings_transfer_wait.
                    if (connectedDevicesViewModel.isBleReady()) {
                        deleteSelectedDevice()
                    } else {
                        hideLoadingIndicator()
                        showTransferWaitDialog(true)
                    }
                }

                override fun onPrimaryClicked(callBackData: String) {
                    connectedDevicesViewModel.getSelectedDevice()?.let { device ->
                        EventLogger.logFormatted("Unpairing", "Unpair canceled from confirmation popup - (%1\$s)", EventLogger.formatDevice(device.localName, device.uuid))
                    }
                }
            }
        )
    }

    /**
     * Deletes the selected device while showing the loading indicator.
     */
    private fun deleteSelectedDevice() {
        // The device is named in the log only when one is selected, but deleteDevice runs either
        // way; the indicator is shown first so it is up while the delete runs.
        connectedDevicesViewModel.getSelectedDevice()?.let { device ->
            EventLogger.logFormatted("Unpairing", "API call to delete device (%1\$s)", EventLogger.formatDevice(device.localName, device.uuid))
        }
        showLoadingIndicator()
        connectedDevicesViewModel.deleteDevice(this)
    }

    /**
     * Opens the watch settings for a watch, or for a weight device the weight filter
     * settings, measurement or setup depending on its state.
     */
    override fun onDeviceSelected(position: Int) {
        val viewModel = connectedDevicesViewModel
        // The selection is stored before anything else; the list must be non-null and the position
        // in range, or !! and indexing throw.
        viewModel.setSelectedDevice(viewModel.getDevices()!![position])
        viewModel.getSelectedDevice()?.let { device ->
            if (DeviceHelper.isWatchGroup(device.groupIncludedIdKey)) {
                openWatchSettings()
            } else if (DeviceHelper.isWeightGroup(DeviceHelper.getGroup(device))) {
                val filterEnabled = viewModel.isWeightFilterEnabled()
                // An enabled weight filter opens its edit screen without any bluetooth check;
                // otherwise bluetooth must be ready before the asynchronous pairing check.
                if (filterEnabled) {
                    openEditWeightFilter()
                } else if (viewModel.isBleReady()) {
                    viewModel.checkPairing { isPaired ->
                        if (isPaired) {
                            // Measurement uses the stored filter weight, else the fallback weight,
                            // else the setup screen opens. Example: getWeightFilter null and
                            // fallback 72.5 opens measurement with 72.5.
                            val filter = viewModel.getWeightFilter()
                            if (filter != null) {
                                openWeightFilterMeasurement(filter, device.localName)
                            } else {
                                val fallbackFilter = viewModel.getFilterWeightFallback()
                                if (fallbackFilter != null) {
                                    openWeightFilterMeasurement(fallbackFilter, device.localName)
                                } else {
                                    openWeightFilterSetupNow(device.localName)
                                }
                            }
                        } else {
                            showTransferWaitDialog(true)
                        }
                    }
                } else {
                    EventLogger.logEvent("Pairing", "Add Device from Connected Devices rejected as transfer data is ongoing")
                    showTransferWaitDialog(false)
                }
            }
        }
    }

    // AutoSync
    override fun onAutoSyncChanged(position: Int, autoSync: Int) {
        val viewModel = connectedDevicesViewModel
        // get with ?. stores a null selection when the list is null instead of throwing.
        viewModel.setSelectedDevice(viewModel.getDevices()?.get(position))
        // Only turning auto-sync on (1) needs location: with location off, 1 opens the
        // enable-location dialog and is not applied, while 0 is applied regardless. The adapter is
        // rebound in both cases.
        if (!LocationPermissionHelper.isLocationEnabled(this) && autoSync == 1) {
            showEnableLocationDialog(true, "DASHBOARD")
        } else {
            viewModel.applyAutoSync(autoSync, this, this)
        }
        getBinding().adapter?.notifyDataSetChanged()
        AnalyticsTracker.trackAction(
            "PROFILE_CONNECTED_DEVICES",
            "AUTO_SYNC_ON_AND_OFF"
        )
    }

    override fun onEditDevice(position: Int) {
        AnalyticsTracker.trackAction(
            "PROFILE_CONNECTED_DEVICES",
            "CONNECTED_DEVICE_EDIT_ACTION"
        )
        connectedDevicesViewModel.setSelectedDevice(connectedDevicesViewModel.getDevices()?.get(position))
        // Both the outside-touch listener and the keyboard action listener are armed, since either
        // can end and save the rename.
        setTouchListener(touchListener)
        setEditorActionListener()
    }

    /**
     * Starts a sync of the device at [position] once location and bluetooth are available.
     */
    override fun onSyncDevice(position: Int) {
        val viewModel = connectedDevicesViewModel
        // The sync target is recorded before the location check, so it is set even when the sync
        // is deferred.
        viewModel.setSyncTarget(position)
        AnalyticsTracker.trackAction(
            "PROFILE_CONNECTED_DEVICES",
            "CONNECTED_DEVICE_SYNC_ACTION"
        )
        if (!LocationPermissionHelper.isLocationEnabled(this)) {
            // Request code 991 returns to onRequestPermissionsResult, which calls onSyncDevice
            // again with the view model's selected index once permission and location services are
            // on.
            showEnableLocationDialog(true, "PROFILE_CONNECTED_DEVICES", requestCode = 991)
            return
        }
        if (viewModel.isBleUnavailable()) {
            EventLogger.logEvent("Transfer", "Error - No BLE Connectivity")
            // Unavailable bluetooth gets its own dialog, whose bottom button opens the system
            // bluetooth settings.
            showCustomDialog(
                message = getString(R.string.no_bluetooth_connection_message),
                secondaryButtonText = getString(R.string.def_ok),
                bottomButtonText = getString(R.string.dashboard_go_to_settings),
                listener = object : CustomDialogFragment.CustomDialogListener {
                    override fun onBottomClicked(callBackData: String) {
                        super.onBottomClicked(callBackData)
                        startActivity(Intent(Settings.ACTION_BLUETOOTH_SETTINGS))
                    }
                }
            )
            return
        }
        // A sync starts only when none is pending and bluetooth is ready; otherwise the false-flag
        // wait message is shown.
        if (!viewModel.isSyncPending() && viewModel.isBleReady()) {
            viewModel.startSync(this)
        } else {
            showTransferWaitDialog(false)
        }
    }

    /**
     * Asks to confirm unpairing the device at [position], or explains why it cannot be unpaired.
     */
    override fun onUnpairDevice(position: Int) {
        AnalyticsTracker.trackAction(
            "PROFILE_CONNECTED_DEVICES",
            "CONNECTED_DEVICE_UNPAIR_ACTION"
        )
        val viewModel = connectedDevicesViewModel
        viewModel.setSelectedDevice(viewModel.getDevices()?.get(position))
        viewModel.getSelectedDevice()?.let { device ->
            EventLogger.logFormatted("Unpairing", "Unpair selected from Connected Devices - (%1\$s)", EventLogger.formatDevice(device.localName, device.uuid))
        }
        // Rejected only when both checks find no connection: NetworkUtils offline and the view
        // model reporting no internet. If either reports a connection the flow continues.
        if (!NetworkUtils.isOnline(this) && !viewModel.hasInternetConnection()) {
            viewModel.getSelectedDevice()?.let { device ->
                EventLogger.logFormatted("Unpairing", "Unpair rejected for (%1\$s) as no internet connectivity present", EventLogger.formatDevice(device.localName, device.uuid))
            }
            showMessageDialog()
            return
        }
        // The confirmation needs both bluetooth readiness and the view model's unpair permission;
        // failing either logs an ongoing-transfer rejection.
        if (viewModel.isBleReady() && viewModel.isUnpairAllowed()) {
            showUnpairConfirmation()
        } else {
            viewModel.getSelectedDevice()?.let { device ->
                EventLogger.logFormatted("Unpairing", "Unpair rejected for (%1\$s) as transfer data is ongoing", EventLogger.formatDevice(device.localName, device.uuid))
            }
            showTransferWaitDialog(false)
        }
    }

    override fun onEditingFinished() {
        // Passing false stops editing of just this field instead of redrawing the whole list; if
        // the field view is not found, nothing is saved or stopped.
        saveDeviceName(findDeviceNameEditText(), false)
    }

    // Dialogs / Show Messages
    private fun showTelehealthDialog() {
        // The checker drives the loading indicator through these callbacks; the selection opens
        // only when onHideLoadingIndicator reports a subscribed user, otherwise nothing more
        // happens here.
        TelehealthAccessChecker().checkTelehealthAccess(
            this,
            "TELEHEALTH",
            object : TelehealthAccessChecker.TelehealthCallback {

                override fun onHideLoadingIndicator(subscribed: Boolean) {
                    hideLoadingIndicator()
                    if (subscribed) {
                        openTelehealthSelection()
                    }
                }

                override fun onShowLoadingIndicator() {
                    showLoadingIndicator()
                }
            }
        )
    }

    private fun showTransferWaitDialog(isCheckOtherCheckBoxDialog: Boolean) {
        // Tracked under the telehealth screen keys whichever flow calls it, including pairing,
        // sync, unpair and weight rejections.
        AnalyticsTracker.trackAction(
            "TELEHEALTH_GET_READY_TO_PAIR_SCREEN",
            "TELEHEALTH_DEVICE_USER_ERROR_READING_TRANSFER_WAIT",
            AnalyticsTracker.getSessionId()
        )
        // true selects def_oc_readings_transfer_wait and false def_readings_transfer_wait; the OK
        // button's analytics come from TelehealthErrorDialogListener.
        val message = if (isCheckOtherCheckBoxDialog) {
            R.string.def_oc_readings_transfer_wait
        } else {
            R.string.def_readings_transfer_wait
        }
        showCustomDialog(
            message = getString(message),
            bottomButtonText = getString(R.string.def_ok),
            listener = TelehealthErrorDialogListener()
        )
    }

    /**
     * Saves the entered device name, then refreshes the whole list or ends editing of the field.
     *
     * @param startTextView
     * @param notifyAdapter
     */
    private fun saveDeviceName(startTextView: AppCompatEditText?, notifyAdapter: Boolean = true) {
        // A null field or null text skips the rename, but the adapter step still runs. Example:
        // notifyAdapter false with a found field calls stopEditing on it; false with no field does
        // nothing.
        val name = startTextView?.text?.toString()
        if (name != null) {
            connectedDevicesViewModel.renameDevice(this, name)
        }
        if (notifyAdapter) {
            getBinding().adapter?.notifyDataSetChanged()
        } else if (startTextView != null) {
            getBinding().adapter?.stopEditing(startTextView)
        }
    }

     /**
        * Listens for back press and if the device name is being edited, finishes editing instead
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // An enabled, focused name field is dismissed, hiding the keyboard and saving the name,
        // and the screen stays; otherwise, including when no field is found, normal back handling
        // runs.
        val deviceName = findDeviceNameEditText()
        deviceName?.let {
            if (it.isEnabled && it.hasFocus()) {
                dismissEditText(it)
            } else {
                super.onBackPressed()
            }
        } ?: super.onBackPressed()
    }

    /**
     * Sets up the screen.
     *
     * @param savedInstanceState
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Binding and view model come first, since every later step reads them through getBinding
        // or connectedDevicesViewModel.
        setUpBinding()
        val viewModel = connectedDevicesViewModel
        // API 33 and above use the typed getParcelableExtra; older versions use the untyped call
        // with a safe cast, so a missing or mismatched extra becomes null and a default
        // NavigationData is stored.
        val navigationData = if (AppUtils.isAtLeastTiramisu()) {
            intent.getParcelableExtra("EXTRA_NAVIGATION_DATA", NavigationData::class.java)
        } else {
            intent.getParcelableExtra<Parcelable>("EXTRA_NAVIGATION_DATA") as? NavigationData
        }
        viewModel.setNavigationData(navigationData ?: NavigationData())
        viewModel.registerListener(this)
        viewModel.setRefreshRequired(true)
        this.observeViewModel()
        setUpToolbar()
        setUpDeviceList()
        setClickListeners()
        // Registration must precede observeBroadcasts, which reads the lateinit
        // ocBroadcastReceiver.
        registerBroadcastReceivers()
        observeBroadcasts()
        // Read back after setNavigationData, so a missing extra uses the default NavigationData's
        // entry point.
        viewModel.setFromSyncEntry(connectedDevicesViewModel.getNavigationData().entryPoint == 2)
    }

    override fun onResume() {
        super.onResume()
        val viewModel = connectedDevicesViewModel
        // Refreshes only when the list is non-empty, the feature store reports true (== true also
        // treats a null result as off) and the screen tag is PROFILE. Example: an empty list skips
        // the refresh even with the feature on.
        val hasDevices = !viewModel.getDevices().isNullOrEmpty()
        val featureEnabled = ConnectedDeviceManager.FeatureStore.isEnabled() == true
        if (hasDevices && featureEnabled) {
            val screenTag = viewModel.getNavigationData().screenTag
            if (screenTag == ScreenTags.PROFILE) {
                viewModel.refreshDevices(this)
            }
        }
    }

    /**
     * Continues location access or the sync once the requested permissions are granted.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // 1221 comes from the RequestLocationPermissionEvent and 991 from onSyncDevice's location
        // dialog; 100 is the code for the location settings screen, handled in
        // onLocationPermissionRequestResult.
        when (requestCode) {
            1221 -> {
                if (LocationPermissionHelper.isGranted(grantResults)) {
                    connectedDevicesViewModel.requestLocationAccess(this, 1)
                    getBinding().adapter?.notifyDataSetChanged()
                }
            }
            99, 991 -> {
                // Needs the first result granted and coarse location held; an empty result array,
                // as from a cancelled request, does nothing.
                if (grantResults.isNotEmpty()
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    if (LocationServiceChecker.isEnabled(this)) {
                        // For 991 the sync is retried at the selected index and returns before the
                        // location access request used for 99.
                        if (requestCode == 991) {
                            val index = connectedDevicesViewModel.getSelectedIndex()
                            onSyncDevice(index)
                            return
                        }
                        connectedDevicesViewModel.requestLocationAccess(this, 1)
                        getBinding().adapter?.notifyDataSetChanged()
                    } else {
                        // With location services off, the system location settings open with code
                        // 100 and the flow continues on return.
                        startActivityWithResult(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 100)
                    }
                }
            }
            1222 -> {
                if (LocationPermissionHelper.isGranted(grantResults)) {
                    val viewModel = connectedDevicesViewModel
                    viewModel.setSelectedDevice(viewModel.getDevices()?.get(viewModel.getSelectedIndex()))
                    viewModel.requestAccess(viewModel.getSelectedIndex(), this)
                }
            }
        }
    }

    override fun onLocationPermissionRequestResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onLocationPermissionRequestResult(requestCode, resultCode, data)
        // Code 100 is the return from location settings; access is requested only if location
        // services are now on.
        if (requestCode == 100 && LocationServiceChecker.isEnabled(this)) {
            connectedDevicesViewModel.requestLocationAccess(this, 1)
        }
    }

    override fun onDestroy() {
        // The refresh flag is taken from UserDataManager before teardown; the binding is cleared
        // after super.onDestroy, so any getBinding call after this throws.
        connectedDevicesViewModel.setRefreshRequired(UserDataManager.shouldRefreshDevices())
        LocalBroadcastManager.getInstance(this).unregisterReceiver(ocBroadcastReceiver)
        super.onDestroy()
        binding = null
    }

    /**
     * Valid only while the binding exists, since getBinding uses !!.
     */
    override fun getToolbarTitleView(): TextView = getBinding().toolbar.tvToolbarTitle

    //broadcast events
    private fun observeBroadcasts() {
        ocBroadcastReceiver.getEvents().observe(this) { event ->
            when (event.getAction()) {
                "CONNECTED_DEVICES_START_VITAL_SYNC_FINISHED_ACTION" -> {
                    // The sync-finished refresh applies only when the adapter has a selected item
                    // (position 0 or more); no adapter or no selection ignores it.
                    getBinding().adapter?.takeIf { it.getSelectedPosition() >= 0 }?.refresh()
                }
                "CONNECTED_WEIGHT_DEVICE" -> {
                    connectedDevicesViewModel.handleWeightDevice(this)
                }
                "SYNC_STATUS_DIALOG" -> {
                    val intentData = event.getIntent()
                    // The shown flag is saved before the dialog; the extra must hold a
                    // SyncUnsuccessfulDialogModel, because the unchecked cast throws otherwise,
                    // including when it is missing.
                    SyncPreferences.setSyncDialogShown(true)
                    val syncDialogModel = intentData.getSerializableExtra("IS_SYNC_SUCCESS") as SyncUnsuccessfulDialogModel
                    // Success shows the model's title and error message; failure passes its texts,
                    // icon paths, gravity and button type to the unsuccessful dialog.
                    if (syncDialogModel.isSyncSuccess) {
                        showSyncSuccessMessage(syncDialogModel.title, syncDialogModel.errorMessage)
                    } else {
                        showSyncUnsuccessfulDialog(
                            syncDialogModel.errorMessage,
                            syncDialogModel.cancelText,
                            syncDialogModel.tryAgainText,
                            syncDialogModel.largeIconPath,
                            syncDialogModel.deviceBackIconPath,
                            syncDialogModel.textGravity,
                            syncDialogModel.dataTransferButtonType
                        )
                    }
                }
            }
        }
    }
}
