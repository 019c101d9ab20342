/*
 * Sets TimeChangeNotifier.timeChanged to true when the system clock or time zone changes; all
 * other broadcast actions are ignored.
 */
package com.elvodor.foresight.modulemanager.notificationmanager.medication

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class TimeUpdatesReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent != null && intent.action != null) {
            if (intent.action == Intent.ACTION_TIME_CHANGED || intent.action == Intent.ACTION_TIMEZONE_CHANGED)
                TimeChangeNotifier.timeChanged.value = true
        }
    }

}
