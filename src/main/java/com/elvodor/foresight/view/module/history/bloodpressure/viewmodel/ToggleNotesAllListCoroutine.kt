/*
 * Remaps the full allBpRecords list through the view model's record mapper, with notes shown or
 * hidden by showNotes.
 */
package com.elvodor.foresight.view.module.history.bloodpressure.viewmodel

import records.BpRecord

class ToggleNotesAllListCoroutine(private val viewModel: BloodPressureHistoryViewModel, private val showNotes: Boolean) {
    suspend operator fun invoke(): List<BpRecord> {
        return viewModel.recordMapper().mapWithNotes(viewModel.allBpRecords(), showNotes)
    }
}
