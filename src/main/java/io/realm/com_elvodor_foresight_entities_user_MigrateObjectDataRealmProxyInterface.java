// Stands in for the interface that Realm's annotation processor generates for MigrateObjectData: one
// accessor pair per persisted field, which the entity implements.
package io.realm;

public interface com_elvodor_foresight_entities_user_MigrateObjectDataRealmProxyInterface {
    int realmGet$bp();
    void realmSet$bp(int value);
    int realmGet$weight();
    void realmSet$weight(int value);
    int realmGet$activity();
    void realmSet$activity(int value);
}
