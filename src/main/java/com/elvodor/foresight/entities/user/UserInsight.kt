/*
 * Realm-stored insight message keyed by a nullable messageId; init sets type to the string "0",
 * while every other field starts null.
 */
package com.elvodor.foresight.entities.user

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class UserInsight : RealmObject() {

    @PrimaryKey
    var messageId: String? = null

    var title : String? = null
    var type : String?

    var message : String? = null

    var typeCode : Int? = null

    init {
        type = "0"

    }
}
