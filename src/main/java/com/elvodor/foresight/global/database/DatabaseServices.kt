/*
 * Runs write callbacks against a Realm inside a transaction and then closes that Realm. save and
 * saveList open the default Realm and upsert their data.
 */
package com.elvodor.foresight.global.database

import io.realm.Realm
import io.realm.RealmModel

class DatabaseServices {

    fun executeTransaction(realm: Realm, actionCallback: (Realm) -> Unit) {
        realm.use {
            // Runs the callback directly when a transaction is already open, because Realm cannot
            // begin a nested one.
            if (!it.isInTransaction()) {
                it.executeTransaction(TransactionAction(it, actionCallback))
            } else {
                actionCallback(it)
            }
        }
    }

    fun <T : RealmModel> save(obj: T) {
        executeTransaction(RealmManager.getDefaultRealm(),ObjectSaveAction(obj))
    }
    fun <T : RealmModel> saveList(listData: List<T>) {
        executeTransaction(RealmManager.getDefaultRealm(),ListSaveAction(listData))
    }

}
