/*
 * Shows the telehealth devices as a single-choice list and reports taps to a
 * DeviceSelectionListener. Selection lives in each device's isSelected flag. A tap clears every
 * other item, toggles the tapped one, calls the listener and redraws the whole list, and bind
 * reads the flag to pick the item background.
 */
package com.elvodor.foresight.modules.views.pairing.telehealth.deviceselection

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ValueBinding
import com.elvodor.foresight.global.parsers.telehealthconfig.model.TeleHealthDevice
import com.elvodor.foresight.global.utils.extensions.getDrawableResourceFromName
import com.elvodor.foresight.global.utils.getLocalizedString
import com.elvodor.omronconnect.R
import java.util.Locale

class TelehealthSelectionAdapter(private val onDeviceSelectedCallback: DeviceSelectionListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Replaced wholesale by setDevices; the reference is assigned, not copied, so isSelected
     * changes land on the caller's objects.
     */
    private var devices: List<TeleHealthDevice> = emptyList()

    class DeviceViewHolder(private val parent: ViewGroup, private val binding: ValueBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: TeleHealthDevice) {
            binding.setLabel(getLocalizedString(item.displayName))
            val fileName = item.introductionImage?.lowercase(Locale.getDefault())
            var resourceId: Int? = parent.context.getDrawableResourceFromName(fileName)
            // A result of 0 falls back to the launcher icon.
            if (resourceId == 0) {
                resourceId = R.mipmap.ic_launcher
            }
            binding.setTintColor(resourceId)
            binding.setBackgroundColor(when (item.isSelected) {
                true -> R.drawable.shape_device_selection_selector
                else -> android.R.color.transparent
            })
        }

        constructor(parent: ViewGroup) : this(
            parent = parent,
            binding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.context),
                R.layout.item_view_device_list,
                parent,
                false
            )
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return DeviceViewHolder(parent)
    }

    override fun getItemCount(): Int = devices.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is DeviceViewHolder) {
            if (devices.size > position) {
                holder.bind(devices[position])
            }
        }

        // The position is stored in the tag and read back in the click handler, so the handler
        // uses the position from the latest bind.
        holder.itemView.tag = position
        holder.itemView.setOnClickListener {
            val tag = it.tag as Int
            // Clearing the others before toggling keeps at most one item selected; tapping a
            // selected item again leaves none selected.
            deselectOthers(tag)
            devices.get(tag).apply {
                isSelected = !isSelected
                onDeviceSelectedCallback.onDeviceSelected(this, isSelected)
            }
            notifyDataSetChanged()
        }
    }

    private fun deselectOthers(tag: Int) {
        for (x in 0 until devices.size) {
            if (x != tag) {
                devices.get(x).isSelected = false
            }
        }
    }

    fun setDevices(items: List<TeleHealthDevice>) {
        devices = items
        notifyDataSetChanged()
    }

    companion object {
        @JvmStatic
        fun RecyclerView.bindItems(items: List<TeleHealthDevice>) {
            (adapter as TelehealthSelectionAdapter).setDevices(items)
        }
    }

    interface DeviceSelectionListener {
        fun onDeviceSelected(selectedDevice: TeleHealthDevice, isSelected: Boolean)
    }
}
