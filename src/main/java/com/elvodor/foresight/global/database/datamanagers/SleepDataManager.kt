/*
 * Stores sleep records in the default Realm, converts device readings and network responses into
 * Sleep objects, and reads them back as unmanaged copies. Every record passes through saveSleep,
 * which persists it via DatabaseServices and then pushes all pending records to Google Fit and
 * Samsung Health, so each import loop starts one upload round per record. Sync state lives in
 * three flags on each record: isSynced, isSyncedToGoogleFit and isSyncedToSamsungHealth. The mark
 * methods flip these flags and save straight through the store, bypassing saveSleep's uploads.
 * Each query opens a Realm, copies the results out and closes it, so returned objects stay usable
 * but changes persist only once saved again.
 */
package com.elvodor.foresight.global.database.datamanagers

import app.health.samsung.SamsungHealthConnectionManager
import com.elvodor.IxdadexConnectivityLibrary.IxdadexLibrary.Model.IxdadexPeripheral
import com.elvodor.foresight.global.database.DatabaseServices
import com.elvodor.foresight.global.database.RealmManager
import com.elvodor.foresight.global.database.entities.vitals.BodyMotion
import com.elvodor.foresight.entities.vitals.sleep.Sleep
import com.elvodor.foresight.global.datasource.network.sleep.responsemodels.Sleep as NetworkSleep
import com.elvodor.foresight.global.utils.ForesightDateUtils
import googlefit.GoogleFitDataManager
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.Sort
import java.util.Calendar
import java.util.Date
import java.util.Locale

object SleepDataManager {

    /**
     * Gives callers an instance-style handle; it returns this same singleton object.
     */
    val instance: SleepDataManager get() = this
    /**
     * 24 h × 60 min × 60 s × 1000 ms = 86,400,000; used to widen the start bound in
     * findInTimeRange.
     */
    private const val ONE_DAY_MS = 86400000L

    /**
     * Single write path shared by every save and mark method in this object.
     */
    private val sleepStore = DatabaseServices()

    fun saveSleep(sleepData: Sleep) {
        sleepStore.save(sleepData)
        ArrayList<Sleep>().add(sleepData)
        // The uploads run after the store save, so the record just saved is already part of the
        // unsynced queries they read. Google Fit is sent before Samsung Health.
        uploadToGoogleFit()
        uploadToSamsungHealth()


    }

    fun findLatestByStartTime(startTime: Long) : Sleep? {
        // Matches an exact localStartTime; the descending sort only decides which record wins when
        // several share that value. The copy lets the result outlive the Realm that use closes.
        return RealmManager.getDefaultRealm().use { realm ->
            realm.where(Sleep::class.java)
                .equalTo("localStartTime", startTime)
                .sort("localStartTime", Sort.DESCENDING)
                .findFirst()?.takeIf { RealmObject.isValid(it) }?.let {
                    realm.copyFromRealm(it)
                }
        }
    }

    /**
     * Return a list, unmanaged by realm, all unsynced sleep with samsung
     */
    fun getUnsyncedSamsungHealthSleep() : List<Sleep> {
        // Records with zero totalSleepTime, or with a local start from tomorrow on, are left out,
        // so they are never reported and never marked by markSamsungHealthSynced.
        return RealmManager.getDefaultRealm().use { realm ->
            realm.where(Sleep::class.java)
                .equalTo("isSyncedToSamsungHealth", false)
                .notEqualTo("totalSleepTime", 0)
                .lessThan("localStartTime", ForesightDateUtils.getTomorrowMillis())
                .findAll()
                .let {
                    realm.copyFromRealm(it)
                }
        }
    }

    /**
     * Return a list, unmanaged by realm, all unsynced sleep
     */
    fun getUnsyncedSleep() : List<Sleep> {
        // Reads only the general isSynced flag, independent of the two health-platform flags.
        return RealmManager.getDefaultRealm().use { realm ->
            realm.where(Sleep::class.java)
                .equalTo("isSynced", false)
                .findAll()
                .let {
                    realm.copyFromRealm(it)
                }
        }
    }

    fun countUnsynced() : Int {
        // Loads the matching results to take their size, while countAll counts inside the query.
        return RealmManager.getDefaultRealm().use { realm ->
            realm.where(Sleep::class.java)
                .equalTo("isSynced", false)
                .findAll()
                .size
        }
    }

    fun countAll() : Long {
        return RealmManager.getDefaultRealm().use { realm ->
            realm.where(Sleep::class.java)
                .count()
        }
    }

    fun getSleepCount() : Long {
        return RealmManager.getDefaultRealm().use { realm ->
            realm.where(Sleep::class.java)
                .count()
        }
    }

