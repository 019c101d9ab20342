/*
 * Predicate for filter calls that keeps a BloodPressure only when its date equals the given date
 * exactly.
 */
package com.elvodor.foresight.view.module.history.bloodpressure.viewmodel

import com.elvodor.foresight.entities.vitals.bloodpressure.BloodPressure

class BpDateMatchFilter(private val date: Long) : (BloodPressure) -> Boolean {
    override fun invoke(bp: BloodPressure): Boolean {
        return (bp.date == date)
    }
}
