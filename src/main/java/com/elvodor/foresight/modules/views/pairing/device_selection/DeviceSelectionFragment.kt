/*
 * A dialog that lists devices and hands the one the user taps back to its caller. newInstance
 * stores the callback in a property and puts the device list into the fragment arguments.
 * onViewCreated reads the list back, builds the adapter and wires the close button. A tap logs an
 * analytics event, calls the callback and dismisses the dialog; the close button logs its own
 * event and dismisses without calling back.
 */
package com.elvodor.foresight.modules.views.pairing.device_selection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageButton
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AnalyticsTracker
import app.resource.ids.ViewIds
import com.elvodor.foresight.global.devicemanager.parser.model.BaseDevice
import com.elvodor.foresight.global.devicemanager.parser.model.IxdadexDevice
import com.elvodor.foresight.global.utils.getLocalizedString
import com.elvodor.foresight.modules.views.pairing.DeviceSelectionAdapter
import com.elvodor.omronconnect.R

class DeviceSelectionFragment : DialogFragment() {
    /**
     * Set only by newInstance and held in memory, not in the arguments, so an instance the system
     * recreates has it null and the safe call below does nothing.
     */
    var onDeviceSelected: ((IxdadexDevice) -> Unit)? = null
    /**
     * Stays null when the arguments carry no list; the adapter then gets no items.
     */
    private var devices: List<IxdadexDevice>? = null

    private fun setupRecyclerView() {
        val rvDevices = requireView().findViewById<RecyclerView>(ViewIds.rv_devices)
        rvDevices.itemAnimator = DefaultItemAnimator()
        val mAdapter = DeviceSelectionAdapter<IxdadexDevice>(object : DeviceSelectionAdapter.OnDeviceSelectedCallback {
            override fun <T : BaseDevice> onDeviceSelected(selectedDevice: T, position: Boolean) {
                // The event name is "DEVICE_SELECTION_NAME_" followed by the device's localized
                // name.
                AnalyticsTracker.trackScreenAction("CUSTOM_ALERT_POPUP_SCREEN", "DEVICE_SELECTION_NAME_" + getLocalizedString(selectedDevice.name))
                // Items come only from the IxdadexDevice list set below, so this cast holds for
                // anything the adapter reports.
                onDeviceSelected?.invoke(selectedDevice as IxdadexDevice)
                // Dismissing after the callback means one showing reports at most one selection.
                dismiss()
            }
        }, true)
        // Items are set before the adapter is attached to the list.
        devices?.let { mAdapter.setItems(it) }
        rvDevices.adapter = mAdapter
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_device_selection, container, false)
    }

    override fun onStart() {
        super.onStart()
        // Done in onStart because the dialog window exists by then; it makes the dialog full width
        // and only as tall as its content.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The key must match the one written in newInstance.
        devices = arguments?.getParcelableArrayList("EXTRA_DEVICES")
        setupRecyclerView()
        requireView().findViewById<AppCompatImageButton>(ViewIds.ibtn_cross).setOnClickListener {
            AnalyticsTracker.trackScreenAction("CUSTOM_ALERT_POPUP_SCREEN", "CUSTOM_ALERT_CLOSE_ACTION")
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance(
            activeDevices: List<IxdadexDevice>,
            onDeviceSelected: (IxdadexDevice) -> Unit
        ): DeviceSelectionFragment {
            return DeviceSelectionFragment().apply {
                this.onDeviceSelected = onDeviceSelected
                val args = Bundle().apply {
                    // Bundle only takes an ArrayList here, so the list is copied into one.
                    putParcelableArrayList("EXTRA_DEVICES", activeDevices.toCollection(ArrayList()))
                }
                arguments = args
            }
        }
    }
}
