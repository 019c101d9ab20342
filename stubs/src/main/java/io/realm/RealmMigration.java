// In-memory stand-in for Realm Java (io.realm): its native library runs only on Android.
package io.realm;

/** Brings a store written under an older schema version up to the configured one. */
public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
