/*
 * Lists scanned devices in a grid and drives pairing for the one the user taps, using a
 * DevicePairingViewModel taken from the hosting DevicePairingActivity. onCreateView inflates the
 * binding, fetches the view model and registers observers, and onViewCreated then builds the
 * adapter over the devices list. A tap in onDeviceClick checks the device against the
 * DeviceSelectionFlags entries, then either has the activity warn or starts pairing and records
 * the tapped device. Later connectionState emissions use those recorded values, and a
 * pairingStateChanges emission hands the device to the activity and removes this fragment.
 */
package com.elvodor.foresight.view.module.pairing.otherdevices.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.elvodor.foresight.view.base.BaseFragment
import com.elvodor.foresight.view.module.pairing.otherdevices.activity.DevicePairingActivity
import com.elvodor.foresight.view.utilities.AutoFitGridLayoutManager
import com.elvodor.omronconnect.R
import ei.DevicePairingViewModel
import bc.DeviceHelper
import dc.DeviceSelectionFlags
import nb.FragmentSearchResultDeviceListBinding
import com.elvodor.foresight.global.utils.NetworkUtils
import com.elvodor.foresight.global.utils.extensions.ViewUtils
import pd.Logger
import s9.Device2
import s9.DeviceListItem
import zh.DeviceListAdapter

class SearchResultDeviceListFragment : BaseFragment(), DeviceListAdapter.OnDeviceClickListener {

    companion object Factory {
        fun create() = SearchResultDeviceListFragment()
    }

    private var _binding: FragmentSearchResultDeviceListBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null then;
     * setCancelButtonVisible reads it too.
     */
    val bindingFrag: FragmentSearchResultDeviceListBinding get() = _binding!!
    private var adapter: DeviceListAdapter? = null
    private val viewCache = mutableMapOf<Int, View>()
    /**
     * The adapter is given this same list instance, and updateDevices changes it in place rather
     * than replacing it.
     */
    private val devices = ArrayList<DeviceListItem>()

    lateinit var scannedDevice: DeviceListItem
    lateinit var ixdadexDevice: Device2

    lateinit var devicePairingViewModel: DevicePairingViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentSearchResultDeviceListBinding.inflate(inflater, container, false)

        // The cast throws unless the host is a DevicePairingActivity. The field must be set here,
        // before observeViewModel, because every observer reads it.
        devicePairingViewModel = (containerActivity as DevicePairingActivity).getDevicePairingViewModel()

        initViews()
        observeViewModel()

