/*
 * Gives the activity ViewModel its unit setting, the current user profile and the activity record
 * for a time range. It keeps no state and only delegates to the UserProfileManager and
 * ActivityDataManager singletons.
 */
package com.elvodor.foresight.modules.views.home.dashboard.activity

import com.elvodor.foresight.global.database.datamanagers.ActivityDataManager
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.database.entities.user.UserProfile
import com.elvodor.foresight.global.database.entities.vitals.Activity

internal class ActivityRepository {

    /**
     * The ViewModel uses this both for the unit label and to decide whether distance goes through
     * kmToMiles.
     */
    fun isMetricUnits(): Boolean {
        return UserProfileManager.isKmDistanceUnit()
    }

    fun getCurrentUserProfile(): UserProfile? {
        return UserProfileManager.getUserProfile()
    }

    /**
     * Both bounds are epoch milliseconds; the ViewModel passes the start and end of today.
     */
    fun getActivityForRange(startRangeMillis: Long, endRangeMillis: Long): Activity? {
        return ActivityDataManager.getLatestActivityInRange(startRangeMillis, endRangeMillis)
    }
}
