/*
 * Realm entity holding start and end timestamps, an optional Float measurement, a sequence number
 * and a nullable ActivityDividedData list.
 */
package com.elvodor.foresight.global.database.entities.vitals

import io.realm.RealmList
import io.realm.RealmObject

open class ActivityJoggingSteps : RealmObject() {

    var endDate: Long = 0
    var startDate: Long = 0
    var dividedDataList: RealmList<ActivityDividedData>? = null
    var measurement: Float? = null
    var sequenceNumber: Int = 0
}
