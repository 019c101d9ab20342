// Stands in for the interface that Realm's annotation processor generates for ActivityDistanceGF: one
// accessor pair per persisted field, which the entity implements.
package io.realm;

public interface com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityDistanceGFRealmProxyInterface {
    long realmGet$startDate();
    void realmSet$startDate(long startDate);
    long realmGet$endDate();
    void realmSet$endDate(long endDate);
    float realmGet$measurement();
    void realmSet$measurement(float measurement);
    int realmGet$sequenceNumber();
    void realmSet$sequenceNumber(int sequenceNumber);
}
