/*
 * Attaches the first selected device as the EXTRA_DEVICE extra and adds no flags. first() throws
 * if no device is selected.
 */
package com.elvodor.foresight.view.base

import android.content.Intent
import devices.DeviceSelectionFlags

object LaunchFlagsWithDeviceExtra : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        intent.putExtra(
            "EXTRA_DEVICE",
            DeviceSelectionFlags.NotificationSettingsHolder.getSelectedDevices().first()
        )
    }
}
