/*
 * Shows the EKG configuration devices held by the view model, lets the user pick one and routes to
 * the matching instruction screen. onCreate binds the list to the layout, applies the intent's
 * back-button flag to the toolbar and wires the device adapter. Each selection enables the proceed
 * button and binds it to that device. proceedWithDevice branches on the device category,
 * consulting transfer state through the view model and connection state through the
 * connected-device repository. A result code of 100 from the launched setup screen is passed back
 * to this screen's caller.
 */
package com.elvodor.foresight.modules.views.pairing.ekg.deviceselection

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.resource.ids.ViewIds
import app.databinding.BuyEkgDeviceBaseBinding
import app.analytics.AnalyticsTracker
import ekg.parser.model.EKGConfigDevice
import com.elvodor.foresight.global.database.datamanagers.ConnectedDeviceRepository
import com.elvodor.foresight.global.devicemanager.parser.model.BaseDevice
import com.elvodor.foresight.global.utils.extensions.enableButton
import com.elvodor.foresight.global.utils.openUrl
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.foresight.modules.views.pairing.DeviceSelectionAdapter
import com.elvodor.foresight.modules.views.pairing.ekg.kardia.instruction.KardiaInstructionActivity
import com.elvodor.foresight.modules.views.pairing.ekg.omroncomplete.recordinginstruction.IxdadexCompleteRecordingInstructionActivity
import com.elvodor.foresight.modules.views.pairing.nontelehealth.nonlegacyother.instructions.NonTelehealthInstructionActivity
import com.elvodor.omronconnect.R

class EKGDeviceSelectionActivity : BaseActivity() {

