/*
 * Realm-stored on/off flag for a single named reminder day.
 */
package com.elvodor.foresight.entities.medication

import io.realm.RealmObject

open class MedicationReminderDay : RealmObject() {
    var day: String = ""
    var isEnable: Boolean = false
}
