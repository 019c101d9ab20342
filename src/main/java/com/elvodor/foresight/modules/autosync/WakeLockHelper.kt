/*
 * Holds at most one partial wake lock that keeps the CPU running, and releases the previous lock
 * before it takes a new one.
 */
package com.elvodor.foresight.modules.autosync

import android.content.Context
import android.os.PowerManager

object WakeLockHelper {
    private var wakeLock: PowerManager.WakeLock? = null
    fun acquire(context: Context) {
        wakeLock?.release()
        val powerManager =
            context.getSystemService(Context.POWER_SERVICE) as PowerManager
        wakeLock = powerManager.newWakeLock(
            PowerManager.PARTIAL_WAKE_LOCK or PowerManager.ON_AFTER_RELEASE,
            "WakeLock:"
        )
        // It is acquired without a timeout and is held until release() is called.
        wakeLock?.acquire()
    }

    fun release() {
        wakeLock?.release()
        wakeLock = null
    }
}
