/*
 * Sorts readings newest first by zone-converted date, placing items with null blood pressure at
 * the end.
 */
package com.elvodor.foresight.modules.views.history.bloodpressure

import com.elvodor.foresight.global.utils.ForesightDateUtils

fun descendingOfReadingDate(): Comparator<TruReadBloodPressureData> = compareByDescending<TruReadBloodPressureData> {
        it.bloodPressure?.run { ForesightDateUtils.convertMillisWithZone(timeZone, it.date) }
}
