/*
 * Remaps allBpRecords through the record mapper, using the device-icon setting that
 * isDeviceIconEnabled returns when this runs.
 */
package com.elvodor.foresight.view.module.history.bloodpressure.viewmodel

import records.BpRecord

class UpdateDeviceIconAllListCoroutine(private val viewModel: BloodPressureHistoryViewModel) {
    suspend operator fun invoke(): List<BpRecord> {
        return viewModel.recordMapper().mapWithDeviceIcons(viewModel.allBpRecords(), viewModel.isDeviceIconEnabled())
    }
}
