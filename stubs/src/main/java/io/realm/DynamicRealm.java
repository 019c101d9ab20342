// In-memory stand-in for Realm Java (io.realm): its native library runs only on Android.
package io.realm;

/** The view of a store that a RealmMigration works on: its schema, by class name. */
public class DynamicRealm {
    private final RealmSchema schema;

    DynamicRealm(RealmStore store) {
        schema = new RealmSchema(store);
    }

    public RealmSchema getSchema() {
        return schema;
    }
}
