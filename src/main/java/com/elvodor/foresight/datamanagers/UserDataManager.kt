package com.elvodor.foresight.datamanagers

import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import java.time.ZoneId

/**
 * The user's settings as the older screens read them; the current UserProfileManager holds them.
 */
object UserDataManager {

    fun is24HourFormat(): Boolean = UserProfileManager.is24HourFormat()

    fun getDateFormatSetting(): Boolean = UserProfileManager.isDayMonthFormat()

    fun zoneId(): ZoneId = ZoneId.systemDefault()
}
