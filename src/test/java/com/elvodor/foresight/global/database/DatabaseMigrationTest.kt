package com.elvodor.foresight.global.database

import android.content.Context
import com.elvodor.foresight.global.cloudsync.SyncPreferences
import com.elvodor.foresight.global.database.entities.user.UserProfile
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences
import io.realm.Realm
import io.realm.RealmConfiguration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * RealmManager opens the stored user's file at schema version 7 with DatabaseMigration; a file
 * written at version 1 asks for a full sync reset.
 */
@RunWith(RobolectricTestRunner::class)
class DatabaseMigrationTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    @After
    fun clearStore() {
        RealmManager.clearDatabase()
    }

    private fun storeProfileAt(schemaVersion: Long, fileKey: String) {
        Realm.init(context)
        val old = RealmConfiguration.Builder().name("$fileKey.realm").schemaVersion(schemaVersion).build()
        Realm.getInstance(old).use { realm ->
            realm.executeTransaction { it.insertOrUpdate(UserProfile().apply { email = "reader@example.org" }) }
        }
    }

    private fun openAsStoredUser(fileKey: String) {
        UserPreferences(context).setEncryptKeyProvider(fileKey)
        UserPreferences(context).setEncryptSaltProvider("salt")
        RealmManager.resetDatabase(false)
    }

    @Test
    fun fileFromVersionOneIsMigratedAndAsksForASyncReset() {
        storeProfileAt(1, "userv1")
        SyncPreferences.isSyncResetRequired = false

        openAsStoredUser("userv1")

        RealmManager.getDefaultRealm().use { realm ->
            assertEquals("reader@example.org", realm.where(UserProfile::class.java).findFirst()!!.email)
        }
        assertTrue(SyncPreferences.isSyncResetRequired)
    }

    @Test
    fun fileFromALaterVersionKeepsItsSyncState() {
        storeProfileAt(6, "userv6")
        SyncPreferences.isSyncResetRequired = false

        openAsStoredUser("userv6")

        RealmManager.getDefaultRealm().use { realm ->
            assertEquals(1L, realm.where(UserProfile::class.java).count())
        }
        assertFalse(SyncPreferences.isSyncResetRequired)
    }
}
