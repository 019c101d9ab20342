/*
 * Runs the thermometer audio-permission screen and drives device registration through two view
 * models. onCreate loads the intent's NavigationData into ThermometerRegistrationViewModel before
 * the toolbar reads it, then wires the Yes button and observers. Tapping Yes asks that view model
 * to check permissions; its navigation events and ReadyToPair state come back here and start
 * pairing through DevicePairingViewModel. The pairing's deviceNameEvent either passes a name on
 * or, when null, saves the device and completes registration. DevicePairingActivity is launched
 * for a result, and an OK result is passed back to this screen's caller before it finishes.
 */
package com.elvodor.foresight.view.module.pairing.thermometer

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.ViewModelProvider
import com.elvodor.foresight.entities.intentDataParsing.ScreenTags
import com.elvodor.foresight.view.module.home.HomeActivity
import com.elvodor.foresight.view.module.home.navigationmanager.ActivityType
import com.elvodor.foresight.view.module.pairing.otherdevices.activity.DevicePairingActivity
import com.elvodor.foresight.view.module.profile.connecteddevices.ConnectedDevicesActivity
import com.elvodor.omronconnect.R
import ei.DevicePairingViewModel
import hi.ThermometerRegistrationViewModel
import jd.AppUtils
import jh.RegistrationEvent
import mh.BaseDeviceActivity
import n9.DeviceEntity
import nb.ActivityThermometerRegistrationBinding
import com.elvodor.foresight.global.utils.NetworkUtils
import od.ResourceStrings
import pb.NavigationData
import pd.TaggedLogger
import app.analytics.AnalyticsTracker

class ThermometerRegistrationActivity : BaseDeviceActivity(), View.OnClickListener {
    /**
     * Set in onCreate and cleared in onDestroy; binding throws if it is read outside that window.
     */
    private var _binding: ActivityThermometerRegistrationBinding? = null
    private lateinit var devicePairingViewModel: DevicePairingViewModel
    private lateinit var thermometerRegistrationViewModel: ThermometerRegistrationViewModel
    private var pairingActivity: DevicePairingActivity? = null
    private val binding get() = _binding!!
    private fun startPairing(deviceEntity: DeviceEntity) {
        // The indicator shown here is hidden in onDeviceNameChanged once pairing reports back.
        showLoadingIndicator()
        devicePairingViewModel.startDevicePairing(this, deviceEntity)
    }

    override val toolbarBackButton: AppCompatButton
        get() = binding.toolbar.toolbarButton

    override fun getToolbarTitle(): TextView {
        return binding.toolbar.tvToolbarTitle
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityThermometerRegistrationBinding.inflate(layoutInflater)
        setContentView(binding.root)
        devicePairingViewModel = ViewModelProvider(this)[DevicePairingViewModel::class.java]
        thermometerRegistrationViewModel = ViewModelProvider(this)[ThermometerRegistrationViewModel::class.java]
        // Must run before setupToolbar, which reads navigationData.screenTag to pick the toolbar
        // button label.
        loadNavigationData()
        binding.tvPermissionTitle.text = ResourceStrings.getStyledString(resources, R.string.thermometer_audio_permission_title)
        binding.tvPermissionDescription.text = ResourceStrings.getStyledString(resources, R.string.thermometer_audio_permission_allow_access_label)

        setupToolbar()
        setupClickListeners()
        observeViewModels()

        pairingActivity = DevicePairingActivity()
    }

