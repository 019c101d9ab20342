package com.elvodor.foresight.modules.views.history.bloodpressure

import com.elvodor.foresight.global.utils.DateTimeUtils

/**
 * Newest first. Items with no bloodPressure map to null and sort last.
 */
fun descendingOfDate(): Comparator<TruReadBloodPressureData> = compareByDescending<TruReadBloodPressureData> {
        it.bloodPressure?.run { DateTimeUtils.convertMillisWithZone(timeZone, it.date) }
}
