/*
 * Stores vital-sign readings as Realm Record objects and tracks whether each one is synced. Device
 * readings arrive as maps. They are either inserted as new records or, in update mode, matched by
 * start date to existing records. Server measurements are imported already marked as synced. Every
 * query opens a realm, copies the results out with copyFromRealm and closes the realm on exit from
 * use, so callers get detached objects whose changes persist only after passing them back through
 * saveRecord.
 */
package com.elvodor.foresight.global.database.datamanagers

import com.elvodor.IxdadexConnectivityLibrary.IxdadexLibrary.Model.IxdadexPeripheral
import com.elvodor.foresight.global.database.DatabaseServices
import com.elvodor.foresight.global.database.RealmManager
import com.elvodor.foresight.entities.vitals.Record
import com.elvodor.foresight.global.datasource.network.events.responsemodels.SettingsRecordMeasurement
import com.elvodor.foresight.global.utils.ForesightDateUtils
import io.realm.RealmObject
import io.realm.Sort
import java.util.Calendar
import java.util.Locale

object RecordDataManager {

    /**
     * Returns the singleton itself, giving callers an accessor-style handle.
     */
    val instance: RecordDataManager get() = this

    private val recordWriter = DatabaseServices()

    private fun queryAll(): List<Record> {
        return RealmManager.getRealm().use { realm ->
            realm.copyFromRealm(realm.where(Record::class.java).findAll())
        }
    }

    fun saveReadings(
        vitals: ArrayList<HashMap<String, Any>>,
        peripheral: IxdadexPeripheral?,
        shouldUpdate: Boolean
    ): Boolean {

        val deviceInfo = peripheral?.deviceInformation

        // Holds only the outcome of the last processed map, so an empty list returns false.
        var isInserted = false

        vitals.forEach { recordDictionary ->
            if (!shouldUpdate) {
                isInserted = insertReading(recordDictionary, deviceInfo)
            }
            else {
                // A hard cast, unlike insertReading's defaults: a missing or non-Long date throws
                // here.
                val startDate = recordDictionary["IXDADEXRecordDataDateKey"] as Long
                val record = findByStartDate(startDate)
                // A matched record is only flagged unsynced; its fields are not refreshed from the
                // map.
                if (record != null) {
                    record.isSynced = false
                    isInserted = true
                    saveRecord(record)
                }
                else {
                    isInserted = insertReading(recordDictionary, deviceInfo)
                }
            }
        }
        return isInserted
    }

    fun saveRecord(record: Record) {
        recordWriter.save(record)
    }

    fun markAllUnsynced() {
        // Loads every record, including deleted ones, and saves them one by one.
        val recordList = queryAll()
        recordList.forEach { record ->
            record.isSynced = false
            recordWriter.save(record)
        }
    }

    fun markAllSynced() {
        val recordList = getUnsyncedRecords()
        recordList.forEach { record ->
            record.isSynced = true
            saveRecord(record)
        }
    }

    // Unsynced records that started more than 15 days ago are marked as synced
    fun markOldRecordsSynced() {
        val thresholdCalendar = Calendar.getInstance()
        thresholdCalendar.add(Calendar.DATE, -15)

        getUnsyncedRecords().forEach { record ->
            if (thresholdCalendar.timeInMillis.compareTo(record.startDate ?: 0L) > 0) {
                record.isSynced = true
                saveRecord(record)
            }
        }
    }

