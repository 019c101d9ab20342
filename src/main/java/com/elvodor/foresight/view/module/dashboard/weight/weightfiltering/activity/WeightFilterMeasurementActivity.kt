package com.elvodor.foresight.view.module.dashboard.weight.weightfiltering.activity

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.os.Parcelable
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.ViewModelProvider
import com.elvodor.connectivitylibrary.enums.ConnectivityError
import com.elvodor.connectivitylibrary.enums.ConnectivityMode
import com.elvodor.connectivitylibrary.enums.OGSCBluetoothState
import com.elvodor.connectivitylibrary.enums.OGSCConnectionState
import com.elvodor.omronconnect.R
import util.AppUtils
import util.LocationPermissionHelper
import extensions.hidden
import extensions.shown
import logging.Logger
import callbacks.ConnectivityCallbacks
import viewmodel.WeightFilterMeasurementViewModel
import events.RegistrationEvent
import databinding.ActivityWeightFilterMeasurementBinding
import navigation.NavigationData
import weightfilter.WeightFilterBaseActivity
import java.util.HashMap

/** WeightFilterMeasurementActivity orchestrates the weight transfer process */
class WeightFilterMeasurementActivity : WeightFilterBaseActivity(), ConnectivityCallbacks {

    // binding instance for interacting with views in the corresponding layout
    private lateinit var binding: ActivityWeightFilterMeasurementBinding

    // ViewModel instance for handling UI-related logic
    private lateinit var viewModel: WeightFilterMeasurementViewModel


    // Initialize ViewModel by intent from the previous screen
    private fun loadNavigationData(){
        val incomingIntent = intent

        // On Android 13 and above the typed overload is used; older versions use the untyped call
        // with a safe cast, so an extra of another type becomes null rather than throwing.
        val navigationData = if(AppUtils.isAndroid13OrAbove()) {
            incomingIntent.getParcelableExtra("EXTRA_NAVIGATION_DATA",
                NavigationData::class.java)
        } else {
            @Suppress("DEPRECATION")
            incomingIntent.getParcelableExtra<Parcelable>("EXTRA_NAVIGATION_DATA") as? NavigationData
        }

        // A missing or mistyped extra falls back to an empty NavigationData, so later
        // navigationData() calls always have a value; it must be set before initialize() runs.
        viewModel.setNavigationData(navigationData ?: NavigationData())
        viewModel.initialize()
    }

    // Observe ViewModel's live data
    private fun observeViewModel(){
        // Observe error message
        viewModel.errorMessage().observe(this) {
            showErrorMessage(it)
        }

        // Observe status message
        viewModel.statusMessage().observe(this) {
            showStatusMessage(it)
        }

        // Observe registration event; a timeout shows the waiting dialog
        viewModel.registrationEvent().observe(this) {
            // Only Timeout events act here, and other registration events are ignored.
            if (it is RegistrationEvent.Timeout) {
                showTransferWaitDialog()
            }
        }

        // Observe weight value updates
        viewModel.transferredWeight().observe(this) {
            // A null or blank value counts as no data transferred, so the error layout is shown
            // instead of the result.
            if (it.isNullOrBlank()) {
                showErrorMessage(R.string.weight_filtering_no_data_transferred)
            }
            else{
                showWeightResult(it)
            }
        }
    }

    // Underline the re-measure link and set the instruction and weight label texts
    private fun updateInstructionText(){
        // The underline is added to the paint flags already set.
        binding.layoutWeightResult.tvRemeasure.paintFlags =
            binding.layoutWeightResult.tvRemeasure.paintFlags or Paint.UNDERLINE_TEXT_FLAG

        // A null or non-positive last weight counts as no previous record: 0f shows the measure
        // instruction, while 72.5f shows the last-recorded-weight text.
        binding.tvInstruction.setText(if(viewModel.navigationData().lastRecordedWeight() != null &&
            viewModel.navigationData().lastRecordedWeight()!! > 0f){
            R.string.weight_filtering_use_last_recorded_weight
        }
        else{
            R.string.weight_filtering_measure_instruction
        })

        binding.layoutWeightResult.tvWeightLabel.setText(if(viewModel.isWeightTransferred()){
            R.string.weight_filtering_your_weight_label
        }
        else{
            R.string.weight_filtering_edit_measurement_message
        })

        updateToolbarButton(true)
        setToolbarButtonEnabled(true)
    }

