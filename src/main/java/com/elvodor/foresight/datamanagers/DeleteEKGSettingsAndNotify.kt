package com.elvodor.foresight.datamanagers

import com.elvodor.foresight.global.database.DatabaseServices
import com.elvodor.foresight.entities.user.UserEKGSettings
import io.realm.Realm

/**
 * Transaction that deletes the user's EKG settings and notifies when it is finished.
 */
private class DeleteEKGSettingsAndNotify(dbServices: DatabaseServices, private val onDeleteEKGSettingsCompleted: () -> Unit) : Realm.Transaction {
    override fun execute(realm: Realm) {
        // Delete
        val ekgSettingsQuery = realm.where(UserEKGSettings::class.java)

        // The results of the database request
        val ekgSettings = ekgSettingsQuery.findAll()

        // Deletion of all EKG settings
        ekgSettings.deleteAllFromRealm()

        // This runs inside the transaction, before Realm commits it, so the settings may still be
        // visible elsewhere when the callback fires.
        onDeleteEKGSettingsCompleted()
    }
}
