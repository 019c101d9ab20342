/*
 * Gives the dashboard overview read access to stored data by forwarding each call to a singleton
 * data manager. It covers app settings, today's latest activity, the latest blood pressure, sleep
 * and weight records, and the profile's weight unit. It holds no state, so calls may come in any
 * order and each one queries again.
 */
package com.elvodor.foresight.modules.views.home.dashboard.overview

import com.elvodor.foresight.global.database.datamanagers.ActivityDataManager
import com.elvodor.foresight.global.database.datamanagers.BloodPressureDataManager
import com.elvodor.foresight.global.database.datamanagers.SleepDataManager
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.database.datamanagers.WeightDataManager
import com.elvodor.foresight.global.database.entities.user.AppSettings
import com.elvodor.foresight.global.database.entities.user.UserProfile
import com.elvodor.foresight.global.database.entities.vitals.Activity
import com.elvodor.foresight.entities.vitals.bloodpressure.BloodPressure
import com.elvodor.foresight.entities.vitals.sleep.Sleep
import com.elvodor.foresight.entities.vitals.Weight

class OverviewDataProvider {
    fun getSettings(): AppSettings? {
        return UserProfileManager.getAppSettings()
    }

    fun getActivity(): Activity? {
        return ActivityDataManager.findLatestActivityToday()
    }

    fun getBloodPressure(): BloodPressure? {
        return BloodPressureDataManager.getLatest()
    }

    fun getSleep(): Sleep? {
        return SleepDataManager.findLatest()
    }

    fun getWeight(): Weight? {
        return WeightDataManager.getNewestWeight()
    }

    /**
     * Null either when no profile exists or when the profile's weightUnit is unset.
     */
    fun getWeightUnit(): String? {
        val userProfile: UserProfile? = UserProfileManager.getUserProfile()
        return userProfile?.weightUnit
    }
}
