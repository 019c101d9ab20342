package com.elvodor.foresight.view.module.pairing.omrondevice.fragment

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import com.elvodor.foresight.view.module.pairing.otherdevices.activity.DevicePairingActivity
import com.elvodor.foresight.view.module.pairing.otherdevices.fragment.BaseNonTelehealthPairingStatusFragment
import od.ResourceUtils
import pb.NavigationData

class OtherIxdadexDevicePairingStatusFragment: BaseNonTelehealthPairingStatusFragment() {

    private lateinit var pairingActivity: DevicePairingActivity

    companion object Factory {
        fun newInstance(navigationParsing: NavigationData): OtherIxdadexDevicePairingStatusFragment {
            val fragment = OtherIxdadexDevicePairingStatusFragment()
            // bundleOf throws IllegalArgumentException unless NavigationData is a type a Bundle
            // can hold.
            fragment.arguments = bundleOf("EXTRA_NAVIGATION_DATA" to navigationParsing)
            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Fails with ClassCastException unless hosted by DevicePairingActivity.
        pairingActivity = containerActivity as DevicePairingActivity
        val deviceImage = ResourceUtils.getDrawableId(requireContext(), viewModel.getNavigationData()?.device?.image)
        // If no drawable id is resolved, the layout's image stays.
        deviceImage?.toInt()?.let { binding.ivDevice.setImageResource(it) }
    }

    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    /** {@inheritDoc}  */
    override fun clearViewCache() {
        viewCache.clear()
    }

    /** {@inheritDoc}  */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
