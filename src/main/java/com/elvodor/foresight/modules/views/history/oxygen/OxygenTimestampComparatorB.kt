/*
 * Orders oxygen readings newest first by zone-adjusted time. It compares o2's value against o1's,
 * so larger times sort earlier and readings that convert to null sort last.
 */
package com.elvodor.foresight.modules.views.history.oxygen

import com.elvodor.foresight.global.database.entities.vitals.Oxygen
import com.elvodor.foresight.global.utils.ForesightDateUtils

class OxygenTimestampComparatorB : Comparator<Oxygen> {
    override fun compare(o1: Oxygen, o2: Oxygen): Int {
        val dateB: Long? = ForesightDateUtils.convertMillisWithZone(o2.timeZone, o2.date)
        val dateA: Long? = ForesightDateUtils.convertMillisWithZone(o1.timeZone, o1.date)
        return compareValues(dateB, dateA)
    }
}
