/*
 * Shows the compatible devices from PairingViewModel and sends a tapped device to the right
 * pairing screen. onCreate binds the view model to the layout, reads the from-profile flag from
 * the intent, starts loading devices and observes devicesLiveData, building a new
 * DeviceListAdapter with this activity as its callback on each update. onDeviceSelected checks the
 * network and duplicate devices, then picks the legacy, personal-information, pulse-oximeter or
 * non-telehealth instruction screen. Devices in group 287 may first need a pair code dialog. Every
 * screen it opens gets the from-profile flag and the device and is started with request code 0.
 */
package com.elvodor.foresight.modules.views.pairing

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.resource.ids.ViewIds
import app.analytics.AnalyticsTracker
import device.code.dialog.DeviceCodeDialogPresenter
import app.forceupdate.AppPreferences
import app.databinding.PairingListBaseBinding
import app.logging.TaggedLogger
import com.elvodor.foresight.global.devicemanager.DeviceListManager
import com.elvodor.foresight.global.devicemanager.parser.model.IxdadexDevice
import com.elvodor.foresight.global.utils.extensions.isNetworkAvailable
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.foresight.modules.views.pairing.nontelehealth.PulseOximeterInstructionActivity
import com.elvodor.foresight.modules.views.pairing.nontelehealth.legacyother.instructions.LegacyOtherInstructionActivity
import com.elvodor.foresight.modules.views.pairing.nontelehealth.nonlegacyother.instructions.NonTelehealthInstructionActivity
import com.elvodor.foresight.modules.views.personalinformation.PersonalInformationActivity
import com.elvodor.omronconnect.R

class CompatibleDevicesActivity : BaseActivity(), DeviceListAdapter.DeviceSelectedCallback {

