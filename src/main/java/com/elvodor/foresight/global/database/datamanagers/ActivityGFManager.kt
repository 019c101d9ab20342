/*
 * Reads and writes ActivityGF records in Realm, and converts incoming ActivityGFMeasurement
 * entries into them. Each read opens a Realm inside use, so it is closed on return, and any object
 * handed back is first detached with copyFromRealm so callers can still use it after the close.
 * All writes go through one shared DatabaseServices writer. The sync-flag helpers load detached
 * copies, flip isSynced, and save the records back one at a time. saveMeasurements is the entry
 * point for network data: it filters the entries, converts each one through convertMeasurement and
 * saves the batch.
 */
package com.elvodor.foresight.global.database.datamanagers

import com.elvodor.foresight.global.database.DatabaseServices
import com.elvodor.foresight.global.database.RealmManager
import com.elvodor.foresight.global.database.entities.vitals.googlefit.ActivityCaloriesGF
import com.elvodor.foresight.global.database.entities.vitals.googlefit.ActivityDistanceGF
import com.elvodor.foresight.global.database.entities.vitals.googlefit.ActivityGF
import com.elvodor.foresight.global.database.entities.vitals.googlefit.ActivityStepsGF
import com.elvodor.foresight.global.datasource.network.googlefitactivity.requestmodels.ActivityGFMeasurement
import io.realm.RealmObject
import io.realm.Sort

object ActivityGFManager {

    /**
     * Returns the object itself; there is no separate instance to create or reset.
     */
    val instance: ActivityGFManager get() = this

    /**
     * Every save path in this object goes through this writer, while reads call RealmManager
     * directly.
     */
    private val writer = DatabaseServices()

    /**
     * Matches records whose startDate is in the inclusive range and whose step measurement is not
     * 0. Returns the one with the most steps, or null if none match.
     */
    fun findMostStepsInRange(startDate: Long, endDate: Long): ActivityGF? {
        RealmManager.getRealm().use {
            // Sorting on the nested steps.measurement in descending order makes findFirst give the
            // highest step count, and zero-step records are left out before sorting.
            val activityList = it.where<ActivityGF>(ActivityGF::class.java)
                .between("startDate", startDate, endDate)
                .and()
                .notEqualTo("steps.measurement", 0f)
                .sort("steps.measurement", Sort.DESCENDING)
                .findFirst()

            // The isValid check is made before copying, and the copy matters because the live
            // object would become unusable once use closes the Realm.
            return if (activityList != null && RealmObject.isValid(activityList)) {
                it.copyFromRealm<ActivityGF>(activityList)
            } else{
                null
            }
        }
    }

    /**
     * Runs the same query as findMostStepsInRange: an inclusive startDate range, zero-step records
     * excluded, and the highest step count first.
     */
    fun findMostStepsInPeriod(startDate: Long, endDate: Long): ActivityGF? {
        RealmManager.getRealm().use {
            val activityList = it.where<ActivityGF>(ActivityGF::class.java)
                .between("startDate", startDate, endDate)
                .and()
                .notEqualTo("steps.measurement", 0f)
                .sort("steps.measurement", Sort.DESCENDING)
                .findFirst()

            return if (activityList != null && RealmObject.isValid(activityList)) {
                it.copyFromRealm<ActivityGF>(activityList)
            } else {
                null
            }
        }
    }

    /**
     * No step filter is applied, so records with zero steps are counted too.
     */
    fun totalActivityCount(): Long {
        RealmManager.getRealm().use {
            return it.where<ActivityGF>(ActivityGF::class.java).count()
        }
    }

    /**
     * Only records whose step measurement is not 0 match.
     */
    fun findMostSteps(): ActivityGF?{
        RealmManager.getRealm().use {
            // Same ranking as findMostStepsInRange, but over the whole table with no date bounds.
            val activityList = it.where<ActivityGF>(ActivityGF::class.java)
                .notEqualTo("steps.measurement", 0f)
                .sort("steps.measurement", Sort.DESCENDING)
                .findFirst()

            return if (activityList != null && RealmObject.isValid(activityList)) {
                it.copyFromRealm<ActivityGF>(activityList)
            } else{
                null
            }
        }
    }

