/*
 * Uploads recent unsynced blood pressure readings page by page and imports the server's data for
 * each page. It keeps a pagination key and a last-sync time in SyncPreferences between pages.
 * syncPages loops: buildSaveRequest reads both values from SyncPreferences, toMeasurements turns
 * the readings into BpMeasurement objects, and the response then updates both values before the
 * next pass. Because each request reads what the previous response wrote, the preferences must be
 * updated before the next buildSaveRequest call. Each successful page also marks the sent readings
 * synced, imports the returned data, and may send a local broadcast.
 */
package com.elvodor.foresight.global.cloudsync

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.network.response.ApiResult
import app.region.RegionConfigManager
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.database.datamanagers.BloodPressureDataManager
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.datasource.network.bloodpressure.BloodPressureSyncApiCall
import com.elvodor.foresight.global.datasource.network.bloodpressure.requestmodels.BpMeasurement
import com.elvodor.foresight.global.datasource.network.bloodpressure.requestmodels.SaveBPRequest
import com.elvodor.foresight.global.datasource.network.bloodpressure.responsemodels.BloodPressure
import com.elvodor.foresight.global.utils.booleanToInt
import com.elvodor.foresight.entities.vitals.bloodpressure.BloodPressure as VitalBloodPressure

object BloodPressureSync {
    /**
     * Blocks the calling thread for as many round trips as the loop needs. It returns the
     * ApiResult of the last call made, whether that call succeeded or ended the loop by failing.
     */
    @JvmStatic
    fun syncPages(): ApiResult<BloodPressure> {
        // Starts false and is only set after a successful page, so the first failure ends the loop
        // without reading it.
        var syncAgain = false
        var result: ApiResult<BloodPressure>
        do {
            // Declared inside the loop body but still visible in the while condition below, which
            // Kotlin allows for do-while. A fresh query each pass picks up whatever is still
            // unsynced after the previous markSynced call.
            val bpDataList = BloodPressureDataManager.getRecentUnsynced()
            // A request is sent even when bpDataList is empty, so the server can still return data
            // and a pagination key when nothing local is pending.
            result = BloodPressureSyncApiCall(buildSaveRequest(bpDataList)).execute()
            val bloodPressure = if (result.isSuccess) result.responseBody else null
            if (bloodPressure != null && bloodPressure.success) {
                val nextPaginationKey = bloodPressure.nextpaginationKey
                // Another page is wanted only for a non-null key that differs from the stored one
                // and is not zero. For example, stored 500 and returned 800 gives true; returned
                // 500, 0 or null gives false. This comparison must run before the assignment below
                // overwrites the stored key.
                syncAgain = nextPaginationKey != null
                        && nextPaginationKey.toLong() != SyncPreferences.paginationKeyTimeBp
                        && nextPaginationKey.toLong() != 0L
                // The returned key is stored even when it is null, so the next buildSaveRequest
                // then leaves nextPaginationKey unset.
                SyncPreferences.paginationKeyTimeBp = bloodPressure.nextpaginationKey
                val lastSyncedTime = bloodPressure.lastSyncedTime
                if (lastSyncedTime != null) {
                    // The stored last-sync time is only replaced when the server sends one; a
                    // missing value keeps the previous time.
                    SyncPreferences.setLastSyncTimeBp(lastSyncedTime.toLong())
                }
                // Marking happens only after a successful response, so readings from a failed call
                // stay unsynced and are picked up by a later query.
                BloodPressureDataManager.markSynced(bpDataList)
                BloodPressureDataManager.importBloodPressureData(bloodPressure.data)
                // The broadcast is sent once per successful page while either condition holds, so
                // a multi-page sync can send it several times.
                if (UserProfileManager.isRpmUser() || RegionConfigManager.isSymptomFeatureEnabled()) {
                    val LocalIntent = Intent("BP_AVERAGE_SYNC_ACTION")
                    // LocalBroadcastManager delivers the intent only to receivers registered in
                    // this app's process.
                    LocalBroadcastManager.getInstance(ForesightApplication.getAppContext()).sendBroadcast(LocalIntent)
                }
            } else {
                // An unsuccessful call leaves SyncPreferences and the local readings as they were,
                // and the failing result is what gets returned.
                break
            }
        } while (syncAgain || bpDataList.isNotEmpty())   // Sync again while a new pagination key came back or unsynced data was sent.
        // After a break this holds the failed result; otherwise it holds the last successful page.
        return result
    }

