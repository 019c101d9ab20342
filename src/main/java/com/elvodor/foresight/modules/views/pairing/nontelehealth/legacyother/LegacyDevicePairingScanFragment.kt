/*
 * Shows the scanning screen for pairing a legacy or other device, filling its image, title,
 * description, tip, cancel button and optional video from the device held in the hosting pairing
 * activity's shared view model. When the view is created it binds these views, starts observing
 * the view model's status message and asks the activity to start scanning. A non-null status
 * message opens a dialog; a null one pairs the stored peripheral and reports a positive pairing
 * status. The activity reference is set in onAttach and is read by every later step.
 */
package com.elvodor.foresight.modules.views.pairing.nontelehealth.legacyother

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import app.databinding.PlayerBinding
import app.connectivity.DeviceImageLookup
import app.logging.LogUtils
import app.logging.TaggedLogger
import com.elvodor.IxdadexConnectivityLibrary.IxdadexLibrary.Model.IxdadexPeripheral
import com.elvodor.foresight.global.devicemanager.parser.model.IxdadexDevice
import com.elvodor.foresight.global.utils.drawable.DrawableResolver
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.show
import com.elvodor.foresight.global.utils.extensions.withIconAndLabel
import com.elvodor.foresight.global.utils.getLocalizedString
import com.elvodor.foresight.global.utils.isValidStatus
import com.elvodor.foresight.global.view.base.BaseFragment
import com.elvodor.foresight.modules.views.pairing.DevicePairingActivity
import com.elvodor.omronconnect.R

class LegacyDevicePairingScanFragment : BaseFragment() {

    private val TAG = LogUtils::class.java.simpleName
    /**
     * Assigned in onAttach; any read before that throws UninitializedPropertyAccessException.
     */
    private lateinit var pairingActivity: DevicePairingActivity
    /**
     * Assigned in onViewCreated; bindViews and updateSearchingUi read it, so they need that
     * assignment first.
     */
    private lateinit var selectedIxdadexDevice: IxdadexDevice
    /**
     * Holds the result list fragment created by showDeviceList; its class name is also the lookup
     * tag used there.
     */
    private var searchResultFragment : SearchResultDeviceListFragment? = null

    /**
     * When category.isValidStatus(isPrimary) is true each text is formatted with displayName,
     * otherwise with name. A localized template is used when the lookup returns one, and a fixed
     * string resource is used when it returns null.
     */
    private fun bindViews(view: View) {
        pairingActivity.setHomeButtonEnabled(false)

        var resId = 0
        val imageName = getDeviceImageName()
        // An empty image name is handled like null and falls back to the built-in drawables.
        if (imageName != null && imageName.isNotEmpty()) {
            // getIdentifier returns 0 when no drawable of that name exists in the app package.
            resId = resources.getIdentifier(imageName, "drawable", pairingActivity.packageName)
        } else {
            // Built-in drawable resource ids for legacy and other devices
            when {
                selectedIxdadexDevice.isLegacy == true -> resId = 2131231663
                else -> resId = 2131231698
            }
        }

        view.findViewById<AppCompatImageView>(R.id.iv_device).show()
        view.findViewById<AppCompatImageView>(R.id.iv_device)
            .setImageResource(resId)

        // The name is passed twice so the template may refer to it by either argument; with
        // "Searching for %1$s" and displayName "X" the title is "Searching for X" and the extra
        // argument is ignored.
        view.findViewById<AppCompatTextView>(R.id.tv_pairing_title).text =
            if (selectedIxdadexDevice.category.isValidStatus(selectedIxdadexDevice.isPrimary)) {
                // The fallback applies only when the lookup returns null; an empty localized
                // string is kept and formatted.
                getLocalizedString(selectedIxdadexDevice.searchingMessage)?.format(
                    selectedIxdadexDevice.displayName,
                    selectedIxdadexDevice.displayName
                ) ?: getString(R.string.legacy_search_device)
            } else {
                getLocalizedString(selectedIxdadexDevice.searchingMessage)?.format(
                    selectedIxdadexDevice.name,
                    selectedIxdadexDevice.name
                ) ?: getString(R.string.legacy_search_device)
            }

        view.findViewById<AppCompatTextView>(R.id.tv_pairing_message).apply {
            show()
            this.text = if (selectedIxdadexDevice.category.isValidStatus(selectedIxdadexDevice.isPrimary)) {
                val msg = getLocalizedString(selectedIxdadexDevice.descriptionMessage)?.format(
                    selectedIxdadexDevice.displayName
                ) ?: getString(R.string.legacy_device_description)
                // The formatted text goes to withIconAndLabel with the Bluetooth logo and label
                // resources, and its result becomes the view's text.
                msg.withIconAndLabel(
                    R.drawable.bluetooth_logo, R.string.placeholder_bluetooth_label, true
                )
            } else {
                val msg = getLocalizedString(selectedIxdadexDevice.descriptionMessage)?.format(
                    selectedIxdadexDevice.name
                ) ?: getString(R.string.legacy_device_description)
                msg.withIconAndLabel(
                    R.drawable.bluetooth_logo, R.string.placeholder_bluetooth_label, true
                )
            }
        }
        // The tip follows the same displayName or name rule as the title and description.
        if (selectedIxdadexDevice.category.isValidStatus(selectedIxdadexDevice.isPrimary)) {
            view.findViewById<AppCompatTextView>(R.id.tv_pairing_tip_message).apply {
                val msg =
                    getLocalizedString(selectedIxdadexDevice.pairingTipMessage)?.format(
                        selectedIxdadexDevice.displayName
                    ) ?: getString(R.string.legacy_tip_message)
                this.text = msg.withIconAndLabel(
                    R.drawable.bluetooth_logo, R.string.placeholder_bluetooth_label, true
                )
            }

        } else {
            view.findViewById<AppCompatTextView>(R.id.tv_pairing_tip_message).apply {
                val msg =
                    getLocalizedString(selectedIxdadexDevice.pairingTipMessage)?.format(
                        selectedIxdadexDevice.name
                    ) ?: getString(R.string.legacy_tip_message)
                this.text = msg.withIconAndLabel(
                    R.drawable.bluetooth_logo, R.string.placeholder_bluetooth_label, true
                )
            }

        }
        view.findViewById<AppCompatButton>(R.id.btn_cancel).apply {
            show()
            setOnClickListener {
                val message = when {
                    // Unlike the other texts, the cancel message also falls back when the
                    // localized string is empty, not only when it is null.
                    getLocalizedString(selectedIxdadexDevice.cancelPairing)?.isNotEmpty() == true -> getLocalizedString(
                        selectedIxdadexDevice.cancelPairing
                    )
                    else -> getString(R.string.legacy_cancel_pairing_message)
                }

                // The click only asks the activity for confirmation; this fragment does not stop
                // pairing itself.
                pairingActivity.showConfirmDialog(message)
            }

        }

        // The video is optional; its name is resolved among raw resources and the id, 0 if not
        // found, is passed to the activity as is.
        selectedIxdadexDevice.pairingVideo?.let {
            val videoRes =
                resources.getIdentifier(it, "raw", pairingActivity.packageName)
            pairingActivity.setupPairingMedia(view, videoRes)
        }

    }

