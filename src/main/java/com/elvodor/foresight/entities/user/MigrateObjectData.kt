/*
 * Holds three Int figures, bp, weight and activity, each defaulting to 0. IxdadexConnectSyncData
 * links to this type twice, once as history and once as future. The properties reach the values
 * only through the realmGet$/realmSet$ overrides, so on a managed instance Realm's proxy reads and
 * writes the stored object. The non-null Int types mean a figure that was never set reads as 0,
 * not null.
 */
package com.elvodor.foresight.entities.user

import io.realm.RealmObject
import io.realm.com_elvodor_foresight_entities_user_MigrateObjectDataRealmProxyInterface

open class MigrateObjectData: RealmObject, com_elvodor_foresight_entities_user_MigrateObjectDataRealmProxyInterface {



    constructor()

    private var _bp: Int = 0
    private var _weight: Int = 0
    private var _activity: Int = 0

    override fun `realmGet$bp`(): Int {
        return _bp
    }

    override fun `realmSet$bp`(value: Int) {
        _bp = value
    }

    var bp: Int
        get() = `realmGet$bp`()
        set(value) {
            `realmSet$bp`(value)
        }

    override fun `realmGet$weight`(): Int {
        return _weight
    }

    override fun `realmSet$weight`(value: Int) {
        _weight = value
    }

    var weight: Int
        get() = `realmGet$weight`()
        set(value) {
            `realmSet$weight`(value)
        }

    override fun `realmGet$activity`(): Int {
        return _activity
    }

    override fun `realmSet$activity`(value: Int) {
        _activity = value
    }

    var activity: Int
        get() = `realmGet$activity`()
        set(value) {
            `realmSet$activity`(value)
        }
}
