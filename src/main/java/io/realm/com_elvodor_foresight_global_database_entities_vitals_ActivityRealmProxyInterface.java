// Stands in for the interface that Realm's annotation processor generates for Activity: one
// accessor pair per persisted field, which the entity implements.
package io.realm;

import com.elvodor.foresight.global.database.entities.vitals.ActivityAerobicSteps;
import com.elvodor.foresight.global.database.entities.vitals.ActivityCalories;
import com.elvodor.foresight.global.database.entities.vitals.ActivityDistance;
import com.elvodor.foresight.global.database.entities.vitals.ActivityFastSteps;
import com.elvodor.foresight.global.database.entities.vitals.ActivityJoggingSteps;
import com.elvodor.foresight.global.database.entities.vitals.ActivityNormalSteps;
import com.elvodor.foresight.global.database.entities.vitals.ActivitySteps;

/**
 * Declares one getter and setter per persisted column of Activity. Realm's generated proxy
 * overrides them, so on a managed object each call reads or writes the database row, while on an
 * unmanaged one it touches the plain Java field.
 */
public interface com_elvodor_foresight_global_database_entities_vitals_ActivityRealmProxyInterface {
    /**
     * The int, long and boolean columns are primitives and cannot be null: an unset one reads back
     * 0 or false, whereas the String accessors below can return null.
     */
    int realmGet$userNumberInDevice();
    void realmSet$userNumberInDevice(int value);
    int realmGet$decisionFlag();
    void realmSet$decisionFlag(int value);
    /**
     * sequenceNumber here is a long, while the linked sub-records keep their own sequenceNumber as
     * an int.
     */
    long realmGet$sequenceNumber();
    void realmSet$sequenceNumber(long value);
    String realmGet$deviceModel();
    void realmSet$deviceModel(String value);
    String realmGet$deviceLocalName();
    void realmSet$deviceLocalName(String value);
    String realmGet$deviceSerialID();
    void realmSet$deviceSerialID(String value);
    String realmGet$app();
    void realmSet$app(String value);
    /**
     * Each link accessor returns one linked object, or null when none is set. All seven linked
     * types share one shape: a sequenceNumber, start and end dates, a nullable Float measurement
     * and a list of ActivityDividedData.
     */
    ActivitySteps realmGet$steps();
    void realmSet$steps(ActivitySteps value);
    ActivityNormalSteps realmGet$normalSteps();
    void realmSet$normalSteps(ActivityNormalSteps value);
    ActivityJoggingSteps realmGet$joggingSteps();
    void realmSet$joggingSteps(ActivityJoggingSteps value);
    ActivityFastSteps realmGet$fastSteps();
    void realmSet$fastSteps(ActivityFastSteps value);
    ActivityAerobicSteps realmGet$aerobicSteps();
    void realmSet$aerobicSteps(ActivityAerobicSteps value);
    ActivityCalories realmGet$calories();
    void realmSet$calories(ActivityCalories value);
    ActivityDistance realmGet$distance();
    void realmSet$distance(ActivityDistance value);
    long realmGet$startDate();
    void realmSet$startDate(long value);
    long realmGet$localTime();
    void realmSet$localTime(long value);
    long realmGet$transferDate();
    void realmSet$transferDate(long value);
    long realmGet$timeZone();
    void realmSet$timeZone(long value);
    long realmGet$timeZoneDevice();
    void realmSet$timeZoneDevice(long value);
    long realmGet$updatedTimestamp();
    void realmSet$updatedTimestamp(long value);
    /**
     * The three sync flags are separate columns, so marking the record synced to Google Fit leaves
     * isSynced and isSyncedToSamsungHealth unchanged.
     */
    boolean realmGet$isSynced();
    void realmSet$isSynced(boolean value);
    long realmGet$targetSteps();
    void realmSet$targetSteps(long value);
    float realmGet$targetAchivementRate();
    void realmSet$targetAchivementRate(float value);
    boolean realmGet$isSyncedToGoogleFit();
    void realmSet$isSyncedToGoogleFit(boolean value);
    boolean realmGet$isSyncedToSamsungHealth();
    void realmSet$isSyncedToSamsungHealth(boolean value);
}