    /**
     * Never reassigned here, so the setup screen always receives true for its dashboard extra.
     */
    private var isFromDashboard = true
    private var isFromEkgDeviceSelection = true
    private val ekgDeviceSelectionViewModel by lazy {
        ViewModelProvider(this).get(EKGDeviceSelectionViewModel::class.java)
    }
    /**
     * Starts true and changes only when an incoming intent carries back_button_enable; the value
     * is handed to setupToolbar and, when false, makes onBackPressed ignore the back key.
     */
    private var backButtonEnabled = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding: BuyEkgDeviceBaseBinding = DataBindingUtil.setContentView(this, R.layout.layout_ekg_device_selection)
        binding.setDevices(ekgDeviceSelectionViewModel.configDevices)
        setupToolbarAndCancel()
        setupDeviceList()
        findViewById<AppCompatTextView>(ViewIds.actv_buy_ekg_device).setOnClickListener {
            openUrl(this@EKGDeviceSelectionActivity, "https://www.evdabex.com/app-redirect/app_buy_device-android-ixdadex")
        }
    }

    /**
     * Re-reads the flag from a relaunch intent; without the extra the previous value stays.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    private fun handleIntent(intent: Intent?) {
        if (null != intent && intent.hasExtra("back_button_enable")) {
            backButtonEnabled = intent.getBooleanExtra("back_button_enable", true)
        }
        val toolbar = findViewById<Toolbar>(ViewIds.toolbar)
        setupToolbar(toolbar, backButtonEnabled)
    }

    private fun setupDeviceList() {
        val deviceRecyclerView = findViewById<RecyclerView>(ViewIds.rv_devices)
        // The adapter is typed to EKGConfigDevice, which the casts in the callback rely on.
        deviceRecyclerView.adapter = DeviceSelectionAdapter<EKGConfigDevice>(object : DeviceSelectionAdapter.OnDeviceSelectedCallback {
            override fun <T : BaseDevice> onDeviceSelected(selectedDevice: T, isChecked: Boolean) {
                AnalyticsTracker.instance.trackScreenAction(
                    "SELECT_EKG_DEVICE",
                    "EKG_DEVICE_SELECT_ACTION",
                    AnalyticsTracker.instance.identifierProperties(selectedDevice as EKGConfigDevice)
                )
                val proceedButton = findViewById<AppCompatButton>(ViewIds.acb_proceed)
                proceedButton.enableButton()
                // Each selection replaces the click listener, so proceed always acts on the most
                // recently selected device.
                proceedButton.setOnClickListener {
                    proceedWithDevice(selectedDevice as EKGConfigDevice)
                }
            }
        })
    }

    private fun setupToolbarAndCancel() {
        // Runs after setContentView, so the toolbar lookup in handleIntent finds the inflated view
        // for the launch intent.
        handleIntent(intent)
        setToolbarTitle(R.string.def_ekg)
        setupActionButton(text = getString(R.string.def_cancel), listener = {
            AnalyticsTracker.instance.trackScreenAction(
                "SELECT_EKG_DEVICE",
                "EKG_DEVICE_CANCEL_SELECT_ACTION"
            )
            finish()
        })
    }

    private fun proceedWithDevice(selectedConfigDevice: EKGConfigDevice) {
        AnalyticsTracker.instance.trackScreenAction(
            "SELECT_EKG_DEVICE",
            "EKG_DEVICE_PROCEED_SELECT_ACTION"
        )
        // Categories other than 0 and 100 lead nowhere, though the proceed analytics event has
        // already been sent.
        when (selectedConfigDevice.category) {
            // Ixdadex Complete device
            0 -> {
                // Checked before stopAutoSync, so a blocked attempt leaves auto-sync running and
                // only shows the wait dialog.
                if (ekgDeviceSelectionViewModel.isRecordingBlocked()) {
                    showTransferWaitDialog()
                    return
                }
                ekgDeviceSelectionViewModel.stopAutoSync()
                val ixdadexDevice = ekgDeviceSelectionViewModel.findIxdadexDevice(selectedConfigDevice)
                // Without a connected device the setup flow starts for a result with request code
                // 0; onActivityResult closes this screen once it returns 100.
                if (!ConnectedDeviceRepository.instance.hasConnectedIxdadexDevice(true)) {
                    val intent = Intent(this, NonTelehealthInstructionActivity::class.java)
                    intent.putExtra("EXTRA_IS_FROM_DASHBOARD", isFromDashboard)
                    intent.putExtra("EXTRA_IS_FROM_PROFILE", true)
                    intent.putExtra("EXTRA_DEVICE", ixdadexDevice)
                    intent.putExtra("EXTRA_IS_IXDADEX_COMPLETE", true)
                    startActivityForResult(intent, 0)
                } else {
                    val intent = Intent(this, IxdadexCompleteRecordingInstructionActivity::class.java)
                    intent.putExtra("EXTRA_DEVICE_IDENTIFIER", selectedConfigDevice.identifier)
                    intent.putExtra(
                        "EXTRA_IS_FROM_EKG_DEVICE_SELECTION",
                        isFromEkgDeviceSelection
                    )
                    startActivity(intent)
                }
            }
            // Kardia device
            100 -> {
                val intent = Intent(this@EKGDeviceSelectionActivity, KardiaInstructionActivity::class.java)
                intent.putExtra("EXTRA_DEVICE", selectedConfigDevice)
                startActivity(intent)
            }
        }
    }

    /**
     * The request code isn't checked, so any child returning 100 ends this screen with the same
     * code; other results leave it open.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Pass the completion result on to the caller and close
        if (resultCode == 100) {
            setResult(100)
            finish()
        }
    }

    override fun onBackPressed() {
        if (backButtonEnabled) {
            super.onBackPressed()
        }
    }
    /**
     * Shown when the view model reports a transfer or update in progress, with a single OK button.
     */
    private fun showTransferWaitDialog() {
        val title = getString(R.string.def_readings_transfer_wait)
        val button = getString(R.string.def_ok)
        showSyncResultDialog(
            title,
            positiveButtonText = button
        )
    }

    //region Interface
    override fun getTitleView(): TextView? = findViewById(ViewIds.tv_toolbar_title)

    override fun getActionButton(): AppCompatButton = findViewById(ViewIds.toolbar_button)

    //endregion
}
