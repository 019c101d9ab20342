/*
 * Stores one String key and a nullable Int value as a Realm record, with properties forwarding to
 * the realmGet$/realmSet$ overrides so a managed proxy can supply stored values. Unlike the key in
 * DiseaseData and PersonalPreferences, this key has a non-nullable type and starts with a default
 * value.
 */
package com.elvodor.foresight.entities.user

import io.realm.RealmObject
import io.realm.com_elvodor_foresight_entities_user_PrivacyPolicyRealmProxyInterface

open class PrivacyPolicy: RealmObject, com_elvodor_foresight_entities_user_PrivacyPolicyRealmProxyInterface {

    private var _key: String = ""
    private var _value : Int? = null

    constructor()

    override fun `realmGet$key`(): String {
        return _key
    }

    override fun `realmSet$key`(value: String) {
        _key = value
    }

    override fun `realmGet$value`(): Int? {
        return _value
    }

    override fun `realmSet$value`(value: Int?) {
        _value = value
    }

    var key:String
        get() = `realmGet$key`()
        set(value) {
            `realmSet$key`(value)
        }

    var value:Int?
        get() = `realmGet$value`()
        set(value) {
            `realmSet$value`(value)
        }

}