    /**
     * Builds one page request from the current SyncPreferences values plus the given readings.
     * Values absent from the preferences leave the matching request fields at SaveBPRequest's
     * defaults.
     */
    @JvmStatic
    fun buildSaveRequest(bpDataList: List<VitalBloodPressure>): SaveBPRequest {
        val request = SaveBPRequest()
        // On the first sync no last-sync time may be stored, and the field is then simply not set.
        val lastSyncedTime = SyncPreferences.lastSyncTimeBp
        if (lastSyncedTime != null) {
            request.lastSyncedTime = lastSyncedTime.toLong()
        }

        // Carries forward the key that syncPages stored from the previous response, which is how
        // the server knows which page comes next.
        val nextPaginationKey = SyncPreferences.paginationKeyTimeBp
        if (nextPaginationKey != null) {
            request.nextPaginationKey = nextPaginationKey.toLong()
        }

        // The mapping lives in toMeasurements so the page request shares it rather than building
        // measurements inline.
        request.measurements = toMeasurements(bpDataList)

        return request
    }

    /**
     * Returns a new list with one BpMeasurement per reading, in the same order; an empty input
     * gives an empty list. Unlike the full-sync mapping, each top-level measurement here also
     * carries the night-mode and measurement-mode fields.
     */
    @JvmStatic
    fun toMeasurements(bpDataList: List<VitalBloodPressure>): ArrayList<BpMeasurement> {
        val measurements = ArrayList<BpMeasurement>()
        for (bloodPressure in bpDataList) {
            val measurement = BpMeasurement()
            measurement.measurementDate = bloodPressure.date
            measurement.systolic = bloodPressure.systolic.toString()
            measurement.diastolic = bloodPressure.diastolic.toString()
            measurement.pulse = bloodPressure.pulse.toString()
            measurement.transferDate = bloodPressure.date
            measurement.irregularHB = bloodPressure.irregularFlag.toString()
            measurement.movementError = bloodPressure.movementFlag.toString()
            // Divided by 1000 before conversion to text. For example, an integer 3600000 is sent
            // as "3600".
            measurement.timeZone = (bloodPressure.timeZone / 1000).toString()
            measurement.timeZoneDevice = bloodPressure.timeZoneDevice.toString()
            measurement.cuffFlag = bloodPressure.cuffFlagKey
            measurement.countArtifactDetection = bloodPressure.artificatDetection.toString()
            measurement.atrialFibrillationDetection = bloodPressure.atrialFibrillationDetectionFlagKey
            measurement.measurementNumber = bloodPressure.consecutiveMeasurement
            measurement.cuffWrapDetect = bloodPressure.cuffWrapDetectionFlagKey
            measurement.dateEnabled = bloodPressure.dateEnableKey
            measurement.errNumber = bloodPressure.errorCodeKey.toString()
            measurement.measurementLocalDate = bloodPressure.localTime
            measurement.errorDetails = bloodPressure.errorDetailKey.toString()
            measurement.internalDeviceTemp = bloodPressure.internalTemperatureKey.toString()
            measurement.countIrregularHB = bloodPressure.ihbDetection.toString()
            measurement.countIrregularHeartBeat = bloodPressure.countIrregularHeartBeat.toString()
            measurement.roomTemperature = bloodPressure.roomTemperature.toString()
            measurement.irregularPulseDetection = bloodPressure.irregularPulseDetectionFlag
            measurement.movementDetect = bloodPressure.movementDetectionFlagKey
            measurement.positionDetect = bloodPressure.positionDetect
            measurement.positioningIndicator = bloodPressure.positioningIndicator
            measurement.meanArterialPressure = bloodPressure.meanArticialPressure.toString()
            measurement.notes = bloodPressure.notes
            measurement.isManualEntry = booleanToInt(bloodPressure.isManual).toString()
            measurement.deleteFlag = booleanToInt(bloodPressure.isDelete).toString()
            measurement.latitude = bloodPressure.latitude.toString()
            measurement.longitude = bloodPressure.longtitude.toString()
            measurement.zipCode = bloodPressure.zipCode
            measurement.deviceLocalName = bloodPressure.deviceLocalName
            measurement.deviceModel = bloodPressure.deviceModel
            measurement.deviceSerialID = bloodPressure.deviceSerialID
            measurement.userNumberInDevice = bloodPressure.userNumberInDevice.toString()
            measurement.mets = bloodPressure.mets.toString()
            measurement.ekgID = bloodPressure.ekgID
            measurement.sequenceNo = bloodPressure.sequenceKey.toString()
            // The night-mode fields are copied as they are, with no toString conversion, and are
            // set only on top-level measurements, not on truRead children.
            measurement.errorCodeNightMode = bloodPressure.errorCodeNightMode
            measurement.measurementMode = bloodPressure.measurementMode
            measurement.atrialFibrillationMode = bloodPressure.atrialFibrillationMode
            measurement.measurementKindNightMode = bloodPressure.measurementKindNightMode
            measurement.countMeasurementSuccessNightMode = bloodPressure.countMeasurementSuccessNightMode
            measurement.countMeasurementErrorNightMode = bloodPressure.countMeasurementErrorNightMode
            measurement.measurementStartDateNightMode = bloodPressure.measurementStartDateNightMode
            measurement.displayedErrorCodeNightMode = bloodPressure.displayedErrorCodeNightMode

            val bpTruReadList = bloodPressure.truRead
            // With an empty truRead list, the measurement's truRead field is left at its
            // BpMeasurement default.
            if (!bpTruReadList.isEmpty()) {
                val measurementTruReadList = ArrayList<BpMeasurement>()

                // Children repeat most of the parent mapping, including the 1000 divisor on
                // timeZone, but get no night-mode fields and no nested truRead.
                for (truReadBloodPressure in bpTruReadList) {
                    val measurementTruRead = BpMeasurement()
                    measurementTruRead.systolic = truReadBloodPressure.systolic.toString()
                    measurementTruRead.diastolic = truReadBloodPressure.diastolic.toString()
                    measurementTruRead.pulse = truReadBloodPressure.pulse.toString()
                    measurementTruRead.measurementDate = truReadBloodPressure.date
                    measurementTruRead.measurementNumber = truReadBloodPressure.consecutiveMeasurement
                    measurementTruRead.irregularHB = truReadBloodPressure.irregularFlag.toString()
                    measurementTruRead.movementError = truReadBloodPressure.movementFlag.toString()
                    measurementTruRead.transferDate = truReadBloodPressure.date
                    measurementTruRead.timeZone = (truReadBloodPressure.timeZone / 1000).toString()
                    measurementTruRead.timeZoneDevice = truReadBloodPressure.timeZoneDevice.toString()
                    measurementTruRead.cuffFlag = truReadBloodPressure.cuffFlagKey
                    measurementTruRead.countArtifactDetection = truReadBloodPressure.artificatDetection.toString()
                    measurementTruRead.atrialFibrillationDetection = truReadBloodPressure.atrialFibrillationDetectionFlagKey
                    measurementTruRead.cuffWrapDetect = truReadBloodPressure.cuffWrapDetectionFlagKey
                    measurementTruRead.dateEnabled = truReadBloodPressure.dateEnableKey
                    measurementTruRead.errNumber = truReadBloodPressure.errorCodeKey.toString()
                    measurementTruRead.measurementLocalDate = truReadBloodPressure.localTime
                    measurementTruRead.errorDetails = truReadBloodPressure.errorDetailKey.toString()
                    measurementTruRead.internalDeviceTemp = truReadBloodPressure.internalTemperatureKey.toString()
                    measurementTruRead.countIrregularHB = truReadBloodPressure.ihbDetection.toString()
                    measurementTruRead.roomTemperature = truReadBloodPressure.roomTemperature.toString()
                    measurementTruRead.irregularPulseDetection = truReadBloodPressure.irregularPulseDetectionFlag
                    measurementTruRead.movementDetect = truReadBloodPressure.movementDetectionFlagKey
                    measurementTruRead.positionDetect = truReadBloodPressure.positionDetect
                    measurementTruRead.positioningIndicator = truReadBloodPressure.positioningIndicator
                    measurementTruRead.meanArterialPressure = truReadBloodPressure.meanArticialPressure.toString()
                    measurementTruRead.isManualEntry = booleanToInt(truReadBloodPressure.isManual).toString()
                    measurementTruRead.deleteFlag = booleanToInt(truReadBloodPressure.isDelete).toString()
                    measurementTruRead.latitude = truReadBloodPressure.latitude.toString()
                    measurementTruRead.longitude = truReadBloodPressure.longtitude.toString()
                    measurementTruRead.zipCode = truReadBloodPressure.zipCode
                    measurementTruRead.deviceLocalName = truReadBloodPressure.deviceLocalName
                    measurementTruRead.deviceModel = truReadBloodPressure.deviceModel
                    measurementTruRead.deviceSerialID = truReadBloodPressure.deviceSerialID
                    measurementTruRead.userNumberInDevice = truReadBloodPressure.userNumberInDevice.toString()
                    measurementTruRead.mets = truReadBloodPressure.mets.toString()
                    measurementTruRead.ekgID = truReadBloodPressure.ekgID
                    measurementTruRead.sequenceNo = truReadBloodPressure.sequenceKey.toString()
                    measurementTruRead.notes = truReadBloodPressure.notes

                    measurementTruReadList.add(measurementTruRead)
                }

                // The children stay inside their parent, so the returned list length always equals
                // bpDataList's size.
                measurement.truRead = measurementTruReadList
            }

            measurements.add(measurement)
        }
        // Returns a fresh list that the caller owns and can assign directly to a request.
        return measurements
    }
}
