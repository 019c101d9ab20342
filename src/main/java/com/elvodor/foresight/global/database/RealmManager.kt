/*
 * Sets up the process-wide default Realm as an encrypted file and hands out instances of it.
 * Initialising the object calls Realm.init with the application. When both an encrypt key and a
 * salt are stored in UserPreferences, it builds the default configuration from them; until then,
 * getDefaultRealm uses Realm's own default configuration. configureRealm derives the key from the
 * two strings and chooses between deleting the file on a schema mismatch and migrating it with
 * DatabaseMigration. resetDatabase can wipe all data and then rebuild the configuration from the
 * stored values.
 */
package com.elvodor.foresight.global.database

import android.text.TextUtils
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.utils.isSessionValid
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences
import io.realm.Realm
import io.realm.RealmConfiguration
import java.security.NoSuchAlgorithmException
import java.security.spec.InvalidKeySpecException
import java.util.logging.Level
import java.util.logging.Logger
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec

object RealmManager {

    /**
     * Realm.init has to run before any configuration is built or set, so it precedes
     * loadStoredCredentials. As an object initialiser, this happens once, on first access to
     * RealmManager.
     */
    init {
        Realm.init(ForesightApplication.instance)

        loadStoredCredentials()
    }

    private fun loadStoredCredentials() {
        // Both stored values must be non-empty; if either is absent, the current default
        // configuration is left as it was.
        if (!TextUtils.isEmpty(UserPreferences(ForesightApplication.instance).getEncryptSaltProvider()) &&
            !TextUtils.isEmpty(UserPreferences(ForesightApplication.instance).getEncryptKeyProvider())) {
            val encryptKeyProvider = UserPreferences(ForesightApplication.instance).getEncryptKeyProvider()
            if (encryptKeyProvider != null) {
                val encryptSaltProvider = UserPreferences(ForesightApplication.instance).getEncryptSaltProvider()
                if (encryptSaltProvider != null) {
                    configureRealm(encryptKeyProvider, encryptSaltProvider)
                }
            }
        }
    }

    fun clearDatabase() {
        val realm = getDefaultRealm()

        // Commit a transaction that is still running before the transaction that deletes the data is started
        if (realm.isInTransaction()) {
            realm.commitTransaction()
        }

        // deleteAll removes every object of every class. On any exception the open transaction is
        // cancelled, so no partial delete is committed, and the exception is not rethrown.
        try {
            realm.beginTransaction()
            realm.deleteAll()
            realm.commitTransaction()

        } catch (e: Exception) {
            if (realm.isInTransaction()) {
                realm.cancelTransaction()
            }
        } finally {
            // Closes the instance obtained from getDefaultInstance whether or not the delete
            // succeeded.
            realm.close()
        }
    }

    fun getDefaultRealm(): Realm {
        return Realm.getDefaultInstance()
    }

    fun getRealm(): Realm = getDefaultRealm()

    /**
     * With false, the data is kept and only the configuration is rebuilt from the stored key and
     * salt. With true, every object is deleted first.
     */
    fun resetDatabase(clearDatabase: Boolean) {
        if (clearDatabase) {
            clearDatabase()
        }

        loadStoredCredentials()
    }

    private fun configureRealm(encryptKeyProvider: String, encryptSaltProvider: String) {
        val logger = Logger.getLogger(RealmManager::class.java.simpleName)

        // default to a zero-filled key, in case an exception is thrown during key derivation
        var key = ByteArray(64)

        try {
            // derive secret key for encryption
            key = deriveKey(
                encryptKeyProvider.toCharArray(),
                encryptSaltProvider.toByteArray(Charsets.UTF_8)
            )
        } catch (e: NoSuchAlgorithmException) {
            logger.log(Level.INFO, "NoSuchAlgorithmException", e)
        } catch (e: InvalidKeySpecException) {
            logger.log(Level.INFO, "InvalidKeySpecException", e)
        }

        val configuration = RealmConfiguration.Builder().run {
            name("$encryptKeyProvider.realm")
            initialData(NoOpRealmCallback())
            // Realm compares this number with the version stored in the file, and a lower stored
            // version triggers the branch chosen below.
            schemaVersion(7)
            encryptionKey(key)
            // When isSessionValid() is false, DatabaseMigration converts the existing file instead
            // of deleting it.
            if (isSessionValid()) {
                deleteRealmIfMigrationNeeded() // Deleting Realm file instead of detecting the objects difference. This will be done only if MigrationNeeded.
            } else {
                migration(DatabaseMigration())
            }
            build()
        }
        // Later getDefaultInstance calls, including those through getDefaultRealm, open the file
        // with this configuration.
        Realm.setDefaultConfiguration(configuration)
    }

    private fun deriveKey(password: CharArray, salt: ByteArray): ByteArray {
        val keyFactory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
        // A 512-bit key length gives 512 / 8 = 64 bytes, which is the key size that Realm's
        // encryptionKey expects.
        val keySpec = PBEKeySpec(password, salt, 1000, 512)
        val key = keyFactory.generateSecret(keySpec)

        return key.encoded
    }
}
