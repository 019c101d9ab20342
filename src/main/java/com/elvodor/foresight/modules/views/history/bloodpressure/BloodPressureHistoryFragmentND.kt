package com.elvodor.foresight.modules.views.history.bloodpressure

object BloodPressureHistoryFragmentND {
    /**
     * True for list items that carry no bloodPressure reading.
     */
    val hasNoReading: (BloodPressureListItem) -> Boolean = {
        it.bloodPressure == null
    }
}
