/*
 * Suspending step that passes the BloodPressure list to the view model's mapBloodPressures and
 * returns the BpRecord list that call produces.
 */
package com.elvodor.foresight.view.module.history.bloodpressure.viewmodel

import com.elvodor.foresight.entities.vitals.bloodpressure.BloodPressure
import records.BpRecord

class DoAllBpMappingListCoroutine(private val viewModel: BloodPressureHistoryViewModel, private val bloodPressures: ArrayList<BloodPressure>) {
    suspend operator fun invoke(): ArrayList<BpRecord> {
        return viewModel.mapBloodPressures(bloodPressures)
    }
}
