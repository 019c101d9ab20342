/*
 * Realm-stored EKG settings for one user, keyed by an integer id that defaults to 0, so every
 * record left at that default shares one key.
 */
package com.elvodor.foresight.entities.user

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class UserEKGSettings: RealmObject() {

    @PrimaryKey
    var id = 0

    var emailAddress: String
    var maxDuration: Int
    var isReminderEnabled = false


    var time: String
    var reminders: RealmList<ReminderData>

    var mainsFilter: Int
    var filterType: Int
    var ekgDeviceType: String

    var leadConfiguration: Int

    var isVoiceNotes = false

    var paperSize = 0
    var metaData: String
    var updatedTimestamp:Long = 0

    /**
     * Non-null fields declared without initializers must be assigned here for the class to
     * compile, and reminders starts as an empty list rather than null.
     */
    init {
        emailAddress = ""
        maxDuration = 30
        reminders = RealmList()
        time = ""
        mainsFilter = 60
        filterType = 1
        ekgDeviceType = ""
        leadConfiguration = 1
        metaData = ""
    }
}
