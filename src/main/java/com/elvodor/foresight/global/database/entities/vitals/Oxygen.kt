/*
 * Realm entity for one reading with oxygen level, pulse, device identity, time fields and sync
 * flags, keyed by date.
 */
package com.elvodor.foresight.global.database.entities.vitals

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class Oxygen : RealmObject() {
    var amplitudeIndex: Long = 0
    var app: String? = null
    /** The primary key, as the schema migration creates it (as in Temperature). */
    @PrimaryKey
    var date: Long = 0
    var deviceLocalName: String? = null
    var deviceModel: String? = null
    var deviceSerialID: String? = null
    var isDelete: Boolean = false
    var isGoogleFitData: Boolean = false
    var isHistoricData: Boolean = false
    var isManual: Boolean = false
    /**
     * Every sync flag starts false, so a new object counts as unsynced until code sets it.
     */
    var isSynced: Boolean = false
    var isSyncedToGoogleFit: Boolean = false
    var isSyncedToSamsungHealth: Boolean = false
    var localTime: Long = 0
    var measurementSupportField: Long = 0
    var oxygenLevel: Long = 0
    var pulse: Long = 0
    var sensorStatus: Long = 0
    var sequenceNumber: Int = 0
    var timeZone: Long = 0
    var timeZoneDevice: Long = 0
    /**
     * Unlike the other numeric fields, this defaults to 1, not 0.
     */
    var userNumberInDevice: Int = 1
}
