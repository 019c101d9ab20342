/*
 * Shows each RPM kit device id as a list row with a name and an image. The adapter holds the id
 * list the caller passes in. onBindViewHolder hands one id to DeviceViewHolder.bindDevice, which
 * looks the id up as a telehealth device first. Only when that lookup misses does it look the id
 * up as an Ixdadex device in DeviceListManager. When neither lookup matches, the row's views are
 * not touched.
 */
package com.elvodor.foresight.modules.views.pairing.vitalsight

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.connectivity.DeviceImageLookup
import com.elvodor.foresight.global.devicemanager.DeviceListManager
import com.elvodor.foresight.global.utils.extensions.setImageFromResourceName
import com.elvodor.foresight.global.utils.getLocalizedString
import com.elvodor.omronconnect.R
import kotlinx.android.synthetic.main.item_vital_sight_device_list.view.*

class VitalSightDeviceAdapter(private var context: Context,
                              private var rpmKitDevices: ArrayList<String>) : RecyclerView.Adapter<VitalSightDeviceAdapter.DeviceViewHolder>() {

    // The inflater is created once from the constructor context and reused for every row.
    private val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun onBindViewHolder(holder: DeviceViewHolder, position: Int) {
        val rpmDeviceId = rpmKitDevices[position]
        holder.bindDevice(rpmDeviceId)
    }

    override fun getItemCount(): Int {
        return rpmKitDevices.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceViewHolder {
        return DeviceViewHolder(inflater.inflate(R.layout.item_vital_sight_device_list, parent, false))
    }

    class DeviceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Method sets UI material from device values
         * @param rpmDeviceId - Device Id [String]
         * @return null if no device matches the id
         */
        fun bindDevice(rpmDeviceId: String): Unit? {
            // A telehealth match returns from inside let, so the Ixdadex lookup below never runs
            // for that id.
            val teleHealthDevice = DeviceListManager.getTeleHealthDeviceFromIdentifier(rpmDeviceId)
            teleHealthDevice?.let { device ->
                itemView.tv_device_name.text = String.format("%s - %s", getLocalizedString(device.displayName), device.name)
                // The image name comes from the two group keys. When the lookup gives null, the
                // device's introduction image name is used instead.
                val resId = DeviceImageLookup.getImageUrl(device.deviceGroupIDKey, device.deviceGroupIncludedGroupIDKey)
                return itemView.iv_device.setImageFromResourceName((resId ?: device.introductionImage))
            }
            // This line is reached only when no telehealth device matched. A miss here as well
            // makes the function return null.
            val ixdadexDevice = DeviceListManager.getDeviceFromIdentifier(rpmDeviceId)
            // Ixdadex rows localize both the display name and the name. Telehealth rows localize
            // only the display name and show the raw name after the dash.
            return ixdadexDevice?.run {
                itemView.tv_device_name.text = String.format("%s - %s", getLocalizedString(ixdadexDevice.displayName), getLocalizedString(ixdadexDevice.name))
                // Ixdadex rows use the thumbnail lookup and fall back to the list image.
                val resId = DeviceImageLookup.getThumbnailUrl(deviceGroupIDKey, deviceGroupIncludedGroupIDKey)
                itemView.iv_device.setImageFromResourceName((resId ?: listImage))
            }
        }
    }

}
