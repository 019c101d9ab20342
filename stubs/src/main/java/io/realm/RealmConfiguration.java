// In-memory stand-in for Realm Java (io.realm): its native library runs only on Android.
package io.realm;

import java.util.Arrays;
import java.util.Objects;

/** Which store a Realm opens and how: its name, schema version, key, initial data and migration. */
public class RealmConfiguration {
    static final String DEFAULT_REALM_NAME = "default.realm";
    /** The length Realm requires of an encryption key. */
    static final int KEY_LENGTH = 64;

    final String name;
    final long schemaVersion;
    final byte[] key;
    final boolean deleteRealmIfMigrationNeeded;
    final RealmMigration migration;
    final Realm.Transaction initialData;

    private RealmConfiguration(Builder builder) {
        name = builder.name;
        schemaVersion = builder.schemaVersion;
        key = builder.key;
        deleteRealmIfMigrationNeeded = builder.deleteRealmIfMigrationNeeded;
        migration = builder.migration;
        initialData = builder.initialData;
    }

    /** Two configurations may open the same store only while they are equal. */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof RealmConfiguration)) {
            return false;
        }
        RealmConfiguration that = (RealmConfiguration) o;
        // Equality here compares only these six settings and the store is picked by name alone;
        // Realm's own configuration also compares the file's directory and full path, the schema
        // modules and options such as durability and read-only mode.
        return schemaVersion == that.schemaVersion
                && deleteRealmIfMigrationNeeded == that.deleteRealmIfMigrationNeeded
                && name.equals(that.name)
                && Arrays.equals(key, that.key)
                && Objects.equals(migration, that.migration)
                && Objects.equals(initialData, that.initialData);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, schemaVersion, Arrays.hashCode(key), deleteRealmIfMigrationNeeded, migration, initialData);
    }

    public static class Builder {
        private String name = DEFAULT_REALM_NAME;
        private long schemaVersion;
        private byte[] key;
        private boolean deleteRealmIfMigrationNeeded;
        private RealmMigration migration;
        private Realm.Transaction initialData;

        public Builder() {
            if (!Realm.isInitialized()) {
                throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
            }
        }

        public Builder name(String filename) {
            if (filename == null || filename.isEmpty()) {
                throw new IllegalArgumentException("A non-empty filename must be provided");
            }
            name = filename;
            return this;
        }

        public Builder encryptionKey(byte[] key) {
            if (key == null) {
                throw new IllegalArgumentException("A non-null key must be provided");
            }
            if (key.length != KEY_LENGTH) {
                throw new IllegalArgumentException(String.format("The provided key must be %s bytes. Yours was: %s", KEY_LENGTH, key.length));
            }
            this.key = key.clone();
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            if (schemaVersion < 0) {
                throw new IllegalArgumentException("Realm schema version numbers must be 0 (zero) or higher. Yours was: " + schemaVersion);
            }
            this.schemaVersion = schemaVersion;
            return this;
        }

        public Builder migration(RealmMigration migration) {
            if (migration == null) {
                throw new IllegalArgumentException("A non-null migration must be provided");
            }
            this.migration = migration;
            return this;
        }

        /** A store whose schema version is older is emptied instead of migrated. */
        public Builder deleteRealmIfMigrationNeeded() {
            deleteRealmIfMigrationNeeded = true;
            return this;
        }

        /** Runs once, in a write transaction, when the store is created. */
        public Builder initialData(Realm.Transaction transaction) {
            initialData = transaction;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
