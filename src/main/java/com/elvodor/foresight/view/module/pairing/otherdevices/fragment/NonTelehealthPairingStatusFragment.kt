/*
 * Shows the pairing status screen for one device. create stores the given NavigationData in the
 * arguments under "EXTRA_NAVIGATION_DATA". Once the view exists, the device image from the view
 * model's navigation data is bound into ivDevice.
 */
package com.elvodor.foresight.view.module.pairing.otherdevices.fragment

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import od.ImageBinder
import pb.NavigationData

class NonTelehealthPairingStatusFragment : BaseNonTelehealthPairingStatusFragment() {

    companion object Factory {
        fun create(
            pairingStatus: NavigationData
        ) = NonTelehealthPairingStatusFragment().apply {
            arguments = bundleOf(
                "EXTRA_NAVIGATION_DATA" to pairingStatus
            )
        }
    }

    private val viewCache = mutableMapOf<Int, View>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Any link in navigationData?.device?.image may be null, and that null is passed to
        // ImageBinder.bind as is.
        ImageBinder.bind(bindingFrag.ivDevice, viewModel.navigationData?.device?.image)
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
