/*
 * Handles the buttons of the device sync dialog on the home screen. The bottom button starts a new
 * sync of the paired device through the activity's view model and logs a sync-again event. The
 * primary and secondary buttons only log a cancel event. The other callbacks just defer to the
 * interface defaults.
 */
package com.elvodor.foresight.view.module.home

import app.analytics.AnalyticsTracker
import com.elvodor.foresight.entities.devices.ConnectedDevice
import com.elvodor.foresight.view.utilities.customdialog.CustomDialogFragment

import device.PairedDevice

internal class DeviceSyncDialogListener(
    private val device: PairedDevice?,
    private val activity: HomeActivity,
    private val connectedDevice: ConnectedDevice
) : CustomDialogFragment.ActionListener {

    override fun onCloseRequested(tag: String?) {
        super.onCloseRequested(tag)
    }

    override fun onSecondaryClick(tag: String?) {
        super.onSecondaryClick(tag)
        AnalyticsTracker.logEvent(
            "DASHBOARD",
            "DEVICE_CANCEL_SYNC_AGAIN_FLOW",
            AnalyticsTracker.deviceAttributes(connectedDevice)
        )
    }

    /**
     * Does nothing, not even log, when no paired device was given.
     */
    override fun onBottomClicked(tag: String?) {
        super.onBottomClicked(tag)
        device?.let {
            // The sync target is built and stored before the PKB state recheck is requested.
            activity.homeActivityViewModel.let { vm ->
                vm.setSyncTarget(vm.createSyncTarget(device))
                vm.recheckPkbState(activity = activity)
            }
            AnalyticsTracker.logEvent(
                "DASHBOARD",
                "DEVICE_SYNC_AGAIN_FLOW_ACTION",
                AnalyticsTracker.deviceAttributes(connectedDevice)
            )
        }
    }

    override fun onConfirm(tag: String?, state: Boolean?) {
        super.onConfirm(tag, state)
    }

    /**
     * Logs the same cancel event as the secondary button, so both buttons count as a cancel in
     * analytics.
     */
    override fun onPrimaryClicked(tag: String?) {
        super.onPrimaryClicked(tag)
        AnalyticsTracker.logEvent(
            "DASHBOARD",
            "DEVICE_CANCEL_SYNC_AGAIN_FLOW",
            AnalyticsTracker.deviceAttributes(connectedDevice)
        )
    }

    override fun onSecondLinkClicked() {
        super.onSecondLinkClicked()
    }

    override fun onCheckedConfirm(tag: String?, state: Boolean?) {
        super.onCheckedConfirm(tag, state)
    }

    override fun onLinkClicked() {
        super.onLinkClicked()
    }
}