    private lateinit var binding: PairingListBaseBinding
    private lateinit var compatibleDeviceViewModel: PairingViewModel
    /**
     * Taken from EXTRA_IS_FROM_PROFILE in onCreate and passed unchanged to every screen this
     * activity opens; it stays false when the intent carries no extras or the key is missing.
     */
    private var isFromProfileFlag: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model must exist before the binding receives it two lines below.
        compatibleDeviceViewModel = ViewModelProvider(this)[PairingViewModel::class.java]
        binding = DataBindingUtil.setContentView(this, R.layout.activity_compatible_devices)
        binding.setPairingItem(compatibleDeviceViewModel)
        setupToolbar(findViewById<Toolbar>(ViewIds.toolbar), true)
        setToolbarTitle(getString(R.string.pairing_compatible_products))
        getIntent()?.extras?.let {
            isFromProfileFlag = it.getBoolean("EXTRA_IS_FROM_PROFILE")
        }
        setupDeviceList()
        setupDeviceSeriesLink()
    }

    override fun getTitleView(): TextView = findViewById(ViewIds.tv_toolbar_title)

    /**
     * Logs the analytics action first, then opens DeviceSeriesInstructionActivity.
     */
    private fun setupDeviceSeriesLink() {
        findViewById<AppCompatTextView>(ViewIds.tv_device_series).setOnClickListener {
            AnalyticsTracker.instance.trackScreenAction("COMPATIBLE_DEVICES_DISPLAY_SCREEN",
                "FIND_DEVICES_SERIES_ACTION")
            startActivity(Intent(this, DeviceSeriesInstructionActivity::class.java))
        }
    }

    private fun setupDeviceList() {
        val recyclerView = findViewById<RecyclerView>(ViewIds.rv_devices)
        recyclerView.layoutManager = LinearLayoutManager(this)
        // Loading starts before the observer is attached, which is fine because LiveData hands its
        // latest value to a new active observer, so early results still arrive.
        compatibleDeviceViewModel.loadDevices()
        compatibleDeviceViewModel.devicesLiveData.observe(
            this,
            Observer { devices -> binding.setPairingViewModel(DeviceListAdapter(devices, this)) })
    }

    /**
     * Checks run in order and each failure ends the tap. With no network, an error dialog is
     * shown. If checkDeviceAlreadyAvailable returns a message, that message is shown. Otherwise
     * non-primary devices go to the legacy flow and primary devices go through the branching
     * below.
     */
    override fun onDeviceSelected(selectedDevice: IxdadexDevice, actionPosition: Int) {
        if (!isNetworkAvailable(this)) {
            showDialog(getString(R.string.def_network_error), rightButtonText = getString(R.string.def_ok), cancelableFlagOnBack = true)
        } else {
            // Null means the device may be paired; any string is the reason shown to the user.
            var errorMessage: String? = DeviceListManager.checkDeviceAlreadyAvailable(selectedDevice)
            if (errorMessage != null) {
                showMessageDialog(errorMessage)
            } else {
                if (!selectedDevice.isPrimary) { // open legacy pairing flow
                    val intent = Intent(this, LegacyOtherInstructionActivity::class.java)
                    intent.putExtra("EXTRA_IS_FROM_PROFILE", isFromProfileFlag)
                    intent.putExtra("EXTRA_IS_FROM_LIST", true)
                    intent.putExtra("EXTRA_IS_OC_US_MIGRATION_PAIR_FLOW", false)
                    intent.putExtra("EXTRA_DEVICE", selectedDevice)
                    startActivityForResult(intent, 0)
                } else { // load non-telehealth flow
                    // Matches by substring on the group key, so any key containing "287" passes
                    // and a null key, read as "", never does.
                    if (selectedDevice.deviceGroupIncludedGroupIDKey.orEmpty().indexOf("287") > -1 /* Evolv device group id */
                        && AppPreferences(this).isEvolvCodeEnabled() == true) {
                        // When evolvCode is already set, the dialog is skipped and routing falls
                        // through to the checks below; return leaves further routing to the
                        // dialog's listener.
                        if (compatibleDeviceViewModel.evolvCode == null) {
                            // Ask for a device pair code first
                            showPairCodeDialog(selectedDevice)
                            return
                        }
                    }
                    // Order matters. Body-composition and HN300T2 devices depend on
                    // isPersonalInfoComplete. Oximeters never ask for personal info. Others ask
                    // for it only when isIxdadexComplete is false and isMetricsComplete is false;
                    // if either is true, they go straight to instructions.
                    if (DeviceListManager.run { selectedDevice.isBodyComposition() } || DeviceListManager.run { selectedDevice.isHN300T2Device() }
                    ) {
                        if (compatibleDeviceViewModel.isPersonalInfoComplete) {
                            openNonTelehealthInstructions(selectedDevice)
                        } else {
                            openPersonalInformation(selectedDevice)
                        }
                    } else if (DeviceListManager.run { selectedDevice.isOximeter() }) {
                        openPulseOximeterInstructions(selectedDevice)
                    } else if (!DeviceListManager.isIxdadexComplete(selectedDevice.deviceGroupIncludedGroupIDKey)
                        && !compatibleDeviceViewModel.isMetricsComplete
                    ) {
                        openPersonalInformation(selectedDevice)
                    } else {
                        openNonTelehealthInstructions(selectedDevice)
                    }
                }
            }
        }
    }

    private fun showPairCodeDialog(selectedDevice: IxdadexDevice) {
        TaggedLogger.log("Pairing", "Evolv pair code popup shown")
        DeviceCodeDialogPresenter().show(
            this,
            "EVOLV",
            object : DeviceCodeDialogPresenter.DeviceCodeValidationListener {
                override fun onValidationStarted() {
                    showLoadingIndicator()
                }

                // An invalid code only hides the loader, so the user stays on the list. A valid
                // code routes on isMetricsComplete alone, without the body-composition or oximeter
                // branches.
                override fun onValidationResult(isValid: Boolean) {
                    hideLoadingIndicator()
                    if (isValid) {
                        if (compatibleDeviceViewModel.isMetricsComplete) {
                            openNonTelehealthInstructions(selectedDevice)
                        } else {
                            openPersonalInformation(selectedDevice)
                        }
                    }
                }
            })
    }

    private fun showMessageDialog(errorMessage: String) {
        showDialog(errorMessage, rightButtonText = getString(R.string.def_ok))
    }

    /**
     * Only this screen gets back_button_enable and update_view_for_device, both true; all callers
     * here pass a non-null device.
     */
    private fun openPersonalInformation(selectedDevice: IxdadexDevice?) {
        val intent = Intent(this, PersonalInformationActivity::class.java)
        intent.putExtra("back_button_enable", true)
        intent.putExtra("EXTRA_IS_FROM_PROFILE", isFromProfileFlag)
        intent.putExtra("EXTRA_DEVICE", selectedDevice)
        intent.putExtra("update_view_for_device", true)
        intent.putExtra("EXTRA_IS_OC_US_MIGRATION_PAIR_FLOW", false)
        startActivityForResult(intent, 0)
    }

    private fun openNonTelehealthInstructions(selectedDevice: IxdadexDevice?) {
        val intent = Intent(this, NonTelehealthInstructionActivity::class.java)
        intent.putExtra("EXTRA_IS_FROM_PROFILE", isFromProfileFlag)
        intent.putExtra("EXTRA_IS_OC_US_MIGRATION_PAIR_FLOW", false)
        intent.putExtra("EXTRA_DEVICE", selectedDevice)
        startActivityForResult(intent, 0)
    }

    private fun openPulseOximeterInstructions(selectedDevice: IxdadexDevice?) {
        val intent = Intent(this, PulseOximeterInstructionActivity::class.java)
        intent.putExtra("EXTRA_IS_FROM_PROFILE", isFromProfileFlag)
        intent.putExtra("EXTRA_IS_OC_US_MIGRATION_PAIR_FLOW", false)
        intent.putExtra("EXTRA_DEVICE", selectedDevice)
        startActivityForResult(intent, 0)
    }
}
