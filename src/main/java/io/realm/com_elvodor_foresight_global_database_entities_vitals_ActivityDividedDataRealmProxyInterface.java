// Stands in for the interface that Realm's annotation processor generates for ActivityDividedData: one
// accessor pair per persisted field, which the entity implements.
package io.realm;

import com.elvodor.foresight.global.database.entities.vitals.ActivityMeasurementDetail;

public interface com_elvodor_foresight_global_database_entities_vitals_ActivityDividedDataRealmProxyInterface {
    long realmGet$period();
    void realmSet$period(long value);
    long realmGet$startDate();
    void realmSet$startDate(long value);
    float realmGet$measurement();
    void realmSet$measurement(float value);
    RealmList<ActivityMeasurementDetail> realmGet$measurementDetails();
    void realmSet$measurementDetails(RealmList<ActivityMeasurementDetail> value);
}
