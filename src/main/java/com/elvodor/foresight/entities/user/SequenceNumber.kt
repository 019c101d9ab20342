/*
 * Realm-persisted pair of an optional integer key and value, both null unless passed.
 */
package com.elvodor.foresight.entities.user

import io.realm.RealmObject

open class SequenceNumber(key: Int? = null, value: Int? =  null): RealmObject() {

    var key: Int? = null
    var value: Int? = null

    init {
        this.key = key
        this.value = value
    }
}
