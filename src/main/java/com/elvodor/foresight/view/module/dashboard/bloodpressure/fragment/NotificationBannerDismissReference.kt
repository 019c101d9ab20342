package com.elvodor.foresight.view.module.dashboard.bloodpressure.fragment

/**
 * Method reference used to handle notification banner dismissal.
 */
internal class NotificationBannerDismissReference(private val receiver: BloodPressureFragment) : (Int) -> Unit {

    /**
     * Passes the banner position straight to the fragment, which this object holds a reference to.
     */
    override fun invoke(position: Int) {
        receiver.onNotificationBannerDismiss(position)
    }
}
