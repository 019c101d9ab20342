/*
 * Stores and queries blood-oxygen readings in Realm, turning device measurement maps and server
 * responses into Oxygen entities and keeping their sync and soft-delete flags. Each read opens the
 * default realm with use, so the realm is closed afterwards. Results are copied out with
 * copyFromRealm, so callers get detached objects that stay usable after the realm closes. All
 * writes go through one shared DatabaseServices instance. Device imports and saveAllWithSync go
 * through markAndSave, which drops any reading whose localTime is already stored, while server
 * responses are saved directly and arrive already marked synced.
 */
package com.elvodor.foresight.global.database.datamanagers

import com.elvodor.IxdadexConnectivityLibrary.IxdadexLibrary.Model.IxdadexPeripheral
import com.elvodor.foresight.global.database.DatabaseServices
import com.elvodor.foresight.global.database.RealmManager
import com.elvodor.foresight.global.database.entities.vitals.Oxygen
import com.elvodor.foresight.global.datasource.network.oxygen.responsemodels.OxygenResponse
import com.elvodor.foresight.global.utils.ForesightDateUtils
import io.realm.RealmObject
import io.realm.Sort
import java.util.Locale

/**
 * 血氧数据处理类
 */
object OxygenManager {

    private val writer = DatabaseServices()

    /**
     * With syncAfterSave true, the reading passes through markAndSave's duplicate check and flag
     * rules; otherwise it is written as is. markAndSave calls back here with the default false, so
     * the write happens once and does not loop.
     */
    fun saveOxygen(
        oxygenData: Oxygen,
        syncAfterSave: Boolean = false
    ) {
        if (syncAfterSave) {
            markAndSave(oxygenData)
        } else {
            writer.save<Oxygen>(oxygenData)
        }
    }

    /**
     * Every item takes the markAndSave path, so readings whose localTime is already stored are
     * dropped silently.
     */
    fun saveAllWithSync(oxygenDataList: ArrayList<Oxygen>) {
        for (eachOxygenData in oxygenDataList) {
            saveOxygen(eachOxygenData, true)
        }
    }

    //获取所有血氧数据
    private fun getAllOxygen(): List<Oxygen> =
        RealmManager.getDefaultRealm().use { realm ->
            realm.where(Oxygen::class.java).findAll().let { realm.copyFromRealm(it) }
        }
    /**
     * Returns non-deleted readings up to the ForesightDateUtils tomorrow bound, oldest first; rows
     * with a later localTime are left out.
     */
    fun getPastOxygen(): List<Oxygen> =
        RealmManager.getDefaultRealm().use { realm ->
            realm.where(Oxygen::class.java)
                .equalTo("isDelete", false)
                .sort("localTime", Sort.ASCENDING)
                .lessThanOrEqualTo("localTime", ForesightDateUtils.getTomorrowMillis())
                .findAll()
                .let { realm.copyFromRealm(it) }
        }

    /**
     * Matches on the raw date field with no isDelete filter and no ordering, so soft-deleted rows
     * are included.
     */
    fun getOxygenByDate(date: Long): List<Oxygen> =
        RealmManager.getDefaultRealm().use { realm ->
            realm.where(Oxygen::class.java).equalTo("date", date)
                .findAll()
                .let { realm.copyFromRealm(it) }
        }

    /**
     * The bounds are converted with toLocalMillis before comparing, because the filter runs on
     * localTime rather than date; Realm's between includes both ends.
     */
    fun getOxygenInRange(startTimestamp: Long, endTimestamp: Long) : List<Oxygen>
            = RealmManager.getDefaultRealm().use { realm ->
        realm.where(Oxygen::class.java)
            .between("localTime", ForesightDateUtils.toLocalMillis(startTimestamp), ForesightDateUtils.toLocalMillis(endTimestamp))
            .equalTo("isDelete", false)
            .sort("localTime", Sort.ASCENDING)
            .findAll()
            .let { realm.copyFromRealm(it) }
    }

    /**
     * Counts every row, deleted ones included.
     */
    fun count(): Long =
        RealmManager.getDefaultRealm().use { realm ->
            realm.where(Oxygen::class.java).count()
        }

    //获取所有未上传的血氧数据
    fun getUnsyncedOxygen(): List<Oxygen> =
        RealmManager.getDefaultRealm().use { realm ->
            realm.where(Oxygen::class.java)
                .sort("localTime", Sort.DESCENDING)
                .equalTo("isSynced", false)
                .and()
                .equalTo("isHistoricData", false)
                .equalTo("isGoogleFitData", false)
                .limit(100)
                .findAll().let { realm.copyFromRealm(it) }
        }

