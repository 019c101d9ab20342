/*
 * Shows a list of BaseDevice items in a RecyclerView with single selection. Items arrive through
 * setItems, either directly or through the bindItems binding extension. DeviceViewHolder pushes
 * each row's name, image resource and background into a data-binding layout by variable id.
 * Clicking a row marks that device selected, clears the flag on every other device, reports to the
 * callback and redraws the whole list. The selection state is kept on the device objects
 * themselves, not in the adapter.
 */
package com.elvodor.foresight.modules.views.pairing

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import app.connectivity.DeviceImageLookup
import com.elvodor.foresight.global.devicemanager.parser.model.BaseDevice
import com.elvodor.foresight.global.utils.extensions.getResourceIdFromName
import com.elvodor.foresight.global.utils.getLocalizedString
import com.elvodor.omronconnect.R
import java.util.Locale

class DeviceSelectionAdapter<T>(
    private val onDeviceSelectedCallback: OnDeviceSelectedCallback,
    private val isDialogList: Boolean = false
) : RecyclerView.Adapter<DeviceSelectionAdapter<T>.DeviceViewHolder>() where T : BaseDevice {

    /**
     * Only setItems reassigns this list; the adapter itself changes only the isSelected flags of
     * its devices.
     */
    private var items: List<T> = emptyList()

    companion object {

        @JvmStatic
        fun <T : BaseDevice> RecyclerView.bindItems(items: List<T>?) {
            // Does nothing when the RecyclerView has no adapter yet, or when the list is null; an
            // attached adapter of another type makes the cast throw.
            if (adapter != null) {
                (adapter as DeviceSelectionAdapter<T>).apply {
                    items?.let { setItems(it) }
                }
            }
        }
    }

    override fun getItemCount(): Int = items.size

    private fun clearOtherSelections(selectedPosition: Int) {
        items.forEachIndexed { index, device ->
            if (index != selectedPosition) {
                device.isSelected = false
            }
        }
    }

    interface OnDeviceSelectedCallback {
        fun <T : BaseDevice> onDeviceSelected(device: T, isSelected: Boolean)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = DataBindingUtil.inflate<ViewDataBinding>(
            inflater,
            if (isDialogList) R.layout.item_view_dialog_device_list else R.layout.item_view_device_list,
            parent,
            false
        )
        return DeviceViewHolder(parent, binding)
    }

    override fun onBindViewHolder(holder: DeviceViewHolder, position: Int) {
        // A position beyond the list skips binding, but the click listener is still attached.
        if (items.size > position) {
            holder.bind(items[position])
        }

        holder.itemView.run {
            // The position is stored in the tag so the listener reads the row index when the click
            // happens.
            tag = position

            setOnClickListener { view ->
                val selectedPosition = view.tag as Int
                clearOtherSelections(selectedPosition)
                items[selectedPosition].isSelected = true
                // The second argument is always true, because the device was just marked selected.
                onDeviceSelectedCallback.onDeviceSelected(items[position], items[selectedPosition].isSelected)
                // A full refresh is needed because clearing selections can change any row's
                // background, not just the clicked one.
                notifyDataSetChanged()
            }
        }
    }

    fun setItems(items: List<T>) {
        this.items = items
        notifyDataSetChanged()
    }

    inner class DeviceViewHolder(
        private val parent: ViewGroup,
        private val binding: ViewDataBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: T) {
            // binding variable ids: 6 = name, 2 = image, 8 = background
            binding.setVariable(6, getLocalizedString(item.displayName))

            // The image key is resolved in order: listImage, then a lookup by identifier, then a
            // lookup by secondaryIdentifier; the first non-empty result wins.
            var deviceImage = item.listImage?.lowercase(Locale.getDefault())

            // Fallback: If list_image is missing, use mapping via identifier
            if (deviceImage.isNullOrEmpty()) {
                deviceImage = item.identifier?.let {
                    DeviceImageLookup.getImageUrlForIdentifier(it)
                }
            }

            if (deviceImage.isNullOrEmpty()) {
                if (!item.secondaryIdentifier.isNullOrEmpty()) {
                    deviceImage = item.secondaryIdentifier?.let {
                        DeviceImageLookup.getImageUrlForIdentifier(
                            it
                        )
                    }
                }
            }

            // Use resource ID based on image key
            val imageId = getResourceIdFromName(parent.context, deviceImage)
            // If no resource matches the key, the launcher icon is shown instead.
            binding.setVariable(2, imageId ?: R.mipmap.ic_launcher)

            // Dialog rows never receive variable 8; list rows show the selector shape when
            // selected and a transparent background otherwise.
            if (!isDialogList) {
                binding.setVariable(
                    8, if (item.isSelected) {
                        R.drawable.shape_device_selection_selector
                    } else {
                        android.R.color.transparent
                    }
                )
            }
        }
    }
}
