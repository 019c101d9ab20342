// In-memory stand-in for Realm Java (io.realm): its native library runs only on Android.
package io.realm.exceptions;

/** Thrown when a store's schema version is older than the configuration's and no migration is set. */
public class RealmMigrationNeededException extends RuntimeException {
    public RealmMigrationNeededException(String path, String msg) {
        super(msg + " (" + path + ")");
    }
}
