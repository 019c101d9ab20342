/*
 * Realm-stored reminder hour and minute, with an optional date and an integer enable flag.
 */
package com.elvodor.foresight.entities.medication

import io.realm.RealmObject

open class MedicationReminderTime(
    var hour: Int = 0,
    var minute: Int = 0,
    var date: String? = null,
    var isEnabled: Int = 0
) : RealmObject()
