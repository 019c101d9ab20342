package com.elvodor.foresight.entities.user

import io.realm.RealmObject
import io.realm.n4_2

/**
 * Links two MigrateObjectData records, history and future. Both stay null until assigned, so
 * readers must null-check each before reading its counters.
 */
open class IxdadexConnectSyncData: RealmObject, n4_2 {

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
