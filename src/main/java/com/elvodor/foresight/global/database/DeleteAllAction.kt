/*
 * A single shared (Realm) -> Unit function object that can be passed wherever such a callback is
 * expected.
 */
package com.elvodor.foresight.global.database

import io.realm.Realm

object DeleteAllAction: (Realm) -> Unit {
    override fun invoke(realm: Realm) {
        throw NullPointerException()
    }
}
