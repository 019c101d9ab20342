/*
 * Shows the pairing status for a non-telehealth device through the base fragment, and swaps in the
 * device image named by the navigation data. newInstance puts a NavigationData in the arguments
 * under "EXTRA_NAVIGATION_DATA". onViewCreated reads it back as a Parcelable to resolve the
 * drawable by name.
 */
package com.elvodor.foresight.view.module.pairing.omrondevice.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.core.os.bundleOf
import com.elvodor.foresight.global.utils.extensions.getDrawableResourceFromName
import com.elvodor.foresight.modules.views.pairing.DevicePairingActivity
import com.elvodor.foresight.modules.views.pairing.nontelehealth.BaseNonTelehealthPairingStatusFragment
import com.elvodor.foresight.view.module.pairing.omrondevice.NavigationData
import com.elvodor.omronconnect.R

class OtherIxdadexDevicePairingStatusFragment: BaseNonTelehealthPairingStatusFragment() {

    private lateinit var pairingActivity: DevicePairingActivity

    companion object Factory {
        fun newInstance(navigationParsing: NavigationData): OtherIxdadexDevicePairingStatusFragment {
            val fragment = OtherIxdadexDevicePairingStatusFragment()
            // The key must match the one read in onViewCreated.
            fragment.arguments = bundleOf("EXTRA_NAVIGATION_DATA" to navigationParsing)
            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        pairingActivity = getContainerActivity()
        val deviceImage = requireContext().getDrawableResourceFromName(arguments?.getParcelable<NavigationData>("EXTRA_NAVIGATION_DATA")?.device?.image)
        // The layout's image changes only when a resource is resolved; missing arguments, a
        // missing device or a missing image leave it as it was.
        deviceImage?.toInt()?.let { requireView().findViewById<ImageView>(R.id.iv_device).setImageResource(it) }
    }

    /**
     * Emptied by clearViewCache on every onDestroyView.
     */
    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    /** {@inheritDoc}  */
    fun clearViewCache() {
        viewCache.clear()
    }

    /** {@inheritDoc}  */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
