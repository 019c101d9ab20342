package com.elvodor.foresight.modules.views.ekg.result.omroncomplete

import com.elvodor.foresight.global.database.datamanagers.BloodPressureDataManager
import com.elvodor.foresight.global.database.datamanagers.EKGDataManager
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.database.entities.ekg.EKGRecording
import com.elvodor.foresight.entities.vitals.bloodpressure.BloodPressure

/**
 * Repository for reading information to deal with models and single points of access for data
 */
class ReadingInfoRepository {
    /**
     * Retrieves the name of currently logged user
     */
    fun getProfileName(): String? {
        return UserProfileManager.instance.getUserProfile()?.name
    }

    /**
     * Retrieves the blood pressure reading stored with the given UUID
     */
    fun getBloodPressure(uuid: String): BloodPressure? {
        // Looks up by the EKG recording's id. It may return null when no blood pressure reading is
        // linked.
        return BloodPressureDataManager.instance.getByEkgId(uuid)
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
