/*
 * Keeps blood pressure readings in the Realm database: it turns raw device dictionaries and server
 * records into BloodPressure entities, saves them, reads them back with filters, and pushes
 * unsynced ones to Google Fit and Samsung Health. Device import runs in a fixed order:
 * importVitals clears the shared pendingReadings buffer, parseVitalData fills it one reading at a
 * time, and processPendingReadings sorts the buffer, folds consecutive measurements into TruRead
 * entries, averages them and hands each result to saveIfNew. Server import builds entities and
 * their TruRead lists directly and bulk-saves them through saveAll. Every query opens the default
 * realm inside use, and those that return entities copy them out with copyFromRealm, so callers
 * can read them after the realm closes. Every write goes through the one DatabaseServices
 * instance, and save follows each write with both health-service pushes.
 */
package com.elvodor.foresight.global.database.datamanagers

import app.location.LocationPreferences
import googlefit.GoogleFitDataManager
import app.health.samsung.SamsungHealthConnectionManager
import com.elvodor.IxdadexConnectivityLibrary.IxdadexLibrary.Model.IxdadexPeripheral
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.database.DatabaseServices
import com.elvodor.foresight.global.database.RealmManager
import com.elvodor.foresight.entities.vitals.bloodpressure.BloodPressure
import com.elvodor.foresight.entities.vitals.bloodpressure.TruReadBloodPressure
import com.elvodor.foresight.global.datasource.network.bloodpressure.responsemodels.BloodPressureData
import com.elvodor.foresight.global.utils.ForesightDateUtils
import com.elvodor.foresight.global.utils.getRoundedAverage
import io.realm.Case
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.Sort
import java.util.Calendar
import java.util.Locale

object BloodPressureDataManager {

    /**
     * Returns the object itself, so callers can reach it through an instance property as well as
     * by name.
     */
    val instance: BloodPressureDataManager get() = this

    /**
     * The single writer used by every save, soft delete and sync-flag update in this object.
     */
    private val database = DatabaseServices()

    // ── Import: batch dedup with TruRead aggregation ─────────────────────
    // Buffers parsed readings, sorts them, groups consecutive measurements
    // by device + cluster into TruRead lists, aggregates calculated fields,
    // then saves only unsaved ones.

    private val pendingReadings = RealmList<BloodPressure>()

    /**
     * Entry point for a device sync. The result is whatever the last parseVitalData call returned,
     * and that call returns true each time, so the result is true exactly when vitals is not empty
     * and false for an empty list. Readings are already persisted when this returns, through
     * processPendingReadings. The peripheral's device information, if any, is stamped on every
     * reading of the batch.
     */
    fun importVitals(
        vitals: ArrayList<HashMap<String, Any>>,
        peripheral: IxdadexPeripheral?,
        ekgRecordingUuid: String? = null,
        isPermissionGiven: Boolean = false
    ): Boolean {
        // pendingReadings is one buffer held by the object and is only cleared here, never after
        // processing, so without this step the previous call's readings would be grouped and saved
        // again. Two overlapping calls would share the same buffer.
        pendingReadings.clear()
        // A null peripheral, or one without device information, leaves the device name, serial ID
        // and model at the entity defaults.
        val deviceDict = peripheral?.deviceInformation

        var result = false
        vitals.forEach { reading ->
            result = parseVitalData(reading, deviceDict, ekgRecordingUuid)
        }

        // Runs once, after every reading is buffered, because grouping needs the whole batch in
        // sorted order.
        processPendingReadings(isPermissionGiven)

        return result
    }