    // Handles the transfer process when the user initiates measurement
    private fun transferWeight(){
        // Start only if the view model allows the transfer
        if(viewModel.canStartTransfer(this)){
            // The toolbar button and the transfer button are disabled or hidden while a transfer
            // starts, so it cannot be started twice.
            updateToolbarButton(false)
            setToolbarButtonEnabled(false)

            binding.clWeightFilteringError.btnTransfer.hidden()
            showConnectingInstruction()
            startTransfer()
        }
    }

    // Launch the final setup activity
    private fun openFinishSetup() {
        launchActivity<WeightFilteringFinishSetupActivity> {
            // The transferred weight is copied into navigation data just before it is put in the
            // extra, so the finish screen receives it.
            viewModel.navigationData().setTransferredWeight(viewModel.transferredWeight().value)
            putExtra("EXTRA_NAVIGATION_DATA", viewModel.navigationData())
        }
    }

    // Handles the logic when the user taps the "Skip" or "Cancel" button
    private fun skipOrCancel(){
        // Stop the transfer
        viewModel.stopTransfer()

        // Request code 2 takes the cancel path, and updateToolbarButton uses the same check to
        // choose the Cancel or Skip label, so the two checks must stay in step.
        if (viewModel.navigationData().requestCode() == 2) {
            cancelWeightFiltering()
        }
        else {
            skipWeightFiltering(viewModel.navigationData())
        }
    }


 /*------------------------------------------------------------------------------------------------
                                    Common Functionalities
 ------------------------------------------------------------------------------------------------*/
    // Display the weight filtering layout and hide other UI elements
    private fun showWeightFilteringLayout(){
        // Re-measure hides the result layout and shows the transfer button again, so a new
        // transfer can be started.
        binding.clWeightFilteringError.clLayoutWeightFiltering.shown()
        binding.llWeightFilteringMeasurement.hidden()
        binding.clWeightFilteringError.btnTransfer.shown()
        binding.clWeightFilteringError.tvWeightFilterError.shown()
    }


 /*------------------------------------------------------------------------------------------------
                                    Transfer Functionalities
------------------------------------------------------------------------------------------------*/
 // Make sure the app has the necessary access to Bluetooth permissions and connectivity
    private fun requestBluetoothAccess(){

        if(viewModel.isBluetoothOff()){
            // Code 101 is matched in onRequestResult. The flag is cleared right away, so the next
            // Try Again goes to the permission path instead of reopening Settings.
            launchActivityForResult(Intent(Settings.ACTION_BLUETOOTH_SETTINGS), 101)
            viewModel.setBluetoothOff(false)
        }
        else{
            // A result of 1 proceeds and 2 shows the settings dialog. Any other value asks for the
            // permissions again with code 122, which onRequestPermissionsResult checks.
            LocationPermissionHelper.checkPermissions(this) {
                when(it){
                    1 ->{
                        // The retry flag makes a later return from Bluetooth Settings (101) call
                        // connectAndTransfer instead of startTransfer.
                        viewModel.setRetryRequested(true)
                        showConnectingInstruction()
                        connectAndTransfer()
                    }
                    2 -> showPermissionSettingsDialog()
                    else -> requestPermissions(LocationPermissionHelper.requiredPermissions(), 122)
                }
            }
        }
    }