    /**
     * Reads the navigation data passed in the intent, falling back to an empty one.
     */
    private fun loadNavigationData() {
        // On API 33 and up the typed overload is used; older versions use the untyped call with a
        // safe cast, so an extra of another type yields null.
        val navigationData = if (AppUtils.isAtLeastTiramisu()) {
            intent.getParcelableExtra("EXTRA_NAVIGATION_DATA", NavigationData::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra("EXTRA_NAVIGATION_DATA") as? NavigationData
        }

        // A missing or wrongly typed extra falls back to a default NavigationData, so the view
        // model always gets a value.
        thermometerRegistrationViewModel.updateNavigationData(navigationData ?: NavigationData())
    }

    private fun setupToolbar() {
        setupToolbar(binding.toolbar.toolbar, true)
        setActionBarBackVisible(true)
        setToolBarTitle(R.string.thermometer_audio_permission_toolbar_title)

        // Skip when opened from the temperature tile, cancel otherwise
        val viewData = thermometerRegistrationViewModel.navigationData
        val isTileMode = viewData.screenTag == ScreenTags.TEMPERATURE_TILE

        // The click handler re-reads navigationData at click time rather than reusing isTileMode.
        setSpecialToolBarButton(
            text = getString(if (isTileMode) R.string.def_skip else R.string.def_cancel),
            isEnabled = false
        ) { view ->
            AnalyticsTracker.trackEvent(
                "THERMOMETER_REGISTRATION_SCREEN",
                "THERMOMETER_REGISTRATION_CANCEL_ACTION"
            )
            // Delegate navigation to ViewModel
            thermometerRegistrationViewModel.onCancelClicked(thermometerRegistrationViewModel.navigationData.screenTag)
        }
    }

    private fun observeViewModels() {
        // If deviceNameEvent is null no observer is registered, and onDeviceNameChanged is never
        // called.
        devicePairingViewModel.deviceNameEvent?.observe(this) { deviceName ->
            onDeviceNameChanged(deviceName)
        }

        thermometerRegistrationViewModel.navigationEvent.observe(this) { event ->
            handleNavigationEvent(event)
        }

        thermometerRegistrationViewModel.screenState.observe(this) { state ->
            handleScreenState(state)
        }
    }

    /**
     * Handles navigation events from the ViewModel.
     */
    private fun handleNavigationEvent(event: RegistrationEvent) {
        // Event types and activity types not listed here are ignored.
        when (event) {
            is RegistrationEvent.Navigate -> {
                when (event.activityType) {
                    ActivityType.DevicePairingActivity -> launchDevicePairing()
                    ActivityType.CONNECTED_DEVICE_ACTIVITY -> openConnectedDevices()
                    ActivityType.Home -> openHome()
                    else -> {}
                }
            }

            is RegistrationEvent.Close -> {
                finish()
            }

            is RegistrationEvent.RequestLocationPermissionEvent -> {
                // The answer arrives in onRequestPermissionsResult, which only acts on request
                // code 121.
                requestPermissions(event.permissions, event.requestCode)
            }

            is RegistrationEvent.ConnectionRetryEvent -> {
                showAudioPermissionDialog()
            }

            else -> {}
        }
    }

    /**
     * Starts pairing once the ViewModel reports it is ready.
     */
    private fun handleScreenState(state: ThermometerRegistrationViewModel.ScreenState) {
        // Other states are ignored, and with a null deviceEntity no pairing starts and no loading
        // indicator is shown.
        if (state is ThermometerRegistrationViewModel.ScreenState.ReadyToPair) {
            val deviceEntity = thermometerRegistrationViewModel.deviceEntity
            deviceEntity?.let { startPairing(it) }
        }
    }

    /**
     * Opens DevicePairingActivity for a result.
     */
    private fun launchDevicePairing() {
        val launcher = activityResultLauncher
        val pairingIntent = Intent(this, DevicePairingActivity::class.java).apply {
            // 111 is the request code handleActivityResult checks for.
            putExtra("requestCode", 111)
            // The flag is set before putExtra, so the extra is written with pairing already marked
            // as requested.
            thermometerRegistrationViewModel.navigationData.setPairingRequested(true)
            putExtra("EXTRA_NAVIGATION_DATA", thermometerRegistrationViewModel.navigationData)
        }
        launcher.launch(pairingIntent)
    }

    /**
     * Opens ConnectedDevicesActivity and closes this screen.
     */
    private fun openConnectedDevices() {
        // The clear-top flag is added via apply, then finish removes this screen from the stack.
        val connectedDevicesIntent = Intent(this, ConnectedDevicesActivity::class.java).apply(ClearTopIntentConfigurer)
        startActivity(connectedDevicesIntent)
        finish()
    }

    /**
     * Opens HomeActivity in a new task and closes this screen.
     */
    private fun openHome() {
        // The tab is set before the data is put in the intent, so HomeActivity receives it.
        thermometerRegistrationViewModel.navigationData.setSelectedHomeTab(1)
        val homeIntent = Intent(this, HomeActivity::class.java).apply {
            // NEW_TASK together with CLEAR_TASK clears the existing task, so HomeActivity becomes
            // its only activity.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            putExtra("EXTRA_NAVIGATION_DATA", thermometerRegistrationViewModel.navigationData)
        }
        startActivity(homeIntent)
        finish()
    }

    private fun setupClickListeners() {
        binding.btnYes.setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btn_yes -> {
                // Proceeds when the network is available or the pairing view model allows pairing
                // without it; otherwise showError is called and no permission check runs.
                if (NetworkUtils.isNetworkAvailable(this) || devicePairingViewModel.canPairWithoutNetwork()) {
                    // Delegate to ViewModel for permission checking
                    thermometerRegistrationViewModel.checkPermissions(
                        this,
                        1
                    )
                } else {
                    showError()
                }
            }
        }
    }

    /**
     * Handles the device name reported by the pairing process.
     * Without a name, the device is saved and registration is completed.
     */
    private fun onDeviceNameChanged(name: String?) {
        // Hidden before branching, so the indicator is gone on both the named and the unnamed
        // path.
        hideLoadingIndicator()

        if (name != null) {
            thermometerRegistrationViewModel.handleDeviceName(name, this)
        } else {
            val deviceEntity = thermometerRegistrationViewModel.deviceEntity
            if (deviceEntity != null) {

                // Completion is signalled only from the save callback, after logging the masked
                // description and tracking the pairing; with a null deviceEntity nothing is saved
                // and registration is not completed.
                devicePairingViewModel.saveDevice(deviceEntity) {
                    TaggedLogger.info(
                        "Pairing",
                        "Save device to local database (%1\$s)",
                        TaggedLogger.mask(devicePairingViewModel.deviceDescription)
                    )
                    AnalyticsTracker.trackDevicePaired()
                    thermometerRegistrationViewModel.completeRegistration(true) // Signal success
                }
            }
        }
    }

    /**
     * Starts pairing when the permission was granted, otherwise ends registration unsuccessfully.
     */
    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            121 -> {
                // An empty grantResults, as Android delivers when the request is interrupted,
                // counts as a denial; only the first entry is checked.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission granted - start pairing
                    val deviceEntity = thermometerRegistrationViewModel.deviceEntity
                    if (deviceEntity != null) {
                        // With a null deviceEntity a grant does nothing, neither pairing nor
                        // completing registration.
                        startPairing(deviceEntity)
                    }
                } else {
                    // Permission denied - update state to failure
                    thermometerRegistrationViewModel.completeRegistration(false)
                }
            }
        }
    }

    override fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // Only an OK result for code 111 is acted on; other results leave this screen open.
            111 -> if (resultCode == RESULT_OK) {
                // Copies this activity's own launching requestCode into the returned data,
                // defaulting to 1 when absent; a null data skips this and the OK result is set
                // without data.
                data?.putExtra("requestCode", intent.getIntExtra("requestCode", 1))
                setResult(RESULT_OK, data)
                finish()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the reference after super.onDestroy releases the view hierarchy held by the
        // binding.
        _binding = null
    }
}