    /**
     * Maps one device dictionary onto a new BloodPressure and appends it to pendingReadings;
     * nothing is written to the database here. Each key is read with a safe cast, so a missing key
     * or a value of another boxed type falls back to the default on that line instead of failing.
     */
    private fun parseVitalData(
        vitalData: HashMap<String, Any>,
        deviceInfo: HashMap<String, String>?,
        ekgRecordingUuid: String?
    ): Boolean {
        val bloodPressureData = BloodPressure()

        deviceInfo?.let {
            bloodPressureData.deviceLocalName =
                deviceInfo["IXDADEXDeviceInformationLocalNameKey"]?.lowercase(Locale.getDefault()).orEmpty()
            bloodPressureData.deviceSerialID =
                deviceInfo["IXDADEXDeviceInformationSerialIdKey"].orEmpty()
            bloodPressureData.deviceModel =
                deviceInfo["IXDADEXDeviceInformationDisplayNameKey"].orEmpty()
        }

        // Most numeric fields default to 0 when absent. Room temperature and mean arterial
        // pressure are stored as the string form of the number, so a missing value becomes "0".
        bloodPressureData.diastolic = (vitalData["IXDADEXVitalDataDiastolicKey"] as? Long) ?: 0L
        bloodPressureData.systolic = (vitalData["IXDADEXVitalDataSystolicKey"] as? Long) ?: 0L
        bloodPressureData.timeZoneDevice = (vitalData["IXDADEXVitalDataTimeDifferenceKey"] as? Long) ?: 0L
        bloodPressureData.pulseRateDetection = (vitalData["IXDADEXVitalDataPulseRateDetectionFlagKey"] as? Long) ?: 0L
        bloodPressureData.positionDetection = (vitalData["IXDADEXVitalDataPositionDetectionFlagKey"] as? Long) ?: 0L
        bloodPressureData.pulse = (vitalData["IXDADEXVitalDataPulseKey"] as? Long) ?: 0L
        bloodPressureData.positioningIndicator = (vitalData["IXDADEXVitalDataPositioningIndicatorKey"] as? Long) ?: 0L
        bloodPressureData.roomTemperature = ((vitalData["IXDADEXVitalDataRoomTemperatureKey"] as? Long) ?: 0L).toString()

        // These two flags are normalised to 0 or 1: only an exact 1 gives 1, so a missing key, 0,
        // or a value such as 2 gives 0.
        bloodPressureData.irregularFlag = (vitalData["IXDADEXVitalDataIrregularFlagKey"] as? Long).let { if (it == 1L) 1L else 0L }
        bloodPressureData.movementFlag = (vitalData["IXDADEXVitalDataMovementFlagKey"] as? Long).let { if (it == 1L) 1L else 0L }
        // Unlike the other flags, the cuff flag defaults to 1 when absent; the cuff wrap detection
        // flag below does the same.
        bloodPressureData.cuffFlagKey = (vitalData["IXDADEXVitalDataCuffFlagKey"] as? Long) ?: 1L
        bloodPressureData.artificatDetection = (vitalData["IXDADEXVitalDataArtifactDetectionKey"] as? Long) ?: 0L
        bloodPressureData.consecutiveMeasurement = (vitalData["IXDADEXVitalDataConsecutiveMeasurementKey"] as? Long) ?: 0L
        bloodPressureData.meanArterialPressure = ((vitalData["IXDADEXVitalDataMeanArterialPressureKey"] as? Long) ?: 0L).toString()
        bloodPressureData.ihbDetection = (vitalData["IXDADEXVitalDataIHBDetectionKey"] as? Long) ?: 0L
        bloodPressureData.countIrregularHeartBeat = (vitalData["IXDADEXVitalDataIrregularHeartBeatCountKey"] as? Long) ?: 0L
        bloodPressureData.irregularPulseDetectionFlag = (vitalData["IXDADEXVitalDataIrregularPulseDetectionFlagKey"] as? Long) ?: 0L
        bloodPressureData.movementDetectionFlagKey = (vitalData["IXDADEXVitalDataMovementDetectionFlagKey"] as? Long) ?: 0L
        bloodPressureData.cuffWrapDetectionFlagKey = (vitalData["IXDADEXVitalDataCuffWrapDetectionFlagKey"] as? Long) ?: 1L
        bloodPressureData.internalTemperatureKey = (vitalData["IXDADEXVitalDataInternalTemperatureKey"] as? Long) ?: 0L
        bloodPressureData.measurementStartingMethodKey = (vitalData["IXDADEXVitalDataMeasurementStartingMethodKey"] as? Long) ?: 0L
        bloodPressureData.dateEnableKey = (vitalData["IXDADEXVitalDataDateEnableKey"] as? Long) ?: 0L
        bloodPressureData.errorDetailKey = (vitalData["IXDADEXVitalDataErrorDetailsKey"] as? Long) ?: 0L
        bloodPressureData.errorCodeKey = (vitalData["IXDADEXVitalDataErrorCodeKey"] as? Long) ?: 0L
        bloodPressureData.atrialFibrillationDetectionFlagKey = (vitalData["IXDADEXVitalDataAtrialFibrillationDetectionFlagKey"] as? Long) ?: 0L
        // userNumberInDevice, sequenceKey and measurementMode are read with an Int cast and mets
        // with a Double cast. A boxed Long stored under these keys fails the cast, and the default
        // is used instead. userNumberInDevice defaults to 1, not 0.
        bloodPressureData.userNumberInDevice = (vitalData["IXDADEXVitalDataUserIdKey"] as? Int) ?: 1
        bloodPressureData.sequenceKey = (vitalData["IXDADEXVitalDataSequenceKey"] as? Int) ?: 0
        bloodPressureData.mets = (vitalData["IXDADEXVitalDataMeasurementMETsKey"] as? Double) ?: 0.0
        // The night mode values arrive as Long and are narrowed to Int with toInt.
        bloodPressureData.errorCodeNightMode = ((vitalData["IXDADEXVitalDataErrorCodeNightModeKey"] as? Long) ?: 0L).toInt()
        bloodPressureData.measurementMode = (vitalData["IXDADEXVitalDataMeasurementModeKey"] as? Int) ?: 0
        bloodPressureData.atrialFibrillationMode = ((vitalData["IXDADEXVitalDataAtrialFibrillationModeKey"] as? Long) ?: 0L).toInt()
        bloodPressureData.measurementKindNightMode = ((vitalData["IXDADEXVitalDataMeasurementKindNightModeKey"] as? Long) ?: 0L).toInt()
        bloodPressureData.countMeasurementSuccessNightMode = ((vitalData["IXDADEXVitalDataCountMeasurementSuccessNightModeKey"] as? Long) ?: 0L).toInt()
        bloodPressureData.countMeasurementErrorNightMode = ((vitalData["IXDADEXVitalDataCountMeasurementErrorNightModeKey"] as? Long) ?: 0L).toInt()
        bloodPressureData.measurementStartDateNightMode = (vitalData["IXDADEXVitalDataMeasurementStartDateNightModeKey"] as? Long) ?: 0L
        bloodPressureData.displayedErrorCodeNightMode = ((vitalData["IXDADEXVitalDataDisplayedErrorCodeNightModeKey"] as? Long) ?: 0L).toInt()

        // Without a start date, the reading keeps its default date, timeZone and localTime and is
        // never linked to an EKG recording. A value that is present but not a Long makes the cast
        // throw, and the exception leaves importVitals before anything is saved.
        vitalData["IXDADEXVitalDataMeasurementStartDateKey"]?.let { shortDateValue ->
            val shortDate = shortDateValue as Long
            bloodPressureData.date = shortDate
            // localTime is the date shifted by the offset getOffsetAt returns for that instant.
            // For example, date 1,000,000 with an offset of 3,600,000 gives localTime 4,600,000.
            // The queries here filter and sort on localTime, and saveIfNew dedups on it.
            bloodPressureData.timeZone = ForesightDateUtils.getOffsetAt(bloodPressureData.date)
            bloodPressureData.localTime = bloodPressureData.date + bloodPressureData.timeZone

            // The EKG link is checked per reading, so in one batch only the readings that fall
            // inside the window get the ekgID.
            if (isWithinEkgRecording(shortDate, ekgRecordingUuid)) {
                bloodPressureData.ekgID = ekgRecordingUuid
            }
        }

        // Location is taken from the stored preferences at import time, not from the device, so
        // every reading in the batch gets the same zip code and coordinates.
        bloodPressureData.zipCode = LocationPreferences(ForesightApplication.getInstance()).zipcode
        bloodPressureData.latitude = LocationPreferences(ForesightApplication.getInstance()).latitude
        bloodPressureData.longtitude = LocationPreferences(ForesightApplication.getInstance()).longitude
        // Starts unsynced, so the isSynced-based queries pick the reading up for upload.
        bloodPressureData.isSynced = false

        // Only buffered here; processPendingReadings must run afterwards, or nothing reaches the
        // database.
        pendingReadings.add(bloodPressureData)
        return true
    }

    /**
     * True when the recording is found and shortDate lies strictly after recordedAt minus duration
     * and less than 60000 past that point. Example: recordedAt 1,000,000 and duration 30,000 give
     * delta 970,000. A shortDate of 1,000,000 is 30,000 past delta and matches. A shortDate of
     * 1,040,000 is 70,000 past and does not, and 970,000 itself fails the strict check. recordedAt
     * and duration are read with !!, so a found recording must have both set.
     */
    private fun isWithinEkgRecording(shortDate: Long, ekgRecordingUuid: String?): Boolean {
        val recording = EKGDataManager.findRecordingByUuid(ekgRecordingUuid)
        return recording != null && run {
            val delta = recording.recordedAt!! - recording.duration!!
            shortDate > delta && (shortDate - delta) < 60000
        }
    }

