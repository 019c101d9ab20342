/*
 * On each run, starts a Bluetooth LE scan filtered to the devices the repository reports as
 * active. Results are delivered by broadcast to ScanResultReceiver through a PendingIntent rather
 * than a callback. doWork returns success once startScan returns, including when the scan was
 * skipped because BLUETOOTH_SCAN is not granted or there are no active devices.
 */
package com.elvodor.foresight.modulemanager.connectivitymanager.foregroundservice

import android.Manifest
import android.app.PendingIntent
import android.bluetooth.BluetoothAdapter
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.database.datamanagers.ConnectedDeviceRepository as ConnectedDeviceManager

class AutoSyncWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {

    private val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
    private var bluetoothLeScanner = bluetoothAdapter.bluetoothLeScanner

    override fun doWork(): Result {
        startScan()
        return Result.success()
    }

    private fun startScan() {

        if (ContextCompat.checkSelfPermission(
                ForesightApplication.context(),
                Manifest.permission.BLUETOOTH_SCAN
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        val filters = mutableListOf<ScanFilter>()
        val connectedDevices = ConnectedDeviceManager.getActiveDevices()
        connectedDevices.forEach {
            val filter = ScanFilter.Builder()
                .setDeviceAddress(it.uuid).build()
            filters.add(filter)
        }
        // Returning here means a scan is never started without any address filter.
        if (filters.isEmpty()) return
        val settings = ScanSettings.Builder()
            .build()

        // FLAG_MUTABLE lets the system attach scan results as extras. Request code 0 and the same
        // component give one matching PendingIntent across runs.
        val pendingIntent = PendingIntent.getBroadcast( ForesightApplication.context(),
            0, Intent( ForesightApplication.context(), ScanResultReceiver::class.java), PendingIntent.FLAG_MUTABLE)
        bluetoothLeScanner.startScan(filters, settings, pendingIntent)
    }

}
