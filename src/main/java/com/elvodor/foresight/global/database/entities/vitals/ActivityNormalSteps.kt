/*
 * Realm entity with the same fields as ActivitySteps: timestamps, an optional measurement, a
 * sequence number and a nullable ActivityDividedData list.
 */
package com.elvodor.foresight.global.database.entities.vitals

import io.realm.RealmList
import io.realm.RealmObject

open class ActivityNormalSteps : RealmObject() {

    var measurement: Float? = null
    var startDate: Long = 0
    var endDate: Long = 0
    var dividedDataList: RealmList<ActivityDividedData>? = null
    var sequenceNumber: Int = 0
}
