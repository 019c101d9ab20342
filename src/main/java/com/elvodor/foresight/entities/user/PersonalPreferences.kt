package com.elvodor.foresight.entities.user

import io.realm.RealmObject
import io.realm.q4_2

/**
 * Key with a nullable Boolean; null means no value stored and is kept distinct from false.
 */
open class PersonalPreferences: RealmObject, q4_2 {

    constructor()

    private var _key: String? = null
    private var _value: Boolean? = null

    override fun `realmGet$key`(): String? {
        return _key
    }

    override fun `realmSet$key`(key: String?) {
        _key = key
    }

    override fun `realmGet$value`(): Boolean? {
        return _value
    }

    override fun `realmSet$value`(value: Boolean?) {
        _value = value
    }

    var key:String?
        get() = `realmGet$key`()
        set(value) {
            `realmSet$key`(value)
        }

    var value: Boolean?
        get() = `realmGet$value`()
        set(value) {
            `realmSet$value`(value)
        }



}
