/*
 * Turns a list-result callback into a single-result one, passing the first element if it is still
 * a valid Realm object, else null.
 */
package com.elvodor.foresight.datamanagers.database

import io.realm.RealmModel
import io.realm.RealmObject

class QueryLastAsyncCallback(private val callback: (result: RealmModel?) -> Unit) : ((List<RealmModel>) -> Unit) {
    override fun invoke(it: List<RealmModel>) {
        var oxygen: RealmModel? = null;
        if (it.isNotEmpty() && RealmObject.isValid(it.first())) {
            oxygen = it.first()
        }
        callback(oxygen)
    }

}
