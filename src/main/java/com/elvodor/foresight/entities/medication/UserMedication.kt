/*
 * Realm-stored medication schedule, keyed by id, that links to lists of reminder times and days
 * and records deletion and sync state.
 */
package com.elvodor.foresight.entities.medication

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.util.Date

open class UserMedication : RealmObject() {
    @PrimaryKey
    var id: String = ""
    var medicineID: String = ""
    var medicineName: String = ""
    var dosage: String = ""
    var frequencyDay = 0
    var medicationPicture = ""
    var startDate:Long = 0
    var endDate:Long = 0
    var updatedDate = Date().time
    /**
     * Both reminder lists are nullable and start as null until a list is assigned.
     */
    var reminderTime: RealmList<MedicationReminderTime>? = null
    var reminderDays: RealmList<MedicationReminderDay>? = null
    var isDeleted: Boolean = false
    var timeZone = ""
    var smartCapId = ""
    var isSynced: Boolean = true
    /**
     * Tracks the picture's sync state apart from the record's own isSynced.
     */
    var isImageSynced: Boolean = true
}
