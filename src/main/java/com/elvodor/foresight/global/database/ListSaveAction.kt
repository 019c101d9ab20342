/*
 * Upserts a whole list through insertOrUpdate. It needs an open write transaction, such as the one
 * executeTransaction provides.
 */
package com.elvodor.foresight.global.database

import io.realm.Realm
import io.realm.RealmModel

internal class ListSaveAction<T: RealmModel>(
    private val list: List<T>
): (Realm) -> Unit {
    override fun invoke(realm: Realm) {
        realm.insertOrUpdate(list)
    }
}
