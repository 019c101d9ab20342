package com.elvodor.foresight.entities.user

import io.realm.RealmObject

/**
 * The user's morning and evening reading windows, as hours and minutes of the day.
 */
open class UserTimePreferences : RealmObject() {
    var morningStartHours: Int = 0
    var morningStartMinutes: Int = 0
    var morningEndHours: Int = 0
    var morningEndMinutes: Int = 0
    var eveningStartHours: Int = 0
    var eveningStartMinutes: Int = 0
    var eveningEndHours: Int = 0
    var eveningEndMinutes: Int = 0
}