    /**
     * Return the latest sleep, unmanaged by realm, that starts before tomorrow
     */
    fun findLatest() : Sleep? {
        return RealmManager.getDefaultRealm().use { realm ->
            realm.where(Sleep::class.java)
                .sort("localStartTime", Sort.DESCENDING)
                .lessThan("localStartTime", ForesightDateUtils.getTomorrowMillis())
                .findFirst()?.takeIf { RealmObject.isValid(it) }?.let {
                    realm.copyFromRealm(it)
                }
        }
    }

    /**
     * the function responsible for uploading sleep to samsung health !
     * writes all unsynced sleep to samsung health
     */
    private fun uploadToSamsungHealth(){
        val sleepToSync : List<Sleep> = getUnsyncedSamsungHealthSleep()

        // Each call resends every pending record, so a record stays in this batch on every save
        // until markSamsungHealthSynced flips its flag.
        SamsungHealthConnectionManager.reportSleep(sleepToSync)
    }

    /**
     * Saves the sleep data read from the device into the database,
     * each save also triggers the Google Fit and Samsung Health uploads.
     */
    fun saveVitalsFromDevice(vitals: ArrayList<HashMap<String, Any>>, peripheral: IxdadexPeripheral?): Boolean {
        // Becomes true as soon as one entry is processed; an empty vitals list returns false.
        var success = false

        val deviceInformation = peripheral?.deviceInformation

        vitals.forEach {
            val sleep = Sleep()
            sleep.transferDate = Date().time
            if (deviceInformation != null) {
                // The local name is lowercased with the default locale; model and serial keep
                // their case, and missing keys give empty text.
                sleep.deviceLocalName = (deviceInformation["IXDADEXDeviceInformationLocalNameKey"] ?: "").toLowerCase(Locale.getDefault())
                sleep.deviceModel = deviceInformation["IXDADEXDeviceInformationDisplayNameKey"]?: ""
                sleep.deviceSerialID = deviceInformation["IXDADEXDeviceInformationSerialIdKey"]?: ""
            }
            success = true
            // Each field uses a safe cast, so a missing key or a value of another boxed type
            // becomes zero instead of failing.
            sleep.userNumberInDevice = it["IXDADEXSleepDataUserIdKey"] as? Int ?: 0
            sleep.startDate = it["IXDADEXSleepDataStartDateKey"] as? Long ?: 0
            sleep.timeZoneDevice = it["IXDADEXSleepTimeDifferenceKey"] as? Long ?: 0
            sleep.onSetTime = it["IXDADEXSleepSleepOnsetTimeKey"] as? Long ?: 0
            sleep.endDate = it["IXDADEXSleepDataEndDateKey"] as? Long ?: 0
            sleep.arousalDuringSleepTime = it["IXDADEXSleepArousalDuringSleepTimeKey"] as? Long ?: 0
            sleep.efficiency = it["IXDADEXSleepSleepEfficiencyKey"] as? Float ?: 0F
            sleep.timeInBed = it["IXDADEXSleepTimeInBedKey"] as? Long ?: 0
            sleep.sequenceKey = it["IXDADEXSleepDataSequenceKey"] as? Int ?: 0
            sleep.wakeTime = it["IXDADEXSleepWakeTimeKey"] as? Long ?: 0
            sleep.totalSleepTime = it["IXDADEXSleepTotalSleepTimeKey"] as? Long ?: 0
            sleep.sleepGoalAchievement = it["IXDADEXSleepAchievementRateKey"] as? Float ?: 0F
            sleep.sleepGoal = it["IXDADEXSleepTargetTimeKey"] as? Long ?: 0
            sleep.wakeUpMode = it["IXDADEXSleepWakeupModeKey"] as? Long ?: 0
            if (it.containsKey("IXDADEXSleepBodyMotionLevelKey")){
                // Each inner list of Longs becomes one BodyMotion whose value copies it in order;
                // sumBodyMotionLevels later reads these entries.
                val bodyMotionArray = it.get("IXDADEXSleepBodyMotionLevelKey") as ArrayList<ArrayList<Long>>

                val bodyMotionLevel: RealmList<BodyMotion>? = RealmList()
                for (arrayListValue in bodyMotionArray) {
                    val bodyMotion = BodyMotion()
                    val valueList = RealmList<Long>()
                    for (value in arrayListValue) {
                        valueList.add(value)
                    }

                    bodyMotion.value = valueList
                    bodyMotionLevel?.add(bodyMotion)
                }
                sleep.bodyMotionLevel =   bodyMotionLevel
            }
            //get the user TZ
            sleep.timeZone = ForesightDateUtils.getOffsetAt(sleep.startDate)
            // Start and end are each shifted by the offset at their own instant, so across a
            // daylight-saving change the two can differ, for example +3,600,000 at start and
            // +7,200,000 at end.
            sleep.localStartTime = sleep.startDate  + ForesightDateUtils.getOffsetAt(sleep.startDate)
            sleep.localEndTime = sleep.endDate + ForesightDateUtils.getOffsetAt(sleep.endDate)
            sleep.isSynced = false // once it is added to this manager, assume it is not synced
            // Each entry is saved on its own, which also starts an upload round per entry.
            saveSleep(sleep)
        }
        return success
    }

