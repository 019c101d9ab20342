/*
 * isMetricUnit returns ConnectedDeviceRepository's hasHeartGuideConfigured result, and
 * is24HourFormat returns the user profile's 24-hour setting.
 */
package com.elvodor.foresight.modules.views.profile.reminder.editreminder

import com.elvodor.foresight.global.database.datamanagers.ConnectedDeviceRepository
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager

class DisplaySettings {

    fun isMetricUnit(): Boolean = ConnectedDeviceRepository.instance.hasHeartGuideConfigured()

    fun is24HourFormat(): Boolean = UserProfileManager.instance.is24HourFormat()

}
