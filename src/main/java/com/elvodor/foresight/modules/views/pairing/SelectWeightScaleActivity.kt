/*
 * Shows the compatible weight scales and passes the user's choice into the inherited
 * non-telehealth pairing flow. onCreate binds the layout to the shared deviceSelectionViewModel
 * and reads the profile flag. It then sets up the toolbar, starts observing weightDevices and asks
 * the view model to load them. Each non-empty list fills the RecyclerView through a
 * DeviceSelectionAdapter, which calls back into onDeviceSelected; that records the choice and lets
 * the base class decide whether pairing starts.
 */
package com.elvodor.foresight.modules.views.pairing

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.PairingDevicesBinding
import com.elvodor.foresight.global.devicemanager.parser.model.BaseDevice
import com.elvodor.foresight.global.devicemanager.parser.model.IxdadexDevice
import com.elvodor.foresight.modules.views.pairing.nontelehealth.NonTelehealthPairingActivity
import com.elvodor.omronconnect.R

class SelectWeightScaleActivity : NonTelehealthPairingActivity(), DeviceSelectionAdapter.OnDeviceSelectedCallback {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // setupBinding comes first because the later steps look up views in the inflated layout.
        // readFromProfileFlag must come before initToolbar, which picks its button from
        // isFromProfile.
        setupBinding()
        readFromProfileFlag()

        initToolbar()

        observeWeightDevices()

        loadWeightDevices()
    }
    private fun setupBinding() {
        val binding = DataBindingUtil.setContentView<PairingDevicesBinding>(this, R.layout.activity_select_weight_scale)
        binding.lifecycleOwner = this
        binding.setViewModel(deviceSelectionViewModel)
    }

    private fun readFromProfileFlag() {
        // Obtain the flag for coming from profile
        setFromProfile(intent.getBooleanExtra("EXTRA_IS_FROM_PROFILE", false))
    }

    private fun observeWeightDevices() {
        // A null or empty list leaves the RecyclerView as it was. Each non-empty emission builds a
        // new layout manager and adapter, replacing the previous ones, so the list always shows
        // the latest devices.
        deviceSelectionViewModel.weightDevices.observe(this) { devices ->
            if (devices == null || devices.isEmpty()) {
                // No devices to list
                return@observe
            }

            // Recyclerview for list of enabled devices
            findViewById<RecyclerView>(R.id.rv_weight_device_list).apply {
                // Set the layout manager of the recyclerview
                layoutManager = LinearLayoutManager(this@SelectWeightScaleActivity)

                // Create an adapter for recyclerview
                DeviceSelectionAdapter<IxdadexDevice>(this@SelectWeightScaleActivity).apply {
                    setItems(devices)
                    findViewById<RecyclerView>(R.id.rv_weight_device_list).adapter = this
                }
            }
        }
    }

    private fun loadWeightDevices() {
        // Load the devices shown in the list
        deviceSelectionViewModel.loadWeightDevices()
    }

    private fun initToolbar() {
        // Obtain reference to the toolbar
        findViewById<Toolbar>(R.id.toolbar).apply {
            setupToolbar(this, true)
        }

        // Opened from the profile, the button reads Cancel and gets the extra false argument;
        // otherwise it reads Skip. Either way the button only finishes this screen, returning to
        // whatever launched it.
        if (!isFromProfile()) {
            setupActionButton(false, getString(R.string.def_skip)) { finish() }
        } else {
            setupActionButton(false, getString(R.string.def_cancel), false) { finish() }
        }

        setTitleText(R.string.compatible_device_selection_screen_title)
    }

    override fun <T : BaseDevice> onDeviceSelected(selectedDevice: T, isSelected: Boolean) {
        // The cast assumes every listed item is an IxdadexDevice. Any other BaseDevice subtype
        // throws ClassCastException.
        deviceSelectionViewModel.selectDevice(selectedDevice as IxdadexDevice, isSelected)
        // This runs for both selection and deselection, after the view model has recorded the
        // change, so the inherited check sees the updated selection.
        checkAndLaunchPairingFlow()
    }

    /**
     * getTitleView and getActionButton hand the base class this layout's toolbar views; the
     * nullable type allows for a layout without those ids.
     */
    override fun getTitleView(): TextView? {
        return findViewById<TextView?>(R.id.tv_toolbar_title)
    }

    override fun getActionButton(): AppCompatButton? {
        return findViewById<AppCompatButton?>(R.id.toolbar_button)
    }
}
