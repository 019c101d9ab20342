// Stands in for the interface that Realm's annotation processor generates for ActivityGF: one
// accessor pair per persisted field, which the entity implements.
package io.realm;

import com.elvodor.foresight.global.database.entities.vitals.googlefit.ActivityCaloriesGF;
import com.elvodor.foresight.global.database.entities.vitals.googlefit.ActivityDistanceGF;
import com.elvodor.foresight.global.database.entities.vitals.googlefit.ActivityStepsGF;

/**
 * Same accessor scheme for the Google Fit variant of an activity record. It repeats Activity's
 * header, time and target columns but links only steps, distance and calories. It names its source
 * columns dataSource and appData and keeps a single isSynced flag with no per-service flags.
 */
public interface com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityGFRealmProxyInterface {
    long realmGet$localTime();
    void realmSet$localTime(long localTime);
    long realmGet$startDate();
    void realmSet$startDate(long startDate);
    /**
     * Links may be null when unset. ActivityStepsGF and ActivityCaloriesGF store measurement as a
     * nullable Float, while ActivityDistanceGF uses a primitive float that reads 0 when unset.
     */
    ActivityStepsGF realmGet$steps();
    void realmSet$steps(ActivityStepsGF steps);
    ActivityDistanceGF realmGet$distance();
    void realmSet$distance(ActivityDistanceGF distance);
    ActivityCaloriesGF realmGet$calories();
    void realmSet$calories(ActivityCaloriesGF calories);
    long realmGet$timeZone();
    void realmSet$timeZone(long timeZone);
    long realmGet$transferDate();
    void realmSet$transferDate(long transferDate);
    long realmGet$updatedTimestamp();
    void realmSet$updatedTimestamp(long updatedTimestamp);
    long realmGet$targetSteps();
    void realmSet$targetSteps(long targetSteps);
    float realmGet$targetAchivementRate();
    void realmSet$targetAchivementRate(float targetAchivementRate);
    long realmGet$timeZoneDevice();
    void realmSet$timeZoneDevice(long timeZoneDevice);
    String realmGet$dataSource();
    void realmSet$dataSource(String dataSource);
    String realmGet$deviceLocalName();
    void realmSet$deviceLocalName(String deviceLocalName);
    String realmGet$deviceSerialID();
    void realmSet$deviceSerialID(String deviceSerialID);
    /**
     * sequenceNumber is a long here, as in Activity, while the three linked GF records hold it as
     * an int.
     */
    long realmGet$sequenceNumber();
    void realmSet$sequenceNumber(long sequenceNumber);
    String realmGet$deviceModel();
    void realmSet$deviceModel(String deviceModel);
    int realmGet$userNumberInDevice();
    void realmSet$userNumberInDevice(int userNumberInDevice);
    String realmGet$appData();
    void realmSet$appData(String appData);
    /**
     * isSynced is a primitive boolean, so a new record reads false until it is set.
     */
    boolean realmGet$isSynced();
    void realmSet$isSynced(boolean isSynced);
    int realmGet$decisionFlag();
    void realmSet$decisionFlag(int decisionFlag);
}
