/*
 * Realm-stored pair of a string key and a boolean value; both start null.
 */
package com.elvodor.foresight.global.database.entities.user

import io.realm.RealmObject

open class PersonalPreferences: RealmObject() {
    var key: String? = null
    var value: Boolean? = null
}