    /**
     * Returns the lookup result unchanged, so a null from DeviceImageLookup becomes null here.
     */
    private fun getDeviceImageName(): String? {
        // Look up an image name matching deviceGroupIDKey and deviceGroupIncludedGroupIDKey
        val deviceGroupIDKey = selectedIxdadexDevice.deviceGroupIDKey.toString()
        val imageName = DeviceImageLookup.getImageUrl(
            deviceGroupIDKey,  selectedIxdadexDevice.deviceGroupIncludedGroupIDKey
        )
        when{
            imageName!= null -> return imageName
            else -> return null
        }
    }

    private fun observePairingState() {
        // Observation is tied to the fragment's own lifecycle rather than its view lifecycle.
        pairingActivity.devicePairingViewModel.statusMessage.observe(
            this as LifecycleOwner, Observer {
                when {
                    // A non-null message is shown in the activity's dialog, and no pairing call is
                    // made on this path.
                    it != null -> {
                        pairingActivity.showPairingMessageDialog(it)
                    }
                    else -> {
                        val peripheral = pairingActivity.devicePairingViewModel.peripheral
                        // With no stored peripheral the pair call is skipped, but the log and
                        // showPairingStatus(true) still run.
                        if (peripheral != null) {
                            pairingActivity.devicePairingViewModel.pairPeripheral(
                               peripheral!!
                            )
                        }

                        // describePeripheral receives the peripheral read again from the view
                        // model, which may be null here.
                        TaggedLogger.log(
                            "Pairing",
                            "Save device to local database (%1\$s)",
                            LogUtils.describePeripheral(pairingActivity.devicePairingViewModel.peripheral)
                        )
                        pairingActivity.showPairingStatus(true)
                    }
                }
            }
        )
    }

    /**
     * Does nothing while the fragment has no view. It shows again the message, tip and cancel
     * views that updatePairingUi hides. The title changes only when a localized template exists;
     * unlike bindViews there is no fallback, so a null lookup leaves the earlier title.
     */
    fun updateSearchingUi() {
        view?.let {
            it.findViewById<AppCompatTextView>(R.id.tv_pairing_message)?.show()
            it.findViewById<AppCompatTextView>(R.id.tv_pairing_tip_message)?.show()

            if (selectedIxdadexDevice.category.isValidStatus(selectedIxdadexDevice.isPrimary)) {

                getLocalizedString(selectedIxdadexDevice.searchingMessage)?.format(
                    selectedIxdadexDevice.displayName, selectedIxdadexDevice.displayName
                )?.let { msg ->
                    it.findViewById<AppCompatTextView>(R.id.tv_pairing_title)?.let { view ->
                        view.text = msg
                    }

                }

            } else {

                getLocalizedString(selectedIxdadexDevice.searchingMessage)?.format(
                    selectedIxdadexDevice.name, selectedIxdadexDevice.name
                )?.let { msg ->
                    it.findViewById<AppCompatTextView>(R.id.tv_pairing_title)?.let { view ->
                        view.text = msg
                    }

                }
            }

            // Re-enables cancel, which may have been hidden by updatePairingUi.
            it.findViewById<AppCompatButton>(R.id.btn_cancel)?.isEnabled = true
            it.findViewById<AppCompatButton>(R.id.btn_cancel)?.show()
        }
    }

