/*
 * Serves the screen that confirms a weight range and saves it: it formats rangeValue as a weight
 * label in the profile's unit. Saving resets the filter in the profile, reconnects to the device
 * and schedules both auto-sync and cloud sync.
 */
package com.elvodor.foresight.modules.views.weightfiltering.viewmodel

import android.app.Application
import com.elvodor.foresight.global.cloudsync.SyncScheduler
import com.elvodor.foresight.global.database.datamanagers.ConnectedDeviceRepository
import com.elvodor.foresight.global.devicemanager.DeviceListManager
import com.elvodor.foresight.modules.views.weightfiltering.data.WeightFilterRepository

internal class RangeSaveViewModel  constructor(application: Application) : WeightFormatViewModel(application) {

    private val application: Application
    private val repository: WeightFilterRepository
    private val cloudSync: SyncScheduler
    internal val weightUnit: String
    /**
     * Formatted as if it were a weight in kg, so the label follows the user's unit.
     */
    internal var rangeValue: Int = 5
    internal var discardedOnly: Boolean = false
    internal var weightSaved = false
    internal var unitOverride: String? = null

    init {
        this.application = application
        // Given a context, so resetWeightFilter also starts a profile sync.
        this.repository = WeightFilterRepository(application)
        this.cloudSync = SyncScheduler( application )
        // Read once, so later changes to the unit do not change rangeLabel.
        this.weightUnit = repository.getWeightUnit()
    }

    internal val rangeLabel: String
        get() = formatRange( rangeValue.toFloat() )

    internal fun formatRange(range: Float?): String =
            formatWeight(application, weightUnit, range)

    internal fun markDataChanged() {
        ConnectedDeviceRepository.updateAutoSyncService(true)
    }

    internal fun pushToCloud() {
        cloudSync.scheduleSync()
    }

    internal fun connectBack() {
        DeviceListManager.connectBackToHG()
    }

    internal fun saveAndExit() {
        // Saves filtering as active with range 5 whatever rangeValue holds. After that it
        // reconnects, flags auto-sync and schedules the cloud sync, in that order.
        repository.resetWeightFilter()
        connectBack()
        markDataChanged()
        pushToCloud()
    }

}
