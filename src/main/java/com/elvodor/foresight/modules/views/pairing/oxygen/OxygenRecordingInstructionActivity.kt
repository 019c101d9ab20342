package com.elvodor.foresight.modules.views.pairing.oxygen

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import app.resource.ids.ViewIds
import app.connectivity.DeviceTransferManager

import com.elvodor.IxdadexConnectivityLibrary.IxdadexLibrary.Model.CommandResult
import com.elvodor.IxdadexConnectivityLibrary.IxdadexLibrary.Model.IxdadexPeripheral
import com.elvodor.foresight.global.utils.extensions.setImageFromResourceName
import com.elvodor.foresight.global.utils.getLocalizedString
import com.elvodor.foresight.global.view.dialog.CustomDialogFragment
import com.elvodor.foresight.modules.views.home.dashboard.oxygen.OxygenViewModel
import com.elvodor.foresight.modules.views.pairing.nontelehealth.BaseNonTelehealthActivity
import com.elvodor.omronconnect.R

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class OxygenRecordingInstructionActivity : BaseNonTelehealthActivity(), DeviceTransferManager.TransferCallback,
    DeviceTransferManager.SyncStatusListener {

    private lateinit var oxygenViewModel: OxygenViewModel

    /**
     * Closes the current activity.
     */
    private fun finishActivity() {
        finish()
    }

    /**
     * Observes error codes from the ViewModel's error code LiveData and handles specific error codes
     * by displaying appropriate dialogs or prompting the user to enable Bluetooth if necessary.
     */
    private fun observeErrorCodes() {
        oxygenViewModel.errorCodeLiveData.observe(this, object : Observer<Int?> {
            override fun onChanged(errorCode: Int?) {
                when (errorCode) {
                    // Asks the user to turn Bluetooth on, using request code 101.
                    9 -> {
                        val enableBluetoothIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
                        startActivityForResult(enableBluetoothIntent, 101)
                    }

                    // Code 10 shows the device-not-found message. Codes 12 and 7 show the
                    // disconnected message. Null and all other codes are ignored.
                    10 -> {
                        showDeviceErrorDialog(true)
                    }

                    12,
                    7 -> {
                        showDeviceErrorDialog(false)
                    }
                }
            }
        })
    }


    /**
     * Registers listeners for device transfer events and initiates device synchronization.
     */
    private fun registerTransferListeners() {
        DeviceTransferManager.setTransferCallback(this)
        DeviceTransferManager.setSyncStatusListener(this)
        oxygenViewModel.initDeviceTransfer()
    }

    /**
     * Sets the top message and device image for the pairing process.
     *
     * @param messageId The message text to be displayed.
     * @param deviceImageId The drawable resource ID of the device image, as a string.
     */
    private fun setTopMessage(messageId: String, deviceImageId: String) {
        val tvMessage = findViewById<AppCompatTextView>(ViewIds.tv_top_pairing_message)
        tvMessage.text = messageId
        setImageFromResourceName(findViewById(ViewIds.iv_device), deviceImageId)
    }

    /**
     * Updates the UI based on the current dashboard index.
     *
     * @param createBond Whether to register the transfer listeners and start device sync in the initial state.
     */
    private fun refreshPairingState(createBond: Boolean = true) {
        // Set ImageView ScaleType to CENTER for tablets to display the device image in its original size.
        // Set ImageView ScaleType to FIT_XY for phones to ensure the image fits within the available space.
        if (isTablet()) {
            findViewById<AppCompatImageView>(ViewIds.iv_device).scaleType = ImageView.ScaleType.CENTER
        } else {
            findViewById<AppCompatImageView>(ViewIds.iv_device).scaleType = ImageView.ScaleType.FIT_XY
        }

        // Handling UI updates based on dashboardIndex
        when (oxygenViewModel.dashboardIndex) {
            0 -> {
                // Initial state: show loading and ask the user to place a finger on the device.
                showLoadingIndicator()
                setTopMessage(
                    getLocalizedString(getString(R.string.oximeter_reading_place_finger_message)) ?: "",
                    // drawable resource ID of the device image
                    R.drawable.oximeter_place_finger.toString()
                )
                findViewById<AppCompatTextView>(ViewIds.tv_pairing_tip_message).text = getString(R.string.def_connecting_label)
                findViewById<AppCompatTextView>(ViewIds.tv_pairing_tip_message).setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.bluetooth_logo, 0, 0, 0)
                // False only from onTransferFailure, which redraws the screen without starting a
                // new sync.
                if (createBond) {
                    registerTransferListeners()
                }
            }

            1 -> {
                // Device connected state: Update UI to show device is connected.
                runOnUiThread {
                    hideLoadingIndicator()
                    // Show success message for device connection.
                    setTopMessage(
                        getLocalizedString(getString(R.string.oximeter_device_connected_message)) ?: "",
                        // drawable resource ID of the connected device image
                        R.drawable.oximeter_connected.toString()
                    )
                    // Update instruction label to indicate connected state.
                    findViewById<AppCompatTextView>(ViewIds.tv_pairing_tip_message).text = getString(R.string.def_connected_label)
                    findViewById<AppCompatTextView>(ViewIds.tv_pairing_tip_message).setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.bluetooth_logo, 0, 0, 0)
                }
            }
        }
    }

    /**
     * Displays a custom dialog indicating a device error and closes the activity when the user confirms.
     *
     * @param isMaxAttempt Whether to show the device-not-found message instead of the disconnected message.
     */
    private fun showDeviceErrorDialog(
        isMaxAttempt: Boolean
    ) {
        showCustomDialog(
            title = if (isMaxAttempt) {
                getString(R.string.pairing_device_not_found)
            } else {
                getString(R.string.oximeter_device_disconnected_error_message)
            }, rightButtonText = getString(R.string.def_ok), listener = object : CustomDialogFragment.DialogListener {
                override fun onRightClick(buttonClicked: String?) {
                    super.onRightClick(buttonClicked)
                    // No result is set on this path, so the caller receives the default
                    // RESULT_CANCELED.
                    finishActivity()
                }
            })
    }

    /**
     * Sets up the toolbar, the title and the loading state.
     */
    private fun setupToolbarAndLoading() {
        val toolbar = findViewById<Toolbar>(ViewIds.toolbar)
        // The toolbar is only set up when the layout has one. The title and loading state are set
        // either way.
        if (toolbar != null) {
            setupToolbar(toolbar, false)
        }
        setTitleText(R.string.oximeter_transfer_recording_toolbar_title)
        showLoadingIndicator()
    }

    /**
     * Handles the creation of this activity.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_oxygen_recording_instruction)
        // The ViewModel is scoped to this activity, so dashboardIndex survives a configuration
        // change. The refresh in onCreate then redraws that state, and at index 0 starts sync
        // again.
        oxygenViewModel = ViewModelProvider(this)[OxygenViewModel::class.java]

        setupToolbarAndLoading()
        observeErrorCodes()

        refreshPairingState()
    }

    /**
     * Launches the second pairing step by refreshing the pairing state on the main thread.
     */
    override fun onReadyToPair() {
        // Uses the default createBond, so at index 0 this re-registers the listeners and starts
        // another sync.
        GlobalScope.launch {
            withContext(Dispatchers.Main) {
                refreshPairingState()
            }
        }
    }

    /**
     * Disables the use of the back navigation.
     */
    override fun onBackPressed() {
        // Back press is disabled
    }

    /**
     * Called when the transfer state changes.
     * Updates the dashboard index and refreshes the UI for the handled states.
     *
     * @param progress The new transfer state.
     */
    override fun onTransferStateChanged(progress: Int) {
        when (progress) {
            // Only states 2 and 3 change the screen; other values are ignored. State 2 uses the
            // default createBond of true, so it registers the listeners and starts device sync
            // again.
            2 -> {
                oxygenViewModel.dashboardIndex = 0
                // The refresh touches views, so it is moved onto the main thread whatever thread
                // the callback arrives on.
                GlobalScope.launch {
                    withContext(Dispatchers.Main) {
                        refreshPairingState()
                    }
                }
            }

            3 -> {
                oxygenViewModel.dashboardIndex = 1
                GlobalScope.launch {
                    withContext(Dispatchers.Main) {
                      refreshPairingState()
                    }
                }
            }
        }
    }

    /**
     * Handles data transfer completion during pairing.
     * Sends the result of the transfer to the calling activity and completes the activity.
     */
    override fun onTransferComplete() {
        super.onTransferComplete()
        // Cloud sync state is cleared before the result is returned and the activity closes.
        oxygenViewModel.clearCloudSync()
        // send result to the caller
        val activityResult = Intent().apply {
            // The caller reads this key. True is the only value this activity ever sets.
            putExtra("extra_oximeter_data_transfer_result", true)
        }
        setResult(Activity.RESULT_OK, activityResult)
        finishActivity()
    }

    /**
     * Updates state during pairing when syncing is active.
     *
     * @param isActive Boolean indicating whether syncing is active.
     */
    override fun onSyncActive(isActive: Boolean) {
       super.onSyncActive(isActive)
    }

    /**
     * Handles pairing readiness event.
     *
     * @param peripheral The Ixdadex peripheral being paired with.
     */
    override fun onPeripheralReady(peripheral: IxdadexPeripheral) {
       super.onPeripheralReady(peripheral)
    }

    /**
     * Handles transfer failure event.
     *
     * @param commandResult The result of the failed command.
     */
    override fun onTransferFailure(commandResult: CommandResult?) {
        super.onTransferFailure(commandResult)
        // Going back to index 0 restores the place-finger screen, and passing false skips
        // re-registering the listeners and restarting sync, so a failure alone never starts a new
        // sync. The refresh is only queued here, so handleError below may run before it.
        oxygenViewModel.dashboardIndex = 0
        GlobalScope.launch {
            withContext(Dispatchers.Main) {
                refreshPairingState(false)
            }
        }
        oxygenViewModel.handleErrors(commandResult)
    }
}
