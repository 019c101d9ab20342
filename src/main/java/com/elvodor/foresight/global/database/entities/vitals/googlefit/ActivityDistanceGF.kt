/*
 * Stores one distance reading for an ActivityGF record as a Realm object, with Long start and end
 * times, a Float measurement and an Int sequence number. Public getters and setters call the
 * realmGet$/realmSet$ methods rather than the fields, and here those methods read and write the
 * @JvmField fields. As a result, overriding a pair in a subclass redirects every accessor call for
 * that value.
 */
package com.elvodor.foresight.global.database.entities.vitals.googlefit

import io.realm.RealmObject
import io.realm.com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityDistanceGFRealmProxyInterface
import io.realm.internal.RealmObjectProxy

open class ActivityDistanceGF : RealmObject(),
    com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityDistanceGFRealmProxyInterface {
    @JvmField var startDate: Long = 0
    @JvmField var endDate: Long = 0
    /**
     * Non-null with a 0f default, unlike the nullable measurement in the calories and steps
     * entities, so an unset distance reads as 0f, never null.
     */
    @JvmField var measurement: Float = 0f
    @JvmField var sequenceNumber: Int = 0

    /**
     * Context injection happens only for a RealmObjectProxy instance; direct construction leaves
     * every field at its declared default.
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

    fun getMeasurement(): Float {
        return `realmGet$measurement`()
    }

    fun setMeasurement(measurement: Float) {
        `realmSet$measurement`(measurement)
    }

    fun getSequenceNumber(): Int {
        return `realmGet$sequenceNumber`()
    }

    fun setSequenceNumber(sequenceNumber: Int) {
        `realmSet$sequenceNumber`(sequenceNumber)
    }

    /**
     * Each override simply returns or assigns its field, so on a plain instance getStartDate and
     * the startDate field always agree.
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

    override fun `realmGet$measurement`(): Float {
        return measurement
    }

    override fun `realmSet$measurement`(measurement: Float) {
        this.measurement = measurement
    }

    override fun `realmGet$sequenceNumber`(): Int {
        return sequenceNumber
    }

    override fun `realmSet$sequenceNumber`(sequenceNumber: Int) {
        this.sequenceNumber = sequenceNumber
    }
}
