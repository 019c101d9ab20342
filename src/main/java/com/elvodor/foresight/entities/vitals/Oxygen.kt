/*
 * Holds one oxygen reading as a Realm object: oxygen level, pulse and sensor status, together with
 * time zone, device details, and a general sync flag plus separate flags for Google Fit and
 * Samsung Health.
 */
package com.elvodor.foresight.entities.vitals

import io.realm.RealmObject

open class Oxygen : RealmObject() {
    var timeZone: Long = 0L
    var timeZoneDevice: Long = 0
    var localTime: Long = 0
    var sequenceNumber: Int = 0
    /**
     * Defaults to 1, while Record starts this field at 0.
     */
    var userNumberInDevice: Int = 1
    var deviceLocalName: String? = null
    var deviceModel: String? = null
    var isDelete: Boolean = false
    var date: Long = 0
    var oxygenLevel: Long = 0
    var pulse: Long = 0
    var sensorStatus: Long = 0
    var isSynced: Boolean = false
    var isSyncedToGoogleFit: Boolean = false
    var isGoogleFitData: Boolean = false
    var app: String? = null
    var isHistoricData: Boolean = false
    var isSyncedToSamsungHealth: Boolean = false
    var amplitudeIndex: Long = 0L
    var createdDate: Long = 0L
    var measurementSupportField: Long = 0L
    var deviceSerialID: String? = null
    var isManual: Boolean = false
}
