/*
 * Realm-stored entry keyed by a unique string key, with an optional integer value.
 */
package com.elvodor.foresight.global.database.entities.user

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class PrivacyPolicy : RealmObject() {
    @PrimaryKey
    var key: String = ""
    var value: Int? = null

}
