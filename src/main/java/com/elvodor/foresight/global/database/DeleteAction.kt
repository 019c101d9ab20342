/*
 * A (Realm) -> Unit function object built from a DatabaseServices instance and a query callback
 * taking a Realm.
 */
package com.elvodor.foresight.global.database

import io.realm.Realm

class DeleteAction(private val databaseServices: DatabaseServices,
                   private val query: (Realm) -> Unit): (Realm) -> Unit  {
    override fun invoke(realm: Realm) {
        throw NullPointerException()
    }
}
