/*
 * Shows a list of EKG devices, lets the user pick one and then opens an instruction screen chosen
 * by the picked device's category. onCreate inflates the layout, reads the navigation data from
 * the intent into the view model, builds the toolbar and installs the list adapter. Picking a
 * device reveals the proceed button, bound to that device. Pressing it stores the device and
 * branches on its category. Category 0 checks transfer progress and then connection status before
 * opening one of two screens, and category 100 opens KardiaInstructionActivity. The view model's
 * navigation data is changed in place and passed on as the intent extra.
 */
package com.elvodor.foresight.view.module.ekgrecording

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.accessibility.AccessibilityEvent
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import viewmodels.EKGDeviceSelectionViewModel

import com.elvodor.foresight.entities.intentDataParsing.ScreenTags
import com.elvodor.foresight.utility.parser.models.ekgsettings.EKGConfigDevice
import com.elvodor.foresight.view.base.BaseActivity
import com.elvodor.foresight.view.module.dashboard.ekgwithbloodpressure.activity.IxdadexCompleteRecordingInstructionActivity
import com.elvodor.foresight.view.module.pairing.otherdevices.activity.NonTelehealthInstructionActivity
import com.elvodor.omronconnect.R

import kotlinx.coroutines.launch

import bindings.ActivityEkgDeviceSelectionBinding

import adapters.DeviceListAdapter

import devices.SelectableDevice

import navigation.NavigationData
import utils.AppUtils
import app.analytics.AnalyticsTracker
import com.elvodor.foresight.global.utils.extensions.show

class EKGDeviceSelectionActivity : BaseActivity() {

    /**
     * Set in onCreate and cleared in onDestroy, so each !! access assumes it runs between those
     * two calls.
     */
    private var binding: ActivityEkgDeviceSelectionBinding? = null
    private val viewModel: EKGDeviceSelectionViewModel by lazy {
        ViewModelProvider(this)[EKGDeviceSelectionViewModel::class.java]
    }

