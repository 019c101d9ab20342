/*
 * Persists a Realm record that pairs a nullable Int primary key with a nullable Int value, and the
 * no-argument constructor leaves both null.
 */
package com.elvodor.foresight.global.database.entities.user

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass

@RealmClass(embedded = false)
open class SequenceNumber: RealmObject
{
    @PrimaryKey
    var key: Int? = null
    var value: Int? = null

    constructor():super()
    {}

    constructor(key: Int? = null, value: Int? = null):super()
    {
        this.key = key
        this.value = value
    }
}
