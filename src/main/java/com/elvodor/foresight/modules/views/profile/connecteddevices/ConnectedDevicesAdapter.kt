/*
 * Fills a RecyclerView with one row per connected device: its name, image, user label, auto-sync
 * on/off buttons, and edit, unpair, sync-all and settings controls, each shown or hidden by device
 * type. Every row is rebuilt from scratch in onBindViewHolder. Clicks never change the data here;
 * they go to the listener with the row position, and the caller must pass new data through
 * updateDevices to see the result. The sync icon's rotation depends on syncPosition and syncing,
 * which are shared by startSync, stopSync and onBindViewHolder. onBindViewHolder can also set them
 * itself when DeviceTransferManager reports an automatic transfer for that row's device.
 */
package com.elvodor.foresight.modules.views.profile.connecteddevices

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.EditText
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import app.resource.ids.ViewIds
import app.databinding.ConnectedDeviceItemBinding
import app.connectivity.DeviceImageLookup
import app.connectivity.DeviceTransferManager
import com.elvodor.foresight.global.database.entities.devices.ConnectedDevice
import com.elvodor.foresight.global.devicemanager.DeviceListManager
import com.elvodor.foresight.global.utils.drawable.DrawableResolver
import com.elvodor.foresight.global.utils.extensions.collapse
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.setImageFromResourceName
import com.elvodor.foresight.global.utils.extensions.setSelectedState
import com.elvodor.foresight.global.utils.extensions.show
import com.elvodor.foresight.global.utils.extensions.showKeyboard
import com.elvodor.foresight.global.utils.indexToLetter
import com.elvodor.omronconnect.R
import io.realm.RealmList
import shared.ui.views.changeCursorColor

/**
 * context is used to load the rotate animation and to read the user_number string in
 * formatUserNumbers.
 */
