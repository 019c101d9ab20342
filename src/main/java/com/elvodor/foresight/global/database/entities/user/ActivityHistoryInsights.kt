/*
 * Realm-stored record holding an optional id, date and message, plus an integer index that starts
 * at 0.
 */
package com.elvodor.foresight.global.database.entities.user

import io.realm.RealmObject

open class ActivityHistoryInsights : RealmObject() {

    var id: String? = null
    var date: Long? = null
    var message: String? = null
    var index:Int = 0
}
