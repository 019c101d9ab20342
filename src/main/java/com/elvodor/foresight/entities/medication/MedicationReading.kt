/*
 * Realm-stored record of one medication dose, keyed by readingId, holding consumed times, a status
 * string that starts as "unconsumed", and sync flags.
 */
package com.elvodor.foresight.entities.medication

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.util.Date

open class MedicationReading : RealmObject() {
    @PrimaryKey
    var readingId = ""
    var consumedTime: Long = 0
    var originalConsumedTime: Long = 0
    var status = "unconsumed"
    var medicineID = ""
    var frequency = 0
    var transferTime:Long = 0
    var timeZone = ""
    var isSynced: Boolean = true
    /**
     * Defaults to the object's creation time in epoch milliseconds.
     */
    var updatedTimestamp: Long = Date().time
}
