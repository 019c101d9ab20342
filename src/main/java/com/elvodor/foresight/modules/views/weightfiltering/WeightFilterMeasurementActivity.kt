/*
 * Runs one step of weight filtering setup: it gets a weight from a device transfer and switches
 * among a measurement panel, a connectivity-state panel and an error panel. The transfer button
 * calls startWeightTransfer, which registers this activity with DeviceTransferManager and starts a
 * sync. The transfer callbacks below pass results to DeviceWeightViewModel, whose LiveData then
 * redraws the screen through observeViewModel. Flags kept on the view model (isBluetoothOff,
 * isWeightReceived, isAutoSyncing) link Try again, the Bluetooth settings round trip and
 * onActivityResult. Proceed forwards the weight to the finish screen, and the toolbar action saves
 * and leaves.
 */
package com.elvodor.foresight.modules.views.weightfiltering

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import app.resource.ids.ViewIds
import app.connectivity.DeviceTransferManager
import app.logging.TaggedLogger as Logger
import com.elvodor.IxdadexConnectivityLibrary.IxdadexLibrary.Model.CommandResult
import com.elvodor.IxdadexConnectivityLibrary.IxdadexLibrary.Model.IxdadexPeripheral
import com.elvodor.foresight.global.cloudsync.SyncScheduler
import com.elvodor.foresight.global.devicemanager.parser.model.IxdadexDevice
import com.elvodor.foresight.global.utils.extensions.hideView
import com.elvodor.foresight.global.utils.extensions.showView
import com.elvodor.foresight.modules.views.weightfiltering.viewmodel.DeviceWeightViewModel
import com.elvodor.omronconnect.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class WeightFilterMeasurementActivity: WeightFilteringBaseActivity(), DeviceTransferManager.TransferCallback, DeviceTransferManager.SyncStatusListener {

    /**
     * Work is launched on Dispatchers.Main, so the view and view model calls inside the transfer
     * callbacks run on the main thread.
     */
    private val coroutineScope: CoroutineScope = CoroutineScope(Job() + Dispatchers.Main)
    private lateinit var weightFilterMeasurementViewModel: DeviceWeightViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_weight_filter_measurement)
        // VM MUST BE FIRST
        initViewModel()
        // Must run before initMeasurementViews, which picks its texts and toolbar label from the
        // measuredWeight and isConnected values set here.
        readIntentExtras()
        // TOOLBAR
        initToolbar()
        initMeasurementViews()

        setClickListeners()

        observeViewModel()
    }

    private fun readIntentExtras() {
        // A missing extra gives false, which later makes the toolbar action read Skip and sends
        // saveAndExit to the home screen.
        val isConnected = intent.extras?.get("is_from_connected_device") as Boolean? ?: false
        weightFilterMeasurementViewModel.isConnected = isConnected
        // Stays null when no last weight was passed, and initMeasurementViews treats that case as
        // "measure now".
        val weight = intent.extras?.get("last_recorded_weight") as Float?
        weightFilterMeasurementViewModel.measuredWeight = weight
    }

    private fun observeViewModel() {
        // Every error also restarts the auto sync service before the error panel is shown.
        weightFilterMeasurementViewModel.errorMessage.observe(this, {
            weightFilterMeasurementViewModel.startAutoSyncService()
            showErrorState(it)
        })
        weightFilterMeasurementViewModel.statusMessage.observe(this, {
            showConnectivityState(it)
        })
        // A null or blank weight text counts as a failed transfer, so the no-data error is shown
        // instead of an empty value.
        weightFilterMeasurementViewModel.weightText.observe(this, {
            if (it.isNullOrBlank()) {
                showErrorState(R.string.weight_filtering_no_data_transferred)
            } else {
                displayUserWeight(it)
            }
        })
    }

    private fun initMeasurementViews() {
        val moveToWeightFilteringIntroBtn: AppCompatTextView = findViewById(ViewIds.tv_measure_again)
        moveToWeightFilteringIntroBtn.paintFlags = moveToWeightFilteringIntroBtn.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        val measureInstruction: AppCompatTextView = findViewById(ViewIds.tv_weight_filter_measure_instruction)
        // Example: a weight of 72.5 selects the "use last recorded weight" text, while null or 0
        // selects the plain measure instruction.
        val instructionResId = if (weightFilterMeasurementViewModel.measuredWeight != null && weightFilterMeasurementViewModel.measuredWeight!! > 0) {
            R.string.weight_filtering_use_last_recorded_weight
        } else {
            R.string.weight_filtering_measure_instruction
        }
        measureInstruction.setText(instructionResId)
        val textView = findViewById<AppCompatTextView>(ViewIds.tv_weight_filter_user_weight_label)
        textView.setText(if (weightFilterMeasurementViewModel.hasNoWeight()) R.string.weight_filtering_your_weight_label else R.string.weight_filtering_edit_measurement_message)
        // The first screen shows the toolbar and its Cancel or Skip action, undoing the hidden
        // state set in initToolbar.
        showToolbarAction(true)
        setToolbarVisible(true)
    }

    private fun initViewModel() {
        weightFilterMeasurementViewModel = ViewModelProvider(this).get(DeviceWeightViewModel::class.java)
    }

    /**
     * Does nothing unless the view model reports no weight. Otherwise it hides the toolbar, shows
     * the measure instruction and tries to start the transfer.
     */
    private fun startWeightTransfer() {
        if (weightFilterMeasurementViewModel.hasNoWeight()) {
            showToolbarAction(false)
            setToolbarVisible(false)
            showView(findViewById<AppCompatTextView>(ViewIds.btn_transfer))
            showMeasureInstruction()
            startTransferIfConnected()
        }
    }

    /**
     * weightText.value is whatever the observer last saw, so it can be null if no weight has been
     * emitted yet.
     */
    private fun openFinishSetupScreen() {
        val intent = Intent(this, WeightFilteringFinishSetupActivity::class.java)
        intent.putExtra("is_from_connected_device", weightFilterMeasurementViewModel.isConnected)
        intent.putExtra("users_current_weight_with_unit", weightFilterMeasurementViewModel.weightText.value)
        intent.putExtra("EXTRA_IS_RESTART_PAIRING", getIntent().getBooleanExtra("EXTRA_IS_RESTART_PAIRING", false))
        intent.putExtra("EXTRA_DEVICE", getIntent().getParcelableExtra<IxdadexDevice>("EXTRA_DEVICE"))
        startActivity(intent, null)
    }

    override fun getTitleView(): TextView = findViewById(ViewIds.tv_toolbar_title)

    override fun getActionButton(): AppCompatButton = findViewById(ViewIds.toolbar_button)

    /**
     * The save and sync are requested before leaving, and isConnected decides whether the user
     * returns to the connected devices screen or the home screen.
     */
    private fun saveAndExit() {
        weightFilterMeasurementViewModel.connectBack()
        weightFilterMeasurementViewModel.saveAndSync()
        if (weightFilterMeasurementViewModel.isConnected) {
            navigateToConnectedDevices()
        } else {
            navigateToHome()
        }
    }

    /**
     * Used by "measure again": it goes back to the measurement panel and hides the error text and
     * the transfer button.
     */
    private fun showMeasurementView() {
        hideView(findViewById<View>(ViewIds.cl_weight_filtering_error))
        showView(findViewById<View>(ViewIds.cl_weight_filtering_measurement))
        hideView(findViewById<AppCompatTextView>(ViewIds.btn_transfer))
        hideView(findViewById<AppCompatTextView>(ViewIds.tv_weight_filter_error))
    }

    /**
     * Example: a first retry sets isWeightReceived and calls checkDeviceAndTransfer. If that finds
     * state 1, it sets isBluetoothOff, so the next tap opens Bluetooth settings and clears the
     * flag. onActivityResult then sees isWeightReceived and resumes through
     * checkDeviceAndTransfer.
     */
    private fun retryTransfer() {
        if (weightFilterMeasurementViewModel.isBluetoothOff) {
            val intent = Intent(Settings.ACTION_BLUETOOTH_SETTINGS)
            startActivityForResult(intent, BLUETOOTH_REQUEST_CODE)
            weightFilterMeasurementViewModel.isBluetoothOff = false
        } else {
            weightFilterMeasurementViewModel.isWeightReceived = true
            showMeasureInstruction()
            checkDeviceAndTransfer()
        }
    }

    private fun setClickListeners() {
        findViewById<AppCompatTextView>(ViewIds.btn_proceed_set_up_filtering).setOnClickListener {
            openFinishSetupScreen()
        }
        findViewById<AppCompatTextView>(ViewIds.tv_measure_again).setOnClickListener {
            showMeasurementView()
        }
        findViewById<AppCompatTextView>(ViewIds.btn_try_again).setOnClickListener {
            retryTransfer()
        }
        findViewById<AppCompatTextView>(ViewIds.btn_transfer).setOnClickListener {
            startWeightTransfer()
        }
    }

    private fun initToolbar() {
        val toolbar: Toolbar = findViewById(ViewIds.toolbar)
        setupToolbar(toolbar, false)
        // The action button starts hidden. showToolbarAction later gives it its label and exit
        // handler.
        setupActionButton(true, null, false, false, null, null)
        setToolbarVisible(false)
        setTitleText(R.string.def_weight_filtering)
    }

    /**
     * Back is swallowed, so the screen is left only through the toolbar action or the proceed
     * button.
     */
    override fun onBackPressed() {
        //Do Nothing
    }

    /**
     * The callback and listener are registered before startSync, so events from this sync reach
     * this activity.
     */
    private fun registerTransferListeners() {
        DeviceTransferManager.setTransferCallback(this)
        DeviceTransferManager.setSyncStatusListener(this)
        weightFilterMeasurementViewModel.startSync()
    }

    private fun startTransferIfConnected() {
        // In the state-1 branch nothing is shown; only isBluetoothOff is set, which turns the next
        // Try again into a trip to Bluetooth settings.
        if (DeviceTransferManager.getClientConnectionState() == 1) {
            Logger.log("Transfer", "Error - No BLE Connectivity")
            weightFilterMeasurementViewModel.isBluetoothOff = true
        } else {
            registerTransferListeners()
        }
    }

    /**
     * Unlike startTransferIfConnected, this path first asks the view model for a pending transfer
     * when an earlier failure set isAutoSyncing. It then clears that flag in both branches.
     */
    private fun checkDeviceAndTransfer() {
        if (DeviceTransferManager.getClientConnectionState() == 1) {
            Logger.log("Transfer", "Error - No BLE Connectivity")
            weightFilterMeasurementViewModel.isBluetoothOff = true
        } else {
            if (weightFilterMeasurementViewModel.isAutoSyncing) {
                weightFilterMeasurementViewModel.checkPendingTransfer()
            } else {
                startTransferIfConnected()
            }
            weightFilterMeasurementViewModel.isAutoSyncing = false
        }
    }

    /**
     * Resets the instruction text and pushes status 2 to the view model, which answers through
     * statusMessage.
     */
    private fun showMeasureInstruction() {
        findViewById<AppCompatTextView>(ViewIds.tv_weight_filter_measure_instruction)
                .setText(R.string.weight_filtering_measure_instruction)
        weightFilterMeasurementViewModel.updateStatus(2)
    }

    /**
     * Shows only the measurement panel with the received weight and brings back the toolbar
     * action.
     */
    private fun displayUserWeight(weight: String) {
        findViewById<View>(ViewIds.cl_weight_filtering_error).visibility = View.GONE
        findViewById<View>(ViewIds.cl_weight_filtering_measurement).visibility = View.VISIBLE
        findViewById<View>(ViewIds.cl_weight_filtering_connectivity_state).visibility = View.GONE
        showToolbarAction(true)
        setToolbarVisible(true)
        findViewById<AppCompatTextView>(ViewIds.tv_weight_filter_user_weight).text = weight
    }

    /**
     * The label is Cancel for a connected device and Skip otherwise, and both run saveAndExit.
     * Each call configures the button again.
     */
    private fun showToolbarAction(isVisible: Boolean) {
        val label = if (weightFilterMeasurementViewModel.isConnected) getString(R.string.def_cancel) else getString(R.string.def_skip)
        setupActionButton(isVisible, label) {
            saveAndExit()
        }
    }

    /**
     * Shows only the connectivity panel. The toolbar is hidden while a transfer is in progress.
     */
    private fun showConnectivityState(@StringRes message: Int) {
        findViewById<View>(ViewIds.cl_weight_filtering_error).visibility = View.GONE
        findViewById<View>(ViewIds.cl_weight_filtering_measurement).visibility = View.GONE
        findViewById<View>(ViewIds.cl_weight_filtering_connectivity_state).visibility = View.VISIBLE
        showToolbarAction(false)
        setToolbarVisible(false)
        findViewById<AppCompatTextView>(ViewIds.tv_weight_transfer_state).setText(message)
    }

    /**
     * Shows only the error panel, with the message, the Try again button and the toolbar action.
     */
    private fun showErrorState(@StringRes message: Int) {
        findViewById<View>(ViewIds.cl_weight_filtering_error).visibility = View.VISIBLE
        findViewById<View>(ViewIds.cl_weight_filtering_measurement).visibility = View.GONE
        findViewById<View>(ViewIds.cl_weight_filtering_connectivity_state).visibility = View.GONE
        showToolbarAction(true)
        setToolbarVisible(true)
        findViewById<AppCompatTextView>(ViewIds.tv_weight_filter_error).setText(message)
        showView(findViewById<AppCompatTextView>(ViewIds.tv_weight_filter_error))
        showView(findViewById<AppCompatTextView>(ViewIds.btn_try_again))
    }

    /**
     * Progress states go straight to the view model, which turns them into statusMessage updates.
     */
    override fun onProgressUpdate(state: Int) {
        weightFilterMeasurementViewModel.updateStatus(state)
    }

    override fun onTransferFailure(result: CommandResult?) {
        // resetScan runs right away in the callback; the flag and error are set on the main
        // thread.
        weightFilterMeasurementViewModel.resetScan()
        coroutineScope.launch {
            // isAutoSyncing makes the next checkDeviceAndTransfer ask for the pending transfer
            // instead of starting a new sync.
            weightFilterMeasurementViewModel.isAutoSyncing = true
            weightFilterMeasurementViewModel.showTransferError()
        }
    }

    override fun onTransferSuccess() {
        super.onTransferSuccess()
        coroutineScope.launch {
            weightFilterMeasurementViewModel.startAutoSyncService()
            weightFilterMeasurementViewModel.clearCallbacks()
        }
    }

    /** The transfer has ended: the weighing it stored goes to the cloud. */
    override fun onSyncActive(isActive: Boolean) {
        // Only the change to inactive schedules a sync; an active notification does nothing.
        if (!isActive) SyncScheduler(this).scheduleSync()
    }

    override fun onPeripheralReady(peripheral: IxdadexPeripheral) {
        // The scan stops first. Then the label is reset and the weight is observed from the ready
        // peripheral, which feeds weightText.
        weightFilterMeasurementViewModel.resetScan()
        coroutineScope.launch {
            findViewById<AppCompatTextView>(ViewIds.tv_weight_filter_user_weight_label).setText(R.string.weight_filtering_your_weight_label)
            weightFilterMeasurementViewModel.startAutoSyncService()
            weightFilterMeasurementViewModel.observeWeight(peripheral)
        }
    }

    /**
     * Runs on return from Bluetooth settings and ignores the result code. The retry path goes
     * through checkDeviceAndTransfer and clears isWeightReceived; the first-attempt path calls
     * startTransferIfConnected.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == BLUETOOTH_REQUEST_CODE) {
            if (weightFilterMeasurementViewModel.isWeightReceived) {
                checkDeviceAndTransfer()
                weightFilterMeasurementViewModel.isWeightReceived = false
            } else {
                startTransferIfConnected()
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        /**
         * Matched in onActivityResult to spot the return from the Bluetooth settings screen.
         */
        private const val BLUETOOTH_REQUEST_CODE = 101
    }
}