    // Start the measurement once the requested permissions are granted
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>,
                                            grantResults: IntArray) {
        if(requestCode == 122){
            // A partial grant does nothing, and the screen stays as it is until the user taps
            // again.
            if(LocationPermissionHelper.isAllGranted(grantResults)){
                startMeasurement()
            }
        }
    }

    // Start the transfer if the user enabled Bluetooth via the Settings
    override fun onRequestResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onRequestResult(requestCode, resultCode, data)

        if(requestCode == 101){
            if(viewModel.isRetryRequested()){
                connectAndTransfer()
                // The flag is cleared after the attempt, so the next return from Settings takes
                // the startTransfer path.
                viewModel.setRetryRequested(false)
            }
            else{
                startTransfer()
            }
        }
    }

     // Begin monitoring or receiving data from the device
    private fun startMeasurement(){
        viewModel.startScan(this, this)
    }

    // Launch the weight transfer sequence based on bluetooth connectivity status
    private fun startTransfer(){
        // When Bluetooth is off, only the flag is set here. Try Again then sees it in
        // requestBluetoothAccess and opens Bluetooth Settings.
        if(currentBluetoothState() == OGSCBluetoothState.OFF){
            Logger.logEvent("Transfer", "Error - No BLE Connectivity")
            viewModel.setBluetoothOff(true)
        }
        else{
            LocationPermissionHelper.checkPermissions(this) {
                when(it){
                    1 -> startMeasurement()
                    2 -> showPermissionSettingsDialog()
                    else -> requestPermissions(LocationPermissionHelper.requiredPermissions(), 122)
                }
            }
        }
    }

    // Connect to the weight device and initiate data transfer
    private fun connectAndTransfer(){
        if(currentBluetoothState() == OGSCBluetoothState.OFF){
            Logger.logEvent("Transfer", "Error - No BLE Connectivity")
            viewModel.setBluetoothOff(true)
        }
        else{
            // Without a registered device this falls back to scanning through startTransfer.
            if(viewModel.hasRegisteredDevice()){
                viewModel.connectAndTransfer(this, this)
            }
            else{
                startTransfer()
            }

            // The failure flag is cleared on every attempt and set again only by
            // onConnectionError.
            viewModel.setConnectionFailed(false)
        }
    }

    // Connecting message displayed with the initiation of data transfer
    private fun showConnectingInstruction(){
        binding.tvInstruction.setText(R.string.weight_filtering_measure_instruction)
        viewModel.updateConnectionState(OGSCConnectionState.CONNECTING)
    }



 /*------------------------------------------------------------------------------------------------
                                        Connectivity Callbacks
 ------------------------------------------------------------------------------------------------*/
    // Callback when a connection issue occurs
    override fun onConnectionError(error: ConnectivityError, connectivityMode: ConnectivityMode) {
        viewModel.setConnectionFailed(true)
        viewModel.handleConnectionError()
    }

    // Registers the reported device, then transfers its readings
    override fun onDeviceConnected(id: HashMap<String, Any>?,
                                   connectivityMode: ConnectivityMode
    ) {
         // The label is set and readings are transferred only after registration completes; id may
         // be null and is passed on unchanged.
         viewModel.registerDevice(viewModel.selectedDevice(), id){
             binding.layoutWeightResult.tvWeightLabel.setText(R.string.weight_filtering_your_weight_label)
             viewModel.transferReadings(id, this)
         }
    }

    // Called when the connection state has changed
    override fun onConnectionStateChanged(ordinal: Int) {
        // The state arrives as an ordinal and is mapped back to the enum before it reaches the
        // view model.
        viewModel.updateConnectionState(OGSCConnectionState.fromInt(ordinal))
    }

    // Stops the transfer
    override fun onResetRequested() {
        viewModel.stopTransfer()
    }



 /*------------------------------------------------------------------------------------------------
                                Abstract Class Implementation
 ------------------------------------------------------------------------------------------------*/
    // Prevents user from exiting the screen by pressing the back button
    override fun onBackPressed() {
        // Back navigation is disabled on this screen
    }

    // On create method when the activity is starting
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityWeightFilterMeasurementBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The view model must exist before loadNavigationData, and navigation data must be loaded
        // before updateInstructionText reads lastRecordedWeight and requestCode.
        initViewModel()
        loadNavigationData()
        setupToolbarForSetup()
        // setupToolbarForSetup disables the toolbar button, and this call enables it again, so
        // these two calls must stay in this order.
        updateInstructionText()
        setClickListeners()
        observeViewModel()
    }

    private fun initViewModel(){
        viewModel = ViewModelProvider(this)[WeightFilterMeasurementViewModel::class.java]
    }

    // Toolbar button used by the base activity
    override fun getToolbarButton(): AppCompatButton {
        return binding.toolbar.toolbarButton
    }

    // Toolbar title used by the base activity
    override fun getToolbarTitle(): TextView {
        return binding.toolbar.tvToolbarTitle
    }

    // Setup the toolbar specific to the setup screen handling
    private fun setupToolbarForSetup() {
        setupToolbar(binding.toolbar.toolbar, false)
        setupToolbarButton(true, showIcon = false)
        setToolbarButtonEnabled(false)
        setToolbarTitle(R.string.def_weight_filtering)
    }

    // Updates the toolbar button's text, visibility, and click behavior based on current context
    private fun updateToolbarButton(shown: Boolean) {
        val text = if (viewModel.navigationData().requestCode() == 2) {
            getString(R.string.def_cancel)
        } else {
            getString(R.string.def_skip)
        }

        setupToolbarButton(shown, text) {
            skipOrCancel()
        }
    }

    // Set click listener
    private fun setClickListeners(){
        binding.layoutWeightResult.btnNext.setOnClickListener {
            openFinishSetup()
        }

        binding.layoutWeightResult.tvRemeasure.setOnClickListener {
            showWeightFilteringLayout()
        }

        binding.clWeightFilteringError.btnTryAgain.setOnClickListener {
            requestBluetoothAccess()
        }

        binding.clWeightFilteringError.btnTransfer.setOnClickListener {
            transferWeight()
        }
    }

    // Show the Current Status Message Layout
    private fun showStatusMessage(messageRes: Int){
        // The error layout, the result layout and the progress bar are shown one at a time. A
        // status message shows only the progress bar and hides the toolbar button.
        binding.clWeightFilteringError.clLayoutWeightFiltering.visibility = View.GONE
        binding.llWeightFilteringMeasurement.visibility = View.GONE
        binding.progressBar.visibility = View.VISIBLE
        updateToolbarButton(false)
        setToolbarButtonEnabled(false)
        binding.layoutStatus.tvStatusMessage.setText(messageRes)
    }

    // Show the Error Message Layout
    private fun showErrorMessage(messageRes: Int){
        // The error layout re-enables the toolbar button so the user can still skip or cancel.
        binding.clWeightFilteringError.clLayoutWeightFiltering.visibility = View.VISIBLE
        binding.llWeightFilteringMeasurement.visibility = View.GONE
        binding.progressBar.visibility = View.GONE
        updateToolbarButton(true)
        setToolbarButtonEnabled(true)
        binding.clWeightFilteringError.tvWeightFilterError.setText(messageRes)
        binding.clWeightFilteringError.btnTryAgain.shown()
    }

    // Shows a  waiting dialog when a registration event times out
    private fun showTransferWaitDialog(){
        showAlertDialog(
            getString(R.string.def_readings_transfer_wait),
            positiveButtonText = getString(R.string.def_ok),
            isCancelable = true)
    }

    // Display the Transferred Weight Layout
    private fun showWeightResult(weight: String?){
        binding.clWeightFilteringError.clLayoutWeightFiltering.visibility = View.GONE
        binding.llWeightFilteringMeasurement.visibility = View.VISIBLE
        binding.progressBar.visibility = View.GONE
        updateToolbarButton(true)
        setToolbarButtonEnabled(true)
        binding.layoutWeightResult.tvWeight.text = weight
    }

    companion object
}