    fun loadUnsyncedActivities(): List<ActivityGF> {

        RealmManager.getRealm().use {
            val activeMembers = it.where<ActivityGF>(ActivityGF::class.java)
            // RealmQuery conditions change the query object in place, so findAll below sees this
            // filter even though the return value is dropped.
            activeMembers.equalTo("isSynced", false)

            // Detached copies let callers such as markAllSynced change isSynced and save the
            // records after this Realm has closed.
            return it.copyFromRealm(activeMembers.findAll())
        }
    }

    private fun loadAllActivities(): List<ActivityGF> {

        RealmManager.getRealm().use {
            val activeMembers = it.where<ActivityGF>(ActivityGF::class.java)

            return it.copyFromRealm(activeMembers.findAll())
        }
    }

    /**
     * Only records that are still unsynced are loaded, and each one is saved in its own writer
     * call.
     */
    fun markAllSynced() {
        val activities = loadUnsyncedActivities()
        activities.forEach {
            it.isSynced = true
            saveActivity(it)
        }
    }

    fun markAllUnsynced() {
        val activities = loadAllActivities()
        activities.forEach {
            it.isSynced = false
            // Calls the writer directly, which is the same thing saveActivity does.
            writer.save(it)
        }
    }

    fun markOldActivitiesSynced() {
        // The cutoff is now minus 15 calendar days, in the device's default time zone.
        val calendar = java.util.Calendar.getInstance()
        calendar.add(java.util.Calendar.DATE, -15)
        val activities = loadUnsyncedActivities()
        activities.forEach {
            // Example: if now is day 20 at 10:00, the cutoff is day 5 at 10:00, so a record
            // starting day 5 at 09:00 is marked synced and one starting at 11:00 is left unsynced.
            if(calendar.timeInMillis > it.startDate) {
                it.isSynced = true
                saveActivity(it)
            }
        }
    }

    fun countMissingStepsInRange(startDate: Long, endDate: Long): Long {

        RealmManager.getRealm().use {
            val activityList = it.where<ActivityGF>(ActivityGF::class.java)
                .between("startDate", startDate, endDate)
                .or()
                .equalTo("steps.measurement", 0f)

            return activityList.count()
        }
    }

    fun countMissingSteps(): Long {

        // Counts only records whose step measurement is exactly 0, across the whole table.
        RealmManager.getRealm().use {
            val activityList = it.where<ActivityGF>(ActivityGF::class.java)
                .equalTo("steps.measurement", 0f)

            return activityList.count()
        }
    }

    /**
     * Returns the earliest startDate among records whose steps are not 0.
     */
    fun findFirstActivity(): ActivityGF? {
        RealmManager.getRealm().use {
            // Zero-step records are skipped, so an older record with 0 steps is never returned
            // here.
            val activityList = it.where<ActivityGF>(ActivityGF::class.java)
                .notEqualTo("steps.measurement", 0f)
                .sort("startDate", Sort.ASCENDING)
                .findFirst()
            return if (activityList != null && RealmObject.isValid(activityList)) {
                it.copyFromRealm<ActivityGF>(activityList)
            } else{
                null
            }
        }
    }

    /**
     * Gives the same total as totalActivityCount, but as an Int taken from the size of a full
     * result set.
     */
    fun activityCount(): Int {
        RealmManager.getRealm().use {
            val activityList = it.where<ActivityGF>(ActivityGF::class.java)
                .findAll()
            return activityList.size
        }
    }

    fun findLatestActivity(): ActivityGF? {
        // Unlike findFirstActivity there is no step filter, so a zero-step record can be returned
        // as the latest.
        RealmManager.getRealm().use {
            val activityList = it.where<ActivityGF>(ActivityGF::class.java)
                .sort("startDate", Sort.DESCENDING)
                .findFirst()
            return if (activityList != null && RealmObject.isValid(activityList)) {
                it.copyFromRealm<ActivityGF>(activityList)
            } else {
                null
            }
        }
    }

