/*
 * Deletes all stored Realm objects of one type that match a caller-built query, inside an
 * asynchronous Realm transaction. The calling coroutine suspends until the transaction reports
 * success or failure.
 */
package com.elvodor.foresight.datamanagers.database

import io.realm.RealmModel
import io.realm.RealmQuery
import logging.Logger
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class DatabaseServices {




    /**
     * reified lets T's class be read at runtime; the query is noinline because it is passed into
     * the transaction lambda.
     */
    suspend inline fun <reified T : RealmModel> suspendDelete(noinline query: (RealmQuery<T>) -> Unit) {
        suspendCoroutine<Unit> { continuation ->
            val realm = RealmManager.getRealm()

            realm.executeTransactionAsync({ realmTransaction ->
                val results = realmTransaction.where(T::class.java)
                // The lambda adds filters to the same RealmQuery before findAll runs, so an empty
                // lambda deletes every object of T.
                query(results)
                results.findAll().deleteAllFromRealm()

            },
                {
                    continuation.resume(Unit)
                }, { errorResult: Throwable? ->
                    // The error is only logged; the caller resumes normally
                    Logger.d(DatabaseConstants.DataBaseTypeError.CopyOrUpdateToDBError.description)
                    continuation.resume(Unit)
                }                           )
        }
    }

}
