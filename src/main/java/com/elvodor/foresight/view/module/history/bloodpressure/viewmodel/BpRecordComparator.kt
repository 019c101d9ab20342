/*
 * Comparator for sorting BpRecord items, where DateUtils converts each record's date using that
 * record's own time zone.
 */
package com.elvodor.foresight.view.module.history.bloodpressure.viewmodel

import records.BpRecord
import util.DateUtils

// Orders records by local time, newest first
class BpRecordComparator : Comparator<BpRecord> {
    override fun compare(a: BpRecord?, b: BpRecord?): Int {
        // A null argument throws here through the !! operator.
        val localtimeA = DateUtils.toLocalTime(a!!.timeZone(), a.date())
        val localtimeB = DateUtils.toLocalTime(b!!.timeZone(), b.date())
        // Passing B before A reverses the ascending result of compareValues.
        return compareValues(localtimeB, localtimeA)
    }
}
