/*
 * Holds one Realm slice of a measure: its period and start time, a value defaulting to 0, and
 * optional ActivityMeasurementDetail entries.
 */
package com.elvodor.foresight.entities.vitals.activity

import io.realm.RealmList
import io.realm.RealmObject

open class ActivityDividedData : RealmObject() {
    var period: Long = 0
    var startDate: Long = 0
    var measurement: Float = 0.0f
    var measurementDetails: RealmList<ActivityMeasurementDetail>? = null
}
