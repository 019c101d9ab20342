/*
 * Holds one Realm measure record: a nullable total, a sequence number, start and end times, and
 * its ActivityDividedData slices.
 */
package com.elvodor.foresight.entities.vitals.activity

import io.realm.RealmList
import io.realm.RealmObject

open class ActivityAerobicSteps : RealmObject() {
    var dividedDataList: RealmList<ActivityDividedData>? = null
    var measurement: Float? = null
    var sequenceNumber: Int = 0
    var startDate: Long = 0
    var endDate: Long = 0
}
