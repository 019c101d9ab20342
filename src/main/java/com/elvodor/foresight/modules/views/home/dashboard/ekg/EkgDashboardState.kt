/*
 * Reloads the newest local EKG recording and the newest blood pressure reading each time getStatus
 * runs, reduces how the two relate to a status code of 1, 2 or 3, and keeps both for the getters.
 * Until getStatus has run, getRecording returns null, while getBloodPressure queries the data
 * manager itself. The three boolean checks forward to profile and device managers.
 */
package com.elvodor.foresight.modules.views.home.dashboard.ekg

import com.elvodor.foresight.global.database.datamanagers.BloodPressureDataManager
import com.elvodor.foresight.global.database.datamanagers.ConnectedDeviceRepository
import com.elvodor.foresight.global.database.datamanagers.EKGDataManager
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.database.entities.ekg.EKGRecording
import com.elvodor.foresight.entities.vitals.bloodpressure.BloodPressure

class EkgDashboardState {

    private var recording: EKGRecording? = null
    private var bloodPressure: BloodPressure? = null

    /**
     * A missing recording or reading counts as time 0. Example: an EKG at 1000 and an unlinked
     * reading at 1500 from another model give 2, equal times also give 2, and an EKG at 2000 gives
     * 3.
     */
    fun getStatus(): Int {
        recording = null
        bloodPressure = null
        recording = EKGDataManager.findLatestLocalSakuraRecording()
        bloodPressure = BloodPressureDataManager.getLatestFromDeviceModel()

        // With no recording, ekgDate is 0, so any present reading is at least as new.
        val ekgDate = recording?.recordedAt ?: 0L
        val bpDate = bloodPressure?.date ?: 0L
        val ekgId = recording?.uuid
        val bpEkgId = bloodPressure?.ekgID
        val model = bloodPressure?.deviceModel

        // 1: the latest blood pressure reading is linked to the latest EKG recording
        return if (ekgId != null && bpEkgId != null && ekgId.equals(bpEkgId)) {
            1
        } else if (ekgDate <= bpDate && bloodPressure != null && model != "HEM-7530T_E3") {
            2
        } else {
            3
        }
    }

    /**
     * The fallback result is returned but not stored, so later calls query again while the cache
     * is null.
     */
    fun getBloodPressure(): BloodPressure? {
        return bloodPressure ?: BloodPressureDataManager.getLatestFromDeviceModel()
    }

    fun getRecording(): EKGRecording? = recording

    fun isMetricUnits(): Boolean = UserProfileManager.is24HourFormat()
    fun isImperialUnits(): Boolean = UserProfileManager.isDayMonthFormat()
    fun isUnitSet(): Boolean = ConnectedDeviceRepository.hasHeartGuideConfigured()
}
