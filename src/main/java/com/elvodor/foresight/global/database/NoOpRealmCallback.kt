package com.elvodor.foresight.global.database

import io.realm.Realm

/**
 * Set as initialData, so a newly created file starts with no objects. Equality lets Realm treat
 * repeated configurations as identical.
 */
class NoOpRealmCallback: Realm.Transaction {
    // all instances compare equal and share one hash code
    override fun equals(obj: Any?): Boolean {
        return obj != null && obj is NoOpRealmCallback
    }

    override fun hashCode(): Int {
        return NoOpRealmCallback::class.java.hashCode()
    }

    override fun execute(realm: Realm) {
    }
}
