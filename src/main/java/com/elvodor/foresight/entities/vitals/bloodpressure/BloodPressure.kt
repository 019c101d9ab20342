/*
 * Defines the Realm-stored record for one blood pressure measurement. It holds the readings,
 * device and location details, sync and deletion flags, night mode counters and linked symptom,
 * consumed and TruRead lists. Realm keys each stored record by `date`, but equality and hashing
 * compare only six other fields, so records with different keys can be equal.
 */
package com.elvodor.foresight.entities.vitals.bloodpressure

import com.elvodor.foresight.global.database.entities.user.SymptomData

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * Declared open because Realm builds proxy subclasses of its model classes.
 */
open class BloodPressure : RealmObject() {
    var localTime: Long = 0
    var systolic: Long = 0
    var diastolic: Long = 0
    var pulse: Long = 0
    var irregularFlag: Long = 0
    var movementFlag: Long = 0
    var createdDate: Long = 0L
    var notes: String? = null
    var latitude: Double = 0.0
    var longtitude: Double = 0.0
    var zipCode: String? = null
    var pulseRateDetection: Long = 0L
    var movementDetectionFlagKey: Long = 0
    /**
     * This flag starts at 1 rather than 0, as does `cuffFlagKey` below.
     */
    var cuffWrapDetectionFlagKey: Long = 1
    var irregularPulseDetectionFlag: Long = 0
    var isManual = false
    var isSynced = false
    var isDelete = false

    var isSyncedToSamsungHealth = false
    var isSyncedToGoogleFit = false

    var isHistoricData = false

    var internalTemperatureKey: Long = 0

    var mets: Double = 0.0

    var positioningIndicator: Long = 0

    var artificatDetection: Long = 0
    var ihbDetection: Long = 0
    var positionDetection: Long = 0
    var positionDetect: Long = 0

    /**
     * Each stored record needs a unique `date`. Saving a second record with the same value fails
     * through copyToRealm and overwrites the existing one through copyToRealmOrUpdate.
     */
    @PrimaryKey
    var date: Long = 0

    var dateEnableKey: Long = 0

    var userNumberInDevice: Int = 0

    /**
     * Both lists start empty, so a new unmanaged object never holds a null list.
     */
    var symptoms: RealmList<SymptomData> = RealmList()
    var consumed: RealmList<SymptomData> = RealmList()

    var cuffFlagKey: Long = 1

    var deviceSerialID: String? = null

    var deviceLocalName: String? = null

    var deviceModel: String? = null

    var errorCodeKey: Long = 0
    var measurementMode: Int = 0
    var errorDetailKey: Long = 0
    var countMeasurementErrorNightMode: Int = 0
    var countMeasurementSuccessNightMode: Int = 0

    // night mode fields
    var errorCodeNightMode: Int = 0
    var displayedErrorCodeNightMode: Int = 0
    var measurementKindNightMode: Int = 0
    var measurementStartDateNightMode: Long = 0

    var timeZone: Long = 0

    /**
     * This field is non-null and defaults to "other" when no series is assigned.
     */
    var deviceSeries: String = "other"

    var timeZoneDevice: Long = 0

    var sequenceKey: Int = 0

    var atrialFibrillationMode: Int = 0

    var truRead: RealmList<TruReadBloodPressure> = RealmList()

    var meanArterialPressure: String? = null

    var roomTemperature: String? = null

    var meanArticialPressure: Long = 0

    var countIrregularHeartBeat: Long = 0

    var consecutiveMeasurement: Long = 0

    var measurementStartingMethodKey: Long = 0

    var isGoogleFitData: Boolean = false

    var atrialFibrillationDetectionFlagKey: Long = 0

    var app: String? = null

    var ekgID: String? = null

    /**
     * `date` is left out, so two readings with identical values taken under different keys are
     * equal and collapse together in sets or distinct().
     */
    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true

        if (other == null) {
            return false
        }
        // A managed Realm object is a proxy subclass, so it never equals an unmanaged copy even
        // when every field matches.
        if (javaClass != other.javaClass)
            return false

        other as BloodPressure

        // Only the readings, creation time, entry mode and local time take part
        if (diastolic != other.diastolic)
            return false

        if (systolic != other.systolic)
            return false

        if (pulse != other.pulse)
            return false

        if (createdDate != other.createdDate)
            return false

        if (isManual != other.isManual)
            return false

        if (this.localTime != other.localTime)
            return false

        return true
    }

    /**
     * This hashes the same six fields that equals compares, using the usual 31 multiplier, so
     * equal records always produce the same hash.
     */
    override fun hashCode(): Int {
        var result = diastolic.hashCode()
        result = 31 * result + systolic.hashCode()
        result = 31 * result + pulse.hashCode()
        result = 31 * result + createdDate.hashCode()
        result = 31 * result + isManual.hashCode()
        result = 31 * result + localTime.hashCode()
        return result
    }
}