    /**
     * Works in two passes. The first walks the buffer in BloodPressureDateComparator order and
     * either appends each reading to sorted or folds it into the TruRead list of the last appended
     * one. The second rewrites each group head with aggregated values and passes every entry of
     * sorted to saveIfNew. A folded reading is never saved as its own row; its values survive only
     * as a TruRead entry of its head. An empty buffer saves nothing.
     */
    private fun processPendingReadings(isPermissionGiven: Boolean) {
        val sorted = RealmList<BloodPressure>()
        pendingReadings.sortedWith(BloodPressureDateComparator()).forEach { it ->
            val cluster = it.consecutiveMeasurement
            val deviceSerialID = it.deviceSerialID

            // Only readings with a measurement number above zero can form groups. Every group
            // head, even a group of one, gets a TruRead list that starts with a copy of itself.
            if (cluster > 0) {
                val lastItem = sorted.lastOrNull()

                // Joining needs the same serial ID as the last appended reading, a reading that is
                // not manual, and a last reading that itself has a measurement number above zero.
                // Only the last appended reading is checked, so a reading from another serial ID
                // in between ends the group.
                if (lastItem != null && (deviceSerialID == lastItem.deviceSerialID) && !it.isManual && lastItem.consecutiveMeasurement > 0) {
                    // A reading joins the previous group only when no entry already in it has a
                    // measurement number at or above this one. A repeat or lower number starts a
                    // new group. Example: numbers 1, 2, 3 from one serial ID in comparator order
                    // form one group of three, and a following 1 opens a new group.
                    val truRead = lastItem.truRead.firstOrNull { it.consecutiveMeasurement >= cluster }
                    if (truRead == null) {
                        lastItem.truRead.add(createTruRead(it))
                        // return@forEach only moves on to the next reading; the joined reading is
                        // not added to sorted.
                        return@forEach
                    }
                }

                // Reached when the reading cannot join the last group, or when its number repeats
                // or falls below one already in it; the reading then becomes a new head.
                it.truRead = RealmList(createTruRead(it))
                sorted.add(it)
                return@forEach
            }

            // Readings with measurement number 0 stand alone with an empty TruRead list, so the
            // aggregation pass leaves their own values untouched.
            it.truRead = RealmList()
            sorted.add(it)
        }

        // Runs only after grouping is complete, because a head's TruRead list can still grow while
        // later readings are walked.
        sorted.forEach { bp ->
            if (bp.truRead.isNotEmpty()) {
                val truReadData = bp.truRead

                val diArray = arrayListOf<Int>()
                val siArray = arrayListOf<Int>()
                val pulArray = arrayListOf<Int>()

                // These two flags take the largest value across the group and are then normalised
                // to 0 or 1. Example: irregular flags 0, 1, 0 give a maximum of 1 and so 1, while
                // a maximum of 2 would give 0. The head's own entry is in the list, so its values
                // count too.
                bp.irregularFlag = truReadData.maxByOrNull { it.irregularFlag }?.irregularFlag.let { if (it == 1L) 1L else 0L }
                bp.movementFlag = truReadData.maxByOrNull { it.movementFlag }?.movementFlag.let { if (it == 1L) 1L else 0L }

                // The remaining flags keep the raw maximum. The list is not empty inside this
                // branch, so maxByOrNull never returns null here and the fallback values are not
                // used.
                bp.ihbDetection = truReadData.maxByOrNull { it.ihbDetection }?.ihbDetection ?: 0
                bp.countIrregularHeartBeat = truReadData.maxByOrNull { it.countIrregularHeartBeat }?.countIrregularHeartBeat ?: 0

                bp.positioningIndicator = truReadData.maxByOrNull { it.positioningIndicator }?.positioningIndicator ?: 0
                bp.cuffFlagKey = truReadData.maxByOrNull { it.cuffFlagKey }?.cuffFlagKey ?: 1L
                bp.irregularPulseDetectionFlag = truReadData.maxByOrNull { it.irregularPulseDetectionFlag }?.irregularPulseDetectionFlag ?: 0
                bp.movementDetectionFlagKey = truReadData.maxByOrNull { it.movementDetectionFlagKey }?.movementDetectionFlagKey ?: 0
                bp.cuffWrapDetectionFlagKey = truReadData.maxByOrNull { it.cuffWrapDetectionFlagKey }?.cuffWrapDetectionFlagKey ?: 1L
                bp.positionDetection = truReadData.maxByOrNull { it.positionDetection }?.positionDetection ?: 0

                // Each entry's pressures and pulse are narrowed to Int for averaging.
                truReadData.forEach {
                    diArray.add(it.diastolic.toInt())
                    siArray.add(it.systolic.toInt())
                    pulArray.add(it.pulse.toInt())
                }

                // The head's pressures and pulse are replaced by what getRoundedAverage returns
                // for the group's values, converted back to Long. The head keeps its own date and
                // localTime.
                bp.diastolic = getRoundedAverage(diArray).toLong()
                bp.systolic = getRoundedAverage(siArray).toLong()
                bp.pulse = getRoundedAverage(pulArray).toLong()
            }

            // Ungrouped readings are saved with their parsed values. saveIfNew skips any reading
            // whose localTime already exists in the database.
            saveIfNew(bp, isPermissionGiven)
        }
    }

    /**
     * Historic or Google Fit markers are not copied into the entry.
     */
    private fun createTruRead(bloodPressureData: BloodPressure): TruReadBloodPressure {
        // Copies the parsed reading's measured values, flags, time, location and device fields
        // into a new entry. The head's list therefore keeps each original measurement even after
        // the head's own values are overwritten by averages.
        return TruReadBloodPressure().apply {
            this.systolic = bloodPressureData.systolic
            this.diastolic = bloodPressureData.diastolic
            this.pulse = bloodPressureData.pulse
            this.date = bloodPressureData.date
            this.consecutiveMeasurement = bloodPressureData.consecutiveMeasurement
            this.timeZone = bloodPressureData.timeZone
            this.timeZoneDevice = bloodPressureData.timeZoneDevice
            this.cuffFlagKey = bloodPressureData.cuffFlagKey
            this.artificatDetection = bloodPressureData.artificatDetection
            this.atrialFibrillationDetectionFlagKey = bloodPressureData.atrialFibrillationDetectionFlagKey
            this.cuffWrapDetectionFlagKey = bloodPressureData.cuffWrapDetectionFlagKey
            this.dateEnableKey = bloodPressureData.dateEnableKey
            this.errorCodeKey = bloodPressureData.errorCodeKey
            this.localTime = bloodPressureData.localTime
            this.errorDetailKey = bloodPressureData.errorDetailKey
            this.internalTemperatureKey = bloodPressureData.internalTemperatureKey
            this.ihbDetection = bloodPressureData.ihbDetection
            this.countIrregularHeartBeat = bloodPressureData.countIrregularHeartBeat
            this.roomTemperature = bloodPressureData.roomTemperature.toString()
            this.irregularFlag = bloodPressureData.irregularFlag
            this.irregularPulseDetectionFlag = bloodPressureData.irregularPulseDetectionFlag
            this.movementDetectionFlagKey = bloodPressureData.movementDetectionFlagKey
            this.movementFlag = bloodPressureData.movementFlag
            this.positionDetect = bloodPressureData.positionDetect
            this.positionDetection = bloodPressureData.positionDetection
            this.positioningIndicator = bloodPressureData.positioningIndicator
            this.meanArterialPressure = bloodPressureData.meanArticialPressure.toString()
            this.notes = bloodPressureData.notes
            this.isManual = bloodPressureData.isManual
            this.isDelete = bloodPressureData.isDelete
            this.latitude = bloodPressureData.latitude
            this.longtitude = bloodPressureData.longtitude
            this.zipCode = bloodPressureData.zipCode
            this.deviceLocalName = bloodPressureData.deviceLocalName
            this.deviceModel = bloodPressureData.deviceModel
            this.deviceSerialID = bloodPressureData.deviceSerialID
            this.userNumberInDevice = bloodPressureData.userNumberInDevice
            this.sequenceKey = bloodPressureData.sequenceKey
            this.mets = bloodPressureData.mets
            this.ekgID = bloodPressureData.ekgID
            this.isSynced = bloodPressureData.isSynced
        }
    }

    // ── Flatten: one reading per TruRead entry ───────────────────────────
    // Readings without TruRead entries are kept as they are.

    fun flattenTruRead(bpReadings: List<BloodPressure>): List<BloodPressure> {
        // Keeps the input order: a grouped reading is replaced in place by one new BloodPressure
        // per entry, built by fromTruRead, and the head's averaged values are not returned.
        // Example: a head with three entries followed by a reading with none yields four readings.
        // An empty input gives an empty list.
        val readings = arrayListOf<BloodPressure>()

        bpReadings.forEach {
            if (it.truRead.size > 0) {
                it.truRead.forEach { trurdItem ->
                    readings.add(fromTruRead(trurdItem))
                }
            } else {
                readings.add(it)
            }
        }

        return readings
    }

    // ── Import: convert server data models to Realm entities ────────────