    fun findInTimeRange(start: Long, end: Long): List<Sleep> {
        // Selects records whose local end falls between the two bounds converted by toLocalMillis,
        // and whose local start is at most one day before the raw start, so a night that began the
        // evening before still qualifies. The newest end comes first.
        return RealmManager.getDefaultRealm().use { realm ->
            realm.where(Sleep::class.java)
                .between("localEndTime", ForesightDateUtils.toLocalMillis(start), ForesightDateUtils.toLocalMillis(end))
                .greaterThanOrEqualTo("localStartTime", start - ONE_DAY_MS)
                .sort("localEndTime", Sort.DESCENDING)
                .findAll()
                .let {
                    realm.copyFromRealm(it)
                }
        }
    }

    fun markSynced(sleepData: List<Sleep>) {
        sleepData.forEach {
            it.isSynced = true
            // Going through saveSleep means every marked record also triggers both health uploads.
            saveSleep(it)
        }
    }

    /**
     * Return a list, unmanaged by realm, all unsynced sleep with google fit
     */
    fun getUnsyncedGoogleFitSleep(): List<Sleep> {
        return RealmManager.getDefaultRealm().use { realm ->
            realm.where(Sleep::class.java)
                .equalTo("isSyncedToGoogleFit", false)
                .notEqualTo("totalSleepTime", 0)
                .lessThan("localStartTime", ForesightDateUtils.getTomorrowMillis())
                .findAll()
                .let {
                    realm.copyFromRealm(it)
                }
        }
    }

    /**
     * Marks exactly the records the Google Fit upload would pick now, so records with zero sleep
     * time or a future start keep their flag unset.
     */
    fun markGoogleFitSynced() {
        getUnsyncedGoogleFitSleep().forEach {
            it.isSyncedToGoogleFit = true
            sleepStore.save(it)
        }
    }

    fun markSamsungHealthSynced() {
        getUnsyncedSamsungHealthSleep().forEach {
            it.isSyncedToSamsungHealth = true
            sleepStore.save(it)
        }
    }

    /**
     * Only the general flag is cleared; the Google Fit and Samsung Health flags are kept.
     */
    fun markAllUnsynced() {
        getAllSleep().forEach {
            it.isSynced = false
            sleepStore.save(it)
        }
    }

    fun markOldSleepSynced() {
        // The cutoff is now minus 15 calendar days; a record whose raw startDate is earlier is
        // marked synced, and newer ones stay pending.
        val oldCal = Calendar.getInstance()
        oldCal.add(Calendar.DAY_OF_MONTH, -15)
        getUnsyncedSleep().forEach {
            if (oldCal.timeInMillis > it.startDate) {
                it.isSynced = true
                sleepStore.save(it)
            }
        }
    }

    /**
     * the function responsible for uploading sleep to google fit !
     */
    private fun uploadToGoogleFit(){
        val sleepToSync : List<Sleep> = getUnsyncedGoogleFitSleep()
        GoogleFitDataManager.sendSleepData(sleepToSync)

    }

    fun getAllSleep(): List<Sleep> {
        return RealmManager.getDefaultRealm().use { realm ->
            realm.where(Sleep::class.java)
                .findAll()
                .let {
                    realm.copyFromRealm(it)
                }
        }
    }

    /**
     * Returns three totals indexed by level 0, 1 and 2, all starting at zero. Only entries with
     * exactly three values and a non-null second value count: the third value picks the slot and
     * the second is added. Example: [a, 30, 2] and [b, 5, 0] give [5, 0, 30]; [c, 4, 7] matches no
     * level and is skipped. A null list returns three zeros.
     */
    fun sumBodyMotionLevels(bodyMotionList: RealmList<BodyMotion>?): Array<Long?> {
        val bodyMotionArray: Array<Long?> = arrayOfNulls(3)
        bodyMotionArray[0] = 0L
        bodyMotionArray[1] = 0L
        bodyMotionArray[2] = 0L
        if (bodyMotionList != null) {
            for (bodyMotion in bodyMotionList) {
                var valueList = bodyMotion.value
                if (null != valueList && valueList.size == 3) {
                    if (null != valueList[1]) {
                        if (valueList[2] == null || valueList[2] != 2L) {
                            if (valueList[2] == null || valueList[2] != 1L) {
                                if (valueList[2] == null || valueList[2] != 0L) {
                                    continue
                                } else {
                                    bodyMotionArray[0] =
                                        bodyMotionArray[0]!! + valueList[1]!!
                                    continue
                                }
                            }

                            bodyMotionArray[1] = bodyMotionArray[1]!! + valueList[1]!!
                            continue
                        }

                        bodyMotionArray[2] = bodyMotionArray[2]!! + valueList[1]!!
                    }
                }
            }
        }
        return bodyMotionArray
    }

