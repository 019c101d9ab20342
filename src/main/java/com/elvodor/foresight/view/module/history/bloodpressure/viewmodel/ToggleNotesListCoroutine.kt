/*
 * Remaps the bpRecords list through the view model's record mapper, with notes shown or hidden
 * according to showNotes.
 */
package com.elvodor.foresight.view.module.history.bloodpressure.viewmodel

import records.BpRecord

class ToggleNotesListCoroutine(private val viewModel: BloodPressureHistoryViewModel, private val showNotes: Boolean) {
    suspend operator fun invoke(): List<BpRecord> {
        return viewModel.recordMapper().mapWithNotes(viewModel.bpRecords(), showNotes)
    }
}
