/*
 * Turns every locally stored unsynced blood pressure reading, including the historic ones, into
 * one SyncAllBPRequest, sends it in a single call, and imports what the server returns. syncAll
 * reads from BloodPressureDataManager and then calls buildSyncAllRequest, which maps each stored
 * reading to a BpMeasurement with numbers turned into text. It also nests the reading's truRead
 * entries as child measurements. There is no pagination and no shared state. The only call order
 * is that the request is built before the network call runs.
 */
package com.elvodor.foresight.global.cloudsync

import com.elvodor.foresight.global.database.datamanagers.BloodPressureDataManager
import com.elvodor.foresight.global.datasource.network.bloodpressure.BloodPressureSyncAllApiCall
import com.elvodor.foresight.global.datasource.network.bloodpressure.requestmodels.BpMeasurement
import com.elvodor.foresight.global.datasource.network.bloodpressure.requestmodels.SyncAllBPRequest
import com.elvodor.foresight.global.utils.booleanToInt
import com.elvodor.foresight.entities.vitals.bloodpressure.BloodPressure as VitalBloodPressure

object BloodPressureFullSync {
    /**
     * Runs synchronously on the calling thread: collects the readings, sends them once, and on
     * success hands the response data to importBloodPressureData. The sent readings are not passed
     * to any markSynced call here.
     */
    @JvmStatic
    fun syncAll() {
        // The readings from Google Fit and those a background transfer stored as historic.
        val bpDataList = BloodPressureDataManager.getUnsynced() + BloodPressureDataManager.getUnsyncedHistoric()
        // With nothing unsynced, no request is built and no network call is made, so an empty
        // local store costs nothing.
        if (bpDataList.isNotEmpty()) {
            val result = BloodPressureSyncAllApiCall(buildSyncAllRequest(bpDataList)).execute()
            // A failed call and a successful call with a null body both end up as null here. A
            // body whose success flag is false is skipped as well, so nothing is imported in any
            // of these cases.
            val bloodPressure = if (result.isSuccess) result.responseBody else null
            if (bloodPressure != null && bloodPressure.success) {
                // Only data the server sent back is stored locally; the request that was sent is
                // not kept.
                BloodPressureDataManager.importBloodPressureData(bloodPressure.data)
            }
        }
    }

    /**
     * Produces one BpMeasurement per input reading, in input order. For example, three readings
     * give a measurements list of three entries. An empty input yields a request with an empty
     * measurements list.
     */
    @JvmStatic
    fun buildSyncAllRequest(bpDataList: List<VitalBloodPressure>): SyncAllBPRequest {
        val request = SyncAllBPRequest()

        val measurements = ArrayList<BpMeasurement>()
        for (bloodPressure in bpDataList) {
            val measurement = BpMeasurement()
            measurement.measurementDate = bloodPressure.date
            measurement.systolic = bloodPressure.systolic.toString()
            measurement.diastolic = bloodPressure.diastolic.toString()
            measurement.pulse = bloodPressure.pulse.toString()
            // The transfer date is filled from the same date as measurementDate, so both fields
            // carry identical values.
            measurement.transferDate = bloodPressure.date
            measurement.irregularHB = bloodPressure.irregularFlag.toString()
            measurement.movementError = bloodPressure.movementFlag.toString()
            // The stored timeZone is divided by 1000 before it is turned to text. For an integer
            // value of 3600000 the result sent is "3600".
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
            // Booleans travel as the text of booleanToInt's result rather than as "true" or
            // "false".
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

            val bpTruReadList = bloodPressure.truRead
            // truRead is only set when the reading has entries. Otherwise the measurement keeps
            // whatever default BpMeasurement gives that field.
            if (!bpTruReadList.isEmpty()) {
                val measurementTruReadList = ArrayList<BpMeasurement>()

                // Each truRead entry becomes its own BpMeasurement with most of the parent's
                // fields. These child measurements never get a truRead list of their own, so
                // nesting is one level deep.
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

                // The child list is attached to the parent measurement, not added to the top-level
                // measurements list. Two readings with two truRead entries each therefore still
                // give two top-level measurements.
                measurement.truRead = measurementTruReadList
            }

            measurements.add(measurement)
        }

        // The request's measurements are replaced wholesale by the list built above.
        request.measurements = measurements

        return request
    }
}