    fun importBloodPressureData(bloodPressureDataList: ArrayList<BloodPressureData>) {
        val items = arrayListOf<BloodPressure>()

        // An empty list saves nothing and sends nothing to the health services.
        if (bloodPressureDataList.isNotEmpty()) {
            bloodPressureDataList.forEach { data ->

                val bp = BloodPressure()
                bp.app = data.app
                bp.systolic = data.systolic
                bp.diastolic = data.diastolic
                bp.pulse = data.pulse
                bp.userNumberInDevice = data.userNumberInDevice
                if (!data.irregularHB.isNullOrEmpty()) {
                    bp.irregularFlag = data.irregularHB!!.toLong()
                }
                if (!data.countIrregularHB.isNullOrEmpty()) {
                    bp.ihbDetection = data.countIrregularHB.toLong()
                }
                if (!data.countIrregularHeartBeat.isNullOrEmpty()) {
                    bp.countIrregularHeartBeat = data.countIrregularHeartBeat.toLong()
                }
                if (!data.roomTemperature.isNullOrEmpty()) {
                    bp.roomTemperature = data.roomTemperature
                }
                // Server integers become booleans by comparison with 1, so any other value, such
                // as 0 or 2, counts as false.
                bp.isManual = data.isManualEntry == 1
                bp.isDelete = data.deleteFlag == 1
                // measurementDate must be a Double here; toLong truncates it, and any other type
                // makes the cast throw.
                bp.date = (data.measurementDate as Double).toLong()
                if (!data.movementError.isNullOrEmpty()) {
                    bp.movementFlag = data.movementError!!.toLong()
                }
                bp.notes = data.notes
                if (!data.meanArterialPressure.isNullOrEmpty())
                    bp.meanArticialPressure = data.meanArterialPressure!!.toLong()
                bp.positionDetection = data.positionDetect
                if (!data.latitude.isNullOrEmpty()) {
                    bp.latitude = data.latitude!!.toDouble()
                }
                if (!data.longitude.isNullOrEmpty()) {
                    bp.longtitude = data.longitude!!.toDouble()
                }
                if (!data.zipCode.isNullOrEmpty()) {
                    bp.zipCode = data.zipCode
                }
                // Nullable numeric fields are applied only when present; otherwise the entity
                // default stays.
                data.artifactCount?.apply {
                    bp.artificatDetection = this.toInt().toLong()
                }
                bp.atrialFibrillationDetectionFlagKey = data.atrialFibrillationDetection.toLong()
                if (!data.internalDeviceTemp.isNullOrEmpty()) {
                    bp.internalTemperatureKey = data.internalDeviceTemp!!.toLong()
                }
                data.cuffFlag?.apply {
                    bp.cuffFlagKey = this.toInt().toLong()
                }
                data.cuffWrapDetect?.apply {
                    bp.cuffWrapDetectionFlagKey = this.toInt().toLong()
                }
                bp.movementDetectionFlagKey = data.movementDetect.toLong()
                bp.irregularPulseDetectionFlag = data.irregularPulseDetection.toLong()
                bp.positioningIndicator = data.positioningIndicator.toLong()
                data.measurementNumber?.apply {
                    bp.consecutiveMeasurement = this.toLong()
                }
                bp.measurementStartingMethodKey = data.measurementStartingMethod.toLong()
                bp.dateEnableKey = data.enableDate.toLong()
                bp.errorCodeNightMode = data.errorCodeNightMode
                bp.measurementMode = data.measurementMode
                bp.atrialFibrillationMode = data.atrialFibrillationMode
                bp.measurementKindNightMode = data.measurementKindNightMode
                bp.countMeasurementSuccessNightMode = data.countMeasurementSuccessNightMode
                bp.countMeasurementErrorNightMode = data.countMeasurementErrorNightMode
                bp.measurementStartDateNightMode = data.measurementStartDateNightMode
                bp.displayedErrorCodeNightMode = data.displayedErrorCodeNightMode

                if (!data.errorDetails.isNullOrEmpty()) {
                    // errorDetails is parsed only when it looks like a signed decimal number.
                    // "12.7" becomes 12 and "-3" becomes -3, while "abc" or "1e5" gives 0 instead
                    // of throwing.
                    bp.errorDetailKey = if (data.errorDetails!!.matches("-?\\d+(\\.\\d+)?".toRegex())) data.errorDetails!!.toDouble().toLong() else 0L
                }
                if (!data.errNumber.isNullOrEmpty()) { bp.errorCodeKey = data.errNumber!!.toLong() }

                if (!data.timeDiff.isNullOrEmpty()) {
                    bp.timeZoneDevice = data.timeDiff!!.toLong()
                }

                if (!data.timeZone.isNullOrEmpty()) {
                    // The server offset is multiplied by 1000 before it is stored. A server value
                    // of 3600 gives a timeZone of 3,600,000, and localTime below becomes the date
                    // plus that amount. Without timeZone, the entity default is added instead.
                    bp.timeZone = data.timeZone!!.toLong() * 1000
                }

                // Computed after timeZone is set, because the queries filter on localTime.
                bp.localTime = bp.date + bp.timeZone

                if (!data.mets.isNullOrEmpty())
                    bp.mets = data.mets!!.toDouble()

                if (!data.deviceLocalName.isNullOrEmpty())
                    bp.deviceLocalName = data.deviceLocalName
                if (!data.deviceModel.isNullOrEmpty())
                    bp.deviceModel = data.deviceModel

                if (!data.deviceSerialID.isNullOrEmpty())
                    bp.deviceSerialID = data.deviceSerialID

                if (!data.ekgID.isNullOrEmpty()) {
                    bp.ekgID = data.ekgID
                }

                if (!data.sequenceNo.isNullOrEmpty())
                    bp.sequenceKey = data.sequenceNo.toInt()

                // TruRead entries arrive nested in the record and are rebuilt here, rather than
                // derived by grouping as in device import.
                val trurdData = data.truRead

                if (!trurdData.isNullOrEmpty()) {
                    val truRead = RealmList<TruReadBloodPressure>()

                    trurdData.forEach {
                        val bpTrurd = TruReadBloodPressure()

                        bpTrurd.systolic = it.systolic
                        bpTrurd.diastolic = it.diastolic
                        bpTrurd.pulse = it.pulse

                        it.measurementNumber?.apply {
                            bpTrurd.consecutiveMeasurement = this.toLong()
                        }

                        // An entry date arrives either as a Double or as text in the pattern
                        // yyyy-MM-dd HH:mm:ss Z. Text that parseDate cannot read leaves the entry
                        // date at its default.
                        if (it.measurementDate is Double) {
                            bpTrurd.date = (it.measurementDate as Double).toLong()
                        } else {
                            ForesightDateUtils.parseDate(it.measurementDate.toString(), "yyyy-MM-dd HH:mm:ss Z")?.let {
                                bpTrurd.date = it.time
                            }
                        }

                        // The entry's localTime always uses the parent record's timeZone, read
                        // with !!, so a record that carries TruRead entries must also carry
                        // timeZone.
                        bpTrurd.localTime = bpTrurd.date + (data.timeZone!!.toLong() * 1000)

                        bpTrurd.app = data.app
                        // An entry counts as synced when the parent's measurementLocalDate is
                        // non-zero, the same rule applied to the parent below.
                        bpTrurd.isSynced = data.measurementLocalDate != 0L

                        bp.isHistoricData = false

                        // When the parent's app is "AC", the entry's flags, notes, location,
                        // device and time fields are copied from the parent record; for any other
                        // app they come from the entry itself. Pressures, pulse, measurement
                        // number and date always come from the entry.
                        if (data.app == "AC") {
                            bpTrurd.notes = data.notes
                            bpTrurd.userNumberInDevice = data.userNumberInDevice

                            if (!data.irregularHB.isNullOrEmpty()) {
                                bpTrurd.irregularFlag = data.irregularHB!!.toLong()
                            }
                            if (!data.countIrregularHB.isNullOrEmpty()) {
                                bpTrurd.ihbDetection = data.countIrregularHB.toLong()
                            }
                            if (!data.roomTemperature.isNullOrEmpty()) {
                                bpTrurd.roomTemperature = data.roomTemperature
                            }
                            bpTrurd.isManual = data.isManualEntry == 1
                            bpTrurd.isDelete = data.deleteFlag == 1

                            if (!data.movementError.isNullOrEmpty()) {
                                bpTrurd.movementFlag = data.movementError!!.toLong()
                            }
                            if (!data.meanArterialPressure.isNullOrEmpty()) {
                                bpTrurd.meanArticialPressure = data.meanArterialPressure!!.toLong()
                            }
                            bpTrurd.positionDetection = data.positionDetect
                            if (!data.latitude.isNullOrEmpty()) {
                                bpTrurd.latitude = data.latitude!!.toDouble()
                            }
                            if (!data.longitude.isNullOrEmpty()) {
                                bpTrurd.longtitude = data.longitude!!.toDouble()
                            }
                            if (!data.zipCode.isNullOrEmpty()) {
                                bpTrurd.zipCode = data.zipCode
                            }
                            data.artifactCount?.apply {
                                bpTrurd.artificatDetection = this.toInt().toLong()
                            }
                            bpTrurd.atrialFibrillationDetectionFlagKey = data.atrialFibrillationDetection.toLong()
                            if (!data.internalDeviceTemp.isNullOrEmpty()) {
                                bpTrurd.internalTemperatureKey = data.internalDeviceTemp!!.toLong()
                            }
                            data.cuffFlag?.apply {
                                bpTrurd.cuffFlagKey = this.toInt().toLong()
                            }
                            data.cuffWrapDetect?.apply {
                                bpTrurd.cuffWrapDetectionFlagKey = this.toInt().toLong()
                            }
                            bpTrurd.movementDetectionFlagKey = data.movementDetect.toLong()
                            bpTrurd.irregularPulseDetectionFlag = data.irregularPulseDetection.toLong()
                            bpTrurd.positioningIndicator = data.positioningIndicator.toLong()
                            bpTrurd.measurementStartingMethodKey = data.measurementStartingMethod.toLong()
                            bpTrurd.dateEnableKey = data.enableDate.toLong()

                            if (!data.errorDetails.isNullOrEmpty()) {
                                bpTrurd.errorDetailKey = if (data.errorDetails!!.matches("-?\\d+(\\.\\d+)?".toRegex())) data.errorDetails!!.toDouble().toLong() else 0L
                            }
                            if (!data.errNumber.isNullOrEmpty()) { bpTrurd.errorCodeKey = data.errNumber!!.toLong() }

                            if (!data.timeDiff.isNullOrEmpty()) {
                                bpTrurd.timeZoneDevice = data.timeDiff!!.toLong()
                            }

                            if (!data.timeZone.isNullOrEmpty()) {
                                bpTrurd.timeZone = data.timeZone!!.toLong() * 1000
                            }

                            if (!data.mets.isNullOrEmpty())
                                bpTrurd.mets = data.mets!!.toDouble()

                            if (!data.deviceLocalName.isNullOrEmpty())
                                bpTrurd.deviceLocalName = data.deviceLocalName
                            if (!data.deviceModel.isNullOrEmpty())
                                bpTrurd.deviceModel = data.deviceModel
                            if (!data.deviceSerialID.isNullOrEmpty())
                                bpTrurd.deviceSerialID = data.deviceSerialID
                            if (!data.ekgID.isNullOrEmpty()) {
                                bpTrurd.ekgID = data.ekgID
                            }
                            if (!data.sequenceNo.isNullOrEmpty())
                                bpTrurd.sequenceKey = data.sequenceNo.toInt()


                        } else {
                            // Same mapping as the parent fields, read from the entry, with the
                            // same empty checks and number parsing rules.
                            bpTrurd.notes = it.notes
                            bpTrurd.userNumberInDevice = it.userNumberInDevice

                            if (!it.irregularHB.isNullOrEmpty()) {
                                bpTrurd.irregularFlag = it.irregularHB!!.toLong()
                            }
                            if (!it.countIrregularHB.isNullOrEmpty()) {
                                bpTrurd.ihbDetection = it.countIrregularHB.toLong()
                            }
                            if (!it.roomTemperature.isNullOrEmpty()) {
                                bpTrurd.roomTemperature = it.roomTemperature
                            }
                            bpTrurd.isManual = it.isManualEntry == 1
                            bpTrurd.isDelete = it.deleteFlag == 1
                            if (!it.movementError.isNullOrEmpty()) {
                                bpTrurd.movementFlag = it.movementError!!.toLong()
                            }
                            if (!it.meanArterialPressure.isNullOrEmpty()) {
                                bpTrurd.meanArticialPressure = it.meanArterialPressure!!.toLong()
                            }
                            bpTrurd.positionDetection = it.positionDetect
                            if (!it.latitude.isNullOrEmpty()) {
                                bpTrurd.latitude = it.latitude!!.toDouble()
                            }
                            if (!it.longitude.isNullOrEmpty()) {
                                bpTrurd.longtitude = it.longitude!!.toDouble()
                            }
                            if (!it.zipCode.isNullOrEmpty()) {
                                bpTrurd.zipCode = it.zipCode
                            }
                            it.artifactCount?.apply {
                                bpTrurd.artificatDetection = this.toInt().toLong()
                            }
                            bpTrurd.atrialFibrillationDetectionFlagKey = it.atrialFibrillationDetection.toLong()
                            if (!it.internalDeviceTemp.isNullOrEmpty()) {
                                bpTrurd.internalTemperatureKey = it.internalDeviceTemp!!.toLong()
                            }
                            it.cuffFlag?.apply {
                                bpTrurd.cuffFlagKey = this.toInt().toLong()
                            }
                            it.cuffWrapDetect?.apply {
                                bpTrurd.cuffWrapDetectionFlagKey = this.toInt().toLong()
                            }
                            bpTrurd.movementDetectionFlagKey = it.movementDetect.toLong()
                            bpTrurd.irregularPulseDetectionFlag = it.irregularPulseDetection.toLong()
                            bpTrurd.positioningIndicator = it.positioningIndicator.toLong()
                            bpTrurd.measurementStartingMethodKey = it.measurementStartingMethod.toLong()
                            bpTrurd.dateEnableKey = it.enableDate.toLong()

                            if (!it.errorDetails.isNullOrEmpty()) {
                                bpTrurd.errorDetailKey = if (it.errorDetails!!.matches("-?\\d+(\\.\\d+)?".toRegex())) it.errorDetails!!.toDouble().toLong() else 0L
                            }
                            if (!it.errNumber.isNullOrEmpty()) { bpTrurd.errorCodeKey = it.errNumber!!.toLong() }

                            if (!it.timeDiff.isNullOrEmpty()) {
                                bpTrurd.timeZoneDevice = it.timeDiff!!.toLong()
                            }

                            // The entry's own timeZone is stored here, but its localTime was
                            // already computed from the parent's timeZone.
                            if (!it.timeZone.isNullOrEmpty()) {
                                bpTrurd.timeZone = it.timeZone!!.toLong() * 1000
                            }

                            if (!it.mets.isNullOrEmpty())
                                bpTrurd.mets = it.mets!!.toDouble()

                            if (!it.deviceLocalName.isNullOrEmpty())
                                bpTrurd.deviceLocalName = it.deviceLocalName
                            if (!it.deviceModel.isNullOrEmpty())
                                bpTrurd.deviceModel = it.deviceModel
                            if (!it.deviceSerialID.isNullOrEmpty())
                                bpTrurd.deviceSerialID = it.deviceSerialID

                            if (!it.ekgID.isNullOrEmpty()) {
                                bpTrurd.ekgID = it.ekgID
                            }

                            if (!it.sequenceNo.isNullOrEmpty())
                                bpTrurd.sequenceKey = it.sequenceNo.toInt()
                        }
                        truRead.add(bpTrurd)
                    }

                    // The list is replaced only when entries exist, so a record without them keeps
                    // the entity's default list.
                    bp.truRead = truRead
                }

                bp.isSynced = data.measurementLocalDate != 0L

                // Both markers are cleared, so server records are never picked by the queries that
                // select historic or Google Fit readings.
                bp.isGoogleFitData = false
                bp.isHistoricData = false

                items.add(bp)
            }

            // Calls saveAll with its default flag, so the list is written in bulk without
            // saveIfNew's localTime duplicate check. The health services then get one push for the
            // whole batch.
            saveAll(items)
            notifyGoogleFit()
            notifySamsungHealth()
        }
    }

