package com.elvodor.foresight.modulemanager.notificationmanager.medication

import androidx.lifecycle.MutableLiveData

/**
 * Raised by TimeUpdatesReceiver when the device's time or time zone changes.
 */
object TimeChangeNotifier {
    val timeChanged = MutableLiveData<Boolean>()
}