    /**
     * 获取最新的10条血氧数据
     * @param startTimestamp Only entries at or after this local time are returned when it is greater than 0
     * @return Returns the last 10 non-deleted entries sorted by local time, newest first
     */
    fun getRecentOxygen(startTimestamp: Long): List<Oxygen> =
        RealmManager.getDefaultRealm().use { realm ->
            realm.where(Oxygen::class.java)
                .sort("localTime", Sort.DESCENDING)
                .let { if (startTimestamp > 0L) it.greaterThanOrEqualTo("localTime", startTimestamp) else it }
                .equalTo("isDelete", false)
                .limit(10)
                .findAll().let { realm.copyFromRealm(it) }
        }

    /**
     * Returns a detached copy of the first row with this date, or null when there is none or the
     * managed object is no longer valid.
     */
    private fun findOxygenByDate(date: Long): Oxygen? =
        RealmManager.getDefaultRealm().use { realm ->
            realm.where(Oxygen::class.java).equalTo("date", date)
                .findFirst()?.let {
                    if (RealmObject.isValid(it))
                        realm.copyFromRealm(it)
                    else
                        null
                }
        }

    /**
     * Checks all rows, deleted ones included, so a soft-deleted reading at the same local time
     * still blocks a new save.
     */
    private fun existsAtLocalTime(localTime: Long): Boolean =
        RealmManager.getDefaultRealm().use { realm ->
            realm.where(Oxygen::class.java)
                    .equalTo("localTime", localTime)
                    .findAll().isNotEmpty()
        }

    private fun markAndSave(oxygenData: Oxygen) {
        if (existsAtLocalTime(oxygenData.localTime))
            return
        // A row with the same date but a different localTime, for example one stored with another
        // time-zone offset, makes this reading unsynced.
        if (findOxygenByDate(oxygenData.date) != null)
            oxygenData.isSynced = false
        else if (oxygenData.date == 0L)
            // Reached only when no row shares the date; a zero date flags the reading deleted,
            // which keeps it out of the non-deleted queries.
            oxygenData.isDelete = true
        saveOxygen(oxygenData)
    }

    /**
     * Loads every row, deleted ones included, and saves each one separately.
     */
    fun markAllUnsynced() {
        getAllOxygen().forEach {
            it.isSynced = false
            writer.save(it)
        }
    }

    /**
     * Mutates the passed objects as well as saving them.
     */
    fun markSyncedAndSave(oxygenData: List<Oxygen>) {
        for (eachData in oxygenData) {
            eachData.isSynced = true
            writer.save(eachData)
        }
    }

    //导入血氧测量数据
    @Suppress("UNCHECKED_CAST")
    fun importMeasurements(oxygenDetailedMap: ArrayList<HashMap<String, Any?>>, device: IxdadexPeripheral?): Boolean {
        // Set on every loop pass whatever markAndSave decides, so the result is true for any
        // non-empty list, even if every reading was a duplicate.
        var hasNewData = false
        val deviceInformation = device?.deviceInformation

        for (eachDetailedDataResult in oxygenDetailedMap) {
            val newData = Oxygen()
            // Each required value is cast directly. A missing key or a value of another type makes
            // the cast throw and stops the import partway, and the items before it stay saved.
            newData.date = eachDetailedDataResult["IXDADEXPulseOximeterDataStartDateKey"] as Long
            newData.sequenceNumber = eachDetailedDataResult["IXDADEXPulseOximeterDataSequenceKey"] as Int
            newData.oxygenLevel = eachDetailedDataResult["OMRONPulseOximeterSPO2LevelKey"] as Long
            newData.pulse = eachDetailedDataResult["IXDADEXPulseOximeterPulseRateKey"] as Long
            // Amplitude is optional, so without the key the entity keeps its default.
            if (eachDetailedDataResult.containsKey("IXDADEXPulseOximeterAmplitudeKey")) {
                newData.amplitudeIndex = eachDetailedDataResult["IXDADEXPulseOximeterAmplitudeKey"] as Long
            }
            newData.measurementSupportField = eachDetailedDataResult["IXDADEXPulseOximeterMeasurementSupportFieldKey"] as Long
            newData.sensorStatus = eachDetailedDataResult["IXDADEXPulseOximeterSensorStatusKey"] as Long
            newData.userNumberInDevice = eachDetailedDataResult["IXDADEXPulseOximeterDataUserIdKey"] as Int
            // The phone's current offset is used, not one from the device. Example: date
            // 1_700_000_000_000 with offset 3_600_000 gives localTime 1_700_003_600_000, the value
            // the duplicate check compares against.
            newData.timeZone = ForesightDateUtils.getTimeZoneOffsetMillis()
            newData.localTime = newData.date + newData.timeZone
            deviceInformation?.let {
                // Missing device fields become empty strings, and the local name is lowercased
                // with the default locale.
                newData.deviceLocalName = (it["IXDADEXDeviceInformationLocalNameKey"] ?: "").lowercase(Locale.getDefault())
                newData.deviceSerialID = it["IXDADEXDeviceInformationSerialIdKey"] ?: ""
                newData.deviceModel = it["IXDADEXDeviceInformationDisplayNameKey"] ?: ""
            }
            // markAndSave sets this flag only when no row shares the date; setting it here also
            // covers a zero date that already exists.
            if (newData.date == 0L) newData.isDelete = true
            markAndSave(newData)
            hasNewData = true
        }

        return hasNewData
    }

