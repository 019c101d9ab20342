/*
 * Shows the list of compatible devices and decides which pairing or profile screen opens when one
 * is tapped. onCreate builds the view model and data binding, reads the incoming NavigationData,
 * and then observes the view model's device list, rebuilding the adapter on each emission with
 * this activity as the click listener. A tap runs a chain of checks: connectivity, a per-device
 * blocking message, and direct pairability. For pairable devices a feature-flagged access check
 * may come next, and then telehealth, user and registration state choose the destination. Each
 * destination receives the view model's NavigationData under the same extra key.
 */
package com.elvodor.foresight.view.module.pairing.otherdevices.compatibledevices.activity

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import ai.CompatibleDeviceViewModel
import bc.DeviceHelper
import ci.CompatibleDevicesAdapter
import com.elvodor.foresight.view.base.BaseActivity
import com.elvodor.foresight.view.module.pairing.omrondevice.activity.OtherIxdadexDeviceInstructionActivity
import com.elvodor.foresight.view.module.pairing.otherdevices.activity.NonTelehealthInstructionActivity
import com.elvodor.foresight.view.module.pairing.oximeter.PulseOximeterInstructionActivity
import com.elvodor.foresight.view.module.profile.personalinformation.PersonalInformationActivity
import com.elvodor.omronconnect.R
import dc.DeviceSelectionFlags
import dc.TelehealthAccessChecker
import jd.AppUtils
import nb.ActivityCompatibleDevicesBinding
import com.elvodor.foresight.global.utils.NetworkUtils
import pb.NavigationData
import pd.EventLogger
import rc.FeatureFlagChecker
import s9.Device
import app.analytics.AnalyticsTracker

class CompatibleDevicesActivity : BaseActivity(), CompatibleDevicesAdapter.OnDeviceClickListener {

    private var _binding: ActivityCompatibleDevicesBinding? = null
    /**
     * Valid only between onCreate and onDestroy, because onDestroy clears the backing field and
     * any later access throws.
     */
    private val binding get() = _binding!!
    private lateinit var compatibleDeviceViewModel: CompatibleDeviceViewModel


    // region === LIFECYCLE ===

    // Activity life cycle callback methods
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Activity-scoped, so the same view model instance is returned after a configuration
        // change.
        compatibleDeviceViewModel = ViewModelProvider(this)[CompatibleDeviceViewModel::class.java]
        _binding = DataBindingUtil.setContentView(this, R.layout.activity_compatible_devices)
        // Assigned before any observers are set up, so layout expressions can read the view model
        // as soon as the binding is in use.
        binding.viewModel = compatibleDeviceViewModel

        setupToolbar()

        // The local name shadows Activity.intent, which is why the reads below use this.intent.
        val intent = if (AppUtils.isAndroid13OrLater()) {
            this.intent.getParcelableExtra(
                "EXTRA_NAVIGATION_DATA",
                NavigationData::class.java
            )
        } else {
            // Before Android 13 the untyped getter is used, and the safe cast turns a missing or
            // wrongly typed extra into null.
            @Suppress("DEPRECATION")
            this.intent.getParcelableExtra<Parcelable>("EXTRA_NAVIGATION_DATA") as? NavigationData
        }

        // A missing extra falls back to a fresh NavigationData, so the view model always holds a
        // non-null instance.
        compatibleDeviceViewModel.setNavigationData(intent ?: NavigationData())

