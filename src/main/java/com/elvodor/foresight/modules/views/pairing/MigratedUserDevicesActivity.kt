/*
 * Lists the user's migrated devices in a grid, lets the user pick one, checks whether that device
 * can be paired and then opens the matching pairing or profile screen. The activity builds its
 * layout and view model first. The view model's device list drives showDevices, and its profile
 * LiveData sets the profileSaved and profileReady flags on the view model. routeDevice later reads
 * those flags to choose the next screen. The isFromProfile flag comes from the launching intent,
 * changes how the toolbar and skip button are set up and is passed on to every screen launched
 * from here.
 */
package com.elvodor.foresight.modules.views.pairing

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AnalyticsTracker
import app.databinding.PairingBaseBinding
import app.logging.TaggedLogger
import com.elvodor.foresight.global.database.datamanagers.ConnectedDeviceRepository
import com.elvodor.foresight.global.database.entities.devices.ConnectedDevice
import com.elvodor.foresight.global.database.entities.user.UserProfile
import com.elvodor.foresight.global.devicemanager.DeviceListManager
import com.elvodor.foresight.global.devicemanager.parser.model.IxdadexDevice
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.show
import com.elvodor.foresight.global.utils.getLocalizedString
import com.elvodor.foresight.global.utils.uicomponents.AutoFitGridLayoutManager
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.foresight.modules.views.home.HomeActivity
import com.elvodor.foresight.modules.views.pairing.nontelehealth.legacyother.instructions.LegacyOtherInstructionActivity
import com.elvodor.foresight.modules.views.pairing.nontelehealth.nonlegacyother.instructions.NonTelehealthInstructionActivity
import com.elvodor.foresight.modules.views.personalinformation.PersonalInformationActivity
import com.elvodor.omronconnect.R

class MigratedUserDevicesActivity : BaseActivity(), ConnectedDeviceAdapter.DeviceSelectedListener, View.OnClickListener {
    /**
     * Created in setupRecyclerView before any device list arrives; showDevices later swaps in each
     * new list and drives the current selection.
     */
    private lateinit var migratedDevicesListAdapter: ConnectedDeviceAdapter
    /**
     * Starts empty, so the adapter has a list to show until the view model delivers the real
     * devices.
     */
    private var connectedDevices: List<ConnectedDevice> = ArrayList()
    /**
     * True only when the launching intent says so; it is forwarded to every pairing and profile
     * screen opened from here.
     */
    private var isFromProfile = false
    /**
     * Assigned in setupBinding, so observeViewModel and routeDevice must only run after that.
     */
    private lateinit var migratedUserDevicesViewModel: PairingSetupViewModel

    /**
     * A missing extra yields false, which treats the screen as part of the pairing flow and shows
     * the skip button.
     */
    private fun readIntentExtras() {
        isFromProfile =
            intent.getBooleanExtra("EXTRA_IS_FROM_PROFILE", false)
    }

    /**
     * Inflates the layout through data binding and gives the binding this activity as lifecycle
     * owner, so bound LiveData follows the activity's lifecycle.
     */
    private fun setupBinding() {
        val layoutBinding =
            DataBindingUtil.setContentView<PairingBaseBinding>(
                this,
                R.layout.activity_migrated_user_devices
            )
        layoutBinding.setLifecycleOwner(this)
        // The provider scopes the view model to this activity, so it keeps its flags and device
        // list across configuration changes.
        migratedUserDevicesViewModel =
            ViewModelProvider(this).get(PairingSetupViewModel::class.java)
    }

