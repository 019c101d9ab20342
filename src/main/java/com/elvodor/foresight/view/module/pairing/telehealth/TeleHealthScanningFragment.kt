/*
 * Drives the telehealth device scanning screen by binding a TeleHealthScanningViewModel to the
 * layout and turning its LiveData streams into dialogs, system intents, pairing-step updates and
 * analytics actions. Control starts in onActivityCreated: it copies the input state from the
 * hosting TeleHealthPairingActivity, subscribes the observers and starts pairing. Results from the
 * Bluetooth-enable screen, the location settings screen and the permission request then resume
 * pairing through the view model. Every dialog is shown through the activity with this fragment as
 * its listener, and the string tag passed with it decides what the confirm, primary and secondary
 * callbacks do. The host is cast in onAttach, so only a TeleHealthPairingActivity can host this
 * fragment.
 */
package com.elvodor.foresight.view.module.pairing.telehealth

import app.analytics.AnalyticsTracker
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.elvodor.foresight.view.base.BaseFragment
import com.elvodor.foresight.view.module.home.navigationmanager.DialogDetailsType
import com.elvodor.foresight.view.utilities.customdialog.CustomDialogFragment
import com.elvodor.omronconnect.R
import com.elvodor.foresight.global.utils.NetworkUtils
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.show
import databinding.FragmentTelehealthScanningBinding
import events.RegistrationEvent
import utils.AppUtils
import utils.LocationPermissionHelper
import viewmodel.TeleHealthScanningViewModel

