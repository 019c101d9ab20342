/*
 * Answers three questions for the profile screen by delegating to singleton data managers: whether
 * the user has an RPM account, whether any local data is still unsynced, and which profile options
 * to list. The class holds no state, so each call queries the managers again.
 */
package com.elvodor.foresight.modules.views.profile.helpers

import android.content.Context
import com.elvodor.foresight.global.database.datamanagers.ActivityDataManager
import com.elvodor.foresight.global.database.datamanagers.BloodPressureDataManager
import com.elvodor.foresight.global.database.datamanagers.ConnectedDeviceRepository
import com.elvodor.foresight.global.database.datamanagers.SleepDataManager
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.database.datamanagers.WeightDataManager
import com.elvodor.foresight.global.medicationmanager.MedicationDataManager
import com.elvodor.foresight.global.parsers.profile.ProfileOptionsParser
import com.elvodor.foresight.global.parsers.profile.model.ProfileOption

/**
 * Used for checking what data exists and if there are any unsynced data.
 */
class ProfileDataChecker {

    /**
     * Used to check if a user has an RPM account.
     */
    fun hasAccount(): Boolean {
        return UserProfileManager.isRpmUser()
    }

    /**
     * Used to check if there are any unsynced [Realm] data.
     */
    fun hasLocalData(): Boolean {
        // All six counts are fetched before any is tested, so every manager is queried even when
        // the first count is already above zero. For blood pressure, only the Google Fit count is
        // checked.
        val unsyncedActivities = ActivityDataManager.countUnsyncedActivities()
        val unsyncedBloodPressures = BloodPressureDataManager.countUnsyncedGoogleFit()
        val unsyncedConnectedDevices = ConnectedDeviceRepository.getUnsyncedCount()
        val unsyncedSleeps = SleepDataManager.countUnsynced()
        val unsyncedWeights = WeightDataManager.countUnsyncedWeights()
        val unsyncedWeeklyReadings = MedicationDataManager.getUnsyncedReadingsCount()
        // A null profile makes isSynced == false evaluate to false, so a missing profile alone
        // does not count as unsynced data.
        val userProfile = UserProfileManager.userProfile

        return (unsyncedActivities > 0
                || unsyncedBloodPressures > 0
                || unsyncedConnectedDevices > 0
                || unsyncedSleeps > 0
                || unsyncedWeights > 0
                || unsyncedWeeklyReadings > 0
                || userProfile?.isSynced == false
                )
    }

    /**
     * Used to parse profile options.
     *
     * @see ProfileOptionsParser
     */
    fun getProfileOptions(context: Context): ArrayList<ProfileOption> {
        // The !! throws NullPointerException if the parser returns null, rather than returning an
        // empty list.
        return ProfileOptionsParser.parse(context)!!
    }
}
