/*
 * Puts the last entry from DeviceListManager.getIxdadexDevices, cast to Parcelable, under
 * EXTRA_DEVICE, without changing any flags.
 */
package com.elvodor.foresight.global.view.base

import android.content.Intent
import android.os.Parcelable
import com.elvodor.foresight.global.devicemanager.DeviceListManager

internal object DeviceExtraIntent : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        intent.putExtra("EXTRA_DEVICE", DeviceListManager.getIxdadexDevices().last() as Parcelable?)
    }
}
