/*
 * Shows a fixed list of connected devices as RecyclerView rows, each with a name and an image.
 * Binding picks one of two lookups by the device's telehealth flag. Telehealth devices come from
 * the telehealth catalogue by local name and use its introduction image. Other devices come from
 * the device catalogue, and their image comes from the group keys. A device with no catalogue
 * match shows an empty row.
 */
package com.elvodor.foresight.modules.views.devicemigration.devicetest

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.resource.ids.ViewIds
import app.connectivity.DeviceImageLookup
import com.elvodor.foresight.global.database.entities.devices.ConnectedDevice
import com.elvodor.foresight.global.devicemanager.DeviceListManager
import com.elvodor.foresight.global.utils.getLocalizedString
import com.elvodor.foresight.global.utils.extensions.setImageFromResourceName
import com.elvodor.omronconnect.R

class DeviceAdapter(
    private val activityContext: Context,
    private val devices: List<ConnectedDevice>
) : RecyclerView.Adapter<DeviceAdapter.DeviceViewHolder>() {

    class DeviceViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceViewHolder {
        /**
         * attachToRoot is false because the RecyclerView adds the row itself; passing the parent
         * still lets the layout params resolve.
         */
        val view = LayoutInflater.from(activityContext).inflate(R.layout.list_item_oc_device, parent, false)
        return DeviceViewHolder(view)
    }

    override fun onBindViewHolder(holder: DeviceViewHolder, position: Int) {
        val connectedDevice = devices[position]
        // Cleared first, so with no lookup match in either branch a recycled row keeps nothing
        // of the device it showed before.
        holder.itemView.findViewById<AppCompatTextView>(ViewIds.tv_device_name).text = ""
        holder.itemView.findViewById<AppCompatImageView>(ViewIds.iv_device_image).setImageDrawable(null)
        // A null flag counts as not telehealth and takes the general catalogue branch.
        if (connectedDevice.isTelehealth == true) {
            val teleHealthDevice = DeviceListManager.getTeleHealthDeviceFromLocalName(connectedDevice.localName)
            teleHealthDevice?.let {
                holder.itemView.findViewById<AppCompatTextView>(ViewIds.tv_device_name).text =
                    String.format("%s - %s", it.displayName.getLocalizedString(), it.name)
                val imageView = holder.itemView.findViewById<AppCompatImageView>(ViewIds.iv_device_image)
                imageView.setImageFromResourceName(it.introductionImage)
            }
        } else {
            val ixdadexDevice = DeviceListManager.getDeviceFromLocalName(connectedDevice.localName)
            ixdadexDevice?.let {
                val nameView = holder.itemView.findViewById<AppCompatTextView>(ViewIds.tv_device_name)
                val imageView = holder.itemView.findViewById<AppCompatImageView>(ViewIds.iv_device_image)
                val displayName = it.displayName.getLocalizedString()
                // Append the model name unless the display name already contains it
                nameView.text =
                    if (displayName != null && !displayName.contains(it.name.getLocalizedString() ?: ""))
                        String.format("%s - %s", it.displayName.getLocalizedString(), it.name.getLocalizedString())
                    else displayName ?: ""
                // The image resource is resolved from the group and included-group keys, not from
                // any field of the connected device.
                imageView.setImageFromResourceName(
                    DeviceImageLookup.getImageUrl(
                        it.deviceGroupIDKey,
                        it.deviceGroupIncludedGroupIDKey
                    )
                )
            }
        }
    }

    override fun getItemCount(): Int = devices.size
}
