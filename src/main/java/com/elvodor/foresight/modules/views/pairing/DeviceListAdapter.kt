/*
 * Shows a list of devices, each with an image and a name, and tracks which single device the user
 * has tapped. Each row's selected state lives on the device objects in deviceList. Binding a row
 * reads that flag, and a tap rewrites the flags on every device before reporting the tapped device
 * through DeviceSelectedCallback. After each tap the whole list is redrawn, so every visible row
 * picks up the new flags.
 */
package com.elvodor.foresight.modules.views.pairing

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.resource.ids.ViewIds
import com.elvodor.foresight.global.devicemanager.DeviceListManager
import com.elvodor.foresight.global.devicemanager.parser.model.IxdadexDevice
import com.elvodor.foresight.global.utils.getLocalizedString
import com.elvodor.omronconnect.R

/**
 * Displays the compatible devices and reports the one the user selects.
 */
class DeviceListAdapter(
    private val deviceList: List<IxdadexDevice>,
    private val deviceSelectedCallback: DeviceSelectedCallback
) : RecyclerView.Adapter<DeviceListAdapter.DeviceViewHolder>() {

    /**
     * Defines callback when a device has been selected
     */
    interface DeviceSelectedCallback {
        /**
         * Called after the tapped device's flag has been toggled, so the device may now be either
         * selected or deselected.
         */
        fun onDeviceSelected(device: IxdadexDevice, position: Int)
    }

    override fun getItemCount(): Int = deviceList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceViewHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_compatible_device, parent, false)
        return DeviceViewHolder(view)
    }

    /**
     * Sets isSelected to false on every device except the one at position, which keeps its current
     * flag so the click handler can toggle it.
     */
    private fun clearSelectionExcept(position: Int) {
        for (i in deviceList.indices) {
            if (i != position) {
                val device = deviceList[i]
                device.isSelected = false
            }
        }
    }

    override fun onBindViewHolder(holder: DeviceViewHolder, position: Int) {
        val device = deviceList[position]
        val itemView = holder.itemView
        // device image
        device.listImage?.let {
            // The image name is looked up as a drawable resource in the app's own package. A null
            // or empty listImage leaves the ImageView as it is.
            if (it.isNotEmpty()) itemView.findViewById<ImageView>(ViewIds.device_image).setImageResource(
                itemView.findViewById<ImageView>(ViewIds.device_image).context.resources.getIdentifier(
                    device.listImage, "drawable", itemView.findViewById<ImageView>(ViewIds.device_image).context.packageName
                )
            )
        }
        // device name
        when {
            // Only the first matching branch applies. HN300T2 and body composition devices show
            // their display name alone.
            DeviceListManager.run { device.isHN300T2Device() } -> {
                itemView.findViewById<AppCompatTextView>(ViewIds.tv_device_name).text =
                    device.displayName.getLocalizedString()
            }
            DeviceListManager.run { device.isBodyComposition() } -> {
                itemView.findViewById<AppCompatTextView>(ViewIds.tv_device_name).text =
                    device.displayName.getLocalizedString()
            }
            // Audio thermometers and oximeters show only their model name.
            DeviceListManager.run { device.isAudioThermometer() } || DeviceListManager.run { device.isOximeter() } -> {
                itemView.findViewById<AppCompatTextView>(ViewIds.tv_device_name).text =
                    device.name.getLocalizedString()
            }
            else -> {
                // Any other device shows both names joined by a dash. For example, display name
                // "A" and name "B" give "A - B".
                itemView.findViewById<AppCompatTextView>(ViewIds.tv_device_name).text = String.format(
                    "%s - %s",
                    device.displayName.getLocalizedString(),
                    device.name.getLocalizedString()
                )
            }
        }
        // Takes the row's state from the model, so a recycled view does not keep the highlight of
        // the row it showed before.
        itemView.isSelected = device.isSelected
        // For example, with device 1 selected, tapping row 2 clears device 1, sets device 2 to
        // selected, reports device 2 at position 2 and redraws. Tapping row 2 again clears it and
        // still reports it. The position used here is the one captured when the row was bound.
        itemView.setOnClickListener {
            clearSelectionExcept(position)
            itemView.isSelected = !itemView.isSelected
            device.isSelected = itemView.isSelected
            deviceSelectedCallback.onDeviceSelected(device, position)
            notifyDataSetChanged()
        }
    }

    /**
     * Holds no view references, so each bind finds the views again with findViewById.
     */
    class DeviceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