        setupList()
        setupClickListeners()
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
    }

    // endregion === LIFECYCLE ===

    // region === SETUP ===

    private fun setupToolbar() {
        val toolbarView = binding.toolbar.toolbar
        setupToolbar(toolbarView, showBackButton = true)
        setToolbarTitleText(getString(R.string.pairing_compatible_products))
    }

    override fun getToolbarTitleView(): TextView = binding.toolbar.title

    private fun setupList() {
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        // Loading is started before observing; the observer still receives the value that is
        // current when it becomes active.
        compatibleDeviceViewModel.loadDevices()
        compatibleDeviceViewModel.devices.observe(this) { devices ->
            updateCompatibleList(devices)
        }
    }

    private fun updateCompatibleList(devices: List<Device>) {
        // A new adapter is built for every emitted list instead of updating the old one.
        binding.adapter = CompatibleDevicesAdapter(devices, this)
    }

    private fun setupClickListeners() {
        binding.findDevicesButton.setOnClickListener { onFindDevicesClick(it) }
    }

    // endregion === SETUP ===

    // region === ACTION ===

    override fun onDeviceClick(device: Device, position: Int) {
        // The error shows only when both checks report no connection; if either one reports a
        // connection, the tap goes ahead.
        if (!NetworkUtils.isNetworkConnected(this) && !compatibleDeviceViewModel.hasConnectivity()) {
            showAlertDialog(
                message = getString(R.string.def_network_error),
                positiveButtonText = getString(R.string.def_ok),
                isCancelable = true,
                tag = "NO_NETWORK_ERROR"
            )
            return
        }
        // A non-null message from DeviceSelectionFlags blocks this device and stops the tap here.
        DeviceSelectionFlags.getBlockingMessage(device)?.let { message ->
            showErrorDialog(message)
            return
        }

        if (!device.isDirectlyPairable) {
            launchActivity<OtherIxdadexDeviceInstructionActivity>(getActivityResultLauncher()) {
                // Only this path writes step = 3; the other launches leave step as it was.
                compatibleDeviceViewModel.navigationData.step = 3
                compatibleDeviceViewModel.navigationData.device = device
                putExtra("EXTRA_NAVIGATION_DATA", compatibleDeviceViewModel.navigationData)
            }
        } else {
            // All three conditions must hold: the code prefix matches, the flag check returns
            // exactly true, and no pair code is set yet. Otherwise the tap falls through to normal
            // routing.
            if (device.code.startsWith("287")
                && FeatureFlagChecker(this).isEnabled() == true
                && compatibleDeviceViewModel.pairCode == null
            ) {
                // Show pair code popup if needed
                showEvolvPairCodePopup(device)
                return
            }
            // Non-telehealth devices route by type first, then by whether the user is new: an
            // oximeter goes to its own screen, a listed non-telehealth product or a new user goes
            // to the non-telehealth instructions, and anyone else goes to personal information.
            // Telehealth devices route by registration instead.
            if (!DeviceHelper.isTelehealthDevice(device)) {
                if (DeviceHelper.isPulseOximeter(device)) {
                    openPulseOximeterInstruction(device)
                } else if (DeviceHelper.isNonTelehealthProduct(device.code)) {
                    openNonTelehealthInstruction(device)
                } else if (compatibleDeviceViewModel.isNewUser()) {
                    openNonTelehealthInstruction(device)
                } else {
                    openPersonalInformation(device)
                }
            } else {
                if (compatibleDeviceViewModel.isRegistered()) {
                    openNonTelehealthInstruction(device)
                } else {
                    openPersonalInformation(device)
                }
            }
        }
    }

    private fun onFindDevicesClick(view: View) {
        AnalyticsTracker.trackEvent(
            "COMPATIBLE_DEVICES_DISPLAY_SCREEN",
            "FIND_DEVICES_SERIES_ACTION"
        )
        // The series screen is opened without any NavigationData extra.
        launchActivity<DeviceSeriesInstructionActivity>(getActivityResultLauncher()) { }
    }

    private fun openPulseOximeterInstruction(device: Device) {
        launchActivity<PulseOximeterInstructionActivity>(getActivityResultLauncher()) {
            compatibleDeviceViewModel.navigationData.device = device
            putExtra("EXTRA_NAVIGATION_DATA", compatibleDeviceViewModel.navigationData)
        }
    }

    private fun openNonTelehealthInstruction(device: Device) {
        launchActivity<NonTelehealthInstructionActivity>(getActivityResultLauncher()) {
            compatibleDeviceViewModel.navigationData.device = device
            putExtra("EXTRA_NAVIGATION_DATA", compatibleDeviceViewModel.navigationData)
        }
    }

    private fun openPersonalInformation(device: Device) {
        launchActivity<PersonalInformationActivity>(getActivityResultLauncher()) {
            // Both flags are set to true before the device is attached and the data is sent.
            compatibleDeviceViewModel.navigationData.isPersonalInfoRequired = true
            compatibleDeviceViewModel.navigationData.isFirstTime = true
            compatibleDeviceViewModel.navigationData.device = device
            putExtra("EXTRA_NAVIGATION_DATA", compatibleDeviceViewModel.navigationData)
        }
    }

    private fun showEvolvPairCodePopup(device: Device) {
        EventLogger.logEvent("Pairing", "Evolv pair code popup shown")
        // Despite the method's name, no popup is built here; the access check's callback decides
        // where to go next.
        TelehealthAccessChecker().checkAccess(this,
            "EVOLV", object : TelehealthAccessChecker.TelehealthCallback {
                override fun onResult(userInfo: Boolean) {
                    this@CompatibleDevicesActivity.hideLoadingIndicator()
                    // A false result only hides the loading indicator and leaves the user on this
                    // screen. A true result routes the same way as the new-user check in the
                    // non-telehealth branch.
                    if (userInfo) {
                        if (compatibleDeviceViewModel.isNewUser()) {
                            openNonTelehealthInstruction(device)
                        } else {
                            openPersonalInformation(device)
                        }
                    }
                }

                // A failed check is always reported with the generic network error text.
                override fun onFailure() {
                    this@CompatibleDevicesActivity.hideLoadingIndicator()
                    showErrorDialog(getString(R.string.def_network_error))
                }
            })
    }

    private fun showErrorDialog(message: String) {
        showAlertDialog(
            message = message,
            positiveButtonText = getString(R.string.def_ok),
        )
    }

    // endregion === ACTION ===
}
