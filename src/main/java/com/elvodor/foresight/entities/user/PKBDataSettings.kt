/*
 * Keeps a nullable link string, a list of preference strings, and two Long dates for linking and
 * unlinking, both starting at 0. All access goes through the realmGet$/realmSet$ overrides, so a
 * managed proxy can back the fields with stored values and a stored list.
 */
package com.elvodor.foresight.entities.user

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.com_elvodor_foresight_entities_user_PKBDataSettingsRealmProxyInterface

open class PKBDataSettings : RealmObject, com_elvodor_foresight_entities_user_PKBDataSettingsRealmProxyInterface {

    /**
     * _pref is lateinit, so reading it before it is assigned would throw
     * UninitializedPropertyAccessException. Setting it to an empty RealmList here means pref is
     * readable, and empty, on every newly constructed instance.
     */
    constructor() {
        `realmSet$pref`(RealmList())
    }

    private var _linked: String? = null
    /**
     * This field has no initializer, so the constructor above must assign it before any read.
     */
    private lateinit var _pref: RealmList<String>
    private var _linkedDate : Long = 0
    private var _unlinkedDate : Long = 0

    override fun `realmGet$linked`(): String? {
        return _linked
    }

    override fun `realmSet$linked`(value: String?) {
        _linked = value
    }

    override fun `realmGet$pref`(): RealmList<String> {
        return _pref
    }

    override fun `realmSet$pref`(value: RealmList<String>) {
        _pref = value
    }

    override fun `realmGet$linkedDate`(): Long {
        return _linkedDate
    }

    override fun `realmSet$linkedDate`(value: Long) {
        _linkedDate = value
    }

    override fun `realmGet$unlinkedDate`(): Long {
        return _unlinkedDate
    }

    override fun `realmSet$unlinkedDate`(value: Long) {
        _unlinkedDate = value
    }


    var linked: String?

        get() = `realmGet$linked`()

        set(value) {

            `realmSet$linked`(value)
        }


    var pref: RealmList<String>

        get() = `realmGet$pref`()

        set(value) {

            `realmSet$pref`(value)
        }


    var linkedDate: Long

        get() = `realmGet$linkedDate`()

        set(value) {

            `realmSet$linkedDate`(value)
        }

    var unlinkedDate: Long

        get() = `realmGet$unlinkedDate`()

        set(value) {

            `realmSet$unlinkedDate`(value)
        }
}