    /**
     * The grid's column width comes from a dimension resource, so the number of columns depends on
     * the screen width.
     */
    private fun setupRecyclerView() {
        migratedDevicesListAdapter = ConnectedDeviceAdapter(this, connectedDevices, this)
        val layoutManager = AutoFitGridLayoutManager(this, resources.getDimension(R.dimen.migrated_device_image_container_width).toInt())
        findViewById<RecyclerView>(R.id.recyclerView_migrated_devices).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.recyclerView_migrated_devices).adapter = migratedDevicesListAdapter
    }

    /**
     * The clear-task flags make home the only activity left in the task, and finish() also closes
     * this screen.
     */
    private fun goToHome() {
        val intent = Intent(this, HomeActivity::class.java)
        val intentInitializer = ClearTaskIntentInitializer
        intentInitializer.invoke(intent)
        startActivity(intent, null)
        finish()
    }

    /**
     * Every device list the view model emits goes to showDevices. refreshDevices is called only
     * after the observer is attached. A null profile leaves both readiness flags as they were.
     */
    private fun observeViewModel() {
        migratedUserDevicesViewModel.getConnectedDevices().observe(this,
            Observer<List<ConnectedDevice>> { connectedDeviceDataList ->
                showDevices(connectedDeviceDataList)
            })
        migratedUserDevicesViewModel.refreshDevices()
        migratedUserDevicesViewModel.userProfileLiveData.observe(this,
            Observer<UserProfile?> { profile ->
                if (null != profile) {
                    // Most primary devices check this flag to decide whether the
                    // personal-information step can be skipped.
                    migratedUserDevicesViewModel.profileSaved =
                        migratedUserDevicesViewModel.hasFullBodyMetrics(
                            profile
                        )
                    // Body-composition and HN300T2 devices check this flag instead.
                    migratedUserDevicesViewModel.profileReady =
                        migratedUserDevicesViewModel.hasPersonalInfo(
                            profile
                        )
                }
            })
    }

    /**
     * This screen is not finished here, so pressing back in device selection returns to the
     * migrated list.
     */
    private fun openDeviceSelection() {
        AnalyticsTracker.trackScreenAction(
            "PAIRING_MIGRATE_DEVICE_SCREEN",
            "PAIR_NEW_DEVICE_ACTION"
        )
        val intent = Intent(this, DeviceSelectionActivity::class.java)
        intent.putExtra("EXTRA_IS_FROM_PROFILE", isFromProfile)
        startActivity(intent, null)
    }

    private fun setClickListeners() {
        findViewById<AppCompatButton>(R.id.btn_start_pairing).setOnClickListener(this)
        findViewById<AppCompatButton>(R.id.btn_pair_new_device).setOnClickListener(this)
    }

    override fun getTitleView(): TextView {
        return findViewById(R.id.tv_toolbar_title)
    }

    override fun getToolbarButton(): AppCompatButton {
        return findViewById(R.id.toolbar_button)
    }

    /**
     * The skip action is shown only outside the profile flow; tapping it logs an analytics event
     * and jumps home with a cleared task.
     */
    private fun setupToolbarAndSkipButton() {
        setupToolbar(findViewById<Toolbar>(R.id.toolbar), isFromProfile)
        setupActionButton(!isFromProfile, getString(R.string.def_skip)) {
            AnalyticsTracker.trackScreenAction(
                "PAIRING_MIGRATE_DEVICE_SCREEN",
                "PAIRING_MIGRATE_SKIP_ACTION"
            )
            goToHome()
        }
        setTitleText(R.string.device_selection_device_pairing)
    }

    /**
     * Does nothing when no device is selected or when the selected local name does not resolve to
     * a known device. It shows an error and stops when an active device with the same local name
     * already exists. It also stops when any active device is telehealth and the chosen device
     * belongs to the HeartGuide group. Only a device that passes every check reaches routeDevice.
     */
    private fun startPairing() {
        val selectedDevice: ConnectedDevice? = migratedDevicesListAdapter.getCurrentDevice()
        if (selectedDevice != null) {
            val device: IxdadexDevice? = DeviceListManager.getDeviceFromLocalName(
                selectedDevice.localName
            )
            if (device != null) {
                val piarDevice: ConnectedDevice? =
                    ConnectedDeviceRepository.getActiveDeviceByLocalName(selectedDevice.localName)
                if (piarDevice != null) {
                    // The localized template is filled with the display name twice; a null or
                    // empty result falls back to the generic already-connected string.
                    val message: String? =
                        getLocalizedString(device.deviceAlreadyConnectedMessage)?.let { String.format(it, device.displayName, device.displayName) }
                    val errorMessage: String?
                    if (message.isNullOrEmpty()) {
                        errorMessage = getString(R.string.legacy_device_already_connected)
                    } else {
                        errorMessage =
                            getLocalizedString(device.deviceAlreadyConnectedMessage)?.let { String.format(it, device.displayName, device.displayName) }
                    }
                    TaggedLogger.info(
                        "Pairing",
                        "Pair rejected for (%1\$s) as no internet connectivity present",
                        *arrayOf<Any?>(piarDevice.name)
                    )
                    showErrorDialog(errorMessage)
                    // The analytics event is sent only for telehealth devices; the error dialog is
                    // shown for all of them.
                    if (DeviceListManager.checkIfTeleHealthDevice(selectedDevice.localName)) {
                        val analyticsTracker: AnalyticsTracker = AnalyticsTracker
                        analyticsTracker.trackScreenAction(
                            "PAIRING_MIGRATE_DEVICE_SCREEN",
                            "TELEHEALTH_DEVICE_USER_ERROR_ALREADY_DEVICE",
                            analyticsTracker.connectedDeviceProperties(selectedDevice)
                        )
                    }
                    return
                }
                val devices: List<ConnectedDevice> =
                    ConnectedDeviceRepository.getActiveDevices()
                // Example: the account has one active telehealth device and the user picks a
                // HeartGuide-group device, so the first iteration rejects it. Had the chosen
                // device not been in the HeartGuide group, the loop would never reject, whatever
                // the active devices are.
                for (connectedDevice: ConnectedDevice in devices) {
                    if (DeviceListManager.checkIfTeleHealthDevice(connectedDevice.localName)
                        && DeviceListManager.isHeartGuide(device.deviceGroupIncludedGroupIDKey)
                    ) {
                        TaggedLogger.info(
                            "Pairing",
                            "Add Device from Connected Devices rejected as device already exist for account - %1\$s",
                            *arrayOf<Any?>(connectedDevice.name)
                        )
                        showErrorDialog(getString(R.string.def_remove_paired_telehealth_pairing_message))
                        return
                    }
                }
                routeDevice(device)
            }
        }
    }

    /**
     * Launched with request code 0; onActivityResult closes this screen if the
     * personal-information screen returns 100.
     */
    private fun openPersonalInformation(device: IxdadexDevice) {
        val analyticsTracker: AnalyticsTracker = AnalyticsTracker
        analyticsTracker.trackScreenAction(
            "PAIRING_MIGRATE_DEVICE_SCREEN",
            "NEXT_PERSONAL_DETAILS_BUTTON_ACTION",
            analyticsTracker.ixdadexDeviceProperties(device)
        )
        val intent = Intent(this, PersonalInformationActivity::class.java)
        intent.putExtra("EXTRA_IS_FROM_PROFILE", isFromProfile)
        intent.putExtra("EXTRA_DEVICE", device)
        intent.putExtra("update_view_for_device", true)
        startActivityForResult(intent, 0)
    }

    /**
     * Shows the message with a single OK button; a null message is passed through unchanged.
     */
    private fun showErrorDialog(errorMessage: String?) {
        showSyncResultDialog(
            message = errorMessage,
            positiveButtonText = getString(R.string.def_ok))
    }

    private fun openNonTelehealthInstructions(device: IxdadexDevice) {
        val analyticsTracker: AnalyticsTracker = AnalyticsTracker
        analyticsTracker.trackScreenAction(
            "PAIRING_MIGRATE_DEVICE_SCREEN",
            "NEXT_BEGIN_PAIR_BUTTON_ACTION",
            analyticsTracker.ixdadexDeviceProperties(device)
        )
        val intent = Intent(this, NonTelehealthInstructionActivity::class.java)
        intent.putExtra("EXTRA_IS_FROM_PROFILE", isFromProfile)
        intent.putExtra("EXTRA_DEVICE", device)
        startActivityForResult(intent, 0)
    }

    /**
     * Unlike the other two launchers, this one sends no analytics event, and it adds the extra
     * marking the launch as coming from a list.
     */
    private fun openLegacyInstructions(device: IxdadexDevice) {
        val intent = Intent(this, LegacyOtherInstructionActivity::class.java)
        intent.putExtra("EXTRA_IS_FROM_LIST", true)
        intent.putExtra("EXTRA_IS_FROM_PROFILE", isFromProfile)
        intent.putExtra("EXTRA_DEVICE", device)
        startActivityForResult(intent, 0)
    }

    // Body composition and HN300T2 devices depend on a different profile flag than other primary devices
    private fun routeDevice(device: IxdadexDevice) {
        // Example: a non-primary device always goes to the legacy instructions, whatever the
        // flags. A primary body-composition device goes to instructions only if profileReady is
        // true, and otherwise to personal information. Any other primary device goes to
        // instructions only if profileSaved is true.
        if (!device.isPrimary) {
            openLegacyInstructions(device)
        } else if (DeviceListManager.run { device.isBodyComposition() } || DeviceListManager.run { device.isHN300T2Device() }
        ) {
            if (migratedUserDevicesViewModel.profileReady) {
                openNonTelehealthInstructions(device)
            } else {
                openPersonalInformation(device)
            }
        } else if (migratedUserDevicesViewModel.profileSaved) {
            openNonTelehealthInstructions(device)
        } else {
            openPersonalInformation(device)
        }
    }

    /**
     * With exactly one device, that device is preselected and the start button appears
     * immediately. Zero devices, or two or more, take the multiple-device branch, which shows the
     * description and leaves the start button to onDeviceSelected.
     */
    private fun showDevices(devices: List<ConnectedDevice>) {
        migratedDevicesListAdapter.devices = devices
        if (devices.size == 1) {
            migratedDevicesListAdapter.selectDevice(0)
            findViewById<AppCompatTextView>(R.id.tv_pairing_title).text =
                getString(R.string.pairing_single_device_linked)
            show(findViewById(R.id.btn_start_pairing))
            hide(findViewById(R.id.tv_pairing_description))
            return
        }
        findViewById<AppCompatTextView>(R.id.tv_pairing_title).text =
            getString(R.string.pairing_multiple_device_linked)
        show(findViewById(R.id.tv_pairing_description))
    }

    /**
     * Called by the adapter when the user taps an item; the start button becomes visible once any
     * device is chosen.
     */
    override fun onDeviceSelected(position: Int) {
        AnalyticsTracker.trackScreenAction(
            "PAIRING_DEVICE_SCAN_SCREEN",
            "DEVICE_SELECTED_FOR_PAIRING"
        )
        migratedDevicesListAdapter.selectDevice(position)
        show(findViewById(R.id.btn_start_pairing))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any other result code, including the user backing out of a launched screen, leaves this
        // list open.
        super.onActivityResult(requestCode, resultCode, data)
        // A launched pairing screen returning result code 100 closes this screen too
        if (resultCode == 100) {
            finish()
        }
    }

    /**
     * A null view or any other view id is ignored.
     */
    override fun onClick(view: View?) {
        if (view?.id == R.id.btn_start_pairing) {
            startPairing()
        } else if (view?.id == R.id.btn_pair_new_device) {
            openDeviceSelection()
        }
    }

    /**
     * The order matters here. The view model must exist before observeViewModel, the extras must
     * be read before the toolbar is set up, and the adapter must exist before showDevices receives
     * data.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupBinding()
        readIntentExtras()
        setupToolbarAndSkipButton()
        setupRecyclerView()
        setClickListeners()
        observeViewModel()
    }
}
