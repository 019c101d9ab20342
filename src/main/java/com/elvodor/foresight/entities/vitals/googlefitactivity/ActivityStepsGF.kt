/*
 * Persists the step interval that ActivityGF links as steps; its fields and accessors match
 * ActivityCaloriesGF, with start and end as Long and a sequence number as Int.
 */
package com.elvodor.foresight.entities.vitals.googlefitactivity

import io.realm.RealmObject

open class ActivityStepsGF : RealmObject() {

    private var startDate: Long = 0

    private var endDate: Long = 0

    private var sequenceNumber: Int = 0

    /**
     * Nullable, so readers of getMeasurement must tell a missing value apart from 0.
     */
    private var measurement: Float? = null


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

    fun getMeasurement(): Float? {
        return measurement
    }

    fun setMeasurement(measurement: Float?) {
        this.measurement = measurement
    }


}
