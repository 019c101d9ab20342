package com.elvodor.foresight.global.view.base

import android.content.Intent
import android.os.Parcelable
import com.elvodor.foresight.global.devicemanager.DeviceListManager
import kotlin.collections.j_2

/**
 * Adds no task flags, unlike the others here, so launching keeps the back stack.
 */
internal object DeviceExtraIntent : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        intent.putExtra("EXTRA_DEVICE", j_2.e(DeviceListManager.getDevices()) as Parcelable?)
    }
}
