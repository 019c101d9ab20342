// Stands in for the interface that Realm's annotation processor generates for ActivityCalories: one
// accessor pair per persisted field, which the entity implements.
package io.realm;

import com.elvodor.foresight.global.database.entities.vitals.ActivityDividedData;

public interface com_elvodor_foresight_global_database_entities_vitals_ActivityCaloriesRealmProxyInterface {
    int realmGet$sequenceNumber();
    void realmSet$sequenceNumber(int value);
    long realmGet$startDate();
    void realmSet$startDate(long value);
    long realmGet$endDate();
    void realmSet$endDate(long value);
    Float realmGet$measurement();
    void realmSet$measurement(Float value);
    RealmList<ActivityDividedData> realmGet$dividedDataList();
    void realmSet$dividedDataList(RealmList<ActivityDividedData> value);
}