    fun loadActivitiesBetween(startDate: Long, endDate: Long): List<ActivityGF> {
        RealmManager.getRealm().use {
            // The result is an empty list when nothing matches; otherwise it is sorted newest
            // startDate first.
            val activityList = it.where<ActivityGF>(ActivityGF::class.java)
                .between("startDate", startDate, endDate)
                .and()
                .notEqualTo("steps.measurement", 0f)
                .sort("startDate", Sort.DESCENDING)
                .findAll()
            return it.copyFromRealm(activityList)
        }
    }

    fun saveActivities(activityGFList:List<ActivityGF>) {
        // The whole list goes to the writer in one call, unlike the per-record saves in the mark
        // methods.
        writer.saveList(activityGFList)
    }

    private fun saveActivity(activity: ActivityGF){
        writer.save(activity)
    }

    fun saveMeasurements(list: ArrayList<ActivityGFMeasurement>?) {
        // A null or empty list does nothing, and saveActivities runs only if at least one entry
        // passes the appData filter. Example: entries with appData "GF", "X", "GF" save two
        // records in one batch.
        list?.let {
            if (it.isNotEmpty()) {
                val localList = arrayListOf<ActivityGF>()
                it.forEach {
                    if (it.appData == "GF") {
                        localList.add(convertMeasurement(it))
                    }
                }
                if (localList.isNotEmpty()){
                    saveActivities(localList)
                }
            }
        }
    }

    /**
     * Builds a new ActivityGF marked synced, so loadUnsyncedActivities and markAllSynced skip it.
     * Each of the steps, distance and calories blocks is optional, and a null block leaves that
     * field unset while the record is still saved.
     */
    private fun convertMeasurement(measurement: ActivityGFMeasurement):ActivityGF {
        val localModel = ActivityGF()
        localModel.isSynced = true
        localModel.startDate = measurement.measurementDateFrom
        localModel.appData = measurement.appData
        localModel.dataSource = measurement.dataSource
        localModel.transferDate = measurement.transferDate

        val stepData = measurement.steps
        stepData?.let {
            val activityStepsGF = ActivityStepsGF()
            activityStepsGF.startDate = it.startDate
            activityStepsGF.endDate = it.endDate
            // The measurement is converted to Float to fit the entity field; the step queries
            // compare against 0f on this value.
            activityStepsGF.measurement = it.measurement.toFloat()
            localModel.steps = activityStepsGF
        }

        val distanceData = measurement.distance
        distanceData?.let {
            val activityDistanceGF = ActivityDistanceGF()
            activityDistanceGF.startDate = it.startDate
            activityDistanceGF.endDate = it.endDate
            activityDistanceGF.measurement = it.measurement.toFloat()
            localModel.distance = activityDistanceGF
        }

        val caloriesData = measurement.caloriesBurned
        caloriesData?.let {
            val activityCaloriesGF = ActivityCaloriesGF()
            activityCaloriesGF.startDate = it.startDate
            activityCaloriesGF.endDate = it.endDate
            activityCaloriesGF.measurement = it.measurement.toFloat()
            localModel.calories = activityCaloriesGF
        }
        val timeZone = measurement.timeZone
        timeZone?.let {
            // An empty string skips both fields and leaves their defaults, while a non-numeric
            // string makes toLong throw NumberFormatException.
            if (it.isNotEmpty()){
                // time zone offset arrives in seconds
                localModel.timeZone = it.toLong() * 1000
                // This relies on startDate being set above. Example: an offset of "-18000" becomes
                // -18,000,000 ms, so localTime is startDate minus 18,000,000.
                localModel.localTime = localModel.startDate + localModel.timeZone
            }
        }

        localModel.isSynced = true

        return localModel
    }

    fun findActivityByStartDate(dateMillis: Long): ActivityGF? {
        // Matches startDate exactly; if several records share it, the first one Realm yields is
        // returned.
        RealmManager.getRealm().use { realm ->
            val activity = realm.where<ActivityGF>(ActivityGF::class.java).equalTo("startDate", dateMillis)
                .findFirst()

            return if (activity != null && RealmObject.isValid(activity)) {
                realm.copyFromRealm<ActivityGF>(activity)
            } else {
                null
            }
        }
    }
}
