/*
 * Reads the weight unit, height and format flags from the user profile and the device list. No
 * value is cached, and every property access queries again. WeightDashboardData extends it, and
 * the view model base creates instances of it for unit lookups.
 */
package com.elvodor.foresight.modules.views.home.dashboard.weight

import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.devicemanager.DeviceListManager

open class WeightUserSettings {

    /**
     * Null when no profile exists or it has no height.
     */
    fun getHeight(): Double? = UserProfileManager.getUserProfile()?.height

    val weightUnit: String?
        get() = UserProfileManager.getUserProfile()?.weightUnit

    val isMetric: Boolean
        get() = UserProfileManager.is24HourFormat()

    val hasHeartGuide: Boolean
        get() = DeviceListManager.isHeartGuidePresent()
}