    // ── Query: read operations ──────────────────────────────────────────

    private fun getAll(): List<BloodPressure> {
        // Returns every row, including deleted ones and ones with error codes.
        RealmManager.getDefaultRealm().use { realm ->
            return realm.copyFromRealm(
                realm.where(BloodPressure::class.java).findAll()
            )
        }
    }

    /**
     * Returns the newest reading by localTime among non-deleted rows where both error codes are 0
     * and localTime is at or below getTomorrowMillis. Returns null when nothing matches or the
     * found object is no longer valid. The result is a detached copy.
     */
    fun getLatest(): BloodPressure? {
        RealmManager.getDefaultRealm().use { realm ->
            val realmResults = realm.where(BloodPressure::class.java)
                .sort("localTime", Sort.DESCENDING)
                .equalTo("isDelete", false)
                .equalTo("errorCodeKey", 0L)
                .equalTo("errorCodeNightMode", 0L)
                .lessThanOrEqualTo("localTime", ForesightDateUtils.getTomorrowMillis())
                .findFirst()

            realmResults?.let {
                return if (RealmObject.isValid(realmResults)) (realm.copyFromRealm(realmResults)) else null
            }

            return null
        }
    }

    /**
     * Like getLatest, but limited to three fixed device identifiers compared case-insensitively,
     * and without the night mode error filter or the getTomorrowMillis bound.
     */
    fun getLatestFromDeviceModel(): BloodPressure? {
        RealmManager.getDefaultRealm().use { realm ->
            val realmResults = realm.where(BloodPressure::class.java)
                .sort("localTime", Sort.DESCENDING)
                .equalTo("isDelete", false)
                .equalTo("errorCodeKey", 0L)
                .beginGroup()
                    .equalTo("deviceLocalName", "00000151", Case.INSENSITIVE)
                    .or()
                    .equalTo("deviceModel", "HEM-7530T_E3", Case.INSENSITIVE)
                    .or()
                    .equalTo("deviceLocalName", "00000251", Case.INSENSITIVE)
                .endGroup()
                .findFirst()

            realmResults?.let {
                return if (RealmObject.isValid(realmResults)) (realm.copyFromRealm(realmResults)) else null
            }

            return null
        }
    }

