/*
 * Passes the index of a clicked notification banner to the home activity.
 */
package com.elvodor.foresight.view.module.home

internal class NotificationBannerClickReference(private val receiver: HomeActivity) :
    Function1<Int, Unit> {
    override fun invoke(index: Int) {
        receiver.onNotificationBannerClick(index)
    }
}
