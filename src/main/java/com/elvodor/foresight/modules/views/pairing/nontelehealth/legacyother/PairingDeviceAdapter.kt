/*
 * Shows scanned peripherals as tappable rows, each with a label and a thumbnail icon, and reports
 * the tapped row to a listener. onCreateViewHolder inflates a row, and onBindViewHolder passes the
 * peripheral at that position to DeviceViewHolder.bind. bind finds the matching known device by
 * local name to build the label, and it picks the icon from the peripheral's two group keys. The
 * adapter keeps a reference to the list it was given, so the owner must notify the adapter after
 * changing that list.
 */
package com.elvodor.foresight.modules.views.pairing.nontelehealth.legacyother

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.connectivity.DeviceImageLookup
import com.elvodor.IxdadexConnectivityLibrary.IxdadexLibrary.Model.IxdadexPeripheral
import com.elvodor.foresight.global.devicemanager.DeviceListManager
import com.elvodor.foresight.global.utils.extensions.setImageFromResourceName
import com.elvodor.foresight.global.utils.getLocalizedString
import com.elvodor.omronconnect.R

class PairingDeviceAdapter(
    private val context: Context,
    private val deviceList: ArrayList<IxdadexPeripheral>,
    val deviceSelectedListener: OnDeviceSelectedListener
) :
    RecyclerView.Adapter<PairingDeviceAdapter.DeviceViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.list_item_device, parent, false)
        return DeviceViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: DeviceViewHolder, position: Int) {
        holder.bind(deviceList[position])
    }

    override fun getItemCount(): Int = deviceList.size

    inner class DeviceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Rows are recycled, so the label and the icon are reset before they are filled in.
         * Without the reset, a row could keep the text or image of the device it showed before. A
         * null device leaves the old content in place, and its click does nothing.
         */
        fun bind(device: IxdadexPeripheral?) {
            device?.let {
                val localName = it.localName
                // If no known device matches the local name, this row's label is cleared.
                itemView.findViewById<TextView>(R.id.tv_device_label).text = ""
                val ixdadexDevice = DeviceListManager.getDeviceFromLocalName(localName)
                // If the localized display name and the localized name are the same, only one is
                // shown. Otherwise both are joined, so a display name "A" and a name "B" give "A -
                // B".
                ixdadexDevice?.let { devicee ->
                    if (getLocalizedString(devicee.displayName).equals(getLocalizedString(devicee.name))) {
                        itemView.findViewById<TextView>(R.id.tv_device_label).text =
                            getLocalizedString(devicee.displayName)
                    } else {
                        itemView.findViewById<TextView>(R.id.tv_device_label).text =
                            String.format("%s - %s", getLocalizedString(devicee.displayName), getLocalizedString(devicee.name))
                    }
                }

                // The thumbnail is chosen from both group keys of the scanned peripheral, not from
                // the known device found above.
                val imagePath = DeviceImageLookup.getThumbnailUrl(it.deviceGroupIDKey, it.deviceGroupIncludedGroupIDKey)
                // The icon is set only for a non-null, non-empty thumbnail path; otherwise it is cleared.
                itemView.findViewById<AppCompatImageView>(R.id.iv_device_icon).setImageDrawable(null)
                if (!imagePath.isNullOrEmpty()) {
                    val imageId = itemView.findViewById<AppCompatImageView>(R.id.iv_device_icon)
                    imageId.setImageFromResourceName(imagePath)
                }

            }

            // A new listener is set on each bind. adapterPosition is read when the row is clicked,
            // so it gives the row's current position rather than the position it had when bound.
            itemView.setOnClickListener {
                device?.let { deviceSelectedListener.onDeviceSelected(adapterPosition, it) }
            }
        }

    }

    interface OnDeviceSelectedListener {
        fun onDeviceSelected(position: Int, device: IxdadexPeripheral)
    }
}
