/*
 * Drives the pairing screen where the user picks devices from a list supplied by
 * deviceMigrationViewModel. onCreate builds the data-bound layout, title and toolbar, subscribes
 * to the view model's loading, device and registration streams, then turns scanning on and starts
 * the load. onDestroy turns scanning off. Row taps go back to the view model. Results from screens
 * this one launched either close it, pass an oximeter result up to its caller, or send the user
 * home with a sync request.
 */
package com.elvodor.foresight.view.module.pairing.deviceselection

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.core.view.b0_2
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.elvodor.foresight.entities.intentDataParsing.ScreenTags
import com.elvodor.foresight.view.module.home.HomeActivity
import com.elvodor.omronconnect.R
import jd.formatName
import mh.BaseDeviceActivity
import nb.DeviceSelectionBinding
import od.getFormattedString
import pb.NavigationData
import rh.DeviceListAdapter
import s9.Device
import s9.SelectableDevice
import app.analytics.AnalyticsTracker

class DeviceSelectionActivity : BaseDeviceActivity(), DeviceListAdapter.DeviceSelectListener {


    private var _binding: DeviceSelectionBinding? = null
    /**
     * Throws once onDestroy has cleared _binding, so it may only be read between setupBinding and
     * onDestroy.
     */
    private val binding get() = _binding!!

    private fun setupBinding() {
        _binding = DataBindingUtil.setContentView(this, R.layout.activity_device_selection)
        binding.lifecycleOwner = this
        // Setting lifecycleOwner first lets the layout's expressions on the view model follow
        // LiveData updates.
        binding.viewModel = deviceMigrationViewModel
    }

    private fun observeViewModel() {
        // Shows the spinner while loading and hides it when loading ends; registrationEvent also
        // hides it.
        deviceMigrationViewModel.loadingState.observe(this) {
            if (it == true) showLoading() else hideLoading()
        }

        deviceMigrationViewModel.devices.observe(this) { devices ->
            if (devices.isNullOrEmpty()) return@observe
            binding.content.deviceList.layoutManager = LinearLayoutManager(this)
            // Each non-empty emission builds a fresh adapter with this activity as listener.
            val adapter = DeviceListAdapter(this)
            adapter.setDevices(devices)
            binding.content.deviceList.adapter = adapter
        }

        deviceMigrationViewModel.registrationEvent.observe(this) {
            hideLoading()
        }
    }

    private fun setupTitle() {
        binding.content.titleText.text = resources.getFormattedString(R.string.device_selection_title)
        b0_2.r0(binding.content.titleText, true)
        deviceMigrationViewModel.attach(this)
    }

    private fun navigateToHome() {
        val navigationData = NavigationData()
        navigationData.setSyncOnLaunch(true)
        // Applied below as a receiver lambda, it asks the home screen to sync on launch three
        // ways: through NavigationData, a plain extra and HomeActivity's own key.
        val intentSetup: Intent.() -> Unit = {
            putExtra("EXTRA_NAVIGATION_DATA", navigationData)
            putExtra("EXTRA_START_SYNC", true)
            putExtra(HomeActivity.syncFlagKey, true)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        prepareForNavigation()
        val intent = Intent(this, HomeActivity::class.java)
        intent.intentSetup()
        // CLEAR_TASK with NEW_TASK empties the current task, so HomeActivity starts as its only
        // activity, and finish() closes this one as well.
        startActivity(intent, null)
        finish()
    }

    override val toolbarButton: AppCompatButton get() = binding.toolbar.actionButton

    override val toolbarTitleView: TextView get() = binding.toolbar.toolbarTitle

    private fun configureToolbar() {
        // For the PROFILE tag the toolbar gets true and Skip is hidden; for any other tag it gets
        // false and Skip is shown, calling skipPairing.
        setupToolbar(binding.toolbar.toolbar, screenViewModel.getScreenTags() == ScreenTags.PROFILE)
        showSkipButton(screenViewModel.getScreenTags() != ScreenTags.PROFILE, getString(R.string.def_skip)) {
            deviceMigrationViewModel.skipPairing(this)
        }
        setTitleResource(R.string.device_selection_device_pairing)
    }

    override fun <T : SelectableDevice> onDeviceSelected(selectedDevice: T, selected: Boolean) {
        AnalyticsTracker.trackEvent ("PAIRING_DEVICE_SELECTION_SCREEN", "DEVICE_SELECTION_NAME_" + selectedDevice.name.formatName())
        // The cast assumes the adapter only passes Device instances.
        deviceMigrationViewModel.selectDevice(selectedDevice as Device, selected)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run first, because setupTitle and configureToolbar read binding, which throws until
        // it is set.
        setupBinding()
        setupTitle()

        configureToolbar()

        observeViewModel()
        deviceMigrationViewModel.setScanning(true)
        // Load device data in view model
        deviceMigrationViewModel.load()
        trackScreen(DeviceSelectionActivity::class.java.name)
    }

    override fun onDestroy() {
        // Pairs with setScanning(true) in onCreate so scanning stops with the screen.
        deviceMigrationViewModel.setScanning(false)
        super.onDestroy()
        _binding = null
    }

    override fun onRequestResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Branches are tried in order. resultCode 100 closes this screen whatever the requestCode,
        // ahead of both checks below.
        when {
            resultCode == 100 -> {
                finish()
            }

            requestCode == 0
                    && resultCode == 150 -> {
                // For requestCode 0 and resultCode 150, the caller receives resultCode 150 with
                // the oximeter-transfer flag set to true, then this screen closes.
                val resultIntent = Intent().apply {
                    putExtra("extra_oximeter_data_transfer_result", true)
                }
                setResult(150, resultIntent)
                finish()
            }

            // Reached for requestCode 0 only when resultCode is neither 100 nor 150. A
            // thermometer-transfer flag of true leads home; a missing flag counts as false and
            // nothing happens.
            requestCode == 0
                    && data?.getBooleanExtra("extra_thermometer_data_transfer_result", false) == true -> {
                navigateToHome()
            }
        }
    }

}
