/*
 * Adapts a (Realm) -> Unit callback to Realm.Transaction. execute ignores its argument and passes
 * the Realm given at construction.
 */
package com.elvodor.foresight.global.database

import io.realm.Realm

internal class TransactionAction<T: Realm>(
    private val realm: T,
    private val action: (T) -> Unit
): Realm.Transaction {
    override fun execute(theRealm: Realm?) {
        action.invoke(realm)
    }
}
