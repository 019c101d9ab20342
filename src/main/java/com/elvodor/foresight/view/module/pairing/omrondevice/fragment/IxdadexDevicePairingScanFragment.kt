/*
 * Drives the scan step of device pairing: it shows the selected device's image, labels and
 * Bluetooth messages, then switches between a searching and a connecting layout when the host
 * DevicePairingActivity calls showSearching or showConnecting. State is shared through the
 * activity's view model. The navigation data is read from it in onViewCreated, pairing messages
 * arrive from it as LiveData, and the save confirmation's OK sets the activity's saveComplete
 * flag. Search results go to a SearchResultDeviceListFragment that is added to the activity's
 * container once and updated after that. Every public method reads binding, so callers must stay
 * between onCreateView and onDestroyView.
 */
package com.elvodor.foresight.view.module.pairing.omrondevice.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.elvodor.foresight.view.base.BaseFragment
import com.elvodor.foresight.view.module.pairing.otherdevices.activity.DevicePairingActivity
import com.elvodor.foresight.view.module.pairing.otherdevices.fragment.SearchResultDeviceListFragment
import com.elvodor.omronconnect.R
import jd.AppUtils
import nb.FragmentPairingScanDeviceBinding
import com.elvodor.foresight.global.utils.extensions.ViewUtils
import od.withInlineIcon
import pb.NavigationData
import pd.TaggedLogger
import s9.Device
import s9.DeviceListItem
import app.events.EventTracker

class IxdadexDevicePairingScanFragment : BaseFragment() {
    /**
     * Set in onAttach by a plain cast, so hosting this fragment in any other activity throws
     * ClassCastException.
     */
    private lateinit var pairingActivity: DevicePairingActivity
    /**
     * Other classes can read it, but only showDeviceList writes it, when it creates the list
     * fragment.
     */
    var searchResultFragment: SearchResultDeviceListFragment? = null
        private set
    private var _binding: FragmentPairingScanDeviceBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView clears _binding.
     */
    private val binding: FragmentPairingScanDeviceBinding get() = _binding!!
    /**
     * Replaced in onViewCreated by the view model's data. This default only covers reads made
     * before that point.
     */
    private var navigationData = NavigationData()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.pairingActivity = containerActivity as DevicePairingActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding: FragmentPairingScanDeviceBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_device_pairing_scan_device, container, false)
        // Needed so LiveData expressions in the layout update while this fragment's view is alive.
        binding.lifecycleOwner = viewLifecycleOwner
        // Layout expressions and the methods below read the same activity view model.
        binding.viewModel = pairingActivity.viewModel
        binding.analyticsTracker = tl.AnalyticsTracker
        this._binding = binding
        return this.binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must run before setupViews, which takes the device from it.
        navigationData = pairingActivity.viewModel.getNavigationData()
        setupViews()
        observePairingMessage()
        // Runs after the views are set up and the pairingMessage observer is registered.
        pairingActivity.refreshPairingState()
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
    }
    private fun setupViews() {
        pairingActivity.setActionBarBackVisible(false)
        val device = navigationData.device
        val deviceName = device?.name
        // A null or empty name gives the fixed default id. Otherwise the drawable whose name
        // equals the device name is used, and getIdentifier returns 0 when no drawable matches.
        val deviceImageResId = if (deviceName.isNullOrEmpty()) {
            // default device image resource
            2131231824
        } else {
            resources.getIdentifier(device?.name, "drawable", pairingActivity.packageName)
        }
        ViewUtils.visible(binding.ivDevice)
        binding.ivDevice.setImageResource(deviceImageResId)
        if (device != null) {
            // Label index 0 is the title, 2 the message and 3 the tip; showConnecting uses 1. Each
            // one falls back to a legacy string when the view model returns null.
            binding.tvDeviceName.text = pairingActivity.viewModel.getDeviceLabel(device, 0) ?: getString(R.string.legacy_search_device)
            binding.tvPairingMessage.text = (pairingActivity.viewModel.getDeviceLabel(device, 2) ?: getString(R.string.legacy_device_description))
                .withInlineIcon(R.drawable.bluetooth_logo, R.string.placeholder_bluetooth_label, true)
            binding.tvPairingTipMessage.text = (pairingActivity.viewModel.getDeviceLabel(device, 3) ?: getString(R.string.legacy_tip_message))
                .withInlineIcon(R.drawable.bluetooth_logo, R.string.placeholder_bluetooth_label, true)
        }
        ViewUtils.visible(binding.tvPairingMessage)
        ViewUtils.visible(binding.btnCancel)
        binding.btnCancel.setOnClickListener {
            // Uses the device's cancelMessage after display conversion, or the legacy cancel text
            // when that result is null or empty.
            val message = if (AppUtils.toDisplayText(navigationData.device?.cancelMessage).isNullOrEmpty()) getString(R.string.legacy_cancel_pairing_message)
            else AppUtils.toDisplayText(navigationData.device?.cancelMessage).orEmpty()
            // If the fragment is detached when the click arrives, no message is shown.
            context?.let { it1 -> pairingActivity.viewModel.showMessage(it1, message) }
        }
        // The animation plays only when the device names a raw resource, which is looked up by
        // that exact name.
        if (device != null) device.rawResourceName?.let { rawResourceName ->
            pairingActivity.showDeviceAnimation(binding, resources.getIdentifier(rawResourceName, "raw", pairingActivity.packageName))
        }
    }

    /**
     * Changes the enabled state, not visibility. Note that showSearching re-enables the button and
     * showConnecting hides it.
     */
    fun setCancelButtonVisible(visible: Boolean) {
        if (visible) ViewUtils.enable(binding.btnCancel) else ViewUtils.disable(binding.btnCancel)
    }

    /**
     *  Shows the waiting screen
     */
    fun showSearching() {
        // Restores the views that showConnecting hides, and hides the Bluetooth GIF again.
        ViewUtils.visible(binding.tvPairingMessage)
        ViewUtils.visible(binding.tvPairingTipMessage)

        val device = navigationData.device
        if (device != null) {
            binding.tvDeviceName.text = pairingActivity.viewModel.getDeviceLabel(device, 0) ?: getString(R.string.legacy_search_device)

        }
        ViewUtils.gone(binding.ivBluetoothGif)
        binding.btnCancel.isEnabled = true
        ViewUtils.visible(binding.btnCancel)
    }

    /**
     *  Shows the connecting state
     */
    fun showConnecting(device: Device?) {
        // A null device clears the title.
        binding.tvDeviceName.text = if (device != null) pairingActivity.viewModel.getDeviceLabel(device, 1) ?: getString(R.string.legacy_search_device) else null
        ViewUtils.visible(binding.ivBluetoothGif)
        // Glide.with(this) ties the GIF load to this fragment's lifecycle.
        Glide.with(this).o().load(R.drawable.bluetooth_pairing_gif).into(binding.ivBluetoothGif)
        ViewUtils.gone(binding.tvPairingMessage)
        ViewUtils.gone(binding.tvPairingTipMessage)
        ViewUtils.gone(binding.btnCancel)
        if (device != null) {
            pairingActivity.showDeviceInfo(binding, device)
        }
    }
    private fun observePairingMessage() {
        val observable =  pairingActivity.viewModel.pairingMessage
        // Nothing is observed when the view model exposes no pairingMessage.
        if (observable != null) {
            // viewLifecycleOwner removes this observer at onDestroyView, which matches when
            // binding is released.
            observable.observe(
                viewLifecycleOwner,
                Observer { pairingMessage: String? ->
                    if (pairingMessage != null) {
                        val shown = context?.let {
                            pairingActivity.viewModel.showPairingMessage(it, pairingMessage)
                        }
                        // Without an attached context, falls through to the save confirmation
                        if (shown != null) return@Observer
                    }
                    // Reached for a null message, or when no message was shown. The confirmation
                    // appears only if the view model holds a device entity.
                    val deviceEntity = pairingActivity.viewModel.getDeviceEntity()
                    if (deviceEntity != null) {
                        pairingActivity.viewModel.showConfirm(
                            deviceEntity,
                            onClickOK = {
                                TaggedLogger.log("Pairing", "Save device to local database (%1\$s)",
                                    TaggedLogger.describe(pairingActivity.viewModel.getDeviceEntity()))
                                EventTracker.trackSave()
                                pairingActivity.saveComplete = true
                            }
                        )
                    }
                }
            )
        }
    }
