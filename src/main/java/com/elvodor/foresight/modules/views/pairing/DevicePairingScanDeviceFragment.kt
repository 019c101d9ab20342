/*
 * Shows the Bluetooth search-and-pair screen inside DevicePairingActivity, reading the device to
 * pair from the host's devicePairingViewModel. onAttach stores the host, which must happen before
 * onCreateView because pairingActivity is lateinit. onCreateView binds the layout, fills the
 * title, message and tip texts, registers the statusMessage observer and then starts scanning.
 * During the search the message, tip and cancel button stay hidden; setPairingMessage and
 * setSearchingMessage switch the screen between the two states. The observer either shows a
 * failure dialog or pairs the peripheral and reports success.
 */
package com.elvodor.foresight.modules.views.pairing

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.databinding.DataBindingUtil
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.databinding.PlayerBinding
import app.logging.LogUtils
import app.resource.ids.ViewIds
import com.elvodor.foresight.global.devicemanager.parser.model.IxdadexDevice
import com.elvodor.foresight.global.utils.getLocalizedString
import com.elvodor.foresight.global.utils.isValidStatus
import com.elvodor.foresight.global.utils.drawable.DrawableResolver
import com.elvodor.foresight.global.utils.extensions.buildBluetoothText
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.show
import com.elvodor.foresight.global.view.base.BaseFragment
import com.elvodor.omronconnect.R
import app.logging.TaggedLogger

/**
 * Bluetooth scan device screen during pairing process.
 */
class DevicePairingScanDeviceFragment : BaseFragment() {

    companion object {
        /**
         * Instance method to create instance for this frag.
         */
        fun newInstance(): DevicePairingScanDeviceFragment =
            DevicePairingScanDeviceFragment()
    }

    // device
    private var device: IxdadexDevice? = null
    // host pairing activity
    private lateinit var pairingActivity: DevicePairingActivity
    private val tag = LogUtils::class.java.simpleName
    /**
     * Method to attach context with fragment interface
     */
    override fun onAttach(context: Context) {
        // The cast throws ClassCastException if the fragment is attached to any other host, so
        // this fragment can only live inside DevicePairingActivity.
        super.onAttach(context)
        (context as DevicePairingActivity).apply {
            pairingActivity = this
        }
    }
    /**
     * Method to inflate the view, bind the view model and start scanning
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        val binding = DataBindingUtil.inflate<PlayerBinding>(
            inflater,
            R.layout.fragment_device_pairing_scan_device,
            container,
            false
        )
        // Setting the lifecycle owner lets LiveData expressions in the layout update while the
        // fragment is active.
        binding.lifecycleOwner = this
        binding.setViewModel(pairingActivity.devicePairingViewModel)
        binding.setItem(DrawableResolver)
        // The device is read once per view creation, so a later change to pairingDevice is not
        // reflected until the view is rebuilt.
        val device: IxdadexDevice? = pairingActivity.devicePairingViewModel.pairingDevice
        this.device = device
        val view = binding.root
        // Must follow the assignment to this.device, since bindPairingViews reads the field.
        bindPairingViews(view)
        observePairingResult()

        TaggedLogger.info(
            tag,
            "Pairing started for %1\$s",
            device?.name.getLocalizedString()
        )

        // Scanning starts on every view creation, after the texts and the result observer are
        // already set up.
        pairingActivity.startScanning(false)

        return binding.root
    }

    /**
     * Method to set pairing views
     */
    private fun bindPairingViews(view: View) {
        var bluetoothText: SpannableString? = null
        // getIdentifier returns 0 when pairingVideo is null or no raw resource has that name, and
        // that 0 is passed on as is.
        pairingActivity.setupPairingMedia(
            view,
            resources.getIdentifier(
                device?.pairingVideo,
                "raw",
                pairingActivity.packageName
            )
        )
        // When isValidStatus(category, isPrimary) holds, displayName fills the template, otherwise
        // name; the value is passed twice, so a template "Looking for %s (%s)" with "X" gives
        // "Looking for X (X)". A null localized string leaves the title null.
        view.findViewById<TextView>(ViewIds.tv_pairing_title).text =
            if (device?.category.isValidStatus(device?.isPrimary)) {
                device?.searchingMessage.getLocalizedString()?.let {
                    String.format(it, device?.displayName, device?.displayName)
                }
            } else {
                device?.searchingMessage.getLocalizedString()?.let {
                    String.format(it, device?.name, device?.name)
                }
            }

        // Hidden while searching; setPairingMessage shows them again.
        view.findViewById<AppCompatTextView>(ViewIds.tv_pairing_message).hide()
        view.findViewById<AppCompatTextView>(ViewIds.tv_pairing_tip_message).hide()

        // The description template takes one name argument, and the formatted text goes through
        // buildBluetoothText with the Bluetooth logo and placeholder label, using the same
        // displayName or name choice as the title.
        if (device?.category.isValidStatus(device?.isPrimary)) {
            view.findViewById<AppCompatTextView>(ViewIds.tv_pairing_message).text =
                device?.descriptionMessage.getLocalizedString()?.format(
                    device?.displayName
                )?.let {
                    it.buildBluetoothText(
                        R.drawable.bluetooth_logo,
                        R.string.placeholder_bluetooth_label,
                        true
                    )
                }
        } else {
            view.findViewById<AppCompatTextView>(ViewIds.tv_pairing_message).text =
                device?.descriptionMessage.getLocalizedString()?.format(
                    device?.name
                )?.let {
                    it.buildBluetoothText(
                        R.drawable.bluetooth_logo,
                        R.string.placeholder_bluetooth_label,
                        true
                    )
                }
        }

        // The tip text is built like the description but from pairingTipMessage; it stays hidden
        // until the pairing state.
        if (device?.category.isValidStatus(device?.isPrimary)) {
            view.findViewById<AppCompatTextView>(ViewIds.tv_pairing_tip_message).text =
                device?.pairingTipMessage.getLocalizedString()?.format(
                    device?.displayName
                )?.let {
                    bluetoothText = it.buildBluetoothText(
                        R.drawable.bluetooth_logo,
                        R.string.placeholder_bluetooth_label,
                        true
                    )
                    bluetoothText
                }
        } else {
            view.findViewById<AppCompatTextView>(ViewIds.tv_pairing_tip_message).text =
                device?.pairingTipMessage.getLocalizedString()?.format(
                    device?.name
                )?.let {
                    bluetoothText = it.buildBluetoothText(
                        R.drawable.bluetooth_logo,
                        R.string.placeholder_bluetooth_label,
                        true
                    )
                    bluetoothText
                }
        }

        // The button is hidden during the search, but its listener is set now, so it works as soon
        // as setPairingMessage shows it.
        view.findViewById<AppCompatButton>(ViewIds.btn_cancel).hide()
        setCancelListener(view)
    }

