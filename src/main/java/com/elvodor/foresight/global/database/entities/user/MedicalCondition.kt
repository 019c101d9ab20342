/*
 * Realm-stored string key with a boolean value; both constructor arguments default to null, so
 * Realm's no-argument constructor still exists.
 */
package com.elvodor.foresight.global.database.entities.user

import io.realm.RealmObject

open class MedicalCondition constructor(key: String?=null, value: Boolean?=null): RealmObject() {

    var key: String? = null
    var value: Boolean? = null

    init {
        this.key = key
        this.value = value
    }
}
