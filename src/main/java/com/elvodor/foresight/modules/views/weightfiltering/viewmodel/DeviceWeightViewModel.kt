/*
 * Drives the screen that takes a weight from a connected scale: it reads a value from a
 * peripheral, formats it in the profile's unit and publishes status, error and weight text through
 * LiveData. Transfers go through DeviceTransferManager and reconnection through DeviceListManager.
 * Saving ends in a scheduled cloud sync plus an auto-sync service update. The unit and the HN300T2
 * device are read once in init, so an existing instance does not pick up later changes to either.
 */
package com.elvodor.foresight.modules.views.weightfiltering.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.elvodor.IxdadexConnectivityLibrary.IxdadexLibrary.Model.IxdadexPeripheral
import com.elvodor.foresight.global.cloudsync.SyncScheduler
import com.elvodor.foresight.global.database.datamanagers.ConnectedDeviceRepository
import com.elvodor.foresight.global.database.datamanagers.SyncPreferences as VitalDataManager
import com.elvodor.foresight.global.database.entities.devices.ConnectedDevice
import com.elvodor.foresight.global.devicemanager.DeviceListManager
import com.elvodor.foresight.modules.autosync.AutoSyncForegroundService
import com.elvodor.foresight.modules.views.weightfiltering.data.WeightFilterRepository
import com.elvodor.omronconnect.R
import app.connectivity.DeviceTransferManager

internal class DeviceWeightViewModel  constructor(application: Application) :
 WeightFormatViewModel(application){

    private val application: Application
    private val repository: WeightFilterRepository
    private val cloudSync: SyncScheduler
    private val weightUnit: String
    /**
     * Set from the readVitals callback; saveAndSync schedules a cloud sync only while it is
     * non-null.
     */
    internal var pendingWeight: Float? = null
    /**
     * May be null when no HN300T2 device is stored; startSync passes it on unchanged.
     */
    internal var connectedDevice: ConnectedDevice?
    internal val statusMessage = MutableLiveData<Int>()
    internal val errorMessage = MutableLiveData<Int>()
    internal val weightText = MutableLiveData<String>()
    internal var isWeightReceived = false
    internal var isAutoSyncing = false
    internal var isMeasuring = false
    internal var isConnected = false
    internal var measuredWeight: Float? = null
    internal var isBluetoothOff = false
        set(value) {
            field = value
            // Only a true value posts the error; setting false leaves the last errorMessage in
            // place.
            if ( value )
                errorMessage.postValue( R.string.bluetooth_is_off_label )
        }

    private fun pushToCloud() {
        cloudSync.scheduleSync()
    }

    private fun formatWeight(weight: Float?): String =
            formatWeight( application, weightUnit, weight )

    init {
        this.application = application
        cloudSync = SyncScheduler( application )
        // Built without a context, so this repository could never start a profile sync; here it
        // only supplies the unit.
        repository = WeightFilterRepository()
        weightUnit = repository.getWeightUnit()
        connectedDevice = ConnectedDeviceRepository.getHN300T2Device()
    }

    internal fun observeWeight(peripheral: IxdadexPeripheral) {
        VitalDataManager.readVitals( peripheral ) {weight ->
            pendingWeight = weight
        }
        // Posted as soon as readVitals returns, using whatever pendingWeight holds at that moment.
        // A null value formats to an empty string.
        weightText.postValue( formatWeight(pendingWeight) )
    }

    internal fun updateStatus(state: Int) {
        // States 1 and 2 both show the connecting label, 3 shows connected, and any other state
        // leaves statusMessage unchanged.
        when (state) {
            1, 2 -> statusMessage.postValue( R.string.def_connecting_label)
            3 -> statusMessage.postValue(R.string.def_connected_label)
        }
    }

    /**
     * Returns true only when measuredWeight is null. Otherwise it also posts the formatted
     * measured weight before returning false.
     */
    internal fun hasNoWeight(): Boolean {
        return if ( measuredWeight != null ) {
            weightText.postValue( formatWeight( measuredWeight ) )
            false
        } else true
    }

    internal fun clearCallbacks() {
        // Passing null detaches both DeviceTransferManager listeners.
        DeviceTransferManager.setSyncStatusListener( null )
        DeviceTransferManager.setTransferCallback( null )
    }

    internal fun saveAndSync(){
        if (pendingWeight != null) {
            pushToCloud()
        }
        // Runs whether or not a weight arrived, unlike the cloud sync above.
        ConnectedDeviceRepository.updateAutoSyncService(true)
    }

    internal fun startSync() {
        DeviceTransferManager.startDashboardTransfer( true, connectedDevice )
    }

    internal fun startAutoSyncService() {
        AutoSyncForegroundService.start();
    }

    internal fun connectBack() {
        DeviceListManager.connectBackToHG()
    }

    internal fun resetScan() {
        DeviceTransferManager.setSyncState( 0 )
    }

    internal fun showTransferError() {
        errorMessage.postValue( R.string.weight_filtering_transfer_error_message )
    }

    internal fun checkPendingTransfer() {
        // A restart is requested only when the failed-device lookup returns non-null.
        DeviceTransferManager.getFailedTransferDevices()?.let {
            DeviceTransferManager.restartTransfer( it );
        }
    }
}
