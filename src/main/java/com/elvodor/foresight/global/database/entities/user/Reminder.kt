/*
 * Persists a reminder record in Realm under a required String primary key that defaults to "0",
 * grouping a list of ReminderData entries with a type, a Long date and two flags that start false.
 */
package com.elvodor.foresight.global.database.entities.user

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass
import io.realm.annotations.Required

@RealmClass(embedded = false)
open class Reminder: RealmObject()
{
    @PrimaryKey
    @Required
    var id: String = "0"
    var type: String? = null
    var date: Long = 0
    var reminderList: RealmList<ReminderData> = RealmList()
    var isSynced: Boolean = false
    var isDelete: Boolean = false
}