    /**
     * Returns up to count of the newest valid readings, newest first.
     */
    fun getLatestReadings(count: Long): List<BloodPressure> {
        RealmManager.getDefaultRealm().use { realm ->
            return realm.copyFromRealm(
                realm.where(BloodPressure::class.java)
                    .sort("localTime", Sort.DESCENDING)
                    .equalTo("isDelete", false)
                    .equalTo("errorCodeKey", 0L)
                    .equalTo("errorCodeNightMode", 0L)
                    .limit(count)
                    .findAll()
            )
        }
    }

    /**
     * Returns all valid readings up to the getTomorrowMillis bound, oldest first.
     */
    fun getAllSorted(): List<BloodPressure> {
        RealmManager.getDefaultRealm().use { realm ->
            return realm.copyFromRealm(
                realm.where(BloodPressure::class.java)
                    .equalTo("isDelete", false)
                    .equalTo("errorCodeKey", 0L)
                    .equalTo("errorCodeNightMode", 0L)
                    .lessThanOrEqualTo("localTime", ForesightDateUtils.getTomorrowMillis())
                    .sort("localTime", Sort.ASCENDING)
                    .findAll()
            )
        }
    }

    /**
     * Both bounds pass through toLocalMillis before comparison, because they are matched against
     * localTime rather than date.
     */
    fun getBetween(startDate: Long, endDate: Long): List<BloodPressure> {
        RealmManager.getDefaultRealm().use { realm ->
            return realm.copyFromRealm(
                realm.where(BloodPressure::class.java)
                    .between("localTime", ForesightDateUtils.toLocalMillis(startDate), ForesightDateUtils.toLocalMillis(endDate))
                    .equalTo("errorCodeKey", 0L)
                    .equalTo("errorCodeNightMode", 0L)
                    .and()
                    .equalTo("isDelete", false)
                    .sort("localTime", Sort.ASCENDING)
                    .findAll()
            )
        }
    }

    // Same as getBetween, but readings with a night mode error code are kept.
    fun getBetweenIgnoringNightMode(startDate: Long, endDate: Long): List<BloodPressure> {
        RealmManager.getDefaultRealm().use { realm ->
            return realm.copyFromRealm(
                realm.where(BloodPressure::class.java)
                    .between("localTime", ForesightDateUtils.toLocalMillis(startDate), ForesightDateUtils.toLocalMillis(endDate))
                    .equalTo("errorCodeKey", 0L)
                    .and()
                    .equalTo("isDelete", false)
                    .sort("localTime", Sort.ASCENDING)
                    .findAll()
            )
        }
    }

    /**
     * Uses the same filters as getBetweenIgnoringNightMode, but sorts the results after findAll
     * instead of inside the query.
     */
    fun getRangeAscending(startDate: Long, endDate: Long): List<BloodPressure> {
        RealmManager.getDefaultRealm().use { realm ->
            val sortedSet = realm.where(BloodPressure::class.java)
                .between(
                    "localTime",
                    ForesightDateUtils.toLocalMillis(startDate),
                    ForesightDateUtils.toLocalMillis(endDate)
                )
                .equalTo("isDelete", false)
                .and()
                .equalTo("errorCodeKey", 0L)
                .findAll()

            val readings = realm.copyFromRealm(
                sortedSet.sort("localTime", Sort.ASCENDING)
            )

            return readings
        }
    }

    /**
     * Pages backward through a date range, newest first, ten at a time. A positive beforeLocalTime
     * adds a strict upper bound, so passing the localTime of the last reading of one page returns
     * the next ten older ones. Passing 0 or a negative value returns the newest page.
     */
    fun getRecentInRange(startDate: Long, endDate: Long, beforeLocalTime: Long): List<BloodPressure> {
        RealmManager.getDefaultRealm().use { realm ->
            val query = realm.where(BloodPressure::class.java)
                .sort("localTime", Sort.DESCENDING)

            if (beforeLocalTime > 0) {
                // RealmQuery changes in place, so this condition applies even though the returned
                // query is not kept.
                query.lessThan("localTime", beforeLocalTime)
            }

            query.between("localTime", ForesightDateUtils.toLocalMillis(startDate), ForesightDateUtils.toLocalMillis(endDate))
                .equalTo("errorCodeKey", 0L)
                .equalTo("errorCodeNightMode", 0L)
                .and()
                .equalTo("isDelete", false)
                .limit(10)

            val readings = realm.copyFromRealm(
                query.findAll()
            )

            return readings
        }
    }

    /**
     * Same paging as getRecentInRange without a date range: the ten newest valid readings, limited
     * to those before beforeLocalTime when it is positive.
     */
    fun getRecentBefore(beforeLocalTime: Long): List<BloodPressure> {
        RealmManager.getDefaultRealm().use { realm ->
            val query = realm.where(BloodPressure::class.java)
                .sort("localTime", Sort.DESCENDING)

            if(beforeLocalTime > 0) {
                query.lessThan("localTime", beforeLocalTime)
            }

            val readings = realm.copyFromRealm(
                query.equalTo("isDelete", false)
                    .equalTo("errorCodeKey", 0L)
                    .equalTo("errorCodeNightMode", 0L)
                    .limit(10)
                    .findAll()
            )

            return readings
        }
    }

