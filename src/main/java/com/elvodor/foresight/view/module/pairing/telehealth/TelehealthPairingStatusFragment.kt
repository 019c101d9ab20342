/*
 * Shows the outcome of a telehealth pairing attempt, using title, image and message texts taken
 * from the device carried in NavigationData. newInstance stores that data in the fragment
 * arguments, and onViewCreated reads it back into the shared viewModel. The isPaired flag then
 * picks the success or failure content. prepareStatus and onCompleteWithResult add the device base
 * URL and a result code before handing off to BasePairingStatusFragment.
 */
package com.elvodor.foresight.view.module.pairing.telehealth

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import com.elvodor.foresight.view.module.pairing.otherdevices.fragment.BasePairingStatusFragment
import com.elvodor.omronconnect.R
import jd.AppUtils
import od.ImageBinder
import pb.NavigationData

class TelehealthPairingStatusFragment :
    BasePairingStatusFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.navigationData =
            arguments?.getParcelable<NavigationData>("EXTRA_NAVIGATION_DATA")

        val device = viewModel.navigationData?.device
        // Only a true isPaired counts as success; false or missing navigation data shows the
        // failure texts.
        if (viewModel.navigationData?.isPaired == true){

            // On success, a reconnect uses the reconnect title and a first pairing uses the
            // pairing title.
            bindingFrag.tvStatusTitle.text = if (viewModel.isReconnect) {
                AppUtils.resolveString(device?.reconnectSuccessTitle)
            } else {
                AppUtils.resolveString(device?.pairingSuccessTitle)
            }
        }else{
            bindingFrag.tvStatusTitle.setText(R.string.def_pairing_unsuccessful)
        }

        ImageBinder.loadImage(
            bindingFrag.ivDevice,
            if (viewModel.navigationData?.isPaired == true) device?.pairingSuccessImage else device?.pairingFailureImage
        )

        bindingFrag.tvStatusMessage.text =
            if (viewModel.navigationData?.isPaired == true) AppUtils.resolveString(device?.pairingSuccessMessage)
            else AppUtils.resolveString(device?.pairingFailureMessage)
    }

    override fun prepareStatus() {
        // The base URL is set before super.prepareStatus runs, so the base class can use it.
        val baseUrl = viewModel.navigationData?.device?.baseUrl
        setBaseUrl(baseUrl)
        super.prepareStatus()
    }

    override fun onCompleteWithResult() {
        // The host activity gets result code 202 before the base class completes.
        activity?.setResult(202)
        super.onCompleteWithResult()
    }

    companion object {
        fun newInstance(pairingStatus: NavigationData) = TelehealthPairingStatusFragment().apply {
            arguments = bundleOf("EXTRA_NAVIGATION_DATA" to pairingStatus)
        }
    }

}
