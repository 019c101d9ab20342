/*
 * Stores one nullable String key and one nullable Int value as a Realm record. The key and value
 * properties forward to the realmGet$/realmSet$ overrides, so a managed proxy can take over
 * storage. Either side may be null, and nothing here checks or fills them in.
 */
package com.elvodor.foresight.entities.user

import io.realm.RealmObject
import io.realm.com_elvodor_foresight_entities_user_DiseaseDataRealmProxyInterface

open class DiseaseData: RealmObject, com_elvodor_foresight_entities_user_DiseaseDataRealmProxyInterface {

    constructor()

    private var _key: String? = null
    private var _value: Int? = null

    override fun `realmGet$key`(): String? {
        return _key
    }

    override fun `realmSet$key`(key: String?) {
        _key = key
    }

    override fun `realmGet$value`(): Int? {
        return _value
    }

    override fun `realmSet$value`(value: Int?) {
        _value = value
    }

    var key:String?
        get() = `realmGet$key`()
        set(value) {
            `realmSet$key`(value)
        }

    var value: Int?
        get() = `realmGet$value`()
        set(value) {
            `realmSet$value`(value)
        }



}