    /**
     * Returns the first non-deleted reading with errorCodeKey 0 that is linked to the given EKG
     * recording, or null.
     */
    fun getByEkgId(ekgID: String): BloodPressure? {
        RealmManager.getDefaultRealm().use { realm ->
            return realm.where(BloodPressure::class.java)
                .equalTo("isDelete", false)
                .equalTo("errorCodeKey", 0L)
                .equalTo("ekgID", ekgID)
                .findFirst()?.takeIf { RealmObject.isValid(it) }
                ?.let { realm.copyFromRealm(it) }
        }
    }

    /**
     * Exact match on date with no other filters, so deleted readings and readings with errors are
     * included.
     */
    fun getByDate(date: Long): List<BloodPressure> {
        RealmManager.getDefaultRealm().use { realm ->
            return realm.copyFromRealm(
                realm.where(BloodPressure::class.java)
                    .equalTo("date", date)
                    .findAll()
            )
        }
    }

    /**
     * Range query flattened so that each TruRead entry becomes its own reading; the result is an
     * empty list rather than null when nothing matches.
     */
    fun getRangeOrEmpty(startDate: Long, endDate: Long): List<BloodPressure> {
        return flattenTruRead(getRangeAscending(startDate, endDate))
    }

    // ── Delete ──────────────────────────────────────────────────────────

    fun deleteByDate(date: Long) {
        // Soft delete. Only the first reading with this date changes: it is marked deleted and
        // unsynced, so the isSynced queries pick it up again, and then it is saved. Google Fit
        // data for that day is then removed. When nothing matches, nothing happens, including the
        // Google Fit call.
        RealmManager.getDefaultRealm().use { realm ->
            realm.where(BloodPressure::class.java)
                .equalTo("date", date)
                .findFirst()?.takeIf { RealmObject.isValid(it) }?.let {
                    val bpData = realm.copyFromRealm(it)
                    bpData.apply {
                        this.isSynced = false
                        this.isDelete = true
                        database.save(this)

                        GoogleFitDataManager.deleteDataForDay(date)
                    }
                }
        }
    }

    // ── Save ────────────────────────────────────────────────────────────

    fun save(bpData: BloodPressure) {
        // Writes one reading, then pushes the full unsynced sets to Google Fit and Samsung Health.
        // processPendingReadings and markSynced call this once per reading, so a batch causes one
        // push per saved reading.
        database.save(bpData)
        arrayListOf(bpData).apply {
            notifyGoogleFit()
            notifySamsungHealth()
        }
    }

    /**
     * Without the flag, the list is written in bulk with no duplicate check. With the flag, each
     * reading goes through saveIfNew with false passed on, so readings are deduplicated by
     * localTime but none is marked historic.
     */
    fun saveAll(bpDataList: ArrayList<BloodPressure>, isPermissionGiven: Boolean = false) {
        if (!isPermissionGiven) {
            database.saveList(bpDataList)
        } else {
            bpDataList.forEach {
                saveIfNew(it, false)
            }
        }
    }

    // ── Sync flags ──────────────────────────────────────────────────────

    fun markAllUnsynced() {
        // Resets the upload flag on every stored row, deleted ones included, saving each row
        // separately.
        getAll().forEach { it ->
            it.isSynced = false
            database.save(it)
        }
    }

