/*
 * Lists the devices the view model offers and hands the tapped one back to it before moving on to
 * the next pairing step. onCreate builds the binding first, because the toolbar and list setup
 * both read it. It then subscribes to the device list and only afterwards asks the view model to
 * fetch, so the fetched list reaches the observer.
 */
package com.elvodor.foresight.view.module.pairing.weightscale

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.elvodor.foresight.entities.intentDataParsing.ScreenTags
import com.elvodor.omronconnect.R
import mh.BaseDeviceActivity
import nb.ActivitySelectWeightScaleBinding
import rh.DeviceListAdapter
import s9.Device
import s9.SelectableDevice

class SelectWeightScaleActivity(

) : BaseDeviceActivity(), DeviceListAdapter.DeviceSelectListener {

    private var _binding: ActivitySelectWeightScaleBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setUpBinding()
        setUpToolbar()
        observeDevices()
        refreshDevices()
    }

    override fun onDestroy() {
        super.onDestroy()
        unbind()
    }

    private fun setUpBinding() {
        _binding = DataBindingUtil.setContentView(this, R.layout.activity_select_weight_scale)
        binding.setLifecycleOwner(this)
        binding.viewModel = viewModel
    }

    private fun unbind(){
        _binding = null
    }

    /**
     * Throws if read before setUpBinding runs or after onDestroy clears the backing field.
     */
    private val binding get() = _binding!!

    private fun observeDevices(){
        viewModel.getAvailableDevices().observe(this){ list -> bindDeviceList(this, list) }
    }

    private fun bindDeviceList(activity: SelectWeightScaleActivity, devices: List<SelectableDevice>?){
        // A null or empty list leaves any existing adapter in place, and each non-empty list
        // builds a fresh adapter.
        devices?.let { list ->
            if (list.isNotEmpty()){
                activity.binding.deviceList.layoutManager = LinearLayoutManager(activity)
                activity.binding.deviceList.adapter = DeviceListAdapter(activity).apply { setDevices(list) }
            }
        }
    }

    private fun refreshDevices(){
        viewModel.fetchDevices()
    }

    private fun setUpToolbar(){
        setupToolbar(binding.toolbar.toolbar, true)
        // When opened with the profile screen tag, the left button reads Cancel and just finishes;
        // for any other tag it reads Skip and calls skipStep.
        if (intentData.getIntentDataScreenTag() != ScreenTags.PROFILE) {
            setLeftButton(buttonText = getString(R.string.def_skip)) {
                skipStep()
            }
        } else {
            setLeftButton(buttonText = getString(R.string.def_cancel), isAllCaps = false) {
                finish()
            }
        }
        setToolbarTitleRes(R.string.compatible_device_selection_screen_title)
    }

    override fun getLeftButton(): AppCompatButton = binding.toolbar.leftButton

    override fun getTitleView(): TextView = binding.toolbar.titleView

    /**
     * Stores the chosen device and moves on to the next pairing step.
     */
    override fun <T : SelectableDevice> onDeviceSelected(selectedDevice: T, isSelected: Boolean) {
        // The cast needs each listed item to be a Device.
        viewModel.selectDevice(selectedDevice as Device)
        navigateNext()
    }
}
