/*
 * Stores the interval record that ActivityGF links as distance, with the same start, end and
 * sequence fields as its calorie and step siblings.
 */
package com.elvodor.foresight.entities.vitals.googlefitactivity

import io.realm.RealmObject

open class ActivityDistanceGF : RealmObject() {

    private var startDate: Long = 0

    private var endDate: Long = 0

    private var sequenceNumber: Int = 0

    /**
     * Unlike ActivityCaloriesGF and ActivityStepsGF, the measurement is non-null and defaults to
     * 0f, so an unset value reads the same as a real zero.
     */
    private var measurement: Float = 0f


    fun getStartDate(): Long {
        return startDate
    }

    fun setStartDate(startDate: Long) {
        this.startDate = startDate
    }

    fun getEndDate(): Long {
        return endDate
    }

    fun setEndDate(endDate: Long) {
        this.endDate = endDate
    }

    fun getSequenceNumber(): Int {
        return sequenceNumber
    }

    fun setSequenceNumber(sequenceNumber: Int) {
        this.sequenceNumber = sequenceNumber
    }

    fun getMeasurement(): Float {
        return measurement
    }

    fun setMeasurement(measurement: Float) {
        this.measurement = measurement
    }


}
