/*
 * Predicate that keeps a BloodPressure only when its date is exactly equal to the constructor's
 * date.
 */
package com.elvodor.foresight.view.module.history.bloodpressure.viewmodel

import com.elvodor.foresight.entities.vitals.bloodpressure.BloodPressure

class BpDateMatchFilterAlt(private val date: Long) : (BloodPressure) -> Boolean {
    override fun invoke(bp: BloodPressure): Boolean {
        return (bp.date == date)
    }
}
