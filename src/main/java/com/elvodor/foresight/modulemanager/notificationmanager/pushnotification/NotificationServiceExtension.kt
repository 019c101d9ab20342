package com.elvodor.foresight.modulemanager.notificationmanager.pushnotification

import android.content.Context
import android.webkit.URLUtil

import com.onesignal.OSNotification
import com.onesignal.OSNotificationReceivedEvent
import com.onesignal.OneSignal

import com.elvodor.foresight.view.module.urlscheme.DeepLinkUtils

/**
 * Handles incoming OneSignal notifications and decides whether each is shown or dropped.
 */
class NotificationServiceExtension : OneSignal.OSRemoteNotificationReceivedHandler {
    /**
     * Called when a remote notification is received. The notification is dropped
     * when its link is neither a deep link nor a valid URL.
     */
    override fun remoteNotificationReceived(
        context: Context?,
        event: OSNotificationReceivedEvent?
    ) {
        // A null event is ignored, and complete is never called for it.
        event?.let {
            val notification: OSNotification = event.notification
            val url: String? = event.notification.launchURL
            // A null link is kept, so only a non-null link that is neither a deep link nor a valid
            // URL drops the notification.
            if (!DeepLinkUtils.isDeepLink(url) && !URLUtil.isValidUrl(url) && url != null) {
                event.complete(null)
            }else{
                event.complete(notification)
            }
        }
    }
}
