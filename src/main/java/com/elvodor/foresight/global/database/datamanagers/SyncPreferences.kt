/*
 * Routes vitals maps from an IxdadexPeripheral to per-type data managers. readVitals asks the
 * peripheral for its vitals through a private callback. On a zero result code, that callback
 * passes the map to extractWeight and delivers the latest weight, or null. processVitals sends
 * each known key's list to its importer, appends saved keys to the shared savedVitalKeys list, and
 * reports whether any import succeeded.
 */
package com.elvodor.foresight.global.database.datamanagers

import app.events.EventTracker
import j.f.a.b.callback.MapCallback
import com.elvodor.IxdadexConnectivityLibrary.IxdadexLibrary.Model.IxdadexPeripheral
import com.elvodor.IxdadexConnectivityLibrary.IxdadexLibrary.Model.CommandResult

object SyncPreferences {

    /**
     * State shared by every caller of this singleton. This object only appends to it and never
     * clears it, so keys build up across calls.
     */
    var savedVitalKeys: MutableList<String> = mutableListOf()


    /**
     * When peripheral is null, the safe call skips the request and onDataSuccess is never invoked.
     */
    fun readVitals(peripheral: IxdadexPeripheral?, onDataSuccess: (weight: Float?) -> Unit) {
        peripheral?.getVitalData(VitalDataCallback(onDataSuccess = onDataSuccess))
    }

    /**
     * Map keys are unique, so the loop works as a single lookup: it returns on the weight entry,
     * or null when that key is absent.
     */
    fun extractWeight(vitals: HashMap<String, Any?>): Float? {
        vitals.forEach {
            when (it.key) {
                "IXDADEXVitalDataWeightKey" -> {
                    // The cast checks only that the value is an ArrayList, because element types
                    // are erased. Any other value type throws ClassCastException here.
                    val arr = vitals[it.key] as ArrayList<HashMap<String, Any>>
                    return WeightDataManager.getLatestWeightFromVitals(arr)
                }
            }
        }
        return null
    }


    private class VitalDataCallback(private val onDataSuccess: (weight: Float?) -> Unit) : MapCallback {
        override fun onResult(vitals: HashMap<String, Any?>, errorInfo: CommandResult) {
            // Any nonzero result code drops the reply silently, so onDataSuccess is never called.
            if (errorInfo.resultCode == 0) {
                onDataSuccess(extractWeight(vitals))
            }
        }
    }

    /**
     * Each recognised key sets its own trigger once. Unknown keys are ignored. Example: a map
     * holding only a sleep key whose save returns false yields false and leaves savedVitalKeys
     * unchanged.
     */
    fun processVitals(
        vitals: HashMap<String, Any?>,
        peripheral: IxdadexPeripheral?,
        manufacturerId: String?,
        isSdk: Boolean
    ): Boolean {
        // Never set; only returned when no vital type was saved
        var otherTrigger = false
        var bpTrigger = false
        var actTrigger = false
        var sleepTrigger = false
        var recordTrigger = false
        var weightTrigger = false
        var tempTrigger = false
        var oxygenTrigger = false

        vitals.forEach {
            when (it.key) {
                "IXDADEXVitalDataBloodPressureKey" -> {
                    bpTrigger = BloodPressureDataManager.importVitals(
                        vitals[it.key] as ArrayList<HashMap<String, Any>>,
                        peripheral,
                        manufacturerId,
                        isSdk
                    )

                    if (bpTrigger) {
                        // Only the blood pressure branch calls EventTracker.record(), and only
                        // after a successful import.
                        EventTracker.record()
                        savedVitalKeys.add(it.key)
                    }
                }
                "IXDADEXVitalDataActivityKey" -> {
                    actTrigger = ActivityDataManager.importVitals(
                        vitals[it.key] as ArrayList<HashMap<String?, Any?>>,
                        peripheral
                    )

                    if (actTrigger)
                        savedVitalKeys.add(it.key)
                }
                "IXDADEXVitalDataSleepKey" -> {
                    sleepTrigger = SleepDataManager.saveVitalsFromDevice(
                        vitals[it.key] as ArrayList<HashMap<String, Any>>,
                        peripheral
                    )

                    if (sleepTrigger)
                        savedVitalKeys.add(it.key)

                }
                "IXDADEXVitalDataRecordKey" -> {
                    recordTrigger = RecordDataManager.saveReadings(
                        vitals[it.key] as ArrayList<HashMap<String, Any>>, peripheral, isSdk
                    )

                    if (recordTrigger)
                        savedVitalKeys.add(it.key)
                }
                "IXDADEXVitalDataWeightKey" -> {
                    weightTrigger = WeightDataManager.processVitals(
                        vitals[it.key] as ArrayList<HashMap<String, Any>>,
                        peripheral, isSdk
                    )

                    if (weightTrigger)
                        savedVitalKeys.add(it.key)
                }

                "IXDADEXVitalDataTemperatureKey" -> {
                    // The temperature and oximeter results count toward the return value but are
                    // not added to savedVitalKeys.
                    tempTrigger = TemperatureManager.importDeviceTemperatures(
                        vitals[it.key] as ArrayList<HashMap<String, Any>>,
                        peripheral
                    )
                }
                "IXDADEXVitalDataPulseOximeterKey" -> {
                    oxygenTrigger = OxygenManager.importMeasurements(
                        vitals[it.key] as ArrayList<HashMap<String, Any?>>,
                        peripheral
                    )
                }
            }
        }
        // True when at least one importer reported success.
        return bpTrigger || actTrigger || sleepTrigger || recordTrigger || weightTrigger || tempTrigger || oxygenTrigger || otherTrigger
    }
}