class TeleHealthScanningFragment : BaseFragment(),
    CustomDialogFragment.CustomDialogListener,
    LocationPermissionHelper.LocationPermissionCallback {

    /**
     * Set in onCreateView and cleared in onDestroyView, so the binding does not outlive the
     * fragment's view.
     */
    private var binding: FragmentTelehealthScanningBinding? = null
    private lateinit var teleHealthScanningViewModel: TeleHealthScanningViewModel
    private lateinit var teleHealthPairingActivity: TeleHealthPairingActivity

    /**
     * Throws NullPointerException before onCreateView or after onDestroyView, so callers must run
     * only while the view exists.
     */
    private fun getBinding(): FragmentTelehealthScanningBinding = binding!!

    // ---------------------- UI / PAIRING ----------------------

    private fun showDeviceNotFoundDialog() {
        trackDeviceNotFound()

        // The DEVICE_NOT_FOUND tag routes the buttons: confirm ("search again") restarts pairing,
        // while the primary (cancel) and secondary clicks finish the activity.
        teleHealthPairingActivity.showDialog(
            getString(R.string.pairing_device_not_found),
            primaryText = getString(R.string.def_cancel),
            buttonText = getString(R.string.pairing_search_again),
            isCancellable = true,
            tag = "DEVICE_NOT_FOUND",
            dialogListener = this
        )
    }

    private fun restartPairing() {
        // The GIF is hidden during the reset; in this class only showScanningGif shows it again,
        // once the step observer sees step 2.
        getBinding().ivBluetoothGif.hide()
        trackRestartPairing()

        // The pairing state is reset before the scanning flag is set and pairing starts again with
        // the activity.
        teleHealthScanningViewModel.apply {
            resetPairing()
            setScanning(true)
            startPairing(teleHealthPairingActivity)
        }
    }

    private fun showScanningGif() {
        teleHealthScanningViewModel.startScanning()

        getBinding().ivBluetoothGif.show()
        Glide.with(this)
            .asGif()
            .load(R.drawable.bluetooth_pairing_gif)
            .into(getBinding().ivBluetoothGif)

        teleHealthScanningViewModel.setScanning(false)
    }

    // ---------------------- PERMISSIONS / SETTINGS ----------------------

    private fun showLocationDisabledDialog() {
        // When the device name is null, htmlText is null and the dialog gets no learn-more text;
        // confirming with ENABLE_LOCATION opens the location settings.
        val deviceName = AppUtils.formatName(teleHealthScanningViewModel.deviceInfo()?.name)

        teleHealthPairingActivity.showDialog(
            htmlText = deviceName?.let { requireBaseActivity().createLearnMoreText(it) },
            primaryText = getString(R.string.def_cancel),
            buttonText = getString(R.string.dashboard_go_to_settings),
            isCancellable = true,
            tag = "ENABLE_LOCATION",
            dialogListener = this
        )
    }

    private fun showLocationPermissionDialog() {
        // No tag is passed, so the listener callbacks receive a null tag and none of their
        // branches matches.
        teleHealthPairingActivity.showDialog(
            getString(R.string.pairing_requires_permission_location),
            buttonText = getString(R.string.def_ok),
            isCancellable = true,
            dialogListener = this
        )
    }

    private fun requestBluetoothEnable() {
        trackBluetoothOffFailure()

        // Request code 102 is the one onFragmentActivityResult checks to decide whether to finish
        // instead of resuming pairing.
        teleHealthPairingActivity.launchIntent(
            Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE),
            102,
            activityResultLauncher
        )
    }

    private fun openLocationSettings() {
        // The result for code 101 reaches onFragmentActivityResult, where any code other than 102
        // resumes pairing.
        teleHealthPairingActivity.launchIntent(
            Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
            101,
            activityResultLauncher
        )
    }

    // ---------------------- PAIRING FLOW ----------------------

    private fun startScanIfPermitted() {
        // Only network availability is checked here; registration uses the device code held by the
        // view model, and when offline nothing is registered and the activity shows its error
        // dialog.
        val activity = teleHealthPairingActivity
        if (NetworkUtils.isNetworkAvailable(activity)) {
            teleHealthScanningViewModel.registerDevice(
                activity,
                teleHealthScanningViewModel.deviceCode()
            )
        } else {
            activity.showErrorDialog()
        }
    }

    // ---------------------- VIEWMODEL OBSERVATION ----------------------

    private fun observeViewModel() {
        teleHealthScanningViewModel.apply {

            // Each emission starts a registration attempt and logs the save action; the emitted
            // value itself is not inspected.
            codeSaved().observe(viewLifecycleOwner, Observer { saved ->
                startScanIfPermitted()
                handleSaveCodeClicked()
            })

            // Step 2 is the scanning step
            step().observe(viewLifecycleOwner, Observer { step ->
                if (step == 2) {
                    showScanningGif()
                }
            })

            cancelClicks().observe(viewLifecycleOwner, Observer {
                handleCancelClick(it)
            })

            // A non-null result is treated as a failure: the current step is shown as failed and
            // the failure action is logged. A null result shows the retry control and calls
            // retryRegister, whose callback marks the current step as passed.
            registerResult().observe(viewLifecycleOwner, Observer { result ->
                val activity = teleHealthPairingActivity

                if (result != null) {
                    // Error Occured
                    activity.showPairingStep(false, currentStep())
                    handleRegisterError()
                } else {
                    activity.getPairingViewState().setRetryVisible(true)
                    retryRegister(deviceCode()) {
                        activity.showPairingStep(true, currentStep())
                    }
                }
            })

            // Only a ConnectionRetryEvent whose dialog type is LOCATION_PERMISSION gets a
            // reaction; other registration events are ignored.
            registrationEvents().observe(viewLifecycleOwner, Observer { event ->
                if (event is RegistrationEvent.ConnectionRetryEvent &&
                    event.dialogType == DialogDetailsType.LOCATION_PERMISSION
                ) {
                    showLocationDisabledDialog()
                }
            })

            // Any event not matched below, including other Event subtypes, falls to
            // handleScanFailure, which marks the current step as failed.
            navigationEvents().observe(viewLifecycleOwner, Observer { event ->
                when (event) {
                    is TeleHealthScanningViewModel.Event.ShowDeviceNotFound -> showDeviceNotFoundDialog()
                    is TeleHealthScanningViewModel.Event.OpenLocationSettings -> openLocationSettings()
                    is TeleHealthScanningViewModel.Event.ShowLocationPermission -> showLocationPermissionDialog()
                    is TeleHealthScanningViewModel.Event.RequestLocationPermission -> {
                        requestLocationPermission(teleHealthPairingActivity)
                    }
                    is TeleHealthScanningViewModel.Event.BluetoothOff -> requestBluetoothEnable()
                    else -> handleScanFailure()
                }
            })
        }
    }

    // ---------------------- LIFECYCLE ----------------------

    override fun onFragmentActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onFragmentActivityResult(requestCode, resultCode, data)

        // After the Bluetooth-enable screen (code 102), the activity finishes if the view model
        // says so. Every other case, including the location settings result, restarts pairing.
        if (102 == requestCode && teleHealthScanningViewModel.shouldFinish()) {
            teleHealthPairingActivity.finish()
            return
        }

        teleHealthScanningViewModel.startPairing(teleHealthPairingActivity)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Only request code 99 with a granted first result is handled; an empty result array or a
        // denial leaves pairing where it is.
        if (requestCode == 99 &&
            grantResults.isNotEmpty() &&
            grantResults[0] == PackageManager.PERMISSION_GRANTED
        ) {
            teleHealthScanningViewModel.onLocationGranted(teleHealthPairingActivity)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Scoped to this fragment, so the view model belongs to the fragment and not to the
        // activity.
        teleHealthScanningViewModel = ViewModelProvider(this)
            .get(TeleHealthScanningViewModel::class.java)

        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_telehealth_scanning,
            container,
            false
        )

        getBinding().apply {
            lifecycleOwner = viewLifecycleOwner
            viewModel = teleHealthScanningViewModel
        }

        return getBinding().root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Reads the same host that onAttach cast; a different activity type would throw
        // ClassCastException here.
        teleHealthPairingActivity = activity as TeleHealthPairingActivity

        // The activity's input state is copied into the view model before the observers attach and
        // pairing starts.
        initViewModelState()
        observeViewModel()

        teleHealthScanningViewModel.startPairing(teleHealthPairingActivity)

        // The action-bar back button stays hidden while this screen drives pairing.
        teleHealthPairingActivity.setActionBarBackVisible(false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast fixes the host type; attaching to any other activity throws ClassCastException.
        teleHealthPairingActivity = context as TeleHealthPairingActivity
    }

    override fun onPrimaryClicked(tag: String?) {
        if (tag == "DEVICE_NOT_FOUND") {
            teleHealthPairingActivity.finish()
        }
    }

    override fun onConfirm(tag: String?) {
        // Tags map confirm clicks to actions: restart pairing, confirm the cancel (finishing the
        // activity through the callback) or open the location settings. Any other tag, including
        // null, does nothing.
        when (tag) {
            "DEVICE_NOT_FOUND" -> restartPairing()
            "CANCEL_PAIRING" -> teleHealthScanningViewModel.onCancelConfirmed { teleHealthPairingActivity.finish() }
            "ENABLE_LOCATION" -> openLocationSettings()
        }
    }

    override fun onSecondaryClick(tag: String?) {
        if (tag == "DEVICE_NOT_FOUND") {
            teleHealthPairingActivity.finish()
        }
    }

    // ---------------------- TRACKING & HELPERS ----------------------

    private fun trackDeviceNotFound() {
        // Analytics helpers below all attach the device details from the view model; this one and
        // the next two log under the get-ready-to-pair screen name.
        AnalyticsTracker.trackAction(
            "TELEHEALTH_GET_READY_TO_PAIR_SCREEN",
            "TELEHEALTH_DEVICE_NOT_FOUND_ACTION",
            AnalyticsTracker.deviceDetails(teleHealthScanningViewModel.deviceInfo())
        )
    }

    private fun trackRestartPairing() {
        // A screen view is recorded for the pair screen before the restart action is logged.
        AnalyticsTracker.trackScreen("TELEHEALTH_PAIR_SCREEN")
        AnalyticsTracker.trackAction(
            "TELEHEALTH_GET_READY_TO_PAIR_SCREEN",
            "TELEHEALTH_DEVICE_RESTART_PAIRING_ACTION",
            AnalyticsTracker.deviceDetails(teleHealthScanningViewModel.deviceInfo())
        )
    }

    private fun trackBluetoothOffFailure() {
        AnalyticsTracker.trackAction(
            "TELEHEALTH_GET_READY_TO_PAIR_SCREEN",
            "TELEHEALTH_DEVICE_BLUETOOTH_OFF_FAILURE_ACTION",
            AnalyticsTracker.deviceDetails(teleHealthScanningViewModel.deviceInfo())
        )
    }

    /**
     * Only records the failure action; the caller updates the pairing step.
     */
    private fun handleRegisterError() {
        AnalyticsTracker.trackAction(
            "TELEHEALTH_GET_READY_TO_PAIR_SCREEN",
            "TELEHEALTH_DEVICE_REGISTER_FAILURE_ACTION",
            AnalyticsTracker.deviceDetails(teleHealthScanningViewModel.deviceInfo())
        )
    }

    private fun handleSaveCodeClicked() {
        AnalyticsTracker.trackAction(
            "TELEHEALTH_PAIR_SCREEN",
            "TELEHEALTH_DEVICE_CODE_SAVE_ACTION",
            AnalyticsTracker.deviceDetails(teleHealthScanningViewModel.deviceInfo())
        )
    }

    private fun handleCancelClick(view: View?) {
        AnalyticsTracker.trackAction(
            "TELEHEALTH_PAIR_SCREEN",
            "TELEHEALTH_DEVICE_CANCEL_PAIRING_ACTION",
            AnalyticsTracker.deviceDetails(teleHealthScanningViewModel.deviceInfo())
        )

        // For CANCEL_PAIRING, confirming "Yes" goes to onCancelConfirmed; "No" is the primary
        // button, and onPrimaryClicked has no branch for this tag.
        teleHealthPairingActivity.showDialog(
            AppUtils.formatName(teleHealthScanningViewModel.deviceInfo()?.description),
            primaryText = getString(R.string.def_no),
            buttonText = getString(R.string.def_yes),
            isCancellable = true,
            tag = "CANCEL_PAIRING",
            dialogListener = this
        )
    }

    private fun handleScanFailure() {
        // Marks whatever step the view model reports as current as failed on the activity.
        teleHealthPairingActivity.showPairingStep(false, teleHealthScanningViewModel.currentStep())
    }

    private fun initViewModelState() {
        // Seeds the view model with the input state held by the activity's pairing view state.
        teleHealthScanningViewModel.setInputState(
            teleHealthPairingActivity.getPairingViewState().inputState()
        )
    }
}
