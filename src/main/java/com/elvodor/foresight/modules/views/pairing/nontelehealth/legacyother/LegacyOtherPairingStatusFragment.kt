/*
 * Shows the pairing-status screen for a legacy or other device, including the device's picture.
 * newInstance stores the flow flags and the device in the fragment arguments, so they survive
 * recreation. onViewCreated casts the host to DevicePairingActivity and takes the device from its
 * view model. It resolves the image from the name that DeviceImageLookup returns, and if no
 * drawable has that name it uses a bundled picture. When the view model has no device, the
 * ImageView keeps whatever its layout sets.
 */
package com.elvodor.foresight.modules.views.pairing.nontelehealth.legacyother

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.core.os.bundleOf
import app.resource.ids.ViewIds
import app.connectivity.DeviceImageLookup
import com.elvodor.foresight.global.devicemanager.parser.model.IxdadexDevice
import com.elvodor.foresight.global.utils.extensions.getDrawableResourceFromName
import com.elvodor.foresight.modules.views.pairing.DevicePairingActivity
import com.elvodor.foresight.modules.views.pairing.nontelehealth.BaseNonTelehealthPairingStatusFragment
import com.elvodor.omronconnect.R

class LegacyOtherPairingStatusFragment
    : BaseNonTelehealthPairingStatusFragment() {

    private var pairingActivity: DevicePairingActivity? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The cast throws if the host is not a DevicePairingActivity, so this fragment only works
        // inside that activity.
        pairingActivity = activityAs as DevicePairingActivity

        pairingActivity?.devicePairingViewModel?.device?.let { device ->

            requireView().findViewById<ImageView>(ViewIds.iv_device).apply {
                // A null lookup falls back by device type: legacy devices get the blood-pressure
                // image and all others get the oxygen-sensor image.
                val getId = view.context.getDrawableResourceFromName(
                    DeviceImageLookup.getImageUrl( device.deviceGroupIDKey, device.deviceGroupIncludedGroupIDKey)
                ) ?: if (device.isLegacy) {
                    R.drawable.legacy_image_bp
                } else {
                    R.drawable.legacy_oxygen_sensor_with_korner
                }

                this.setImageResource(getId)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        /**
         * The flag keys reuse the intent extra names, so one key set describes the flow for both
         * activities and fragments.
         */
        fun newInstance(
            ixdadexDevice: IxdadexDevice,
            pairingStatus: Boolean,
            isRpmPairFlow: Boolean,
            isOcUsMigrationPairFlow: Boolean,
            isFromProfile: Boolean,
            isRestartPairing: Boolean
        ): LegacyOtherPairingStatusFragment {
            return LegacyOtherPairingStatusFragment().apply {
                // Keys match the intent extra names read by BaseNonTelehealthActivity. bundleOf
                // throws if IxdadexDevice is not a type a Bundle can hold.
                arguments = bundleOf(
                    "EXTRA_DEVICE" to ixdadexDevice,
                    "PAIRING_STATUS" to pairingStatus,
                    "EXTRA_IS_RPM_PAIR_FLOW" to isRpmPairFlow,
                    "EXTRA_IS_OC_US_MIGRATION_PAIR_FLOW" to isOcUsMigrationPairFlow,
                    "EXTRA_IS_FROM_PROFILE" to isFromProfile,
                    "EXTRA_IS_RESTART_PAIRING" to isRestartPairing
                )
            }
        }
    }
}
