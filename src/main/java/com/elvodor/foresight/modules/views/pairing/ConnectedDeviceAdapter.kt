/*
 * Shows a list of stored connected devices, one row per device with its name, a thumbnail looked
 * up from its two group keys, and a selection mark. The host supplies the list through devices and
 * learns of taps through DeviceSelectedListener, which receives only the row position. Selection
 * changes only when selectDevice is called. Both devices and selectDevice redraw every row, which
 * is how the mark leaves the previously selected row.
 */
package com.elvodor.foresight.modules.views.pairing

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
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.setImageFromResourceName
import com.elvodor.foresight.global.utils.extensions.show
import com.elvodor.omronconnect.R

class ConnectedDeviceAdapter(
    context: Context,
    deviceList: List<ConnectedDevice>,
    deviceSelectedListener: DeviceSelectedListener
) : RecyclerView.Adapter<ConnectedDeviceAdapter.DeviceViewHolder>() {

    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * Replacing the list redraws all rows but keeps selectedDevice, so a device in the new list
     * with the same localName still shows as selected.
     */
    var devices = deviceList
        set(connectedDeviceDataList) {
            field = connectedDeviceDataList
            notifyDataSetChanged()
        }

    var listener = deviceSelectedListener

    var selectedDevice: ConnectedDevice? = null
        private set


    fun getCurrentDevice(): ConnectedDevice? =
        selectedDevice


    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): DeviceViewHolder =
        DeviceViewHolder(
            layoutInflater.inflate(R.layout.item_migrated_device, parent, false)
        )


    override fun onBindViewHolder(holder: DeviceViewHolder, position: Int) =
        holder.bind(devices[position])


    override fun getItemCount(): Int = devices.size


    /**
     * Throws if position is outside devices. Example: selecting position 1 of three devices marks
     * row 1, and the full refresh hides the mark on row 0.
     */
    fun selectDevice(position: Int) {

        selectedDevice = devices[position]

        notifyDataSetChanged()

    }



    inner class DeviceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(device: ConnectedDevice?) {

            device?.let {

                itemView.findViewById<AppCompatTextView>(ViewIds.tv_device_label).text =
                    it.displayName

                itemView.findViewById<AppCompatImageView>(ViewIds.iv_device_icon)
                    .setImageFromResourceName(
                        DeviceImageLookup.getThumbnailUrl(
                            it.groupIdKey,
                            it.groupIncludedIdKey
                        )
                    )

                // The selection mark is only shown when there is more than one device to choose from
                if (devices.size > 1) {

                    // Rows are matched by localName, not by object identity, so every row sharing
                    // the selected device's localName shows the mark.
                    if (selectedDevice?.localName == it.localName) {
                        itemView.findViewById<AppCompatImageView>(ViewIds.iv_selected).show()
                    } else {
                        itemView.findViewById<AppCompatImageView>(ViewIds.iv_selected).hide()
                    }

                } else {
                    itemView.findViewById<AppCompatImageView>(ViewIds.iv_selected).hide()
                }

            }

            // Reports adapterPosition at tap time rather than a position captured at bind. For a
            // null device the listener that is set does nothing.
            itemView.setOnClickListener {

                device?.let {
                    listener.onDeviceSelected(adapterPosition)
                }

            }

        }

    }



    interface DeviceSelectedListener {

        fun onDeviceSelected(position: Int)

    }

}