    private fun insertReading(
        recordDictionary: HashMap<String, Any>,
        deviceInfo: HashMap<String, String>?
    ): Boolean {
        val record = Record()

        deviceInfo?.let {
            // The local name is lowercased with the default locale; the other device fields are
            // stored as given.
            record.deviceLocalName = it["IXDADEXDeviceInformationLocalNameKey"].orEmpty().lowercase(Locale.getDefault())
            record.deviceModel = it["IXDADEXDeviceInformationDisplayNameKey"].orEmpty()
            record.deviceSerialId = it["IXDADEXDeviceInformationSerialIdKey"].orEmpty()
        }

        record.apply {
            startDate = recordDictionary["IXDADEXRecordDataDateKey"] as? Long ?: 0L
            timeZoneDevice = recordDictionary["IXDADEXRecordDataTimeDifferenceKey"] as? Long ?: 0L
            sequenceNumber = recordDictionary["IXDADEXRecordDataSequenceKey"] as? Int ?: 0
            // A missing user number defaults to 1 rather than 0.
            userNumberInDevice = recordDictionary["IXDADEXRecordDataUserIdKey"] as? Int
                ?: 1

            fun updateTimeZone(millis: Long) {
                // localTime is startDate shifted by the offset returned for that instant, e.g.
                // startDate 1_000 with offset 3_600_000 gives 3_601_000.
                timeZone = ForesightDateUtils.getOffsetAt(millis)
                localTime = millis + timeZone
            }

            // startDate was just set to a non-null value, so this always runs.
            startDate?.let { updateTimeZone(it) }
            isSynced = false
        }

        saveRecord(record)
        return true
    }

    private fun saveRecords(recordDataArray: ArrayList<Record>) {
        recordWriter.saveList(recordDataArray)
    }

    fun importMeasurements(records: List<SettingsRecordMeasurement>?) {
        val measurements = ArrayList<Record>()

        // A null or empty list saves nothing.
        if (records?.isNotEmpty() == true) {
            records.forEach {
                val record = Record()

                record.startDate = it.measurementDateFrom
                record.deviceLocalName = it.deviceLocalName
                record.isDelete = it.deleteFlag.toInt()
                record.userNumberInDevice = it.userNumberInDevice.toInt()

                it.timeZone?.let { zone ->
                    if (zone.isNotEmpty()) {
                        // The zone string is in seconds and is stored in milliseconds, e.g. "3600"
                        // becomes 3_600_000; non-numeric text throws NumberFormatException.
                        record.timeZone = zone.toLong().times(1000)
                        record.startDate?.let { startDate ->
                            record.localTime = startDate + record.timeZone
                        }
                    }
                }

                record.notes = it.notes
                record.deviceModel = it.deviceModel
                record.isSynced = true

                measurements.add(record)
            }

            // All imported records are written in one saveList call.
            saveRecords(measurements)
        }
    }

    fun markRecordDeleted(record: Record) {
        // Records without a start date cannot be looked up, so nothing happens.
        val startDate = record.startDate ?: return
        val existingRecord = findByStartDate(startDate)
        existingRecord?.apply {
            isSynced = false
            // A soft delete: the row stays and, being unsynced, is returned by getUnsyncedRecords.
            isDelete = 1
            saveRecord(this)
        }
    }

    private fun findByStartDate(startDate: Long): Record? {
        // Takes the first exact start-date match and returns a detached copy, or null if none is
        // found or the object is invalid.
        return RealmManager.getRealm().use { realm ->
            realm
                .where(Record::class.java)
                .equalTo("startDate", startDate)
                .findFirst()
                ?.takeIf { RealmObject.isValid(it) }
                ?.let { realm.copyFromRealm(it) }
        }
    }

    fun fetchRecords(onRecordsFetched: (List<Record>) -> Unit) {
        // Skips deleted records and those whose localTime is at or after getTomorrowMillis, newest
        // first; the callback runs synchronously after the realm is closed.
        val recordsList = RealmManager.getRealm().use { realm ->
            val results = realm.where(Record::class.java)
                .equalTo("isDelete", 0L)
                .lessThan("localTime", ForesightDateUtils.getTomorrowMillis())
                .sort("startDate", Sort.DESCENDING)
                .findAll()
            realm.copyFromRealm(results)
        }
        onRecordsFetched(recordsList)
    }

    fun getUnsyncedRecords(): List<Record> {
        return RealmManager.getRealm().use { realm ->
            realm
                .where(Record::class.java)
                .equalTo("isSynced", false)
                .findAll()
                .let { realm.copyFromRealm(it) }
        }
    }
}
