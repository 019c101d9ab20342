package com.elvodor.foresight.global.utils

import android.content.Context
import androidx.core.app.NotificationManagerCompat

/**
 * Tells whether the user has given this app notification access (its notification listener is
 * enabled), which a paired watch needs to show the phone's notifications.
 */
class NotificationListenerUtils {

    fun isNotificationListenerEnabled(context: Context): Boolean =
        NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.packageName)
}