    /**
     * The cutoff is now minus 15 days in the device calendar. Readings from getUnsyncedGoogleFit
     * dated before the cutoff are marked synced without any upload here. Example: a reading 20
     * days old is marked, and one 10 days old is left as it is.
     */
    fun markOldAsSynced() {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DAY_OF_MONTH, -15)
        getUnsyncedGoogleFit().apply {
            this.forEach {
                if (calendar.timeInMillis > it.date) {
                    it.isSynced = true
                    database.save(it)
                }
            }
        }
    }

    /**
     * Readings flagged as Google Fit data are skipped. Each marked reading goes through save,
     * which also triggers the health-service pushes.
     */
    fun markSynced(bpDataList: List<BloodPressure>) {
        bpDataList.apply {
            forEach {
                if (!it.isGoogleFitData) {
                    it.isSynced = true
                    save(it)
                }
            }
        }
    }


    /**
     * Marks as sent to Google Fit the same set that notifyGoogleFit sends, getUnsynced(false). It
     * re-queries instead of using a sent list, so readings saved between the send and this call
     * are marked too.
     */
    fun markGoogleFitSynced() {
        getUnsynced(false).forEach {
            it.isSyncedToGoogleFit = true
            database.save(it)
        }
    }

    /**
     * Same pattern for Samsung Health, using the set that notifySamsungHealth sends.
     */
    fun markSamsungHealthSynced() {
        getUnsyncedSamsungHealth().forEach {
            it.isSyncedToSamsungHealth = true
            database.save(it)
        }
    }

    // ── Unsynced queries ────────────────────────────────────────────────

    fun getUnsynced(isForGoogleFit: Boolean = true): List<BloodPressure> {
        // The flag picks one of two filters. True, the default, selects readings with isSynced
        // false that are flagged as Google Fit data. False selects readings not yet marked as sent
        // to Google Fit, excluding historic readings and any with an error code.
        RealmManager.getDefaultRealm().use { realm ->
            val query = realm.where(BloodPressure::class.java)

            if (isForGoogleFit) {
                query.equalTo("isSynced", false)
                    .and()
                    .equalTo("isGoogleFitData", true)
            } else {
                query.equalTo("isSyncedToGoogleFit", false)
                    .and()
                    .equalTo("isHistoricData", false)
                    .and()
                    .equalTo("errorCodeKey", 0L)
                    .equalTo("errorCodeNightMode", 0L)
            }

            return realm.copyFromRealm(query.findAll())
        }
    }

    /**
     * Returns readings not yet marked as sent to Samsung Health, excluding historic readings,
     * readings with error codes and any with localTime past getTomorrowMillis.
     */
    fun getUnsyncedSamsungHealth(): List<BloodPressure> {
        RealmManager.getDefaultRealm().use { realm ->
            val query = realm.where(BloodPressure::class.java)

            query.equalTo("isSyncedToSamsungHealth", false)
                    .and()
                    .equalTo("isHistoricData", false)
                    .and()
                    .equalTo("errorCodeKey", 0L)
                    .equalTo("errorCodeNightMode", 0L)
                        .lessThanOrEqualTo("localTime", ForesightDateUtils.getTomorrowMillis())
            return realm.copyFromRealm(query.findAll())
        }
    }

    /**
     * Returns at most 100 of the newest unsynced readings that are neither Google Fit nor historic
     * data, capped at getTomorrowMillis. Deleted readings and readings with errors are included.
     */
    fun getRecentUnsynced(): List<BloodPressure> {
        RealmManager.getDefaultRealm().use { realm ->
            return realm.copyFromRealm(
                realm.where(BloodPressure::class.java)
                    .sort("localTime", Sort.DESCENDING)
                    .equalTo("isSynced", false)
                    .and()
                    .equalTo("isGoogleFitData", false)
                    .equalTo("isHistoricData", false)
                    .lessThanOrEqualTo("localTime", ForesightDateUtils.getTomorrowMillis())
                    .limit(100)
                    .findAll()
            )
        }
    }

    /**
     * Returns all unsynced readings that are neither Google Fit nor historic data, with no date,
     * delete or error filter; markOldAsSynced works on this set.
     */
    fun getUnsyncedGoogleFit(): List<BloodPressure> {
        RealmManager.getDefaultRealm().use { realm ->
            return realm.copyFromRealm(
                realm.where(BloodPressure::class.java)
                    .equalTo("isSynced", false)
                    .and()
                    .equalTo("isGoogleFitData", false)
                    .equalTo("isHistoricData", false)
                    .findAll()
            )
        }
    }

    /**
     * Returns unsynced readings that saveIfNew marked as historic.
     */
    fun getUnsyncedHistoric(): List<BloodPressure> {
        RealmManager.getDefaultRealm().use { realm ->
            return realm.copyFromRealm(
                realm.where(BloodPressure::class.java)
                    .equalTo("isSynced", false)
                    .and()
                    .equalTo("isHistoricData", true)
                    .findAll()
            )
        }
    }

    /**
     * Counts unsynced readings that are not Google Fit data. Unlike getUnsyncedGoogleFit, historic
     * readings are counted too.
     */
    fun countUnsyncedGoogleFit(): Int {
        RealmManager.getDefaultRealm().use { realm ->
            return realm.where(BloodPressure::class.java)
                .equalTo("isSynced", false)
                .and()
                .equalTo("isGoogleFitData", false)
                .findAll().size
        }
    }

    /**
     * Returns readings from the same three device identifiers as getLatestFromDeviceModel that
     * have no EKG link, newest first.
     */
    fun getHemDeviceReadings(): List<BloodPressure> {
        RealmManager.getDefaultRealm().use { realm ->
            return realm.copyFromRealm(
                realm.where(BloodPressure::class.java)
                    .equalTo("isDelete", false)
                    .equalTo("errorCodeKey", 0L)
                    .beginGroup()
                    .equalTo("deviceLocalName", "00000151", Case.INSENSITIVE)
                    .or()
                    .equalTo("deviceModel", "HEM-7530T_E3", Case.INSENSITIVE)
                    .or()
                    .equalTo("deviceLocalName", "00000251", Case.INSENSITIVE)
                    .endGroup()
                    .equalTo("ekgID", null as String?)
                    .sort("localTime", Sort.DESCENDING)
                    .lessThanOrEqualTo("localTime", ForesightDateUtils.getTomorrowMillis())
                    .findAll()
            )
        }
    }

    // ── Health service export and counts ────────────────────────────────

    private fun notifyGoogleFit() {
        // Sends the whole current set each time; marking readings as sent is left to
        // markGoogleFitSynced.
        GoogleFitDataManager.sendBloodPressure(getUnsynced(false))
    }

    private fun notifySamsungHealth() {
        // Same for Samsung Health; markSamsungHealthSynced does the marking.
        SamsungHealthConnectionManager.reportBloodPressure(getUnsyncedSamsungHealth())
    }

    /**
     * Counts every stored row, with no filters.
     */
    fun count(): Long {
        RealmManager.getDefaultRealm().use { realm ->
            return realm.where(BloodPressure::class.java).count()
        }
    }

    /**
     * Counts non-deleted readings in the range with errorCodeKey 0; readings with night mode
     * errors are counted.
     */
    fun countBetween(startDate: Long, endDate: Long): Int {
        RealmManager.getDefaultRealm().use { realm ->
            return realm.where(BloodPressure::class.java)
                .between("localTime", ForesightDateUtils.toLocalMillis(startDate), ForesightDateUtils.toLocalMillis(endDate))
                .equalTo("errorCodeKey", 0L)
                .and()
                .equalTo("isDelete", false)
                .findAll().size
        }
    }

    // ── Mode checks ─────────────────────────────────────────────────────

    fun isSpecialMode(measurementMode: Int): Boolean {
        // True only for modes 2, 3 and 4; any other value, including 0, gives false.
        return measurementMode == 2 ||
                measurementMode == 3 ||
                measurementMode == 4
    }

    fun isAtrialFibrillation(reading: BloodPressure): Boolean {
        // True only when atrialFibrillationMode is exactly 1.
        return reading.atrialFibrillationMode == 1
    }

    // ── Private helpers ─────────────────────────────────────────────────

    private fun saveIfNew(bpData: BloodPressure, isPermissionGiven: Boolean) {
        // A reading whose localTime already exists is dropped without saving or pushing. Otherwise
        // one of three cases applies before the save. If a stored row has the same date, the
        // reading stays unsynced. If not, and permission was given, the reading is marked
        // historic. In both cases without a date match, a date of 0 marks the reading deleted.
        // Example: a new reading with date 0, no permission and no date match is saved as deleted.
        if (!existsAtLocalTime(bpData.localTime)) {
            if (existsForDate(bpData.date)) {
                bpData.isSynced = false
            } else if (isPermissionGiven) {
                bpData.isHistoricData = true
                if (bpData.date == 0L) {
                    bpData.isDelete = true
                }
            } else {
                if (bpData.date == 0L) {
                    bpData.isDelete = true
                }
            }
            save(bpData)
        }
    }

    /**
     * True when any row, deleted ones included, has exactly this localTime.
     */
    private fun existsAtLocalTime(localTime: Long): Boolean {
        RealmManager.getDefaultRealm().use { realm ->
            return realm.where(BloodPressure::class.java)
                .equalTo("localTime", localTime)
                .findAll()
                .size != 0
        }
    }

    /**
     * True when any row, deleted ones included, has exactly this date; saveIfNew calls it only
     * after the localTime check passes.
     */
    fun existsForDate(date: Long?): Boolean {
        RealmManager.getDefaultRealm().use { realm ->
            return realm.where(BloodPressure::class.java)
                .equalTo("date", date)
                .findAll()
                .size != 0
        }
    }

    /**
     * Builds a new BloodPressure, not yet added to the realm, from one entry; a null entry gives a
     * BloodPressure with only default values. flattenTruRead uses it, so flattened readings carry
     * each entry's own values rather than the group averages.
     */
    fun fromTruRead(trurdData: TruReadBloodPressure?) : BloodPressure {
        return BloodPressure().apply {
            if (trurdData != null) {
                this.systolic = trurdData.systolic
                this.diastolic = trurdData.diastolic
                this.pulse = trurdData.pulse
                this.date = trurdData.date
                this.consecutiveMeasurement = trurdData.consecutiveMeasurement
                this.timeZone = trurdData.timeZone
                this.timeZoneDevice = trurdData.timeZoneDevice
                this.cuffFlagKey = trurdData.cuffFlagKey
                this.artificatDetection = trurdData.artificatDetection
                this.atrialFibrillationDetectionFlagKey = trurdData.atrialFibrillationDetectionFlagKey
                this.cuffWrapDetectionFlagKey = trurdData.cuffWrapDetectionFlagKey
                this.dateEnableKey = trurdData.dateEnableKey
                this.errorCodeKey = trurdData.errorCodeKey
                this.localTime = trurdData.localTime
                this.errorDetailKey = trurdData.errorDetailKey
                this.internalTemperatureKey = trurdData.internalTemperatureKey
                this.ihbDetection = trurdData.ihbDetection
                this.countIrregularHeartBeat = trurdData.countIrregularHeartBeat
                this.roomTemperature = trurdData.roomTemperature.toString()
                this.irregularPulseDetectionFlag = trurdData.irregularPulseDetectionFlag
                this.movementFlag = trurdData.movementFlag
                this.positionDetect = trurdData.positionDetect
                this.positioningIndicator = trurdData.positioningIndicator
                this.meanArterialPressure = trurdData.meanArticialPressure.toString()
                this.notes = trurdData.notes
                this.isManual = trurdData.isManual
                this.isDelete = trurdData.isDelete
                this.latitude = trurdData.latitude
                this.longtitude = trurdData.longtitude
                this.zipCode = trurdData.zipCode
                this.deviceLocalName = trurdData.deviceLocalName
                this.deviceModel = trurdData.deviceModel
                this.deviceSerialID = trurdData.deviceSerialID
                this.userNumberInDevice = trurdData.userNumberInDevice
                this.sequenceKey = trurdData.sequenceKey
                this.mets = trurdData.mets
                this.ekgID = trurdData.ekgID
                this.isSynced = trurdData.isSynced
            }
        }
    }
}
