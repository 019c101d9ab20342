package com.elvodor.foresight.datamanagers

import com.elvodor.foresight.datamanagers.database.DatabaseConstants
import com.elvodor.foresight.datamanagers.database.RealmManager
import com.elvodor.foresight.entities.user.UserEKGSettings
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import logging.ProjectLog

/**
 * Méthode coroutine pour suspendre la suppression des paramètres EKG
 */
private suspend fun suspendDeleteEKGSettings() {
    // Suspend the current coroutine and run the block of code
    suspendCoroutine<Unit> {
        // The coroutine stays suspended until one of the two transaction callbacks resumes it.
        val realm = RealmManager.getRealm()
        realm.executeTransactionAsync({ transactionRealm ->
            // Delete
            val ekgSettingsQuery = transactionRealm.where(UserEKGSettings::class.java)

            // The results of the database request
            val ekgSettings = ekgSettingsQuery.findAll()

            // Deletion of all EKG settings
            ekgSettings.deleteAllFromRealm()

        }, {
            it.resume(Unit)

        }, { error ->
            // Log error
            ProjectLog.d(DatabaseConstants.DataBaseTypeError.CopyOrUpdateToDBError.description)
            // Failure resumes the coroutine with the error, so callers see a failed delete
            // as an exception.
            it.resumeWithException(error)
        })
    }
}