    //导入服务器返回的血氧数据
    fun importResponses(oxygenData: ArrayList<OxygenResponse>) {
        for (eachRawData in oxygenData) {
            val newData = Oxygen()
            newData.deviceLocalName = eachRawData.deviceLocalName
            newData.deviceModel = eachRawData.deviceModel
            // A null oxygen level becomes 0, and so does a null device time zone.
            newData.oxygenLevel = eachRawData.oxygenLevel?.toLong() ?: 0L
            newData.date = eachRawData.measurementDate
            newData.pulse = eachRawData.pulse.toLong()
            newData.deviceLocalName = eachRawData.deviceLocalName
            newData.deviceSerialID = eachRawData.deviceSerialID
            newData.timeZoneDevice = eachRawData.timeZoneDevice?.toLong() ?: 0L
            newData.isManual = eachRawData.isManualEntry == 1
            // Only a flag equal to 1 marks the reading deleted.
            newData.isDelete = eachRawData.deleteFlag.toInt() == 1
            newData.isSynced = true
            newData.amplitudeIndex = eachRawData.amplitudeIndex.toLong()
            newData.sensorStatus = eachRawData.sensorStatus.toLong()
            newData.measurementSupportField = eachRawData.measurementSupportField.toLong()

            // The server time zone is read as seconds and scaled to milliseconds, so "3600"
            // becomes 3_600_000. A null or empty value keeps the entity's default, and a
            // non-numeric one throws NumberFormatException.
            eachRawData.timeZone?.let {
                if (it.isNotEmpty()) {
                    val timeZone = it.toString()
                    val timeZoneLong = timeZone.toLong()
                    newData.timeZone =  (timeZoneLong * 1000)
                }
            }

            // Computed only after timeZone is set, so the server offset is included.
            newData.localTime = newData.date + newData.timeZone
            // A non-numeric user number throws NumberFormatException; a null or empty one keeps
            // the default.
            eachRawData.userNumberInDevice?.let {
                if (it.isNotEmpty()) {
                    val userNumberInDevice = it.toString()
                    val userNumberInDeviceint = userNumberInDevice.toInt()
                    newData.userNumberInDevice = userNumberInDeviceint
                }
            }
            // Server rows skip markAndSave, so they are saved without the localTime duplicate
            // check and stay marked synced.
            saveOxygen(newData)
        }
    }

    /**
     * Returns the newest non-deleted reading up to the tomorrow bound as a detached copy, or null.
     */
    fun getLatestOxygen(): Oxygen? =
        RealmManager.getDefaultRealm().use { realm ->
            realm.where(Oxygen::class.java)
                .sort("localTime", Sort.DESCENDING)
                .equalTo("isDelete", false)
                .lessThanOrEqualTo("localTime", ForesightDateUtils.getTomorrowMillis())
                .findFirst()?.let {
                    if (RealmObject.isValid(it))
                        realm.copyFromRealm(it)
                    else
                        null
                }
        }

    /**
     * Unlike getOxygenInRange, the bounds are used directly as local times, without conversion.
     */
    fun findLatestInRange(startLocalTime: Long, endLocalTime: Long): Oxygen? =
        RealmManager.getDefaultRealm().use { realm ->
            realm.where(Oxygen::class.java)
                .between("localTime", startLocalTime, endLocalTime)
                .and()
                .equalTo("isDelete", false)
                .sort("localTime", Sort.DESCENDING)
                .findFirst()?.let {
                    if (RealmObject.isValid(it))
                        realm.copyFromRealm(it)
                    else
                        null
                }
        }

    /**
     * Soft delete: only the first row with this date is flagged deleted and unsynced, and nothing
     * happens when no row is found.
     */
    fun deleteByDate(date: Long) {
        val oxygenData = RealmManager.getDefaultRealm().use { realm ->
            realm.where(Oxygen::class.java).equalTo("date", date)
                    .findFirst()?.let {
                        if (RealmObject.isValid(it))
                            realm.copyFromRealm(it)
                        else
                            null
                    }
        } ?: return

        // Clearing isSynced makes getUnsyncedOxygen, which does not filter on isDelete, return the
        // deleted row again.
        oxygenData.isSynced = false
        oxygenData.isDelete = true
        writer.save(oxygenData)
    }
}