class ConnectedDevicesAdapter(
    private var context: Context,
    private var deviceList: List<ConnectedDevice>,
    val listener: ConnectedDeviceListener?
) : RecyclerView.Adapter<ConnectedDevicesAdapter.ViewHolder>() {

    /**
     * Row whose name field was last opened with the edit button, or -1 for none. It is public and
     * is never read inside this class.
     */
    var editingPosition = -1
    /**
     * Row whose sync icon is animated, or -1 for none. Other classes can only read it. It is set
     * by startSync or by a bind that finds an automatic transfer for the row's device, and reset
     * to -1 when that row is bound with syncing false.
     */
    var syncPosition = -1
        private set
    /**
     * Whether the sync for syncPosition is still running. stopSync clears only this flag, so the
     * next bind of that row can find it, stop the animation, and then clear the position.
     */
    private var syncing = false

    // Method to update the device list and refresh the UI
    fun updateDevices(updatedDeviceList: List<ConnectedDevice>) {
        // Rebinds every row but leaves the sync state alone, so syncPosition now points at that
        // index in the new list.
        deviceList = updatedDeviceList
        notifyDataSetChanged()
    }

    // Start sync animation for the given position
    fun startSync(position: Int) {
        // Both fields must be set before notifyItemChanged, because the rebind reads them to
        // decide whether to rotate the icon.
        syncing = true
        syncPosition = position
        notifyItemChanged(position)  // Refresh the specific item
    }

    // Stop sync animation
    fun stopSync() {
        syncing = false
        // Refreshes the row still held in syncPosition; its bind stops the animation and resets
        // the position to -1.
        notifyItemChanged(syncPosition)  // Refresh the specific item
    }

    private fun startRotateAnimation(view: View) {
        // Loads a fresh animation instance on every call.
        val rotateAnim = AnimationUtils.loadAnimation(context, R.anim.rotate)
        view.startAnimation(rotateAnim)
    }

    private fun stopAnimation(view: View) {
        view.clearAnimation()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val viewHolder: ViewDataBinding =
            DataBindingUtil.inflate(
                LayoutInflater.from(parent.context),
                R.layout.item_connected_devices,
                parent,
                false
            )
        // The layout must inflate to ConnectedDeviceItemBinding, or this cast throws
        // ClassCastException.
        val binding = viewHolder as ConnectedDeviceItemBinding
        // The icon provider is set once, when the holder is created, not on each bind.
        binding.setIconProvider(DrawableResolver)
        // The holder keeps only the root view, so every bind looks up its child views by id.
        return ViewHolder(binding.root)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Displays a device's name, image, and Auto Sync button based on its status.
     * Shows user numbers or sync status and configures individual events.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val device = deviceList[position]
        val view = holder.itemView

        view.findViewById<AppCompatEditText>(ViewIds.edt_device_name).setText(device.name)

        /**
         * Recycled rows keep the last device's visibility, so the message and toggle are reset
         * first; bindDevice may show the message again for HeartGuide.
         */
        view.findViewById<AppCompatTextView>(ViewIds.tv_auto_sync_message).hide()
        view.findViewById<LinearLayoutCompat>(ViewIds.lin_auto_sync).show()

        /**
         * Only autoSync == 1 counts as on; any other value selects the off button.
         */
        view.findViewById<AppCompatButton>(ViewIds.btn_on)
            .setSelectedState(device.autoSync == 1)
        view.findViewById<AppCompatButton>(ViewIds.btn_off)
            .setSelectedState(device.autoSync != 1)

        /**
         * Audio thermometers and oximeters never show the auto-sync toggle, which overrides the
         * show call above.
         */
        if (DeviceListManager.isAudioThermometer(device.localName) ||
            DeviceListManager.isOximeter(device.localName)
        ) {
            view.findViewById<LinearLayoutCompat>(ViewIds.lin_auto_sync).hide()
        } else {
            view.findViewById<LinearLayoutCompat>(ViewIds.lin_auto_sync).show()
        }

        /**
         * Telehealth devices get the stored list as is. Other devices get it sorted largest first,
         * so [1, 3, 2] becomes [3, 2, 1] before the label is built.
         */
        if (device.isTelehealth) {
            bindTeleHealthDevice(view, device.localName, device.userNumberList)
        } else {
            bindDevice(
                view, device.localName, device.userNumberList.sortedByDescending { it }.toList()
            )
        }

        // Show or hide the Sync All button based on device type
        val isHeartGuide = DeviceListManager.checkIfHeartGuideFromLocalName(device.localName)
        val isTeleHealth = device.isTelehealth
        val isAudioThermometer = DeviceListManager.isAudioThermometer(device.localName)
        val isOximeter = DeviceListManager.isOximeter(device.localName)

        /**
         * Sync all is shown only when the device is none of telehealth, HeartGuide, audio
         * thermometer or oximeter.
         */
        if (!isTeleHealth && !isHeartGuide && !isAudioThermometer && !isOximeter) {
            view.findViewById<LinearLayoutCompat>(ViewIds.ll_sync_all_data).show()
        } else {
            view.findViewById<LinearLayoutCompat>(ViewIds.ll_sync_all_data).hide()
        }

        // Check if the current position is the one being synced
        if (position == syncPosition) {
            // Apply animation if sync is in progress, otherwise stop the animation
            if (syncing) {
                view.findViewById<AppCompatImageView>(ViewIds.iv_sync_all_data)
                    .also { startRotateAnimation(it) }
            } else {
                view.findViewById<AppCompatImageView>(ViewIds.iv_sync_all_data)
                    .also { stopAnimation(it) }
                // Clearing the position makes stopSync's refresh a one-time event; later binds of
                // this row leave the icon alone.
                syncPosition = -1
            }
        }

        // Check for any active auto sync
        if (DeviceTransferManager.isTransferInProgress() && DeviceTransferManager.isAutoTransfer() &&
            device.localName == DeviceTransferManager.currentLocalName
        ) {
            // An automatic transfer running for this device's local name takes over the sync state
            // without any startSync call, so a later stopSync refreshes this row. If there is no
            // such transfer, the icon is reset to ic_sync_all_data, and its animation is cleared
            // unless this row is the manual sync target and syncing is still true.
            syncPosition = position
            syncing = true
            view.findViewById<AppCompatImageView>(ViewIds.iv_sync_all_data)
                .also { startRotateAnimation(it) }
        } else {
            // Reset the sync icon to its default image resource
            view.findViewById<AppCompatImageView>(ViewIds.iv_sync_all_data)
                .also { if (position != syncPosition || !syncing) stopAnimation(it) }
                .setImageResource(R.drawable.ic_sync_all_data)
        }

        /**
         * Only HeartGuide and HN300T2 local names show the settings control.
         */
        if (DeviceListManager.checkIfHeartGuideFromLocalName(device.localName) ||
            DeviceListManager.checkIfHN300T2FromLocalName(device.localName)
        ) {
            // show settings for these devices
            view.findViewById<LinearLayoutCompat>(ViewIds.ll_settings).visibility =
                View.VISIBLE
        } else {
            view.findViewById<LinearLayoutCompat>(ViewIds.ll_settings).visibility = View.GONE
        }

        // Sets up listeners for editing, auto-sync toggling, unpairing, sync all data, and settings
        view.findViewById<LinearLayoutCompat>(ViewIds.ll_edit).setOnClickListener {
            // Records the position captured at this bind and hands that same value to the
            // listener.
            editingPosition = position
            enableEditing(view.findViewById(ViewIds.edt_device_name))
            listener?.onEditClick(position)
        }

        /**
         * Each bind locks the name field again, so a recycled row or a rebound row does not stay
         * editable after enableEditing.
         */
        disableEditing(view.findViewById(ViewIds.edt_device_name))
        view.findViewById<AppCompatButton>(ViewIds.btn_on).setOnClickListener {
            // The listener is called only when the value would actually change. device.autoSync is
            // not updated here, so the buttons only change after the caller supplies new data and
            // the row is rebound.
            if (device.autoSync == 0) {
                listener?.onAutoSyncChanged(position, 1)
            }
        }

        view.findViewById<AppCompatButton>(ViewIds.btn_off).setOnClickListener {
            if (device.autoSync == 1) {
                listener?.onAutoSyncChanged(position, 0)
            }
        }

        view.findViewById<AppCompatButton>(ViewIds.btn_unpair).setOnClickListener {
            listener?.onUnpairClick(position)
        }

        // Set up listener for Sync All button
        view.findViewById<LinearLayoutCompat>(ViewIds.ll_sync_all_data).setOnClickListener {
            listener?.onSyncAllClick(position)
        }

        view.findViewById<LinearLayoutCompat>(ViewIds.ll_settings).setOnClickListener {
            listener?.onSettingsClick(position)
        }
    }

    /**
     * Binds data from a TeleHealth Device.
     */
    private fun bindTeleHealthDevice(view: View, localName: String, userNumbers: RealmList<Int>) {
        // Looks up the device definition by local name; if there is none, nothing in the row is
        // bound.
        val device = DeviceListManager.getDeviceFromLocalName(localName)
        if (device != null) {
            val textView: AppCompatTextView = view.findViewById<AppCompatTextView>(
                ViewIds.tv_selected_user
            )
            val userCount = device.noOfUsers
            // selectedTextUser is non-null only when noOfUsers is above 1. When it is null, the
            // label is filled in first and then collapsed.
            val selectedTextUser = if ((userCount != null) && userCount > 1) userCount else null
            textView.show()
            val userNumberFormat = textView.context.getString(R.string.user_number)
            // Only the first stored user number is shown for telehealth devices.
            textView.text = String.format(userNumberFormat, userNumbers[0])

            if (selectedTextUser == null) {
                textView.collapse()
            }
            val imageView: AppCompatImageView = view.findViewById(ViewIds.iv_device)
            // The thumbnail is looked up from the two group keys; if it is null, the device's
            // introductionImage is used.
            val imageId = DeviceImageLookup.getThumbnailUrl(
                device.deviceGroupIDKey,
                device.deviceGroupIncludedGroupIDKey
            )
                ?: device.introductionImage
            imageView.setImageFromResourceName(imageId)
        }
    }

    /**
     * Binds the device's user label and image to the item view.
     */
    private fun bindDevice(view: View, localName: String, userList: List<Int>) {
        val device = DeviceListManager.getDeviceFromLocalName(localName)
        if (device != null) {
            val textUsers = view.findViewById<AppCompatTextView>(ViewIds.tv_selected_user)
            val userCount = device.noOfUsers
            val selectedTextUser = if ((userCount != null) && userCount > 1) userCount else null

            textUsers.show()
            val user: String
            // ReliOn devices show users as indexToLetter values. With two or more entries, only
            // the first two of the descending list go into the multi-user label; for example, [3,
            // 1] passes indexToLetter(3) and indexToLetter(1).
            if (DeviceListManager.checkIfReliOn(localName)) {
                user =
                    if (userList.isNotEmpty() && userList.size > 1)
                        String.format(
                            textUsers.context.getString(R.string.connected_devices_multi_user_label),
                            indexToLetter(userList[0]),
                            indexToLetter(userList[1])
                        )
                    else
                        String.format(
                            textUsers.context.getString(R.string.user_number),
                            indexToLetter(userList[0])
                        )
            } else {
                // Other devices list every user number, joined by formatUserNumbers.
                user =
                    if (userList.isNotEmpty() && userList.size > 1)
                        formatUserNumbers(userList)
                    else
                        String.format(
                            textUsers.context.getString(R.string.user_number),
                            userList[0]
                        )
            }

            textUsers.text = user
            if (selectedTextUser == null) {
                textUsers.collapse()
            }
            val imageView: AppCompatImageView = view.findViewById(ViewIds.iv_device)
            // Unlike the telehealth path, this lookup also passes the secondary group key.
            val imageId = DeviceImageLookup.getThumbnailUrl(
                device.deviceGroupIDKey, device.deviceGroupIncludedGroupIDKey,
                device.secondaryDeviceGroupIncludedGroupIDKey
            )
                ?: device.introductionImage
            imageView.setImageFromResourceName(imageId)

            //If the device is a HeartGuide display label and hide auto-sync toggle.
            if (DeviceListManager.isHeartGuide(device.deviceGroupIncludedGroupIDKey)) {
                val tvAutoSyncMessage =
                    view.findViewById<AppCompatTextView>(ViewIds.tv_auto_sync_message)
                tvAutoSyncMessage.show()
                view.findViewById<LinearLayoutCompat>(ViewIds.lin_auto_sync).hide()
            }
        }
    }

    /**
     * Enables editing of the device name in a text field.
     * Sets the field to editable, makes the cursor visible, and shows the keyboard.
     */
    private fun enableEditing(editText: AppCompatEditText) {
        editText.isCursorVisible = true
        editText.requestFocus()

        editText.isEnabled = true
        // Copying the default key listener from a new EditText undoes disableEditing, which sets
        // it to null.
        editText.keyListener = EditText(editText.context).keyListener

        val text = editText.text
        if (text != null) {
            // Puts the cursor after the last character.
            editText.setSelection(text.length)
        }
        editText.showKeyboard()

        editText.changeCursorColor(
            ContextCompat.getColor(editText.context, R.color.def_primary)
        )
    }

    /**
     * Disables editing of the device name in a text field.
     * Sets the field to non-editable and hides the cursor.
     */
    private fun disableEditing(editText: AppCompatEditText) {
        editText.isCursorVisible = false
        // A null key listener blocks typing. isEnabled is not reset here, so the field keeps
        // whatever enabled state enableEditing gave it.
        editText.keyListener = null
        // Sets the cursor color to white, where enableEditing sets def_primary.
        editText.changeCursorColor(
            ContextCompat.getColor(editText.context, android.R.color.white)
        )
    }

    override fun getItemCount(): Int {
        return deviceList.size
    }

    /**
     * Every callback receives the position from the row's most recent bind. When the listener is
     * null, clicks are ignored.
     */
    interface ConnectedDeviceListener {
        /**
         * autoSync is the new value requested: 1 for on, 0 for off.
         */
        fun onAutoSyncChanged(position: Int, autoSync: Int)
        fun onEditClick(position: Int)
        fun onUnpairClick(position: Int)
        fun onSyncAllClick(position: Int)
        fun onSettingsClick(position: Int)
    }

    private fun formatUserNumbers(numbers: List<Int>): String {
        // Formats each number with the user_number template and joins the results; for example,
        // [3, 1] gives template(3) + " & " + template(1).
        return numbers.map {
            String.format(context.getString(R.string.user_number), it)
        }
            .joinToString(" & ") { it }
    }
}
