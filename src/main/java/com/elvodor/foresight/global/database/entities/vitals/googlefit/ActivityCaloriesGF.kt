/*
 * Stores one calories reading for an ActivityGF record as a Realm object, with Long start and end
 * times, a nullable Float measurement and an Int sequence number. Each public get/set method
 * forwards to a realmGet$/realmSet$ method, and in this class each of those reads or writes the
 * matching @JvmField field. A subclass that overrides that pair therefore changes where the public
 * accessors read and write, while code that touches the public fields directly skips any such
 * override.
 */
package com.elvodor.foresight.global.database.entities.vitals.googlefit

import io.realm.RealmObject
import io.realm.com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityCaloriesGFRealmProxyInterface
import io.realm.internal.RealmObjectProxy

open class ActivityCaloriesGF : RealmObject(),
    com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityCaloriesGFRealmProxyInterface {
    @JvmField var startDate: Long = 0
    @JvmField var endDate: Long = 0
    /**
     * Nullable and null by default, so a freshly built reading has no value rather than 0f, and
     * getMeasurement can return null.
     */
    @JvmField var measurement: Float? = null
    @JvmField var sequenceNumber: Int = 0

    /**
     * Runs only when the runtime object is a RealmObjectProxy subclass, which has its Realm object
     * context injected at construction; a plain instance skips this and keeps the field defaults.
     */
    init {
        if (this is RealmObjectProxy) {
            this.`realm$injectObjectContext`()
        }
    }

    fun getStartDate(): Long {
        return `realmGet$startDate`()
    }

    fun setStartDate(startDate: Long) {
        `realmSet$startDate`(startDate)
    }

    fun getEndDate(): Long {
        return `realmGet$endDate`()
    }

    fun setEndDate(endDate: Long) {
        `realmSet$endDate`(endDate)
    }

    fun getMeasurement(): Float? {
        return `realmGet$measurement`()
    }

    fun setMeasurement(measurement: Float?) {
        `realmSet$measurement`(measurement)
    }

    fun getSequenceNumber(): Int {
        return `realmGet$sequenceNumber`()
    }

    fun setSequenceNumber(sequenceNumber: Int) {
        `realmSet$sequenceNumber`(sequenceNumber)
    }

    /**
     * These overrides are the only code here that touches the fields; the public accessors above
     * never read or write them directly.
     */
    override fun `realmGet$startDate`(): Long {
        return startDate
    }

    override fun `realmSet$startDate`(startDate: Long) {
        this.startDate = startDate
    }

    override fun `realmGet$endDate`(): Long {
        return endDate
    }

    override fun `realmSet$endDate`(endDate: Long) {
        this.endDate = endDate
    }

    override fun `realmGet$measurement`(): Float? {
        return measurement
    }

    override fun `realmSet$measurement`(measurement: Float?) {
        this.measurement = measurement
    }

    override fun `realmGet$sequenceNumber`(): Int {
        return sequenceNumber
    }

    override fun `realmSet$sequenceNumber`(sequenceNumber: Int) {
        this.sequenceNumber = sequenceNumber
    }
}