    /**
     * Set on each proceed press; checkDeviceConnection reads it inside its callback, so it must be
     * assigned before that check starts.
     */
    private var selectedDevice: EKGConfigDevice? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.layout_ekg_device_selection)
        binding!!.apply {
            viewModel = this@EKGDeviceSelectionActivity.viewModel.getUiModel()
        }
        // Must follow setContentView, because initToolbar, reached through processIntent, reads
        // the toolbar from the binding.
        processIntent()
        setupDeviceList()

        binding!!.let {
            it.buyDeviceLink.setOnClickListener {
                openBuyDeviceLink()
            }

            ViewCompat.setAccessibilityHeading(it.heading, true)
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    /**
     * Only result code 100 is acted on: it is passed on to this screen's caller and the screen
     * closes, so a finished flow further on also closes this one. Any other code leaves the screen
     * open.
     */
    override fun onRequestResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        when (resultCode) {
            100 -> {
                setResult(100)
                finish()
            }

            else -> {}
        }
    }

    /**
     * An intent delivered to the running instance replaces the navigation data and rebuilds the
     * toolbar.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        processIntent(intent)
    }

    override fun onBackPressed() {
        // Back presses do nothing when the navigation data says going back is not allowed; the
        // toolbar is set up with the same flag.
        if (viewModel.getNavigationData().canGoBack()) {
            super.onBackPressed()
        }
    }

    private fun processIntent(currentIntent: Intent? = null) {
        val intent = currentIntent ?: getIntent()
        // On newer platform versions the typed getParcelableExtra is used; older ones use the
        // untyped overload with a safe cast. A missing extra or a wrong type falls back to a new
        // NavigationData, so the view model never holds null.
        val navigationData: NavigationData = if (AppUtils.isAtLeastTiramisu()) {
            intent.getParcelableExtra(
                "EXTRA_NAVIGATION_DATA",
                NavigationData::class.java
            )
        } else {
            intent.getParcelableExtra<Parcelable>("EXTRA_NAVIGATION_DATA") as? NavigationData
        } ?: NavigationData()

        viewModel.setNavigationData(navigationData)

        initToolbar()

    }

    private fun initToolbar() {
        val toolbar = binding!!.toolbar.toolbar

        setupToolbar(toolbar, viewModel.getNavigationData().canGoBack())

        setToolbarTitle(R.string.def_ekg)

        // The toolbar button becomes Cancel, which logs an analytics event and closes the screen
        // without a selection.
        getToolbarButton().apply {
            text = getString(R.string.def_cancel)
            show()
            setOnClickListener {
                AnalyticsTracker.trackEvent(
                    "SELECT_EKG_DEVICE",
                    "EKG_DEVICE_CANCEL_SELECT_ACTION"
                )
                finish()
            }
        }
    }

    private fun setupDeviceList() {
        binding!!.rvDevices.setAdapter(
            DeviceListAdapter<EKGConfigDevice>(
                object : DeviceListAdapter.DeviceSelectListener {
                    override fun <T : SelectableDevice> onDeviceSelected(
                        selectedDevice: T,
                        isSelected: Boolean
                    ) {
                        // The cast assumes the adapter only holds EKGConfigDevice items.
                        AnalyticsTracker.trackEvent(
                            "SELECT_EKG_DEVICE",
                            "EKG_DEVICE_SELECT_ACTION",
                            AnalyticsTracker.getEventParams(
                                selectedDevice as EKGConfigDevice
                            )
                        )

                        // Each selection replaces the click listener, so proceed always uses the
                        // latest device. isSelected is not checked.
                        binding!!.proceedButton.let { proceedButton ->
                            proceedButton.show()
                            proceedButton.setOnClickListener {
                                proceedWithDevice(selectedDevice as EKGConfigDevice)
                            }

                            // Moves accessibility focus to the newly shown proceed button so
                            // screen reader users are told it appeared.
                            lifecycleScope.launch {
                                proceedButton.sendAccessibilityEvent(
                                    AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED
                                )
                            }
                        }
                    }
                }
            )
        )
    }

    private fun proceedWithDevice(selectedDevice: EKGConfigDevice) {
        this.selectedDevice = selectedDevice
        AnalyticsTracker.trackEvent(
            "SELECT_EKG_DEVICE",
            "EKG_DEVICE_PROCEED_SELECT_ACTION"
        )
        // A category other than 0 or 100 does nothing beyond storing the device and logging the
        // event.
        when (selectedDevice.category) {
            0 -> {
                if (viewModel.isTransferInProgress()) {
                    showTransferWaitDialog()
                } else {
                    checkDeviceConnection()
                }
            }

            100 -> {
                registerScreenResultLauncher()
                val intent = Intent(this, KardiaInstructionActivity::class.java)
                viewModel.getNavigationData().setEkgConfigDevice(selectedDevice)
                intent.putExtra(
                    "EXTRA_NAVIGATION_DATA",
                    viewModel.getNavigationData()
                )
                startActivity(intent, null)
            }
        }
    }

    private fun checkDeviceConnection() {

        // The callback gets a Boolean. False shows the same wait dialog as a transfer in progress.
        viewModel.requestConnectionStatus {
            if (it) {
                // Null when no device has been stored.
                val connectedDevice = selectedDevice?.let { device -> viewModel.getConnectedDevice(device) }

                // Without telehealth, the screen is opened through the result launcher with screen
                // tag DASHBOARD and instruction type 0. Because also changes the view model's
                // object, those values stay in its navigation data afterwards.
                if (!viewModel.isTelehealthEnabled()) {
                    val screenResultLauncher = registerScreenResultLauncher()
                    val intent = Intent(this, NonTelehealthInstructionActivity::class.java)
                    intent.putExtra("requestCode", 0)
                    intent.putExtra(
                        "EXTRA_NAVIGATION_DATA",
                        viewModel.getNavigationData().also { navData ->
                            navData.setScreenTag(ScreenTags.DASHBOARD)
                            navData.setIxdadexDevice(connectedDevice)
                            navData.setInstructionType(0)
                        }
                    )

                    screenResultLauncher.launch(intent)

                } else {
                    // With telehealth, pairing type 7 and the connected device are written into
                    // the navigation data, and the screen is opened with startActivity.
                    registerScreenResultLauncher()
                    val intent = Intent(this, IxdadexCompleteRecordingInstructionActivity::class.java)
                    viewModel.getNavigationData().setPairingType(7)
                    viewModel.getNavigationData().setIxdadexDevice(connectedDevice)
                    intent.putExtra(
                        "EXTRA_NAVIGATION_DATA",
                        viewModel.getNavigationData()
                    )
                    startActivity(intent, null)
                }
            } else {
                showTransferWaitDialog()
            }
        }
    }

    private fun showTransferWaitDialog() {
        showTransferDialog(
            message = getString(R.string.def_readings_transfer_wait),
            positiveButtonText = getString(R.string.def_ok)
        )

    }

    /**
     * Opens a fixed external page for buying a device.
     */
    private fun openBuyDeviceLink() {
        AppUtils.openUrl(
            this,
            "https://www.evdabex.com/app-redirect/app_buy_device-android-ixdadex"
        )
    }

    /**
     * These supply the base class with the toolbar views from the binding; initToolbar uses
     * getToolbarButton.
     */
    override fun getToolbarTitleView(): TextView = binding!!.toolbar.tvToolbarTitle
    override fun getToolbarButton(): AppCompatButton = binding!!.toolbar.toolbarButton
}
