/*
 * Shows the outcome of a non-telehealth device pairing attempt. onCreate takes the device from the
 * fragment arguments. onViewCreated resolves the matching IxdadexDevice and fills the introduction
 * and top messages, choosing the text from isPairingStatus and the device type. It then records an
 * analytics screen. The primary action passes the device's included group ID to
 * scheduleHeartGuideTransfer before the base class handles the action.
 */
package com.elvodor.foresight.modules.views.pairing.nontelehealth

import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.resource.ids.ViewIds
import app.analytics.AnalyticsTracker
import app.region.RegionConfigManager
import app.logging.TaggedLogger
import com.elvodor.foresight.global.devicemanager.DeviceListManager
import com.elvodor.foresight.global.devicemanager.parser.model.IxdadexDevice
import com.elvodor.foresight.global.utils.getLocalizedString
import com.elvodor.foresight.global.utils.isValidStatus
import com.elvodor.foresight.modules.views.pairing.BasePairingStatusFragment
import com.elvodor.foresight.modules.views.pairing.DevicePairingActivity
import com.elvodor.omronconnect.R

abstract class BaseNonTelehealthPairingStatusFragment : BasePairingStatusFragment()
{
    /**
     * Set in onViewCreated through getActivityAs, so it is null until the view exists.
     */
    private var activity: DevicePairingActivity? = null


    override fun onPrimaryAction()
    {
        val device = device

        // Runs before super.onPrimaryAction so the call is made before the base class acts; the ID
        // may be null when no device argument was given.
        scheduleHeartGuideTransfer(device?.deviceGroupIncludedGroupIDKey)
        super.onPrimaryAction()
    }


    override fun finishActivity()
    {
       TaggedLogger.log("Pairing", "Restart Pairing  %1\$s", "")
        super.finishActivity()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Stays null if the arguments or the "EXTRA_DEVICE" entry are missing; onViewCreated
        // relies on this value.
        device = arguments?.getParcelable("EXTRA_DEVICE")
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)

        activity = getActivityAs()

        var ixdadexDevice: IxdadexDevice? = null
        val deviceTile = device

        // A null or empty group ID falls back to the device held by the activity's view model;
        // otherwise the device is looked up by its included, secondary included and group IDs.
        if (deviceTile?.deviceGroupIDKey.isNullOrEmpty()) {
            ixdadexDevice = activity?.devicePairingViewModel?.device
        } else {
            val deviceIncludedGroupID = device?.deviceGroupIncludedGroupIDKey
            val secondaryIncludedGroupId = device?.secondaryDeviceGroupIncludedGroupIDKey
            val deviceGroupId = device?.deviceGroupIDKey
            ixdadexDevice = DeviceListManager.getIxdadexDevice(deviceIncludedGroupID, secondaryIncludedGroupId, deviceGroupId)
        }

        // Based on the region configuration, show it as Heart Guide
        if (DeviceListManager.isHeartGuide(ixdadexDevice?.deviceGroupIncludedGroupIDKey) && RegionConfigManager.isEu() && ixdadexDevice != null) {
            val euConfigHeartGuide = DeviceListManager.getEUHeartGuideConfiguration()
            ixdadexDevice.displayName = euConfigHeartGuide?.displayName
        }

        // Audio thermometers hide the introduction and show only the top message, which is the
        // success or error text used as is, with no name inserted.
        if (DeviceListManager.run { ixdadexDevice.isAudioThermometer() }) {
            val txtIntroduction = requireView().findViewById<TextView>(ViewIds.tv_introduction_message)
            txtIntroduction.visibility = View.GONE

            val txtTopMessage = requireView().findViewById<TextView>(ViewIds.tv_top_pairing_message)
            val successMessage = if (isPairingStatus) ixdadexDevice?.pairingSuccessMessage else ixdadexDevice?.pairingErrorMessage
            txtTopMessage.text = getLocalizedString(successMessage)
        } else {
            if (isPairingStatus) {
                val txtIntroduction = requireView().findViewById<TextView>(ViewIds.tv_introduction_message)
                // isValidStatus chooses which name is inserted by String.format: displayName when
                // it passes, otherwise name.
                val successMessage = if (isValidStatus(ixdadexDevice?.category, ixdadexDevice?.isPrimary)) {
                    getLocalizedString(ixdadexDevice?.pairingSuccessMessage)?.format(ixdadexDevice?.displayName)
                } else {
                    getLocalizedString(ixdadexDevice?.pairingSuccessMessage)?.format(ixdadexDevice?.name)
                }

                txtIntroduction.text = successMessage
            } else {
                // Failed pairing uses a fixed string resource for the introduction, whatever the
                // device.
                requireView().findViewById<TextView>(ViewIds.tv_introduction_message).setText(R.string.def_pairing_unsuccessful)
            }


            val txtTopMessage = requireView().findViewById<TextView>(ViewIds.tv_top_pairing_message)
            // On success the top line is the unformatted tip message; on failure it is the error
            // message with the same displayName or name choice as above.
            val topMessage = if (isPairingStatus) {
                getLocalizedString(ixdadexDevice?.pairingSuccessTipMessage)
            } else {
                if (isValidStatus(ixdadexDevice?.category, ixdadexDevice?.isPrimary)) {
                    getLocalizedString(ixdadexDevice?.pairingErrorMessage)?.format(ixdadexDevice?.displayName)
                } else {
                    getLocalizedString(ixdadexDevice?.pairingErrorMessage)?.format(ixdadexDevice?.name)
                }
            }

            txtTopMessage.text = topMessage
        }

        // Success and failure are recorded as separate analytics screens.
        val screenName = if (isPairingStatus) "DEVICE_PAIRING" else "PAIRING_ERROR_SCREEN"
        AnalyticsTracker.trackScreen(screenName)
    }


    override fun onDestroyView()
    {
        super.onDestroyView()
    }
}
