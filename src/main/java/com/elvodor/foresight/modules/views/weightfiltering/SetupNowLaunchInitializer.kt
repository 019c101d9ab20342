package com.elvodor.foresight.modules.views.weightfiltering

import android.content.Intent

/**
 * Always marks the given intent as launched from a connected device.
 */
internal object SetupNowLaunchInitializer : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        with(intent) {
            // Extra data marking that the launch comes from a connected device
            putExtra("is_from_connected_device", true)
        }
    }
}