    /**
     * Reads the view model's device instead of selectedIxdadexDevice. If the localized
     * pairingMessage lookup returns null, the title is set to null and shows as empty.
     */
    fun updatePairingUi() {
        view?.let {
            val pairingTitle = it.findViewById<AppCompatTextView>(R.id.tv_pairing_title)
            pairingTitle?.let {
                pairingTitle.text =
                    if (pairingActivity.devicePairingViewModel.device?.category.isValidStatus(pairingActivity.devicePairingViewModel.device?.isPrimary)) {
                        getLocalizedString(
                            pairingActivity.devicePairingViewModel.device?.pairingMessage
                        )?.format(pairingActivity.devicePairingViewModel.device?.displayName)
                    } else {
                        getLocalizedString(
                            pairingActivity.devicePairingViewModel.device?.pairingMessage
                        )?.format(pairingActivity.devicePairingViewModel.device?.name)
                    }
            }

            // Hides the description, tip and cancel views, leaving the title and image to describe
            // the pairing state.
            it.findViewById<AppCompatTextView>(R.id.tv_pairing_message)?.hide()
            it.findViewById<AppCompatTextView>(R.id.tv_pairing_tip_message)?.hide()
            it.findViewById<AppCompatButton>(R.id.btn_cancel)?.hide()

            // The device image is drawn by the activity from isLegacy and the device; when the
            // view model has no device the image step is skipped.
            pairingActivity.devicePairingViewModel.device?.let { device ->
                pairingActivity.showDeviceImage(
                    device.isLegacy,it,device)
            }
        }

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Runs before onCreateView, which reads the activity's view model through this reference.
        pairingActivity = getActivityAs()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without attaching to the container, since the fragment manager adds the root
        // view.
        val binding = DataBindingUtil.inflate<PlayerBinding>(
            inflater,
            R.layout.fragment_device_pairing_scan_device,
            container,
            false
        )
        // Setting the lifecycle owner lets the binding's LiveData expressions refresh while the
        // fragment is active.
        binding.lifecycleOwner = this
        binding.setViewModel(pairingActivity.devicePairingViewModel)
        binding.setItem(DrawableResolver)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The device to pair comes from the activity's shared model, not from fragment arguments.
        // If pairingDevice is null here, selectedIxdadexDevice stays unset and the first read in
        // bindViews throws.
        val device = pairingActivity.devicePairingViewModel.pairingDevice
        device?.let {
            selectedIxdadexDevice = device
        }
        // Views are bound before observing and scanning, so texts are in place before any status
        // update or search result arrives.
        bindViews(view)
        observePairingState()
        pairingActivity.startScanning(true)

    }
    /**
     * The existing fragment is looked up by the stored instance's class name; when found, only its
     * list is refreshed and noLegacyDevice is not applied again.
     */
    private  fun showDeviceList(devices: ArrayList<IxdadexPeripheral>, noLegacyDevice: Boolean) {
        val fm = pairingActivity.supportFragmentManager
        val existingDialog = fm.findFragmentByTag(searchResultFragment?.javaClass?.name)
        if (existingDialog != null) {
            (existingDialog as SearchResultDeviceListFragment).updateDeviceList(devices)
            } else {
                // A new result fragment receives the device list before the activity places it in
                // the pairing container.
                searchResultFragment = SearchResultDeviceListFragment.newInstance(noLegacyDevice)
                searchResultFragment?.let {
                    it.updateDeviceList(devices)
                    pairingActivity.replaceFragment(it, R.id.fl_device_pairing_container)
                }
            }
    }

    /**
     * Public entry for scan results; it delegates to showDeviceList with the same arguments.
     */
    fun setDevices(devices: ArrayList<IxdadexPeripheral>, noLegacyDevice: Boolean) {
        showDeviceList(devices, noLegacyDevice)
    }

    override fun onDestroyView() {

        super.onDestroyView()
    }

    companion object {
        /**
         * Takes no arguments because the device is read from the activity's view model in
         * onViewCreated.
         */
        fun newInstance(): LegacyDevicePairingScanFragment {
           return  LegacyDevicePairingScanFragment()
        }
    }

}
