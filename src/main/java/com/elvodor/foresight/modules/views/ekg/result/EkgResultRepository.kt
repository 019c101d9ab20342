package com.elvodor.foresight.modules.views.ekg.result

import com.elvodor.foresight.global.database.datamanagers.EKGDataManager
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.database.entities.ekg.EKGRecording

/**
 * Repository for the result screen to deal with models and single points of access for data
 */
class EkgResultRepository {
    /**
     * Retrieves the name of currently logged user
     */
    fun getProfileName(): String? {
        return UserProfileManager.instance.getUserProfile()?.name
    }

    /**
     * Marks the recording as not synced and saves it to the database
     */
    fun updateRecording(ekgRecording: EKGRecording) {
        // The flag is cleared before the save, so the stored copy is always written as not synced.
        ekgRecording.isSynced = false
        EKGDataManager.instance.saveRecording(ekgRecording)
    }

    /**
     * Finds the stored recording with the given recording time
     */
    fun findRecording(recordedAt: Long?): EKGRecording? {
        // A null time skips the database lookup and returns null.
        return recordedAt?.let { EKGDataManager.instance.findRecordingByRecordedAt(recordedAt) }
    }
}
