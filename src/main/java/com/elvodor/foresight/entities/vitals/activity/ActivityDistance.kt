/*
 * Realm measure record with a nullable total, so a missing value stays apart from zero, plus a
 * time range and slices.
 */
package com.elvodor.foresight.entities.vitals.activity

import io.realm.RealmList
import io.realm.RealmObject

open class ActivityDistance : RealmObject() {
    var dividedDataList: RealmList<ActivityDividedData>? = null
    var measurement: Float? = null
    var sequenceNumber: Int = 0
    var startDate: Long = 0
    var endDate: Long = 0
}
