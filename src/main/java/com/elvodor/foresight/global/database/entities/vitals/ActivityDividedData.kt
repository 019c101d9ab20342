package com.elvodor.foresight.global.database.entities.vitals

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.com_elvodor_foresight_global_database_entities_vitals_ActivityDividedDataRealmProxyInterface
import io.realm.internal.RealmObjectProxy

/**
 * One divided slice of a session: a start date, a period, a measurement and an optional list of
 * measurement details.
 */
open class ActivityDividedData :RealmObject(), com_elvodor_foresight_global_database_entities_vitals_ActivityDividedDataRealmProxyInterface {
  /* Db Class for ActivityDividedData */

  init {
    // Injects the object context only when this instance is a Realm proxy. A plain instance keeps
    // its values in its own fields.
    if (this is RealmObjectProxy) {
      (this as RealmObjectProxy).`realm$injectObjectContext`()
    }
  }

  /**
   * Gets the time period from single steps data measurement to next data measurement.
   * @return The time period from single steps data measurement to next data measurement.
   */
  @JvmField var period: Long = 0
  /**
   * Gets the is start date of activity data session.
   * @return The start date of activity data session.
   */
  @JvmField var startDate: Long = 0
  /**
   * Gets the number of steps.
   * @return The number of steps.
   */
  @JvmField var measurement: Float = 0.toFloat()

  /**
   * Gets the measurement detail list.
   * @return The measurement detail list.
   */
  @JvmField var measurementDetails: RealmList<ActivityMeasurementDetail>? = null

  /**
   * Never null, unlike the session-level measurements. An unset slice reads as 0, so "not
   * recorded" and "zero" look the same here.
   */
  fun getMeasurement(): Float {
    return `realmGet$measurement`()
  }

  /**
   * Returns null until a list has been set, so callers must check before iterating.
   */
  fun getMeasurementDetails(): RealmList<ActivityMeasurementDetail>? {
    return `realmGet$measurementDetails`()
  }

  fun getPeriod(): Long {
    return `realmGet$period`()
  }

  fun getStartDate(): Long {
    return `realmGet$startDate`()
  }

  fun setMeasurement(value: Float) {
    `realmSet$measurement`(value)
  }

  fun setMeasurementDetails(value: RealmList<ActivityMeasurementDetail>?) {
    `realmSet$measurementDetails`(value)
  }

  fun setPeriod(value: Long) {
    `realmSet$period`(value)
  }

  fun setStartDate(value: Long) {
    `realmSet$startDate`(value)
  }

  /**
   * Interface implementations backing the public accessors. Each reads or writes its field
   * directly.
   */
  override fun `realmGet$period`(): Long {
    return this.period
  }

  override fun `realmSet$period`(value: Long) {
    this.period=value
  }

  override fun `realmGet$startDate`(): Long {
    return this.startDate
  }

  override fun `realmSet$startDate`(value: Long) {
    this.startDate=value
  }

  override fun `realmGet$measurement`(): Float {
    return this.measurement
  }

  override fun `realmSet$measurement`(value: Float) {
    this.measurement=value
  }

  override fun `realmGet$measurementDetails`(): RealmList<ActivityMeasurementDetail>? {
    return this.measurementDetails
  }

  override fun `realmSet$measurementDetails`(value: RealmList<ActivityMeasurementDetail>?) {
    this.measurementDetails=value
  }

}
