// Stands in for the interface that Realm's annotation processor generates for IxdadexConnectSyncData: one
// accessor pair per persisted field, which the entity implements.
package io.realm;

import com.elvodor.foresight.entities.user.MigrateObjectData;

public interface com_elvodor_foresight_entities_user_IxdadexConnectSyncDataRealmProxyInterface {
    MigrateObjectData realmGet$future();
    void realmSet$future(MigrateObjectData value);
    MigrateObjectData realmGet$history();
    void realmSet$history(MigrateObjectData value);
}
