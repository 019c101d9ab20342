/*
 * Same shape as the other measure records: a nullable total, a sequence number, a start-to-end
 * range and a list of slices.
 */
package com.elvodor.foresight.entities.vitals.activity

import io.realm.RealmList
import io.realm.RealmObject

open class ActivityCalories : RealmObject() {
    var dividedDataList: RealmList<ActivityDividedData>? = null
    var measurement: Float? = null
    var sequenceNumber: Int = 0
    var startDate: Long = 0
    var endDate: Long = 0
}
