/*
 * Shows the user's migrated devices in a grid and sends the chosen one into a pairing screen.
 * onCreate builds the binding and reads whether the screen was opened from the profile. It then
 * sets up the toolbar, adapter and buttons before subscribing to the view model. The view model's
 * device list drives the adapter and titles, and its user profile feeds identifiers and pairing
 * options back into it. Starting pairing first rejects a device already stored locally or a
 * telehealth account conflict, then picks an instruction or personal details screen from the
 * device's flags and the users the view model holds; children launched through the result launcher
 * can close this screen by returning result code 100.
 */
package com.elvodor.foresight.view.module.pairing.devicemigration.activity

import adapters.MigratedDevicesAdapter
import app.analytics.AnalyticsTracker
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.elvodor.foresight.datamanagers.ConnectedDeviceManager
import com.elvodor.foresight.entities.devices.ConnectedDevice
import com.elvodor.foresight.entities.user.UserProfile
import com.elvodor.foresight.view.base.BaseActivity
import com.elvodor.foresight.view.module.home.HomeActivity
import com.elvodor.foresight.view.module.pairing.deviceselection.DeviceSelectionActivity
import com.elvodor.foresight.view.module.pairing.omrondevice.activity.OtherIxdadexDeviceInstructionActivity
import com.elvodor.foresight.view.module.pairing.otherdevices.activity.NonTelehealthInstructionActivity
import com.elvodor.foresight.view.module.profile.personalinformation.PersonalInformationActivity
import com.elvodor.foresight.view.utilities.AutoFitGridLayoutManager
import com.elvodor.omronconnect.R
import databinding.ActivityMigratedUserDevicesBinding
import helpers.DeviceHelper
import logging.TaggedLogger
import models.Device2
import utils.AppUtils
import viewmodels.MigratedUserDevicesViewModel
import com.elvodor.foresight.global.utils.extensions.ViewUtils as ViewUtils2

/**
 * Activity for displaying migrated user devices and allowing the user to start the pairing process
 */
