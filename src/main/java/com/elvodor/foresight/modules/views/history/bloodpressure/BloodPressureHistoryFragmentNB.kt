/*
 * Orders readings newest first by date shifted into their time zone; readings without blood
 * pressure come last.
 */
package com.elvodor.foresight.modules.views.history.bloodpressure

import com.elvodor.foresight.global.utils.ForesightDateUtils

fun descendingOfDate(): Comparator<TruReadBloodPressureData> = compareByDescending<TruReadBloodPressureData> {
        it.bloodPressure?.run { ForesightDateUtils.convertMillisWithZone(timeZone, it.date) }
}
