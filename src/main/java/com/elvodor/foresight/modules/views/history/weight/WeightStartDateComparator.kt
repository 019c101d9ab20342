/*
 * Orders weights newest first. Each start date is converted using that weight's own time zone, and
 * the second weight's time is compared against the first's.
 */
package com.elvodor.foresight.modules.views.history.weight

import com.elvodor.foresight.entities.vitals.Weight
import com.elvodor.foresight.global.utils.ForesightDateUtils
import java.util.Comparator

class WeightStartDateComparator : Comparator<Weight> {
    override fun compare(o1: Weight, o2: Weight): Int = (ForesightDateUtils.convertMillisWithZone(o2.timeZone, o2.startDate)).compareTo(ForesightDateUtils.convertMillisWithZone(o1.timeZone, o1.startDate))
}
