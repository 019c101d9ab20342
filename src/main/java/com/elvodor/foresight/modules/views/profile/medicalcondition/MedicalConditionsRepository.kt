/*
 * Backs the medical-conditions screen on top of UserProfileManager and MedicalConditionsParser. It
 * loads condition configs, fetches the user's conditions through a callback, writes edits back,
 * and compares an edited set with the stored one. An update changes the in-memory profile, flags
 * it unsynced, saves it and then schedules a sync.
 */
package com.elvodor.foresight.modules.views.profile.medicalcondition

import android.content.Context
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.cloudsync.SyncScheduler
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.database.entities.user.UserMedicalConditions
import com.elvodor.foresight.global.parsers.medicalconditions.MedicalConditionsParser
import com.elvodor.foresight.global.parsers.medicalconditions.model.MedicalConditionConfig

class MedicalConditionsRepository {

    fun loadConditionConfigs(context: Context): List<MedicalConditionConfig> {
        return MedicalConditionsParser.parse(context)
    }

    fun fetchUserConditions(onDataFetched: (UserMedicalConditions?) -> Unit) {
        UserProfileManager.fetchMedicalConditions { userMedicalConditions ->
            onDataFetched(userMedicalConditions)
        }
    }

    /**
     * With no profile loaded, the update is dropped and no sync is scheduled. isSynced is cleared
     * before saveProfile so the saved copy is stored as unsynced.
     */
    fun updateUserConditions(updatedUserMedicalConditions: UserMedicalConditions) {
        val userProfile = UserProfileManager.userProfile
        userProfile?.let {
            userProfile.userMedicalConditions = updatedUserMedicalConditions
            userProfile.isSynced = false
            UserProfileManager.saveProfile(userProfile)
            val syncScheduler = SyncScheduler(ForesightApplication.getInstance())
            syncScheduler.scheduleSync()
        }
    }

    /**
     * The callback fires only when both a profile and its stored conditions exist; otherwise it is
     * never invoked. The comparison uses UserMedicalConditions equality via ==.
     */
    fun isUnchanged(
        userMedicalConditions: UserMedicalConditions,
        onMedicalConditionChecked: (Boolean) -> Unit,
    ) {
        val userProfile = UserProfileManager.userProfile
        if (userProfile != null && userProfile.userMedicalConditions != null) {
            onMedicalConditionChecked.invoke(userMedicalConditions == userProfile.userMedicalConditions)
        }
    }


}
