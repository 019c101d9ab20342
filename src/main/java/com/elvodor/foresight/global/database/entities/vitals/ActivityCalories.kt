package com.elvodor.foresight.global.database.entities.vitals

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.com_elvodor_foresight_global_database_entities_vitals_ActivityCaloriesRealmProxyInterface
import io.realm.internal.RealmObjectProxy

/**
 * One calorie session record: a sequence number, start and end dates, a calorie measurement that
 * may be absent, and an optional list of divided data.
 */
open class ActivityCalories : RealmObject(), com_elvodor_foresight_global_database_entities_vitals_ActivityCaloriesRealmProxyInterface {
  /* Db Class for ActivityCalories */

  init {
    // Injects the object context only when this instance is a Realm proxy. A plain instance keeps
    // its values in its own fields.
    if (this is RealmObjectProxy) {
      (this as RealmObjectProxy).`realm$injectObjectContext`()
    }
  }

  /**
   * Gets the sequence number definition of activity data sessions in the day.
   * @return The sequence number definition of activity data sessions in the day.
   */
  @JvmField var sequenceNumber: Int = 0
  /**
   * Gets the start date of activity data measurement.
   * @return The start date of activity data measurement.
   */
  @JvmField var startDate: Long = 0
  /**
   * Gets the end date of activity data measurement.
   * @return The end date of activity data measurement.
   */
  @JvmField var endDate: Long = 0
  /**
   * Gets the calories.
   * @return The calories.
   */
  @JvmField var measurement: Float? = null

  /**
   * Gets the divided data list.
   * @return The divided data list.
   */
  @JvmField var dividedDataList: RealmList<ActivityDividedData>? = null

  /**
   * Returns null until a list has been set, so callers must check before iterating.
   */
  fun getDividedDataList(): RealmList<ActivityDividedData>? {
    return `realmGet$dividedDataList`()
  }

  fun getEndDate(): Long {
    return `realmGet$endDate`()
  }

  /**
   * Null means no calorie value was recorded, which is different from a measured 0.
   */
  fun getMeasurement(): Float? {
    return `realmGet$measurement`()
  }

  fun getSequenceNumber(): Int {
    return `realmGet$sequenceNumber`()
  }

  fun getStartDate(): Long {
    return `realmGet$startDate`()
  }

  fun setDividedDataList(value: RealmList<ActivityDividedData>?) {
    `realmSet$dividedDataList`(value)
  }

  fun setEndDate(value: Long) {
    `realmSet$endDate`(value)
  }

  fun setMeasurement(value: Float?) {
    `realmSet$measurement`(value)
  }

  fun setSequenceNumber(value: Int) {
    `realmSet$sequenceNumber`(value)
  }

  fun setStartDate(value: Long) {
    `realmSet$startDate`(value)
  }

  /**
   * Interface implementations backing the public accessors. Each reads or writes its field
   * directly.
   */
  override fun `realmGet$sequenceNumber`(): Int {
    return this.sequenceNumber
  }

  override fun `realmSet$sequenceNumber`(value: Int) {
    this.sequenceNumber=value
  }

  override fun `realmGet$startDate`(): Long {
    return this.startDate
  }

  override fun `realmSet$startDate`(value: Long) {
    this.startDate=value
  }

  override fun `realmGet$endDate`(): Long {
    return this.endDate
  }

  override fun `realmSet$endDate`(value: Long) {
    this.endDate=value
  }

  override fun `realmGet$measurement`(): Float? {
    return this.measurement
  }

  override fun `realmSet$measurement`(value: Float?) {
    this.measurement=value
  }

  override fun `realmGet$dividedDataList`(): RealmList<ActivityDividedData>? {
    return this.dividedDataList
  }

  override fun `realmSet$dividedDataList`(value: RealmList<ActivityDividedData>?) {
    this.dividedDataList=value
  }

}
