/*
 * Upserts one object through insertOrUpdate, so it must run inside an open write transaction.
 */
package com.elvodor.foresight.global.database

import io.realm.Realm
import io.realm.RealmModel

internal class ObjectSaveAction<T: RealmModel>(
    private val obj: T
): (Realm) -> Unit {
    override fun invoke(realm: Realm) {
        realm.insertOrUpdate(obj)
    }
}
