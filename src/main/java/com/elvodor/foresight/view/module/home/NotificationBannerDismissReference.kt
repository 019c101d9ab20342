/*
 * Passes the index of a dismissed notification banner to the home activity.
 */
package com.elvodor.foresight.view.module.home

internal class NotificationBannerDismissReference(private val receiver: HomeActivity) :
    Function1<Int, Unit> {
    override fun invoke(index: Int) {
        receiver.onNotificationBannerDismiss(index)
    }
}
