/*
 * Shows the result screen at the end of telehealth device pairing. newInstance packs the device,
 * the pairing outcome and the flow flags into the arguments bundle. onViewCreated reads the device
 * and the data-available flag back, then fills the title, message and image from the device's
 * success or error fields, switching on isPairingStatus from the base class. The primary action
 * queues a transfer keyed by the device's group identifier before handing off to the base, and
 * finishing the activity sets result code 202 first.
 */
package com.elvodor.foresight.modules.views.pairing.telehealth

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import com.elvodor.foresight.global.parsers.telehealthconfig.model.TeleHealthDevice
import com.elvodor.foresight.global.utils.extensions.setImageFromResourceName
import com.elvodor.foresight.global.utils.getLocalizedString
import com.elvodor.foresight.modules.views.pairing.BasePairingStatusFragment
import com.elvodor.omronconnect.R

class TelehealthPairingStatusFragment : BasePairingStatusFragment() {

    companion object {
        /**
         * isDataAvailable may be null; the bundle then holds a null value, which onViewCreated
         * reads back as false.
         */
        fun newInstance(telehealthDevice: TeleHealthDevice, pairingStatus: Boolean, isRpmPairFlow: Boolean, isFromProfile:Boolean, isDataAvailable:Boolean?, isOcUsMigrationPairFlow:Boolean) =
            TelehealthPairingStatusFragment().apply {
                arguments = bundleOf(
                    "IS_DATA_AVAILABLE" to isDataAvailable, "EXTRA_DEVICE" to telehealthDevice, "PAIRING_STATUS" to pairingStatus, "EXTRA_IS_RPM_PAIR_FLOW" to isRpmPairFlow,
                    "EXTRA_IS_FROM_PROFILE" to isFromProfile, "EXTRA_IS_OC_US_MIGRATION_PAIR_FLOW" to isOcUsMigrationPairFlow)
            }
    }

    private var isDataAvailable: Boolean = false
    private var teleHealthDevice: TeleHealthDevice? = null

    override fun onPrimaryAction() {
        // With no device in the arguments, the key passed here is null.
        scheduleHeartGuideTransfer(teleHealthDevice?.deviceGroupIncludedGroupIDKey)
        super.onPrimaryAction()
    }

    override fun finishActivity() {
        activity?.setResult(202)
        super.finishActivity()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        teleHealthDevice = arguments?.getParcelable("EXTRA_DEVICE")
        // getBoolean already yields false for a missing or null entry; the elvis only covers a
        // null arguments bundle.
        isDataAvailable = arguments?.getBoolean("IS_DATA_AVAILABLE")?: false
        if (isPairingStatus) {
            // On success the message uses the with-data text when IS_DATA_AVAILABLE was true; on
            // failure it is the fixed unsuccessful string.
            requireView().findViewById<TextView>(R.id.tv_introduction_message).text = if (isDataAvailable)getLocalizedString(teleHealthDevice?.pairingSuccessMessageWithData) else getLocalizedString(teleHealthDevice?.pairingSuccessMessage)
        } else {
            requireView().findViewById<TextView>(R.id.tv_introduction_message).setText(R.string.def_pairing_unsuccessful)
        }
        requireView().findViewById<ImageView>(R.id.iv_device).setImageFromResourceName(if (isPairingStatus) teleHealthDevice?.successImage else teleHealthDevice?.errorImage)

        requireView().findViewById<TextView>(R.id.tv_top_pairing_message).text =
            if (isPairingStatus) getLocalizedString(teleHealthDevice?.pairingSuccessTitle) else getLocalizedString(teleHealthDevice?.pairingErrorMessage)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
