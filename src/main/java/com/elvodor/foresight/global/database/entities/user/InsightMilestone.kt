/*
 * Realm-stored milestone record with message, value, frequency, priority, timestamp, parameter and
 * position.
 */
package com.elvodor.foresight.global.database.entities.user

import io.realm.RealmObject

open class InsightMilestone : RealmObject() {

    var id: Int = 0
    var message: String? = null
    var value: Int? = null
    var frequency: String? = null
    var priority: Int? = null
    var timeStamp: Long? = null
    var parameter: String? = null
    var position: Int = 0
    /**
     * Starts false for each new milestone.
     */
    var isShowStatus = false
}
