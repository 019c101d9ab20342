/*
 * Realm-stored pair of optional MigrateObjectData links, one for history and one for future.
 */
package com.elvodor.foresight.global.database.entities.user

import io.realm.RealmObject

open class IxdadexConnectSyncData : RealmObject() {

    var history: MigrateObjectData? = null
    var future: MigrateObjectData? = null
}