// region - Search Result
fun showDevices(devices: ArrayList<DeviceListItem>) {
        showDeviceList(devices)
    }
    private fun showDeviceList(devices: ArrayList<DeviceListItem>) {
        // The tag is the list fragment's class name while searchResultFragment is set, and null
        // before that.
        val fragment = pairingActivity.supportFragmentManager.findFragmentByTag(
            if (searchResultFragment != null) SearchResultDeviceListFragment::class.java.name else null
        )
        if (fragment != null) {
            (fragment as SearchResultDeviceListFragment).updateDevices(devices)
        } else {
            // The devices are handed over before the fragment is added to the pairing container.
            searchResultFragment = SearchResultDeviceListFragment.newInstance()
            searchResultFragment?.let {
                it.updateDevices(devices)
                pairingActivity.addFragment(it, R.id.fl_device_pairing_container)
            }
        }
    }
    // endregion

    companion object Factory {
        /**
         * Passes no arguments; the fragment gets its device from the view model in onViewCreated.
         */
        fun newInstance(): IxdadexDevicePairingScanFragment {
            val fragment = IxdadexDevicePairingScanFragment()
            return fragment
        }
    }

    /**
     * Emptied by clearViewCache on every onDestroyView.
     */
    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    /** {@inheritDoc}  */
    override fun clearViewCache() {
        viewCache.clear()
    }

    /** {@inheritDoc}  */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
        // Released with the view, so any later binding read throws until onCreateView runs again.
        _binding = null
    }

}
