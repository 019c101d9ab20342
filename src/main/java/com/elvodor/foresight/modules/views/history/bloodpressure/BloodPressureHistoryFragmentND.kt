/*
 * Holds a predicate that is true for items lacking blood pressure.
 */
package com.elvodor.foresight.modules.views.history.bloodpressure

object BloodPressureHistoryFragmentND {
    val hasNoReading: (TruReadBloodPressureData) -> Boolean = {
        it.bloodPressure == null
    }
}
