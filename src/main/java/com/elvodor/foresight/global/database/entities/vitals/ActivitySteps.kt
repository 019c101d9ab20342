/*
 * Realm entity storing a start and end timestamp, an optional Float measurement, a sequence number
 * and a nullable list of ActivityDividedData.
 */
package com.elvodor.foresight.global.database.entities.vitals

import io.realm.RealmList
import io.realm.RealmObject

open class ActivitySteps : RealmObject() {

    var dividedDataList: RealmList<ActivityDividedData>? = null
    var endDate: Long = 0
    var measurement: Float? = null
    var sequenceNumber: Int = 0
    var startDate: Long = 0
}
