/*
 * Sorts BloodPressure entries by localTime in ascending order; a null argument throws through the
 * !! operator.
 */
package com.elvodor.foresight.view.module.history.bloodpressure.viewmodel

import com.elvodor.foresight.entities.vitals.bloodpressure.BloodPressure

class LocalTimeComparator : Comparator<BloodPressure> {
    override fun compare(a: BloodPressure?, b: BloodPressure?): Int {
        return compareValues(a!!.localTime, b!!.localTime)
    }
}
