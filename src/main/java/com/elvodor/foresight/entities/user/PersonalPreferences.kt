/*
 * Stores one preference as a nullable String key and a nullable Boolean value. The properties
 * forward to the realmGet$/realmSet$ overrides so Realm's proxy can handle managed copies. A null
 * value stays distinct from false, so callers can tell an unset preference from one that is turned
 * off.
 */
package com.elvodor.foresight.entities.user

import io.realm.RealmObject
import io.realm.com_elvodor_foresight_entities_user_PersonalPreferencesRealmProxyInterface

open class PersonalPreferences: RealmObject, com_elvodor_foresight_entities_user_PersonalPreferencesRealmProxyInterface {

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
