/*
 * Groups two MigrateObjectData links, history and future, into one Realm record. Each link carries
 * its own bp, weight and activity figures. Both links start as null and are read and written only
 * through the realmGet$/realmSet$ overrides, so a managed proxy can resolve them as stored object
 * links. Callers must handle either link being absent.
 */
package com.elvodor.foresight.entities.user

import io.realm.RealmObject
import io.realm.com_elvodor_foresight_entities_user_IxdadexConnectSyncDataRealmProxyInterface

open class IxdadexConnectSyncData: RealmObject, com_elvodor_foresight_entities_user_IxdadexConnectSyncDataRealmProxyInterface {

    override fun `realmGet$future`(): MigrateObjectData? {
        return _future
    }

    override fun `realmSet$future`(value: MigrateObjectData?) {
        _future = value
    }

    override fun `realmGet$history`(): MigrateObjectData? {
        return _history
    }

    override fun `realmSet$history`(value: MigrateObjectData?) {
        _history = value
    }

    private var _history: MigrateObjectData? = null
    private var _future: MigrateObjectData? = null

    constructor()

    var history: MigrateObjectData?
        get() = `realmGet$history`()
        set(value) {
            `realmSet$history`(value)
        }

    var future: MigrateObjectData?
        get() = `realmGet$future`()
        set(value) {
            `realmSet$future`(value)
        }
}
