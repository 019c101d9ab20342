/*
 * Checks BpRecord items in two passes over the list, each from last to first: morning checks go
 * first, then evening checks, both through the view model.
 */
package com.elvodor.foresight.view.module.history.bloodpressure.viewmodel

import kotlin.jvm.internal.Ref
import records.BpRecord

class CheckMorningEveningCoroutine(private val list: ArrayList<BpRecord>, private val viewModel: BloodPressureHistoryViewModel, private val startLimit: Ref.IntRef, private val endLimit: Ref.IntRef) {

    suspend operator fun invoke() {
        for (i in list.size - 1 downTo 0) {
            // Only measured records (measuredAt not 0) with morning unset and evening not already
            // true get a morning check.
            if (list[i].measuredAt() != 0L && list[i].morningChecked() == null && list[i].eveningChecked() != true) {
                viewModel.checkMorningReading(list[i], startLimit.element)
            }
        }
        // The evening pass starts only after every morning call has finished, and it reads the
        // limit values again at each call.
        for (i in list.size - 1 downTo 0) {
            if (list[i].measuredAt() != 0L && list[i].morningChecked() != true && list[i].eveningChecked() == null) {
                viewModel.checkEveningReading(list[i], startLimit.element, endLimit.element)
            }
        }
    }
}
