/*
 * Walks the user through moving a recording from an oximeter over Bluetooth, showing an
 * instruction image and a connection status for the current step. onCreate builds the binding and
 * the ViewModel, sets up the toolbar, subscribes to ViewModel events and draws the current step;
 * step 0 also starts pairing. The ViewModel's step (0 connecting, 1 connected) drives every
 * redraw. Transfer callbacks either go back to step 0 on failure, or sync the received data and
 * return RESULT_OK.
 */
package com.elvodor.foresight.view.module.dashboard.oxygen

import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.ViewModelProvider
import com.elvodor.connectivitylibrary.enums.ConnectivityError
import com.elvodor.connectivitylibrary.enums.ConnectivityMode
import com.elvodor.foresight.datamanagers.SyncDataManager
import com.elvodor.foresight.view.utilities.customdialog.CustomDialogFragment
import com.elvodor.omronconnect.R
import jd.AppUtils
import kf.OxygenViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import mh.BaseToolbarActivity
import nb.OxygenRecordingInstructionBinding
import od.ImageBinder
import p9.DeviceTransferCallback
import p9.SpannableUtils

class OxygenRecordingInstructionActivity : BaseToolbarActivity(), DeviceTransferCallback,
    SpannableUtils {

    /**
     * Assigned in onCreate before any method that reads its views runs.
     */
    private lateinit var binding: OxygenRecordingInstructionBinding
    private lateinit var oxygenViewModel: OxygenViewModel

    /**
     * The cancel button asks the ViewModel to cancel the transfer before the screen finishes.
     */
    override fun setupToolbarContent() {
        setupToolbar(binding.toolbar.toolbar, false)
        setToolbarTitle(R.string.oximeter_transfer_recording_toolbar_title)
        configureToolbar(
            nextText = getString(R.string.def_cancel),
            nextClick = {
                oxygenViewModel.cancelTransfer(this)
                closeScreen()
            })
        setToolbarButtonEnabled(true)
    }





    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

         // Must be inflated before setupToolbarContent and updateOxygenState, because both read
         // views from it.
         binding = OxygenRecordingInstructionBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Scoped to this activity, so the same ViewModel, and its step, outlives configuration
        // changes.
        oxygenViewModel = ViewModelProvider(this).get(OxygenViewModel::class.java)

        setupToolbarContent()
        observeViewModel()
        // Passing true means that if the ViewModel is at step 0, pairing begins at once.
        updateOxygenState(true)
    }

    /**
     * Close the screen
     */
    private fun closeScreen() {
        finish()
    }

    /**
     * Observe viewmodel events
     *
     */
    private fun observeViewModel() {
        // Events arrive only while this activity's lifecycle is active. Reset redraws without
        // restarting pairing and calls configureToolbar(false); all other events are ignored.
        oxygenViewModel.events.observe(this) {
            when (it) {
                // Launch screen for bluetooth
                is OxygenViewModel.Event.RequestBluetoothEnable -> startIntentForResult(
                    Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE),
                    105
                )
                is OxygenViewModel.Event.DeviceNotFound -> showDisconnectDialog(true)
                is OxygenViewModel.Event.Disconnected -> showDisconnectDialog(false)
                is OxygenViewModel.Event.Reset -> {
                    updateOxygenState()
                    configureToolbar(false)
                }
                else -> {}
            }
        }
    }

    /**
     * Initiate pairing
     *
     */
    private fun beginPairing() {
        // The results come back through this activity's DeviceTransferCallback overrides below:
        // onTransferSuccess, onTransferFailure and launchPairingStep2.
        oxygenViewModel.startPairing(this, this)
    }

    /**
     * Send response when transfer has been completed
     *
     */
    private fun sendTransferResult() {
        val returnIntent = Intent()
        returnIntent.putExtra("requestCode", 150)
        returnIntent.putExtra("extra_oximeter_data_transfer_result", true)
        // putExtra with the same key replaces the earlier 150, so the returned requestCode is the
        // one the launching intent carried, or 1 if it had none.
        returnIntent.putExtra(
            "requestCode",
            intent.getIntExtra("requestCode", 1)
        )
        // The caller receives RESULT_OK together with extra_oximeter_data_transfer_result set to
        // true, and then the screen closes.
        setResult(RESULT_OK, returnIntent)
        closeScreen()
    }

    /**
     * The details text becomes the title, and ImageBinder receives the device string for ivDevice.
     */
    private fun showDeviceInfo(details: String, device: String) {
        binding.tvTitle.text = details
        ImageBinder.bindImage(binding.ivDevice, device)
    }

    /**
     * Update display based on state of oxygen
     *
     * @param isReset whether to begin pairing when on the first step
     */
    private fun updateOxygenState(isReset: Boolean = true) {
        // On tablets the image is drawn unscaled and centred; on phones it is stretched to fill
        // the view.
        if (isTablet()) {
            binding.ivDevice.scaleType = ImageView.ScaleType.CENTER
        } else {
            binding.ivDevice.scaleType = ImageView.ScaleType.FIT_XY
        }
        // Any step other than 0 or 1 leaves the text and the image as they were.
        when ( oxygenViewModel.step) {
            0 ->{
                setToolbarButtonEnabled(true)
                showDeviceInfo(
                    AppUtils.cleanText(getString(R.string.oximeter_reading_place_finger_message)) ?: "",
                    "2131231231"
                )
                binding.tvStatus.text = getString(R.string.def_connecting_label)
                binding.tvStatus.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.drawable.bluetooth_logo,
                    0,
                    0,
                    0
                )
                // Callers pass false after a failure or a Reset event, so the UI returns to step 0
                // without starting a new pairing.
                if (isReset) {
                    beginPairing()
                }
            }
            1->{
                // Update UI when device has connected
                runOnUiThread {
                    showDeviceInfo(
                        AppUtils.cleanText(getString(R.string.oximeter_device_connected_message)) ?: "",
                        "2131231232"
                    )
                    binding.tvStatus.text = getString(R.string.def_connected_label)
                    binding.tvStatus.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        R.drawable.bluetooth_logo,
                        0,
                        0,
                        0
                    )
                }
            }

        }
    }



    /**
     * Show error dialog for device disconnection
     *
     * @param isNotFound whether to show device not found or disconnection message
     */
    private fun showDisconnectDialog(isNotFound: Boolean) {
        // Both messages share one OK button that closes the screen, so either error ends the flow.
        showCustomDialog(
            message = if (isNotFound) getString(R.string.pairing_device_not_found) else getString(R.string.oximeter_device_disconnected_error_message),
            bottomButtonText = getString(R.string.def_ok),
            actionListener = object : CustomDialogFragment.ActionListener {
                override fun onBottomClicked(tag: String?) {
                    super.onBottomClicked(tag)
                    closeScreen()
                }
            })
    }

    /**
     * Handle events on device selection
     *
     * @param index
     */
    override fun onSelectionChanged(index: Int) {
        oxygenViewModel.setPage(index)
    }

    override fun onScanStopped() {

    }

    override fun onConnectionError(errorType: ConnectivityError) {

    }




    /**
     * The step is set to 0 first so that the redraw shows the connecting state. The redraw is
     * switched to Dispatchers.Main, while handleTransferError is called right away without waiting
     * for it.
     */
    override fun onTransferFailure(errorType: ConnectivityError, mode: ConnectivityMode) {
        oxygenViewModel.setStep(0)
        GlobalScope.launch {
            withContext(Dispatchers.Main) {
                updateOxygenState(false)
            }
        }
        oxygenViewModel.handleTransferError(errorType)

    }


    override fun onTransferSuccess(
        rawData: HashMap<String, Any>?,
        mode: ConnectivityMode
    ) {
        // With data, the ViewModel's transfer data and the received map are synced, and the result
        // is sent only when the listener fires. With null data, the result is sent immediately
        // without syncing.
        rawData?.let { data ->
            SyncDataManager.syncData(
                oxygenViewModel.getTransferData(),
                data,
                actionListener = {
                    oxygenViewModel.resetSyncState()
                    sendTransferResult()
                })
        } ?: run { sendTransferResult() }
    }

    override fun getToolbarButton(): AppCompatButton = binding.toolbar.toolbarButton

    override fun getToolbarTitleView(): TextView = binding.toolbar.tvToolbarTitle

    /**
     * super is not called, so the back key does nothing. The screen closes only through cancel,
     * the error dialog or a finished transfer.
     */
    override fun onBackPressed() {

    }

    /**
     * Launch step2 of pairing
     *
     */
    override fun launchPairingStep2() {
        // The redraw runs on the main thread with isReset true, so if the step is still 0, pairing
        // starts again.
        GlobalScope.launch {
            withContext(Dispatchers.Main) {
                updateOxygenState(true)
            }
        }
    }
}
