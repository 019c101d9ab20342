/*
 * Shows the list of devices that can be paired, once the device transfer library reports that its
 * configuration is ready. onCreate registers a local broadcast receiver, binds the layout to the
 * shared view model, sets up the toolbar, and then either loads devices right away or starts the
 * library listening. Status broadcasts then load the list, or retry listening until retries run
 * out. A non-empty device list fills the RecyclerView. A tapped device goes to the view model,
 * whose navigate event launches the pairing flow. Some results from launched screens close this
 * activity.
 */
package com.elvodor.foresight.modules.views.pairing

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.resource.ids.ViewIds
import app.analytics.AnalyticsTracker
import app.databinding.PairingDeviceSelectionBinding
import app.connectivity.DeviceTransferManager
import app.region.RegionConfigManager
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.devicemanager.parser.model.BaseDevice
import com.elvodor.foresight.global.devicemanager.parser.model.IxdadexDevice
import com.elvodor.foresight.global.utils.extensions.spannableString
import com.elvodor.foresight.global.utils.getLocalizedString
import com.elvodor.foresight.modules.views.pairing.nontelehealth.NonTelehealthPairingActivity
import com.elvodor.omronconnect.R

open class DeviceSelectionActivity : NonTelehealthPairingActivity(), DeviceSelectionAdapter.OnDeviceSelectedCallback {

    // Reacts to the configuration status broadcast of the device library
    private var configReceiver: BroadcastReceiver? = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A missing status extra reads as 0, which matches no branch, so that broadcast is
            // ignored.
            when (intent.getIntExtra("IXDADEXConfigurationStatusKey", 0)) {
                // Runs the enabled-flag check again: if the flag is now set the list loads,
                // otherwise the client is initialised and listening starts once more.
                7000 -> loadDevicesOrStartListening()
                // Statuses 7001 and 7002 are handled the same way, through the bounded retry.
                7001 -> retryListening()
                7002 -> retryListening()
            }
        }
    }

    override fun getActionButton(): AppCompatButton {
        return findViewById(ViewIds.toolbar_button)
    }

    override fun getTitleView(): TextView {
        return findViewById(ViewIds.tv_toolbar_title)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        RegionConfigManager.loadRegionSettings(this)
        // Registers the config receiver before loadDevicesOrStartListening() starts listening, so a
        // status broadcast is not missed. onDestroy() must unregister it.
        registerConfigReceiver()
        setupBinding()
        showSelectionTitle()

        val toolbar: Toolbar = findViewById(ViewIds.toolbar)
        // The back arrow appears only when opened from the profile, and the skip button appears
        // only when it is not.
        val showBackButton = isFromProfile()
        setupToolbar(toolbar, showBackButton)
        setupActionButton(
            !isFromProfile(), getString(R.string.def_skip)
        ) { onSkipClicked() }
        setTitleText(R.string.device_selection_device_pairing)
        observeViewModel()
        loadDevicesOrStartListening()

        setScreenName(DeviceSelectionActivity::class.java.name)
    }

    private fun onSkipClicked() = proceedToNextScreen(isFreeUser = false)

    private fun loadDevicesOrStartListening() {
        // With the flag already enabled the list loads at once. Otherwise the application context
        // is used to init the client, and the outcome arrives later through configReceiver.
        if (DeviceTransferManager.isEnabledFlag()) {
            loadDevices()
        } else {
            DeviceTransferManager.initClient(ForesightApplication.getAppContext())
            DeviceTransferManager.startListening()
        }
    }

    private fun setupBinding() {
        val binding = DataBindingUtil.setContentView<PairingDeviceSelectionBinding>(
            this, R.layout.activity_device_selection
        )
        // Without a lifecycle owner, LiveData expressions in the layout would not update.
        binding.lifecycleOwner = this
        binding.setViewModel(deviceSelectionViewModel)
    }

    private fun loadDevices() {
        deviceSelectionViewModel.loadIxdadexDevices()
    }

    private fun observeViewModel() {
        deviceSelectionViewModel.navigateEvent.observe(this, Observer {
            checkAndLaunchPairingFlow()
        })
        // A null or empty list leaves the RecyclerView as it was. Each non-empty emission builds a
        // fresh layout manager and adapter, replacing the previous ones.
        deviceSelectionViewModel.ixdadexDevices.observe(this, Observer { deviceList ->
            if (deviceList != null && deviceList.isNotEmpty()) {
                findViewById<RecyclerView>(ViewIds.rv_devices).run {
                    layoutManager = LinearLayoutManager(this@DeviceSelectionActivity)
                    // The activity is passed as the OnDeviceSelectedCallback, so taps on a row
                    // reach onDeviceSelected below.
                    val deviceSelectionAdapter = DeviceSelectionAdapter<IxdadexDevice>(this@DeviceSelectionActivity)
                    deviceSelectionAdapter.setItems(deviceList)
                    findViewById<RecyclerView>(ViewIds.rv_devices).adapter = deviceSelectionAdapter
                }
            }
        })
    }

    private fun showSelectionTitle() {
        findViewById<AppCompatTextView>(ViewIds.tv_title).text = resources.spannableString(R.string.device_selection_title)
    }

    private fun registerConfigReceiver() {
        configReceiver?.let {
            // Registers with the application-context LocalBroadcastManager, so only in-process
            // broadcasts with this action arrive. Unregistering must use the same instance.
            LocalBroadcastManager.getInstance(ForesightApplication.getAppContext()).registerReceiver(
                it, IntentFilter("OMRONBLEConfigDeviceAvailabilityNotification")
            )
        }
    }

    private fun retryListening() {
        // Once retries are exhausted, the dialog is the end of the flow; listening is not started
        // again.
        if (!DeviceTransferManager.isRetryExhausted()) {
            DeviceTransferManager.startListening()
        } else {
            showMessageDialog(
                message = getString(R.string.library_config_extraction_error_message),
                positiveButtonText = getString(R.string.def_ok)
            )
        }
    }

    private fun unregisterConfigReceiver() {
        configReceiver?.let {
            LocalBroadcastManager.getInstance(ForesightApplication.getAppContext()).unregisterReceiver(
                it
            )
        }
        // Nulling the field makes a second unregister a no-op and stops registerConfigReceiver() from
        // registering again.
        configReceiver = null

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result 100 from any request closes this screen. For request 0 with result 150, this
        // screen returns result 150 to its own caller with the oximeter transfer extra set true.
        // Any other result leaves the screen open.
        if (resultCode == 100) {
            finish()
        } else if (requestCode == 0 && resultCode == 150) {
            val resultIntent = Intent()
            resultIntent.putExtra("extra_oximeter_data_transfer_result", true)
            setResult(150, resultIntent)
            finish()
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Without this, the receiver would stay registered after the activity is gone.
        unregisterConfigReceiver()
    }

    override fun <T : BaseDevice> onDeviceSelected(
        selectedDevice: T,
        shouldContinue: Boolean
    ) {
        // The action name embeds the device's localized name, for example DEVICE_SELECTION_NAME_
        // followed by that string.
        AnalyticsTracker
            .trackScreenAction(
                "PAIRING_DEVICE_SELECTION_SCREEN",
                "DEVICE_SELECTION_NAME_${selectedDevice.name.getLocalizedString()}"
            )
        // Throws ClassCastException if the selected device is not an IxdadexDevice.
        deviceSelectionViewModel.selectDevice(selectedDevice as IxdadexDevice, shouldContinue)
    }
}
