/*
 * Handles the three buttons of a repair dialog shown over HomeActivity. Every button clears the
 * view model's reparation-state flag and logs a DASHBOARD analytics event with the device's
 * properties; the secondary and primary buttons log it as a repair cancellation. The bottom button
 * also builds NavigationData for the device's default family member, when a device is present, and
 * opens either a telehealth or a non-telehealth instruction screen.
 */
package com.elvodor.foresight.view.module.home

import app.analytics.AnalyticsTracker
import android.content.Intent
import com.elvodor.foresight.entities.intentDataParsing.ScreenTags
import com.elvodor.foresight.view.module.pairing.omrondevice.activity.OtherIxdadexDeviceInstructionActivity
import com.elvodor.foresight.view.module.pairing.otherdevices.activity.NonTelehealthInstructionActivity
import com.elvodor.foresight.view.utilities.customdialog.CustomDialogFragment.ActionListener
import devices.DeviceEntity
import navigation.NavigationData

class RepairDialogListener(private val device: DeviceEntity?, activity: HomeActivity): ActionListener {

    private val activity: HomeActivity

    init {
        this.activity = activity
    }

    override fun onSecondaryClick(key: String?) {
        super.onSecondaryClick(key)

        activity.homeActivityViewModel.setIsInReparationStateFlow(false)

        AnalyticsTracker.logEvent(
            "DASHBOARD",
            "DEVICE_CANCEL_REPAIR_FLOW",
            AnalyticsTracker.getDeviceProperties(device)
        )
    }

    override fun onBottomClicked(key: String?) {
        super.onBottomClicked(key)

        // With a null device no screen opens, but the flag is still cleared and the event is still
        // logged.
        device?.let { d ->
            val navigationData: NavigationData = NavigationData().apply {
                programState = 1
                secondStage = ScreenTags.PROFILE
                pairingStartPoint = 0
                // The pairing user is the view model's default family member for this device's
                // category, series and model.
                pairingSessionUserId = activity.homeActivityViewModel.getDefaultFamilyMemberId(
                    d.deviceCategory(),
                    d.deviceSeries(),
                    d.deviceModel()
                )
            }

            // Telehealth devices open OtherIxdadexDeviceInstructionActivity through the plain
            // initializer; all other devices open NonTelehealthInstructionActivity through the
            // alternate initializer.
            if (d.deviceType().isTelehealth()) {
                activity.prepareLaunch()
                val intent = Intent(activity, OtherIxdadexDeviceInstructionActivity::class.java)
                NavigationDataIntentInitializer(navigationData).invoke(intent)
                activity.startActivity(intent, null)
            } else {
                activity.prepareLaunch()
                val intent = Intent(activity, NonTelehealthInstructionActivity::class.java)
                NavigationDataAltIntentInitializer(navigationData).invoke(intent)
                activity.startActivity(intent, null)
            }
        }

        activity.homeActivityViewModel.setIsInReparationStateFlow(false)

        AnalyticsTracker.logEvent(
            "DASHBOARD",
            "DEVICE_REPAIR_FLOW_ACTION",
            AnalyticsTracker.getDeviceProperties(device)
        )
    }

    override fun onPrimaryClicked(key: String?) {
        super.onPrimaryClicked(key)

        activity.homeActivityViewModel.setIsInReparationStateFlow(false)

        AnalyticsTracker.logEvent(
            "DASHBOARD",
            "DEVICE_CANCEL_REPAIR_FLOW",
            AnalyticsTracker.getDeviceProperties(device)
        )
    }
}
