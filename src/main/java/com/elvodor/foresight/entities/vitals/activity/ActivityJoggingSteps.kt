/*
 * Stores one Realm-persisted interval record: start and end values, a sequence number, an optional
 * measurement and an optional list of ActivityDividedData children. Each private field is reached
 * only through its explicit get/set pair.
 */
package com.elvodor.foresight.entities.vitals.activity

import io.realm.RealmList
import io.realm.RealmObject

/**
 * Kept open so Realm can generate its proxy subclass for managed instances.
 */
open class ActivityJoggingSteps : RealmObject() {

    private var startDate: Long = 0

    private var endDate: Long = 0

    private var sequenceNumber: Int = 0

    /**
     * Nullable so a record without a measurement stays distinct from one measuring 0.
     */
    private var measurement: Float? = null

    private var dividedDataList: RealmList<ActivityDividedData>? = null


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

    fun getDividedDataList(): RealmList<ActivityDividedData>? {
        return dividedDataList
    }

    fun setDividedDataList(dividedDataList: RealmList<ActivityDividedData>?) {
        this.dividedDataList = dividedDataList
    }


}
