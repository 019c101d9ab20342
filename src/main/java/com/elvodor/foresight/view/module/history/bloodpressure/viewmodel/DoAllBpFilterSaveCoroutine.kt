/*
 * Suspending step that passes the whole record list to the view model's updateBpRecords in a
 * single call.
 */
package com.elvodor.foresight.view.module.history.bloodpressure.viewmodel

import records.BpRecord

class DoAllBpFilterSaveCoroutine(private val viewModel: BloodPressureHistoryViewModel, private val list: ArrayList<BpRecord>) {
    suspend operator fun invoke() {
        viewModel.updateBpRecords(list)
    }
}
