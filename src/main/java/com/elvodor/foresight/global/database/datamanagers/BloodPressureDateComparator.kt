package com.elvodor.foresight.global.database.datamanagers

import com.elvodor.foresight.entities.vitals.bloodpressure.BloodPressure

// orders blood pressure readings by date, newest first
class BloodPressureDateComparator<T> : Comparator<T> {
    override fun compare(o: T, o1: T): Int {
        // Arguments are swapped so later dates come first; a non-BloodPressure element throws
        // ClassCastException.
        return compareValues((o1 as BloodPressure).date, (o as BloodPressure).date)
    }
}