    /**
     * Cancel click listener method
     */
    private fun setCancelListener(view: View) {
        view.findViewById<AppCompatButton>(ViewIds.btn_cancel).setOnClickListener {
            // Asks the host to confirm cancelling, with the device's cancelPairing text; any null
            // handling happens inside showConfirmDialog.
            pairingActivity.showConfirmDialog(
                device?.cancelPairing.getLocalizedString()
            )
        }
    }
    /**
     * Method to observe pairing success, failure results
     */
    private fun observePairingResult() {
        // The fragment itself is the lifecycle owner, so callbacks arrive only while the fragment
        // is at least started.
        pairingActivity.devicePairingViewModel.statusMessage.observe(
            this@DevicePairingScanDeviceFragment,
            {
                // A non-null status message is shown as a dialog; null takes the success path.
                if (it != null) {
                    pairingActivity.showPairingMessageDialog(it)
                } else {
                    // Pairing is only requested when a peripheral is set, but the refresh
                    // broadcast, the log and showPairingStatus(true) run in every null case.
                    pairingActivity.devicePairingViewModel.peripheral?.let { it1 ->
                        pairingActivity.devicePairingViewModel.pairPeripheral(it1)
                    }
                    sendHelpTileRefresh()
                    TaggedLogger.info(
                        "Pairing",
                        "Save device to local database (%1\$s)",
                        LogUtils.describePeripheral(pairingActivity.devicePairingViewModel.peripheral)
                    )
                    pairingActivity.showPairingStatus(true)
                }
            }
        )
    }

    private fun sendHelpTileRefresh() {
        // The action string must match the one the receiver registers; LocalBroadcastManager
        // delivers it only inside this app's process.
        val intent = Intent("HELP_TILE_REFRESH_RECEIVER")
        LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(intent)
    }

    /**
     * Shows the pairing title together with the message, tip and cancel button
     */
    fun setPairingMessage() {
        // Uses pairingMessage with a single name argument; the null-safe view calls make this a
        // no-op before onCreateView or after the view is destroyed.
        view?.findViewById<TextView>(ViewIds.tv_pairing_title)?.text =
            if (device?.category.isValidStatus(device?.isPrimary)) {
                device?.pairingMessage.getLocalizedString()?.let {
                    String.format(it, device?.displayName)
                }
            } else {
                device?.pairingMessage.getLocalizedString()?.let {
                    String.format(it, device?.name)
                }
            }
        view?.findViewById<AppCompatTextView>(ViewIds.tv_pairing_message)?.show()
        view?.findViewById<AppCompatTextView>(ViewIds.tv_pairing_tip_message)?.show()
        view?.findViewById<AppCompatButton>(ViewIds.btn_cancel)?.show()
    }

    /**
     * Shows the searching title and hides the message, tip and cancel button
     */
    fun setSearchingMessage() {
        // Restores the search state from bindPairingViews, but leaves the message and tip texts as
        // they are and only hides them.
        view?.findViewById<AppCompatTextView>(ViewIds.tv_pairing_message)?.hide()
        view?.findViewById<AppCompatTextView>(ViewIds.tv_pairing_tip_message)?.hide()
        view?.findViewById<TextView>(ViewIds.tv_pairing_title)?.text =
            if (device?.category.isValidStatus(device?.isPrimary)) {
                device?.searchingMessage.getLocalizedString()?.let {
                    String.format(it, device?.displayName, device?.displayName)
                }
            } else {
                device?.searchingMessage.getLocalizedString()?.let {
                    String.format(it, device?.name, device?.name)
                }
            }
        view?.findViewById<AppCompatButton>(ViewIds.btn_cancel)?.hide()
    }
}
