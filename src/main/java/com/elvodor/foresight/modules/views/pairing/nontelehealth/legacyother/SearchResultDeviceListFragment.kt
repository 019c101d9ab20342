/*
 * Lists several discovered legacy peripherals so the user can pick the one to pair. onCreateView
 * takes the shared DevicePairingViewModel from the host DevicePairingActivity and then starts
 * observing its connection state. The host pushes scan results through updateDeviceList into a
 * list the adapter shares by reference. A tap in the adapter calls onDeviceSelected, which finds
 * the matching catalogue device and starts pairing through the view model. The connection observer
 * then shows an "already connected" dialog, or restarts a legacy scan and removes this fragment.
 */
package com.elvodor.foresight.modules.views.pairing.nontelehealth.legacyother

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.logging.TaggedLogger
import app.resource.ids.ViewIds
import com.elvodor.IxdadexConnectivityLibrary.IxdadexLibrary.Model.IxdadexPeripheral
import com.elvodor.foresight.global.devicemanager.DeviceListManager
import com.elvodor.foresight.global.utils.extensions.isNetworkAvailable
import com.elvodor.foresight.global.utils.extensions.show
import com.elvodor.foresight.global.utils.getLocalizedString
import com.elvodor.foresight.global.utils.uicomponents.AutoFitGridLayoutManager
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.foresight.global.view.base.BaseFragment
import com.elvodor.foresight.modules.views.pairing.DevicePairingActivity
import com.elvodor.foresight.modules.views.pairing.DevicePairingViewModel
import com.elvodor.omronconnect.R

class SearchResultDeviceListFragment : BaseFragment(), PairingDeviceAdapter.OnDeviceSelectedListener {

    private var deviceListAdapter: PairingDeviceAdapter? = null

    lateinit var devicePairingViewModel: DevicePairingViewModel

    /**
     * The adapter holds this same list instance, so updateDeviceList must change it in place and
     * must not replace it.
     */
    private val discoveredPeripherals = ArrayList<IxdadexPeripheral>()

    private fun setupViews(view: View) {
        // The title and message views may be missing from the layout, so they are looked up as
        // nullable, while the cancel button is required.
        val tv = view.findViewById<TextView?>(ViewIds.tv_pairing_title)
        if (tv != null) {
            tv.text = getString(R.string.legacy_multiple_devices)
        }

        view.findViewById<AppCompatTextView?>(ViewIds.tv_pairing_message)?.apply {
            show()
        }

        view.findViewById<AppCompatButton>(ViewIds.btn_cancel).apply {
            setOnClickListener {
                // Cancelling only asks the host to confirm; this fragment does not stop pairing
                // itself.
                getPairingActivity().showConfirmDialog(getString(R.string.legacy_cancel_pairing_message))
            }
        }
    }

    private fun observeConnectionState() {
        devicePairingViewModel.deviceConnected.observe(viewLifecycleOwner, Observer<Boolean> { isConnected ->
            if (isConnected && arguments?.getBoolean("EXTRA_IS_RESTART_PAIRING", false) != true) {
                getDialogHelper().showDialog(
                    if (!devicePairingViewModel.device?.deviceAlreadyConnectedMessage.getLocalizedString()?.format(
                            devicePairingViewModel.device?.displayName,
                            devicePairingViewModel.device?.displayName
                        ).isNullOrEmpty()
                    ) {
                        devicePairingViewModel.device?.deviceAlreadyConnectedMessage.getLocalizedString()?.format(
                            devicePairingViewModel.device?.displayName,
                            devicePairingViewModel.device?.displayName
                        )
                    } else {
                        getString(R.string.legacy_device_already_connected)
                    },
                    rightButtonText = getString(R.string.def_ok),
                    cancelableFlagOnBack = false)
            } else {
                // When offline the fragment logs, shows an error and stops, so it stays on screen
                // and no scan is started.
                if (!isNetworkAvailable(getDialogHelper())) {
                    TaggedLogger.log("Pairing", "Internet Connectivity Present - %1\$s", "false")
                    getDialogHelper().showErrorDialog(getString(R.string.sign_in_no_network_error))
                    return@Observer
                } else {
                    // Scanning restarts in legacy mode without updating the tile, and then this
                    // fragment removes itself from its parent manager.
                    getPairingActivity().startScanning(legacy = true, updateTile = false)
                    // removing this fragment here
                    parentFragmentManager.beginTransaction().apply {
                        this.remove(this@SearchResultDeviceListFragment)
                        this.commit()
                    }
                }
            }
        })
    }

    private fun getPairingActivity() = activityAs as DevicePairingActivity

    private fun getDialogHelper(): BaseActivity {
        return requireBaseActivity()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val fragmentView =
            inflater.inflate(R.layout.fragment_search_list_device_list, container, false)
        // The view model must be assigned before observeConnectionState, which reads it.
        devicePairingViewModel = getPairingActivity().devicePairingViewModel
        setupViews(fragmentView)

        observeConnectionState()
        return fragmentView
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        deviceListAdapter = PairingDeviceAdapter(requireContext(), discoveredPeripherals, this)
        view.findViewById<RecyclerView>(ViewIds.recyclerView_devices).apply {
            layoutManager = AutoFitGridLayoutManager(requireContext(), 500)
            adapter = deviceListAdapter
        }

    }

    fun updateDeviceList(devices: ArrayList<IxdadexPeripheral>) {
        // Updates are skipped when the list is empty or has the same size. For example, with 2
        // shown, a different list of 2 is ignored and a list of 3 replaces them. An empty scan
        // never clears the list.
        if (devices.isNotEmpty() && devices.size != discoveredPeripherals.size) {
            discoveredPeripherals.clear()
            discoveredPeripherals.addAll(devices)
            deviceListAdapter?.notifyDataSetChanged()
        }
    }

    override fun onDeviceSelected(position: Int, ixdadexPeripheral: IxdadexPeripheral) {
        // The first catalogue device whose two group keys contain the peripheral's keys wins.
        // Missing catalogue keys are treated as empty, and if nothing matches the tap does
        // nothing.
        val ixdadexDevices = DeviceListManager.fetchCompatibleIxdadexDevices(null)
        for (ixdadexDevice in ixdadexDevices) {
            if (ixdadexDevice.deviceGroupIncludedGroupIDKey.orEmpty().contains(
                    ixdadexPeripheral.deviceGroupIncludedGroupIDKey
                ) && ixdadexDevice.deviceGroupIDKey.orEmpty().contains(ixdadexPeripheral.deviceGroupIDKey)
            ) {
                // The matched device becomes the view model's current device, and then pairing
                // starts with it.
                devicePairingViewModel.device = ixdadexDevice
                devicePairingViewModel.setDevicePairingWithConnection(ixdadexDevice)
                return
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * The restart flag stored here is what the connection observer reads to skip the "already
         * connected" dialog.
         */
        fun newInstance(isRestartPairing: Boolean): SearchResultDeviceListFragment {
            return SearchResultDeviceListFragment().apply {
                arguments = bundleOf(
                    "EXTRA_IS_RESTART_PAIRING" to isRestartPairing
                )
            }
        }
    }
}