    fun importNetworkSleep(sleepData: ArrayList<NetworkSleep>) {
        sleepData.forEach {
            val dt = Sleep()
            dt.deviceLocalName = it.deviceLocalName
            dt.deviceModel = it.deviceModel
            // Text fields left empty keep the Sleep defaults; non-empty text that is not a number
            // throws NumberFormatException from toLong or toFloat.
            if (it.sleepGoal.isNotEmpty()) {
                dt.sleepGoal = it.sleepGoal.toLong()
            }
            if (it.sleepGoalAchievement.isNotEmpty()) {
                dt.sleepGoalAchievement = it.sleepGoalAchievement.toFloat()
            }
            // The sleepType value fills wakeUpMode.
            it.sleepType?.let {
                dt.wakeUpMode = it.toLong()
            }
            dt.onSetTime = it.sleepOnsetTime
            dt.startDate = it.measurementDateFrom
            dt.endDate = it.measurementDateTo
            if (it.sleepEfficiency.isNotEmpty()) {
                dt.efficiency = it.sleepEfficiency.toFloat()
            }
            dt.timeInBed = it.sleepInTime
            dt.totalSleepTime = it.sleepDuration.toLong()
            // The list is created only when at least one body-motion entry exists, so records
            // without any keep a null bodyMotionLevel.
            it.bodyMotion.forEach { bm ->
                if (dt.bodyMotionLevel == null) {
                    dt.bodyMotionLevel = RealmList()
                }
                val rlLong = RealmList<Long>()
                rlLong.addAll(bm)
                dt.bodyMotionLevel?.add(BodyMotion().apply { value = rlLong })
            }
            if (it.timeZone?.isNotEmpty() == true) {
                // The response gives the offset in seconds, e.g. "3600" becomes 3,600,000 ms;
                // without it timeZone keeps its default, which the local times below then use.
                dt.timeZone = (it.timeZone?.toLong() ?: 0) * 1000 //s to ms
            }
            dt.localStartTime = dt.startDate + dt.timeZone
            dt.localEndTime = dt.endDate + dt.timeZone

            // A record counts as already synced only when both local measurement dates are
            // non-zero.
            dt.isSynced = it.measurementLocalDateFrom != 0L && it.measurementLocalDateTo != 0L

            saveSleep(dt)
        }
    }

    /**
     * With latestStart <= 0 no filter applies, and the 10 latest records by start are returned.
     * Otherwise only non-empty records starting before latestStart (and before tomorrow) are
     * returned.
     */
    fun findRecent(latestStart: Long): List<Sleep> {
        return RealmManager.getDefaultRealm().use { realm ->
            realm.where(Sleep::class.java)
                .run {
                    // Results are ordered newest start first and then cut to at most 10.
                    sort("localStartTime", Sort.DESCENDING)
                    if (latestStart > 0) {
                        lessThan("localStartTime", latestStart)
                        notEqualTo("totalSleepTime", 0)
                        lessThan("localStartTime", ForesightDateUtils.getTomorrowMillis())
                    }
                    limit(10)
                }
                .findAll()
                .let {
                    realm.copyFromRealm(it)
                }
        }
    }

    fun findPageInTimeRange(
        currentDtLocal: Long,
        nextDtLocal: Long,
        lastItemStartTime: Long
    ): List<Sleep> {
        return RealmManager.getDefaultRealm().use { realm ->
            realm.where(Sleep::class.java).run {
                sort("localStartTime", Sort.DESCENDING)
                // A value of 0 requests the first page. Otherwise only records starting before the
                // given start are returned, at most 10 per page.
                if (lastItemStartTime > 0) {
                    lessThan("localStartTime", lastItemStartTime)
                }
                // The end window is converted with toLocalMillis, while lastItemStartTime is
                // compared as given, so callers pass the localStartTime of the last item already
                // shown.
                between(
                    "localEndTime",
                    ForesightDateUtils.toLocalMillis(currentDtLocal),
                    ForesightDateUtils.toLocalMillis(nextDtLocal)
                )
                notEqualTo("totalSleepTime", 0)
                limit(10)
            }
                .findAll()
                .let {
                    realm.copyFromRealm(it)
                }
        }
    }

    fun findFirstInTimeRange(start: Long, end: Long): Sleep? {
        // Takes the record with the latest local end, since findInTimeRange sorts descending.
        return findInTimeRange(start, end).firstOrNull()
    }
}
