/*
 * A Realm model that holds one measurement of a TruRead reading as plain columns. It has no logic,
 * and a new object starts with 0, 0.0, false or null in every field until the code that creates it
 * fills them.
 */
package com.elvodor.foresight.entities.vitals.bloodpressure

import io.realm.RealmObject

/**
 * One of the consecutive measurements that make up a TruRead blood pressure reading; held in
 * [BloodPressure.truRead]. Persisted Realm model, so the class stays open.
 */
open class TruReadBloodPressure : RealmObject() {
    /**
     * Realm stores each var as a column under its property name, so renaming, retyping or removing
     * one changes the schema and needs a Realm migration.
     */
    var date: Long = 0
    var systolic: Long = 0
    var diastolic: Long = 0
    var pulse: Long = 0
    var ekgID: String? = null
    var artificatDetection: Long = 0
    var ihbDetection: Long = 0
    var countIrregularHeartBeat: Long = 0
    var irregularFlag: Long = 0
    var isManual = false
    var notes: String? = null
    var movementFlag: Long = 0
    var positioningIndicator: Long = 0
    var roomTemperature: String? = null
    var cuffFlagKey: Long = 0
    var consecutiveMeasurement: Long = 0
    var irregularPulseDetectionFlag: Long = 0
    var movementDetectionFlagKey: Long = 0
    var cuffWrapDetectionFlagKey: Long = 0
    var internalTemperatureKey: Long = 0
    var measurementStartingMethodKey: Long = 0
    var dateEnableKey: Long = 0
    var errorDetailKey: Long = 0
    var errorCodeKey: Long = 0
    var atrialFibrillationDetectionFlagKey: Long = 0
    var timeZone: Long = 0
    var userNumberInDevice: Int = 0
    var mets: Double = 0.0
    var app: String? = null
    var meanArterialPressure: String? = null
    var positionDetect: Long = 0
    var deviceModel: String? = null
    var deviceSerialID: String? = null
    var deviceLocalName: String? = null
    var localTime: Long = 0
    var timeZoneDevice: Long = 0
    var pulseRateDetection: Long = 0
    var positionDetection: Long = 0
    var sequenceKey: Int = 0
    var zipCode: String? = null
    var latitude: Double = 0.0
    var longtitude: Double = 0.0
    var meanArticialPressure: Long = 0
    /**
     * isDelete and isSynced default to false, so a newly built measurement counts as neither
     * deleted nor synced until they are set.
     */
    var isDelete = false
    var isSynced = false
}
