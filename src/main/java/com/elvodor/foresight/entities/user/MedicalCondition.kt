/*
 * Stores one condition as a nullable String key and a nullable Boolean value. The properties
 * forward to the realmGet$/realmSet$ overrides so a managed proxy can take over storage.
 */
package com.elvodor.foresight.entities.user

import io.realm.RealmObject
import io.realm.com_elvodor_foresight_entities_user_MedicalConditionRealmProxyInterface

open class MedicalCondition: RealmObject, com_elvodor_foresight_entities_user_MedicalConditionRealmProxyInterface {

    private var _key: String? = null
    private var _value: Boolean? = null

    /**
     * The parameters share the fields' names, so inside this body _key means the argument. The
     * values are stored through the setter methods, and any omitted argument leaves its field
     * null.
     */
    constructor(_key: String? = null, _value: Boolean? = null) {
        `realmSet$key`(_key)
        `realmSet$value`(_value)
    }

    /**
     * Calling MedicalCondition() picks this no-argument form, which delegates with both values
     * null and gives Realm its required no-argument constructor.
     */
    constructor() : this(null, null)

    override fun `realmGet$key`(): String? {
        return _key
    }

    override fun `realmSet$key`(value: String?) {
        _key = value
    }

    var key: String?

        get() = `realmGet$key`()

        set(value) {

            `realmSet$key`(value)
        }

    override fun `realmGet$value`(): Boolean? {
        return _value
    }

    override fun `realmSet$value`(value: Boolean?) {
        _value = value
    }

    var value: Boolean?

        get() = `realmGet$value`()

        set(value) {

            `realmSet$value`(value)
        }
}
