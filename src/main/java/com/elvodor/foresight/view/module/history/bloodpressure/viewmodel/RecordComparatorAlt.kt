/*
 * Comparator for sorting BpRecord items, where DateUtils converts each record's date using that
 * record's own time zone.
 */
package com.elvodor.foresight.view.module.history.bloodpressure.viewmodel

import records.BpRecord
import util.DateUtils

// Orders records by local time, newest first
class RecordComparatorAlt : Comparator<BpRecord> {
    override fun compare(a: BpRecord?, b: BpRecord?): Int {
        // B is converted first, so a null B throws before A is examined.
        val localtimeB = DateUtils.toLocalTime(b!!.timeZone(), b.date())
        val localtimeA = DateUtils.toLocalTime(a!!.timeZone(), a.date())
        // Passing B before A reverses the ascending result of compareValues.
        return compareValues(localtimeB, localtimeA)
    }
}
