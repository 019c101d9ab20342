/*
 * Shows a dialog listing devices and reports the one the user taps. newInstance keeps the callback
 * on the instance and puts the device list into the arguments. onViewCreated reads the list back
 * into the adapter. A tap logs an analytics event, passes the device to the callback and dismisses
 * the dialog; the close button dismisses without calling back.
 */
package com.elvodor.foresight.view.module.pairing.deviceselection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.DefaultItemAnimator
import jd.formatName
import jd.isAndroid13OrLater
import nb.DeviceSelectionFragmentBinding
import rh.DeviceListAdapter
import s9.Device
import s9.SelectableDevice
import app.analytics.AnalyticsTracker

class DeviceSelectionFragment : DialogFragment() {
    /**
     * Kept only in this field, not in the arguments, so an instance recreated from its arguments
     * has a null callback and a tap reaches nothing.
     */
    var deviceSelectedCallback: ((Device?) -> Unit)? = null
    private var devices: List<Device?>? = null


    companion object {
        fun newInstance(activeDevices: List<Device?>,onDeviceSelected: (Device?) -> Unit): DeviceSelectionFragment {
            return DeviceSelectionFragment().apply {
                this.deviceSelectedCallback = onDeviceSelected
                val extra = Bundle()
                // Copied into an ArrayList because putParcelableArrayList only accepts that type.
                extra.putParcelableArrayList("EXTRA_DEVICES", ArrayList(activeDevices))
                this.setArguments(extra)
            }
        }
    }

    private var _binding: DeviceSelectionFragmentBinding? = null
    /**
     * Throws before onCreateView and after onDestroyView, while _binding is null.
     */
    val bindingFrag get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DeviceSelectionFragmentBinding.inflate(inflater, container, false)
        return bindingFrag.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onStart() {
        super.onStart()
        // Done in onStart after super, when the dialog's window exists. It spreads the dialog to
        // full width and fits its height to the content.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        devices = arguments?.let {
            // Android 13 and later use the overload that takes the element class, and older
            // releases use the untyped one. Missing arguments leave devices null.
            if (isAndroid13OrLater()) {
                it.getParcelableArrayList("EXTRA_DEVICES", Device::class.java)
            } else {
                it.getParcelableArrayList<Device>("EXTRA_DEVICES")
            }
        }
        setupRecyclerView()

        // Close button

        bindingFrag.closeButton.setOnClickListener {
            AnalyticsTracker.trackEvent ("CUSTOM_ALERT_POPUP_SCREEN", "CUSTOM_ALERT_CLOSE_ACTION")
            dismiss()
        }
    }

    private fun setupRecyclerView() {
        val recyclerView = bindingFrag.deviceList
        recyclerView.itemAnimator = DefaultItemAnimator()
        val deviceAdapter = DeviceListAdapter(object : DeviceListAdapter.DeviceSelectListener {
            override fun <T : SelectableDevice> onDeviceSelected(
                selectedDevice: T,
                selected: Boolean
            ) {
                AnalyticsTracker.trackEvent ("CUSTOM_ALERT_POPUP_SCREEN", "DEVICE_SELECTION_NAME_" + selectedDevice.name.formatName())
                // Runs before dismiss, so the receiver gets the device while the dialog is still
                // showing. The cast assumes every row is a Device.
                deviceSelectedCallback?.invoke(selectedDevice as Device)
                dismiss()
            }

        },true)

        // When devices is null, the adapter is left without data.
        devices?.let { deviceAdapter.setDevices(it) }

        recyclerView.adapter = deviceAdapter
    }
}