        return bindingFrag.root
    }

    private fun initViews() {
        bindingFrag.tvTitle.text = getString(R.string.legacy_multiple_devices)
        ViewUtils.gone(bindingFrag.tvPairingMessage)

        // cancel button click handler
        bindingFrag.btnCancel.setOnClickListener {
            val parentActivity = containerActivity as DevicePairingActivity
            parentActivity.getDevicePairingViewModel().confirmCancel(parentActivity, parentActivity.getString(R.string.legacy_cancel_pairing_message))
        }
    }

    private fun observeViewModel() {

        // emitted when a device was picked; first flags an already paired device
        devicePairingViewModel.pairingStateChanges()
            .observe(viewLifecycleOwner, {
                val associationStatus = it.first
                val device = it.second

                // With pairingStep 1, an already associated device falls through to the network
                // check. With step 2, or no step yet, the dialog is shown and nothing else
                // happens.
                if (associationStatus) {
                    val pairingStep = devicePairingViewModel.pairingStep().value

                    if (pairingStep == null || pairingStep != 1) {
                        requireBaseActivity().showAlertDialog(
                            getString(R.string.device_already_paired_message),
                            positiveTitle = getString(R.string.def_ok),
                            cancelable = false
                        )

                        return@observe
                    }
                }

                // Pairing continues offline only when the view model allows it. Otherwise the
                // no-network message is shown and the device is not passed to the activity.
                if (!NetworkUtils.isConnected(requireBaseActivity()) && !devicePairingViewModel.isOfflineAllowed()) {
                    Logger.info("Pairing", "Internet Connectivity Present - %1\$s", "false")
                    requireBaseActivity().showMessage(getString(R.string.sign_in_no_network_error))
                    return@observe
                }

                (containerActivity as DevicePairingActivity).onDeviceSelected(true, device)
                // Removing the fragment destroys its view, so the observers bound to
                // viewLifecycleOwner end, and onDestroyView cancels the current task.
                parentFragmentManager.beginTransaction().remove(this).commit()
            })

        // updates whether the fragment adapter is enabled or disabled
        devicePairingViewModel.enabledChanges()
            .observe(viewLifecycleOwner, {
                // adapter is null until onViewCreated, and the ?. call does nothing while it is
                // null.
                adapter?.setEnabled(it)
            })

        // emitted when the establishing connection state is updated
        devicePairingViewModel.connectionState()
            .observe(viewLifecycleOwner, {
                when (it) {
                    is DevicePairingViewModel.ConnectionState.Pending -> {
                        // This reads scannedDevice and ixdadexDevice, which only a prior device
                        // click sets. Reading them before that throws.
                        devicePairingViewModel.startPairing(scannedDevice, ixdadexDevice)
                    }
                    is DevicePairingViewModel.ConnectionState.Connected -> {
                        (containerActivity as DevicePairingActivity).showLoadingIndicator()
                        // Like Pending, this reads ixdadexDevice, so a Connected state that
                        // arrives before any tap has reached pairDevice throws.
                        devicePairingViewModel.completePairing(containerActivity, ixdadexDevice)
                    }
                    else -> {}
                }
            })
    }

    fun setCancelButtonVisible(visible: Boolean) {
        if (visible) {
            ViewUtils.show(bindingFrag.btnCancel)
        } else {
            ViewUtils.hide(bindingFrag.btnCancel)
        }
    }

    fun updateDevices(devices: ArrayList<DeviceListItem>) {
        // The contents are replaced only for a non-empty list whose size differs from the current
        // one. For example, 3 shown and 5 incoming refreshes the list, but 3 shown and 3 different
        // incoming, or an empty list, leaves it as it is.
        if (devices.isNotEmpty() && devices.size != this.devices.size) {
            this.devices.clear()
            this.devices.addAll(devices)
            adapter?.notifyDataSetChanged()
        }
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // currentTask() may return null, and then nothing is cancelled.
        devicePairingViewModel.currentTask()?.cancel()

        _binding = null

        clearViewCache()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        adapter = DeviceListAdapter(requireContext(), devices, this@SearchResultDeviceListFragment)
        bindingFrag.rvDevices.layoutManager = AutoFitGridLayoutManager(requireContext(), 500)
        bindingFrag.rvDevices.adapter = adapter
    }

    override fun onDeviceClick(position: Int, scannedDevice: DeviceListItem, device: Device2?) {
        // only the first list entry matching the tapped device's id and model is handled
        for (listDevice in DeviceSelectionFlags.NotificationSettingsHolder.getAll()) {
            // With ignoreCase false, ids or model names that differ only in letter case do not
            // match. If no entry matches, the tap does nothing.
            if (!listDevice.getDeviceId().equals(device?.getDeviceId(), false) ||
                !listDevice.getModelName().equals(device?.getModelName(), false)
            ) {
                continue
            }

            devicePairingViewModel.selectDevice(device)

            val connectedDevice = devicePairingViewModel.connectedDevice()

            // A valid id on the already connected device blocks a new pairing. Outside a repair
            // the activity shows pairing as unavailable, and during a repair it shows the
            // already-paired warning.
            when {
                DeviceHelper.isValid(connectedDevice?.getDeviceId()) && !devicePairingViewModel.isRepairing() ->
                    (containerActivity as DevicePairingActivity).showPairingUnavailable()
                DeviceHelper.isValid(connectedDevice?.getDeviceId()) && devicePairingViewModel.isRepairing() ->
                    (containerActivity as DevicePairingActivity).showAlreadyPairedWarning()
                else -> {
                    devicePairingViewModel.pairDevice(containerActivity, device)
                    // Kept for the Pending connection state, which starts pairing with these
                    // values. ixdadexDevice keeps its previous value when device is null.
                    this.scannedDevice = scannedDevice
                    if (device != null) {
                        ixdadexDevice = device
                    }
                }
            }

            break
        }
    }
}