class MigratedUserDevicesActivity : BaseActivity(), MigratedDevicesAdapter.MigratedDeviceSelectionListener,
    View.OnClickListener {

    /**
     * Nullable so onDestroy can release the views; every access uses !!, so nothing may touch it
     * after onDestroy has run.
     */
    private var binding: ActivityMigratedUserDevicesBinding? = null
    private lateinit var viewModel: MigratedUserDevicesViewModel
    /**
     * Starts empty and only seeds the adapter; later lists reach the adapter through setDevices,
     * not through this field.
     */
    private var connectedDevices: List<ConnectedDevice> = ArrayList()
    /**
     * Set from the intent before the toolbar is configured, and forwarded as EXTRA_IS_FROM_PROFILE
     * to every screen launched from here.
     */
    private var isFromProfile = false
    /**
     * Assigned in setupRecyclerView, which onCreate runs before observeViewModel, so device
     * callbacks never reach an uninitialized adapter.
     */
    private lateinit var devicesAdapter: MigratedDevicesAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initBinding()
        // Must precede setupToolbar, because whether the skip button is shown depends on
        // isFromProfile.
        readIntentExtras()
        setupToolbar()
        setupRecyclerView()
        setClickListeners()
        // Runs last so the adapter and binding already exist when the first device list arrives.
        observeViewModel()
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    /**
     * Initializes the binding and view model
     */
    private fun initBinding() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_migrated_user_devices)
        // Setting the lifecycle owner lets LiveData expressions in the layout update while this
        // activity is active.
        binding!!.lifecycleOwner = this
        viewModel = ViewModelProvider(this).get(MigratedUserDevicesViewModel::class.java)
    }

    /**
     * Reads the intent extras and checks if the user is from profile
     */
    private fun readIntentExtras() {
        val intent = intent
        // Defaults to false when the extra is absent, which keeps the skip button visible.
        isFromProfile = intent.getBooleanExtra("EXTRA_IS_FROM_PROFILE", false)
    }

    /**
     * Observes the view model
     */
    private fun observeViewModel() {
        // Registered before loadDevices is called, so the list produced by that load is delivered
        // to onDevicesChanged.
        viewModel.migratedDevices.observe(this) { devices ->
            onDevicesChanged(devices)
        }
        viewModel.loadDevices()
        viewModel.userProfile.observe(this) { userProfile -> onUserProfileChanged(userProfile) }
    }

    /**
     * Callback for the view model when the migrated devices change
     */
    private fun onDevicesChanged(connectedDeviceDataList: List<ConnectedDevice>) {
        updateDeviceList(connectedDeviceDataList)
    }

    /**
     * Callback for the view model when the user profile changes
     */
    private fun onUserProfileChanged(userProfile: UserProfile?) {
        // A null profile is ignored, leaving any identifiers and pairing options set earlier
        // unchanged.
        if (userProfile != null) {
            // Both values are computed by the view model from the profile and then stored back on
            // the same view model.
            viewModel.setDeviceIdentifiers(viewModel.getDeviceIdentifiers(userProfile))
            viewModel.setPairingOptions(viewModel.getPairingOptions(userProfile))
        }
    }

    /**
     * Sets up the RecyclerView
     */
    private fun setupRecyclerView() {
        devicesAdapter = MigratedDevicesAdapter(this, connectedDevices, this)
        // The grid is given the image container width from resources, converted to pixels and
        // truncated to an integer.
        binding!!.rvDevices.layoutManager = AutoFitGridLayoutManager(
            this,
            resources.getDimension(R.dimen.migrated_device_image_container_width).toInt()
        )
        binding!!.rvDevices.adapter = devicesAdapter
    }

    /**
     * Sets the click listeners
     */
    private fun setClickListeners() {
        binding!!.btnStartPairing.setOnClickListener(this)
        binding!!.btnPairNewDevice.setOnClickListener(this)
    }

    /**
     * Sets up the toolbar
     */
    private fun setupToolbar() {
        val toolbar = binding!!.toolbar.toolbar
        setupToolbar(toolbar, isFromProfile)
        // The skip button is shown only when the screen was not opened from the profile; tapping
        // it logs the skip event, then leaves for home.
        setToolbarButton(!isFromProfile, getString(R.string.def_skip)) {
            AnalyticsTracker.trackEvent(
                "PAIRING_MIGRATE_DEVICE_SCREEN",
                "PAIRING_MIGRATE_SKIP_ACTION"
            )
            navigateToHome()
        }
        setToolbarTitle(R.string.device_selection_device_pairing)
    }

    /**
     * Shows an error dialog with the given message
     */
    private fun showErrorDialog(message: String?) {
        showMessageDialog(
            message = message,
            btCancel = getString(R.string.def_ok)
        )
    }

    /**
     * Updates the device list with the given connected device data list
     */
    private fun updateDeviceList(connectedDeviceDataList: List<ConnectedDevice>) {
        devicesAdapter.setDevices(connectedDeviceDataList)
        // With exactly one device it is selected automatically and the start button appears at
        // once, with the description hidden. Any other count, including zero, uses the plural
        // title and shows the description, and the start button stays as it was until
        // onDeviceSelected reveals it.
        if (connectedDeviceDataList.size == 1) {
            devicesAdapter.setSelectedPosition(0)
            binding!!.tvPairingTitle.text = getString(R.string.pairing_single_device_linked)
            ViewUtils2.hide(binding!!.tvPairingDescription)
            ViewUtils2.show(binding!!.btnStartPairing)
        } else {
            binding!!.tvPairingTitle.text = getString(R.string.pairing_multiple_device_linked)
            ViewUtils2.show(binding!!.tvPairingDescription)
        }
    }

    /**
     * Callback for the adapter when a device is selected
     */
    override fun onDeviceSelected(position: Int) {
        AnalyticsTracker.trackEvent(
            "PAIRING_DEVICE_SCAN_SCREEN",
            "DEVICE_SELECTED_FOR_PAIRING"
        )
        // Marks the tapped row so that selectedDevice returns it when pairing starts.
        devicesAdapter.setSelectedPosition(position)
        ViewUtils2.show(binding!!.btnStartPairing)
    }

    /**
     * Callback for the view when a button is clicked
     */
    override fun onClick(view: View?) {
        // A null view or any other id falls through without action.
        when (view?.id) {
            R.id.btn_start_pairing -> onStartPairingClicked()
            R.id.btn_pair_new_device -> pairNewDevice()
        }
    }

    /**
     * Callback for when the start pairing button is clicked
     */
    private fun onStartPairingClicked() {
        // Nothing happens when no device is selected or when DeviceHelper cannot convert the
        // selection to a Device2.
        val connectedDevice = devicesAdapter.selectedDevice
        if (connectedDevice != null) {
            val device = DeviceHelper.toDevice2(connectedDevice)
            if (device != null) {
                // A stored device with the same local name blocks pairing: the user sees the
                // device's localized message, telehealth devices also log an analytics error, and
                // the method returns.
                val alreadyPairedDevice = ConnectedDeviceManager.getDeviceByLocalName(connectedDevice.localName)
                if (alreadyPairedDevice != null) {
                    // Fall back to the generic message when the device has no usable message of its own
                    val deviceAlreadyPaired = if (AppUtils.getLocalizedString(device.deviceAlreadyConnectedMessage)
                            ?.format(device.displayName, device.displayName).isNullOrEmpty()
                    ) {
                        getString(R.string.legacy_device_already_connected)
                    } else {
                        AppUtils.getLocalizedString(device.deviceAlreadyConnectedMessage)
                            ?.format(device.displayName, device.displayName)
                    }
                    TaggedLogger.info(
                        "Pairing",
                        "Pair rejected for (%1\$s) as no internet connectivity present",
                        alreadyPairedDevice.name
                    )
                    showErrorDialog(deviceAlreadyPaired)
                    if (connectedDevice.isTelehealth) {
                        AnalyticsTracker.trackEvent(
                            "PAIRING_MIGRATE_DEVICE_SCREEN",
                            "TELEHEALTH_DEVICE_USER_ERROR_ALREADY_DEVICE",
                            AnalyticsTracker.connectedDeviceLabel(connectedDevice)
                        )
                    }
                    return
                }
                // Second guard: if any stored device is telehealth and the helper reports a
                // telehealth device for the selected device's account, pairing is refused with the
                // remove-paired message.
                for (connectedPairedDevice in ConnectedDeviceManager.getAllDevices()) {
                    if (connectedPairedDevice.isTelehealth && DeviceHelper.hasTelehealthAccountDevice(
                            device.accountId
                        )
                    ) {
                        TaggedLogger.info(
                            "Pairing",
                            "Add Device from Connected Devices rejected as device already exist for account - %1\$s",
                            connectedPairedDevice.name
                        )
                        showErrorDialog(getString(R.string.def_remove_paired_telehealth_pairing_message))
                        return
                    }
                }
                // Reached only when neither guard rejected the selection.
                startPairingFlow(device)
            }
        }
    }

    /**
     * Starts the pairing flow for the given device
     */
    private fun startPairingFlow(device: Device2) {
        // Non-telehealth pairing always goes to the Ixdadex instructions. For telehealth pairing,
        // devices needing a linked account, legacy devices and non-telehealth devices skip
        // personal details only when a telehealth user exists. All other devices skip personal
        // details only when a non-telehealth user exists.
        if (!device.isTelehealthPairing) {
            launchOtherIxdadexInstruction(device)
        } else {
            // Example: a telehealth-pairing legacy device goes to the non-telehealth instructions
            // when the view model has a telehealth user, and to personal details when it has none.
            val requiresLinkedAccount = DeviceHelper.requiresLinkedAccount(device)
            if (requiresLinkedAccount || DeviceHelper.isLegacyDevice(device) || DeviceHelper.isNonTelehealthDevice(device)) {
                if (viewModel.hasTelehealthUser()) {
                    launchNonTelehealthInstruction(device)
                } else {
                    launchPersonalDetails(device)
                }
            } else {
                if (viewModel.hasNonTelehealthUser()) {
                    launchNonTelehealthInstruction(device)
                } else {
                    launchPersonalDetails(device)
                }
            }
        }
    }

    /**
     * Launches the personal details activity with the selected device
     */
    private fun launchPersonalDetails(device: Device2) {
        AnalyticsTracker.trackEvent(
            "PAIRING_MIGRATE_DEVICE_SCREEN",
            "NEXT_PERSONAL_DETAILS_BUTTON_ACTION",
            AnalyticsTracker.deviceLabel(device)
        )
        // Launching through the shared result launcher routes the child's result back to
        // onRequestResult.
        val activityResultLauncher = activityResultLauncher
        val intent = Intent(this, PersonalInformationActivity::class.java).apply {

            putExtra("requestCode", 0)
            putExtra("EXTRA_IS_FROM_PROFILE", isFromProfile)
            putExtra("EXTRA_DEVICE", device)
            // Only the personal details screen receives this flag.
            putExtra("update_view_for_device", true)

        }
        activityResultLauncher.launch(intent)
    }

    /**
     * Launches the non telehealth instruction activity with the selected device
     */
    private fun launchNonTelehealthInstruction(device: Device2) {
        AnalyticsTracker.trackEvent(
            "PAIRING_MIGRATE_DEVICE_SCREEN",
            "NEXT_BEGIN_PAIR_BUTTON_ACTION",
            AnalyticsTracker.deviceLabel(device)
        )
        val activityResultLauncher = activityResultLauncher
        val intent = Intent(this, NonTelehealthInstructionActivity::class.java).apply {

            putExtra("requestCode", 0)
            putExtra("EXTRA_IS_FROM_PROFILE", isFromProfile)
            putExtra("EXTRA_DEVICE", device)
        }
        // Like the personal details launch, the result of this screen returns through
        // onRequestResult.
        activityResultLauncher.launch(intent)
    }

    /**
     * Launches the other ixdadex instruction activity with the selected device
     */
    private fun launchOtherIxdadexInstruction(selectedDevice: Device2) {
        val activityResultLauncher = activityResultLauncher
        val intent = Intent(this, OtherIxdadexDeviceInstructionActivity::class.java).apply {

            putExtra("requestCode", 0)
            // Only this launch marks the device as coming from the list.
            putExtra("EXTRA_IS_FROM_LIST", true)
            putExtra("EXTRA_IS_FROM_PROFILE", isFromProfile)
            putExtra("EXTRA_DEVICE", selectedDevice)
        }
        activityResultLauncher.launch(intent)
    }

    /**
     * Skips pairing and opens the home screen in a new task
     */
    private fun navigateToHome() {
        val activityResultLauncher = activityResultLauncher
        startActivity(
            Intent(this, HomeActivity::class.java).apply {
                // NEW_TASK together with CLEAR_TASK empties the back stack, so home becomes the
                // only activity and finish closes this screen.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                putExtra(HomeActivity.EXTRA_NAVIGATE_TO_HOME, true)
            }
        )
        finish()
    }

    /**
     * Starts the add new device flow
     */
    private fun pairNewDevice() {
        AnalyticsTracker.trackEvent(
            "PAIRING_MIGRATE_DEVICE_SCREEN",
            "PAIR_NEW_DEVICE_ACTION"
        )
        val activityResultLauncher = activityResultLauncher
        val intent = Intent(this, DeviceSelectionActivity::class.java).apply {
            putExtra("EXTRA_IS_FROM_PROFILE", isFromProfile)
        }
        // Unlike the pairing launches this uses plain startActivity, so its result never reaches
        // onRequestResult and this screen stays on the back stack.
        startActivity(intent)
    }

    /**
     * Callback for results of activities launched from this screen
     */
    override fun onRequestResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a result code of 100 closes this screen; any other code, or a result without data,
        // leaves it open.
        if (resultCode == 100) {
            finish()
        }
    }

    /**
     * Supplies the toolbar title view from the included toolbar layout to the base class; it
     * requires the binding to still exist.
     */
    override fun getToolbarTitleView(): TextView {
        return binding!!.toolbar.toolbarTitle
    }

    /**
     * Supplies the toolbar button that setToolbarButton configures as the skip action.
     */
    override fun getToolbarButton(): AppCompatButton {
        return binding!!.toolbar.toolbarButton
    }
}
