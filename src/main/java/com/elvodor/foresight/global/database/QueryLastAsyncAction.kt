/*
 * Hands the callback the first element of a result list. It passes null instead when the list is
 * empty or that element is no longer valid, for example after it has been deleted.
 */
package com.elvodor.foresight.global.database

import io.realm.RealmModel
import io.realm.RealmObject

class QueryLastAsyncAction(private val callback: (RealmModel?) -> Unit) : (List<RealmModel>) -> Unit {
    override fun invoke(list: List<RealmModel>) {
        callback(
            if (list.isNotEmpty() && RealmObject.isValid(list.first())) {
                list.first()
            } else {
                null
            }
        )
    }
}
