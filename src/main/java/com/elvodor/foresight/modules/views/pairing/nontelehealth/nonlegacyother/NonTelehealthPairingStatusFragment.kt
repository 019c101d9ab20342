/*
 * Shows the result of a non-telehealth pairing attempt as a device image. newInstance stores the
 * device, the pairing result and the flags that describe where the flow started in the fragment's
 * arguments. isPairingStatus and device come from BaseNonTelehealthPairingStatusFragment.
 * onViewCreated uses them only after super.onViewCreated has run.
 */
package com.elvodor.foresight.modules.views.pairing.nontelehealth.nonlegacyother

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.core.os.bundleOf
import app.connectivity.DeviceImageLookup
import com.elvodor.foresight.global.devicemanager.parser.model.IxdadexDevice
import com.elvodor.foresight.global.utils.extensions.setImageFromResourceName
import com.elvodor.foresight.modules.views.pairing.nontelehealth.BaseNonTelehealthPairingStatusFragment
import com.elvodor.omronconnect.R

class NonTelehealthPairingStatusFragment : BaseNonTelehealthPairingStatusFragment() {
    companion object {

        /**
         * Every value is passed as a bundle argument, so it is kept when the fragment is
         * recreated.
         */
        fun newInstance(
            ixdadexDevice: IxdadexDevice, pairingStatus: Boolean, isRpmPairFlow: Boolean, isFromProfile: Boolean,
            isFromDashBoard: Boolean, isOcUsMigrationPairFlow: Boolean,
            isThermometerDevicePaired: Boolean, isFromTemperatureTile: Boolean, isFromOxygenDashBoard: Boolean, isFromHome : Boolean, isRestartPairing : Boolean
        ): NonTelehealthPairingStatusFragment {
            val fragment = NonTelehealthPairingStatusFragment()
            fragment.arguments = bundleOf(
                "EXTRA_DEVICE" to ixdadexDevice,
                "PAIRING_STATUS" to pairingStatus,
                "EXTRA_IS_RPM_PAIR_FLOW" to isRpmPairFlow,
                "EXTRA_IS_FROM_PROFILE" to isFromProfile,
                "EXTRA_IS_FROM_DASHBOARD" to isFromDashBoard,
                "EXTRA_IS_OC_US_MIGRATION_PAIR_FLOW" to isOcUsMigrationPairFlow,
                "EXTRA_IS_OC_US_MIGRATION_PAIR_FLOW" to isOcUsMigrationPairFlow,
                "IS_THERMOMETER_DEVICE_PAIRED" to isThermometerDevicePaired,
                "EXTRA_IS_FROM_TEMPERATURE_TILE" to isFromTemperatureTile,
                "IS_FROM_OXYGEN_DASHBOARD" to isFromOxygenDashBoard,
                "EXTRA_IS_FROM_HOME" to isFromHome,
                "EXTRA_IS_RESTART_PAIRING" to isRestartPairing
            )
            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // On success the device's success image is used; otherwise its error image is used. If the
        // device or the image is null, the result is an empty string.
        var imagePath = if (isPairingStatus) this.device?.successImage?.toString() ?: "" else this.device?.errorImage?.toString() ?: ""
        // When the device has no image for this result, a generic image is looked up from the
        // device's two group keys.
        if (imagePath.isEmpty()) {
            imagePath = DeviceImageLookup.getImageUrl(
                device?.deviceGroupIDKey,
                device?.deviceGroupIncludedGroupIDKey
            ).toString()
        }
        // requireView returns the same view passed to onViewCreated, so the image is set on this
        // fragment's own layout.
        requireView().findViewById<ImageView>(R.id.iv_device).setImageFromResourceName(imagePath)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
