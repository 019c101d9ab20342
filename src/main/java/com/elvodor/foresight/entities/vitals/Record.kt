/*
 * Realm-persisted record holding notes, a type string, an optional start date and sequence number,
 * and its source device.
 */
package com.elvodor.foresight.entities.vitals

import io.realm.RealmObject

open class Record : RealmObject() {

    var timeZone: Long = 0
    var timeZoneDevice: Long = 0
    var localTime: Long = 0
    var sequenceNumber: Int? = null
    var userNumberInDevice: Int = 0
    var notes: String? = null
    var type: String? = null
    var startDate: Long? = null
    var deviceModel: String? = null
    var deviceSerialId: String = ""
    var deviceLocalName: String? = null
    /**
     * Kept as an Int here, whereas Oxygen stores its delete flag as a Boolean.
     */
    var isDelete: Int = 0
    var isSynced: Boolean = false
    var updatedTimestamp: Long? = null
    var createdDate: Long = 0L
}
