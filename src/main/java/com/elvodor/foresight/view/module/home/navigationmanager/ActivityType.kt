/*
 * Enumerates four screen destinations, whose constant names mix two naming styles.
 */
package com.elvodor.foresight.view.module.home.navigationmanager

enum class ActivityType {
    CONNECTED_DEVICE_ACTIVITY,
    Home,
    DevicePairingActivity,
    LIFETIME_SUBSCRIPTION_ACTIVITY
}
