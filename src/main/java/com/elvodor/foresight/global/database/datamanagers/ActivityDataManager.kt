/*
 * Stores activity records in Realm, imports them from network payloads and device vitals maps, and
 * merges them with Google Fit records when they are read. Network imports arrive already marked
 * synced and are saved in one batch. Device vitals are saved one at a time as unsynced. Every save
 * through saveActivity or saveActivities then pushes the whole current Google Fit and Samsung
 * Health unsynced sets to those services. Each query opens the default Realm and hands back
 * detached copies. Read paths pass device and Google Fit candidates through resolveActivity, which
 * chooses which record to return. The mark methods flip the three sync flags and write through the
 * shared DatabaseServices writer.
 */
package com.elvodor.foresight.global.database.datamanagers

import com.elvodor.IxdadexConnectivityLibrary.IxdadexLibrary.Model.IxdadexPeripheral
import com.elvodor.foresight.global.database.DatabaseServices
import com.elvodor.foresight.global.database.RealmManager
import com.elvodor.foresight.global.database.entities.vitals.Activity
import com.elvodor.foresight.global.database.entities.vitals.ActivityAerobicSteps
import com.elvodor.foresight.global.database.entities.vitals.ActivityCalories
import com.elvodor.foresight.global.database.entities.vitals.ActivityDistance
import com.elvodor.foresight.global.database.entities.vitals.ActivityDividedData
import com.elvodor.foresight.global.database.entities.vitals.ActivityFastSteps
import com.elvodor.foresight.global.database.entities.vitals.ActivityJoggingSteps
import com.elvodor.foresight.global.database.entities.vitals.ActivityMeasurementDetail
import com.elvodor.foresight.global.database.entities.vitals.ActivityNormalSteps
import com.elvodor.foresight.global.database.entities.vitals.ActivitySteps
import com.elvodor.foresight.global.database.entities.vitals.googlefit.ActivityCaloriesGF
import com.elvodor.foresight.global.database.entities.vitals.googlefit.ActivityDistanceGF
import com.elvodor.foresight.global.database.entities.vitals.googlefit.ActivityGF
import com.elvodor.foresight.global.database.entities.vitals.googlefit.ActivityStepsGF
import com.elvodor.foresight.global.datasource.network.activity.responsemodels.ActivityData
import com.elvodor.foresight.global.datasource.network.activity.responsemodels.ActivityDividedData as NetworkDividedData
import com.elvodor.foresight.global.utils.ForesightDateUtils
import googlefit.GoogleFitDataManager
import app.health.samsung.SamsungHealthConnectionManager
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.Sort
import java.util.Calendar
import java.util.Date
import java.util.Locale

object ActivityDataManager {

    /**
     * Returns the object itself, so code that calls instance and code that uses the object
     * directly share the same writer and state.
     */
    val instance: ActivityDataManager get() = this
    /**
     * One writer serves every save in this object: the mark methods, saveActivity and
     * saveActivities.
     */
    private val activityWriter = DatabaseServices()

    /**
     * This is the only mark method that saves through saveActivity rather than the writer. Each
     * record saved therefore also triggers a Google Fit and a Samsung Health upload, so N unsynced
     * records cause N rounds of uploads.
     */
    fun markAllSynced() {
        getUnsyncedActivities().forEach {
            it.isSynced = true
            saveActivity(it)
        }
    }

    /**
     * Marks only what getUnsyncedGoogleFitActivities returns. Records starting at or after
     * getTomorrowMillis(), and records with zero steps, keep isSyncedToGoogleFit false. The upload
     * and the marking therefore use the same filter.
     */
    fun markGoogleFitSynced() {
        for (activity in getUnsyncedGoogleFitActivities()) {
            activity.isSyncedToGoogleFit = true
            activityWriter.save(activity)
        }
    }

    /**
     * Uses the same filter as the Samsung Health upload: the flag is false, startDate is before
     * getTomorrowMillis() and steps are non-zero. Any other record stays unmarked.
     */
    fun markSamsungHealthSynced() {
        for (activity in getUnsyncedSamsungHealthActivities()) {
            activity.isSyncedToSamsungHealth = true
            activityWriter.save(activity)
        }
    }

    /**
     * Resets only isSynced, on every stored record, including zero-step ones. It saves directly
     * through the writer, so no uploads run, and the Google Fit and Samsung Health flags are left
     * unchanged.
     */
    fun markAllUnsynced() {
        getAllActivities().forEach {
            it.isSynced = false
            activityWriter.save(it)
        }
    }

    fun markOldActivitiesSynced() {
        // The cutoff is the current moment minus 15 days, with the time of day kept. For example,
        // at 10:00 on the 20th, the cutoff is 10:00 on the 5th.
        val fifteenDays = Calendar.getInstance()
        fifteenDays.add(Calendar.DAY_OF_MONTH, -15)
        getUnsyncedActivities().forEach {
            // Only records that start strictly before the cutoff are marked. In the example above,
            // a record at 09:00 on the 5th is marked, and one at 11:00 on the 5th stays unsynced.
            if (fifteenDays.timeInMillis > it.startDate) {
                it.isSynced = true
                activityWriter.save(it)
            }
        }
    }

    /**
     * The range starts at the earlier of two dates: the earliest non-zero-step device record and
     * ActivityGFManager's first activity. It ends now. The argument l is passed through as
     * dateFrom, so it sets the paging cursor and the ten-result cap in getActivitiesInRange.
     */
    fun getActivitiesSince(l: Long): List<Activity> {
        val earliestActivity = findEarliestActivity()
        return if (earliestActivity != null) {
            var earliestStartDate = earliestActivity.startDate
            val earliestActivityGF = ActivityGFManager.instance.findFirstActivity()
            if (earliestActivityGF != null) {
                if (earliestStartDate > earliestActivityGF.startDate) {
                    earliestStartDate = earliestActivityGF.startDate
                }
            }
            val calendar = Calendar.getInstance()

            getActivitiesInRange(earliestStartDate, calendar.timeInMillis, l)
        } else {
            // With no device record, the Google Fit first activity alone sets the start. With
            // neither, the result is an empty list.
            val lastActivity = ActivityGFManager.instance.findFirstActivity()
            if (lastActivity != null) {
                var latestStartDate = lastActivity.startDate
                val calendar = Calendar.getInstance()

                return getActivitiesInRange(latestStartDate, calendar.timeInMillis, l)
            }

            arrayListOf()
        }
    }

    /**
     * Each ActivityData becomes one Activity. Every optional metric block becomes a child object
     * dated at measurementDateFrom. Nothing is written until every item has been converted.
     */
    fun importNetworkActivities(activityDataList: ArrayList<ActivityData>) {
        val activities = arrayListOf<Activity>()
        if (activityDataList.isNotEmpty()) {
            activityDataList.forEach { activityBase ->

                val activity = Activity()
                activity.deviceLocalName = activityBase.deviceLocalName
                activity.deviceModel = activityBase.deviceModel
                activity.deviceSerialID = activityBase.deviceSerialID
                activity.transferDate = activityBase.transferDate
                activity.startDate = activityBase.measurementDateFrom

                activityBase.app?.let { nonNullApp ->
                    activity.app = nonNullApp
                }
                
                // The target strings are parsed with toLong and toFloat. A non-numeric value
                // throws NumberFormatException, which aborts the whole import before
                // saveActivities runs, so no record from the list is stored.
                if (!activityBase.targetSteps.isNullOrEmpty()) {
                    activity.targetSteps = activityBase.targetSteps!!.toLong()
                }
                
                if (!activityBase.targetStepsAchievement.isNullOrEmpty()) {
                    activity.targetAchivementRate = activityBase.targetStepsAchievement!!.toFloat()
                }

                // All seven metric blocks follow the same shape. The total is converted to a Float
                // measurement. An optional sequenceNumber is narrowed to Int. The optional hourly
                // list is converted with toRealmDividedData. endDate is never set on this path.
                activityBase.steps?.let { nonNullSteps ->

                    val activitySteps = ActivitySteps()
                    activitySteps.startDate = activityBase.measurementDateFrom
                    activitySteps.measurement = nonNullSteps.total.toFloat()
                    nonNullSteps.sequenceNumber?.let { activitySteps.sequenceNumber = it.toInt() }

                    nonNullSteps.hourly?.let { nonNullHourly ->
                        activitySteps.dividedDataList =
                            toRealmDividedData(nonNullHourly)
                    }

                    activity.steps = activitySteps
                }

                activityBase.caloriesBurned?.let { nonNullCalories ->

                    val activityCalories = ActivityCalories()
                    activityCalories.startDate = activityBase.measurementDateFrom
                    activityCalories.measurement = nonNullCalories.total.toFloat()
                    nonNullCalories.sequenceNumber?.let { activityCalories.sequenceNumber = it.toInt() }

                    nonNullCalories.hourly?.let { nonNullHourly ->
                        activityCalories.dividedDataList =
                            toRealmDividedData(nonNullHourly)
                    }

                    activity.calories = activityCalories
                }

                // The network field names differ from the entity names. aerobicData maps to
                // aerobicSteps, jogData to joggingSteps and briskData to fastSteps.
                activityBase.aerobicData?.let { nonNullAerobicData ->

                    val listSteps = ActivityAerobicSteps()
                    listSteps.startDate = activityBase.measurementDateFrom
                    listSteps.measurement = nonNullAerobicData.total.toFloat()
                    nonNullAerobicData.sequenceNumber?.let { listSteps.sequenceNumber = it.toInt() }

                    nonNullAerobicData.hourly?.let { nonNullHourly ->
                        listSteps.dividedDataList =
                            toRealmDividedData(nonNullHourly)
                    }

                    activity.aerobicSteps = listSteps
                }

                activityBase.distance?.let { nonNullDistance ->

                    val listDistance = ActivityDistance()
                    listDistance.startDate = activityBase.measurementDateFrom
                    listDistance.measurement = nonNullDistance.total.toFloat()
                    nonNullDistance.sequenceNumber?.let { listDistance.sequenceNumber = it.toInt() }

                    nonNullDistance.hourly?.let { nonNullHourly ->
                        listDistance.dividedDataList =
                            toRealmDividedData(nonNullHourly)
                    }

                    activity.distance = listDistance
                }

                activityBase.normalData?.let { nonNullNormalData ->

                    val listNormalSteps = ActivityNormalSteps()
                    listNormalSteps.startDate = activityBase.measurementDateFrom
                    listNormalSteps.measurement = nonNullNormalData.total.toFloat()
                    nonNullNormalData.sequenceNumber?.let { listNormalSteps.sequenceNumber = it.toInt() }

                    nonNullNormalData.hourly?.let { nonNullHourly ->
                        listNormalSteps.dividedDataList =
                            toRealmDividedData(nonNullHourly)
                    }

                    activity.normalSteps = listNormalSteps
                }

                activityBase.jogData?.let { nonNullJogData ->

                    val listJoggingSteps = ActivityJoggingSteps()
                    listJoggingSteps.startDate = activityBase.measurementDateFrom
                    listJoggingSteps.measurement = nonNullJogData.total.toFloat()
                    nonNullJogData.sequenceNumber?.let { listJoggingSteps.sequenceNumber = it.toInt() }

                    nonNullJogData.hourly?.let { nonNullHourly ->
                        listJoggingSteps.dividedDataList =
                            toRealmDividedData(nonNullHourly)
                    }

                    activity.joggingSteps = listJoggingSteps
                }

                activityBase.briskData?.let { nonNullBriskData ->

                    val listFastSteps = ActivityFastSteps()
                    listFastSteps.startDate = activityBase.measurementDateFrom
                    listFastSteps.measurement = nonNullBriskData.total.toFloat()
                    nonNullBriskData.sequenceNumber?.let { listFastSteps.sequenceNumber = it.toInt() }

                    nonNullBriskData.hourly?.let { nonNullHourly ->
                        listFastSteps.dividedDataList =
                            toRealmDividedData(nonNullHourly)
                    }

                    activity.fastSteps = listFastSteps
                }

                // The timeZone string is multiplied by 1000 before localTime is derived. For
                // example, "3600" gives timeZone 3,600,000 and localTime equal to startDate plus
                // 3,600,000. An empty or missing value leaves both fields at their defaults.
                if (!activityBase.timeZone.isNullOrEmpty()) {
                    activity.timeZone = activityBase.timeZone!!.toLong() * 1000
                    activity.localTime = activity.startDate + activity.timeZone
                }

                // Records that come from the network are stored as already synced, so
                // getUnsyncedActivities and markAllSynced never pick them up. The Google Fit and
                // Samsung Health flags are not touched here.
                activity.isSynced = true

                activities.add(activity)
            }

            // saveActivities runs once per import, so the Google Fit and Samsung Health uploads
            // happen once, not once per record.
            if (activities.isNotEmpty())
                saveActivities(activities)
        }
    }

    fun getUnsyncedActivities(): List<Activity> {
        // The results are copied out of Realm so they stay usable after use closes the instance.
        return RealmManager.getDefaultRealm().use { r ->
            val query = r.where(Activity::class.java)
            query.equalTo("isSynced", false)
            return@use r.copyFromRealm(query.findAll())
        }
    }

    fun countUnsyncedActivities(): Int {
        return RealmManager.getDefaultRealm().use { r ->
            val query = r.where(Activity::class.java)
            query.equalTo("isSynced", false)
            // This counts inside Realm without copying any records.
            return@use query.findAll().size
        }
    }

    fun findTopStepsToday(): Activity? {
        val nonGFActivity: Activity? = RealmManager.getDefaultRealm().use { r ->
            val query = r.where(Activity::class.java)
            // Zero-step records are excluded. The only date bound is an upper one, startDate
            // before getTomorrowMillis(), so the highest-step record from any earlier date can be
            // returned.
            query.notEqualTo("steps.measurement", 0F)

            query.lessThan("startDate", ForesightDateUtils.getTomorrowMillis())

            query.sort("steps.measurement", Sort.DESCENDING)

            // The result is checked for validity and copied before the Realm closes, so the caller
            // never holds a live, closed-realm object.
            query.findFirst()?.takeIf { RealmObject.isValid(it) }?.let { r.copyFromRealm(it) }
        }
        return mergeWithGoogleFit(
                nonGFActivity,
                ActivityGFManager.instance.findMostSteps()
        )
    }

    fun findLatestActivityToday(): Activity? {
        val nonGFActivity: Activity? = RealmManager.getDefaultRealm().use { r ->
            val query = r.where(Activity::class.java)
            // Only records with non-zero steps are considered, ordered newest first and bounded
            // above by getTomorrowMillis().
            query.notEqualTo("steps.measurement", 0F)

            query.sort("startDate", Sort.DESCENDING)
            query.lessThan("startDate", ForesightDateUtils.getTomorrowMillis())

            query.findFirst()?.takeIf { RealmObject.isValid(it) }?.let { r.copyFromRealm(it) }
        }
        val activityGF = ActivityGFManager.instance.findLatestActivity()

        // When both records exist, only the one with the later startDate reaches resolveActivity.
        // A tie goes to the device record. For example, device 08:00 and Google Fit 09:00 picks
        // the Google Fit record. If that record has zero steps, resolveActivity returns null.
        if (nonGFActivity != null && activityGF != null) {
            if (nonGFActivity.startDate < activityGF.startDate) {
                return resolveActivity(
                        null, activityGF
                )
            } else {
                return resolveActivity(
                        nonGFActivity, null
                )
            }
        } else {
            // With one side missing, resolveActivity returns the device record as it is, or a
            // converted Google Fit record. A Google Fit record with zero steps gives null.
            return resolveActivity(
                    nonGFActivity,
                    activityGF
            )
        }
    }

    /**
     * The result is sorted oldest first. The same list feeds uploadToGoogleFit and
     * markGoogleFitSynced.
     */
    fun getUnsyncedGoogleFitActivities(): List<Activity> {
        return RealmManager.getDefaultRealm().use { r ->
            val query = r.where(Activity::class.java)
            query.equalTo("isSyncedToGoogleFit", false)
            query.lessThan("startDate", ForesightDateUtils.getTomorrowMillis())
            query.and()
            query.notEqualTo("steps.measurement", 0F)
            query.sort("startDate", Sort.ASCENDING)
            return@use r.copyFromRealm(query.findAll())
        }
    }

    /**
     * This uses the same filter as the Google Fit query but applies no sort order. The list is
     * passed both to SamsungHealthConnectionManager and to markSamsungHealthSynced.
     */
    fun getUnsyncedSamsungHealthActivities(): List<Activity> {
        return RealmManager.getDefaultRealm().use { r ->
            val query = r.where(Activity::class.java)
            query.equalTo("isSyncedToSamsungHealth", false)
            query.lessThan("startDate", ForesightDateUtils.getTomorrowMillis())
            query.and()
            query.notEqualTo("steps.measurement", 0F)
            return@use r.copyFromRealm(query.findAll())
        }
    }

    private fun countActivitiesInRange(minDate: Long, maxDate: Long): Long {
        return RealmManager.getDefaultRealm().use { r ->
            val query = r.where(Activity::class.java)
            // Realm's between includes both bounds, so records that start exactly at minDate or
            // maxDate are counted.
            query.between("startDate", minDate, maxDate)
            query.and()
            query.notEqualTo("steps.measurement", 0F)
            return@use query.count()
        }
    }

    /**
     * The device count includes zero-step records, because it has no step filter.
     * ActivityGFManager's total is added to it.
     */
    fun countAllActivities(): Long {
        val activitiesCount = RealmManager.getDefaultRealm().use { r ->
            r.where(Activity::class.java).count()
        }

        return activitiesCount + ActivityGFManager.instance.totalActivityCount()
    }

    fun countMissingSteps(): Long {
        val missingStepsCount = RealmManager.getDefaultRealm().use { r ->
            val query = r.where(Activity::class.java)
            // Zero-step device records are added to ActivityGFManager's own missing-steps count.
            query.equalTo("steps.measurement", 0F)

            return@use query.count()
        }

        return missingStepsCount + ActivityGFManager.instance.countMissingSteps()
    }

    /**
     * The candidate is the highest non-zero-step device record in the inclusive range.
     * mergeWithGoogleFit then weighs it against the Google Fit record with the most steps in the
     * same period.
     */
    fun findMostStepsActivity(minDate: Long, maxDate: Long): Activity? {
        val nonGF: Activity? = RealmManager.getDefaultRealm().use { r ->
            val query = r.where(Activity::class.java)
            query.between("startDate", minDate, maxDate)
            query.and()
            query.notEqualTo("steps.measurement", 0F)
            query.sort("steps.measurement", Sort.DESCENDING)

            query.findFirst()?.takeIf { RealmObject.isValid(it) }?.let { r.copyFromRealm(it) }
        }

        return mergeWithGoogleFit(
                nonGF,
                ActivityGFManager.instance.findMostStepsInPeriod(minDate, maxDate)
        )
    }

    /**
     * Each vitals map becomes one Activity saved through saveActivity, so the uploads run once per
     * map. The result is true exactly when vitals is non-empty.
     */
    fun importVitals(vitals: ArrayList<HashMap<String?, Any?>>, peripheral: IxdadexPeripheral?): Boolean {
        var response = false
        val deviceInfo = peripheral?.deviceInformation

        vitals.forEach {
            val activity = Activity()
            activity.transferDate = Date().time
            // If peripheral or its deviceInformation is null, the three device fields keep
            // Activity's defaults. If the information exists but lacks a key, that field becomes
            // "". The local name is lowercased with the default locale.
            if (deviceInfo != null) {
                activity.deviceLocalName = deviceInfo["IXDADEXDeviceInformationLocalNameKey"]?.toLowerCase(Locale.getDefault()) ?: ""
                activity.deviceSerialID = deviceInfo["IXDADEXDeviceInformationSerialIdKey"] ?: ""
                activity.deviceModel = deviceInfo["IXDADEXDeviceInformationDisplayNameKey"] ?: ""
            }

            // Each value is read with a safe cast, so a missing or differently typed value falls
            // back to the default. For example, a boxed Int under the start-date key fails the
            // Long cast and gives 0. The user number defaults to 1, not 0.
            activity.startDate = it["IXDADEXActivityStartDateKey"] as? Long ?: 0L
            activity.targetSteps = it["IXDADEXActivityTargetStepsKey"] as? Long ?: 0L
            activity.targetAchivementRate = it["IXDADEXActivityAchievementRateKey"] as? Float ?: 0f
            // timeZone is computed from startDate by ForesightDateUtils, while the device-reported
            // value is kept separately in timeZoneDevice. localTime is not set on this path.
            activity.timeZone = ForesightDateUtils.getOffsetAt(activity.startDate)
            activity.timeZoneDevice = it["IXDADEXActivityTimeDifferenceKey"] as? Long ?: 0L
            activity.sequenceNumber = it["IXDADEXActivitySequenceNumberKey"] as? Long ?: 0L
            activity.userNumberInDevice = it["IXDADEXActivityUserIdKey"] as? Int ?: 1

            // A key that is present but holds something other than a map still produces a child
            // object, with every field at its default. A missing key leaves that metric unset.
            if (it.containsKey("IXDADEXActivityAerobicStepsPerDay"))
                activity.aerobicSteps = parseAerobicSteps(it["IXDADEXActivityAerobicStepsPerDay"] as? HashMap<String, Any>)

            if (it.containsKey("IXDADEXActivityWalkingCaloriesPerDay"))
                activity.calories = parseCalories(it["IXDADEXActivityWalkingCaloriesPerDay"] as? HashMap<String, Any>)

            if (it.containsKey("IXDADEXActivityStepsPerDay"))
                activity.steps = parseSteps(it["IXDADEXActivityStepsPerDay"] as? HashMap<String, Any>)

            if (it.containsKey("IXDADEXActivityDistancePerDay"))
                activity.distance = parseDistance(it["IXDADEXActivityDistancePerDay"] as? HashMap<String, Any>)

            if (it.containsKey("IXDADEXActivityNormalStepsPerDay"))
                activity.normalSteps = parseNormalSteps(it["IXDADEXActivityNormalStepsPerDay"] as? HashMap<String, Any>)

            if (it.containsKey("IXDADEXActivityFastStepsPerDay"))
                activity.fastSteps = parseFastSteps(it["IXDADEXActivityFastStepsPerDay"] as? HashMap<String, Any>)

            if (it.containsKey("IXDADEXActivityJoggingStepsPerDay"))
                activity.joggingSteps = parseJoggingSteps(it["IXDADEXActivityJoggingStepsPerDay"] as? HashMap<String, Any>)

            // Device vitals are stored unsynced, so getUnsyncedActivities and
            // countUnsyncedActivities include them until a mark method runs.
            activity.isSynced = false
            saveActivity(activity)

            response = true
        }

        return response
    }

    fun getActivitiesInRange(startDate: Long, dateTo: Long, dateFrom: Long? = null): List<Activity> {
        val startCalendar = Calendar.getInstance()
        // The walk's lower bound is the start of the day that contains startDate.
        startCalendar.timeInMillis = ForesightDateUtils.getStartOfDayMillis(startDate)

        val endCalendar = Calendar.getInstance()
        when {
            // dateFrom acts as a paging cursor. A positive value moves the end to the day before
            // it. For example, a dateFrom of 12:00 on the 20th gives 12:00 on the 19th, and the
            // day bounds then widen that to the whole 19th. Zero or null falls back to dateTo.
            dateFrom != null -> {
                when {
                    dateFrom > 0L -> {
                        endCalendar.timeInMillis = dateFrom
                        endCalendar.add(Calendar.DATE, -1)
                    }
                    else -> endCalendar.timeInMillis = dateTo
                }
            }

            else -> endCalendar.timeInMillis = dateTo
        }

        val resultActivities = ArrayList<Activity>()

        // The day-by-day walk runs only if a non-zero-step device record exists in the whole
        // range, or ActivityGFManager reports missing-steps records there. Otherwise the result is
        // empty.
        if (countActivitiesInRange(startCalendar.timeInMillis, ForesightDateUtils.getEndOfDayMillis(endCalendar.timeInMillis)) > 0 ||
                ActivityGFManager.instance.countMissingStepsInRange(startCalendar.timeInMillis, ForesightDateUtils.getEndOfDayMillis(endCalendar.timeInMillis)) > 0) {
            // Any non-null dateFrom, including 0, caps the walk at about 10 results. The count is
            // checked only after each day, so a page can hold
            // more than 10 when one day has many records.
            var activitiesCount = 0
            // Walks backwards one day at a time from the end date, paging at 10 results when dateFrom is given
            while (startCalendar.timeInMillis < ForesightDateUtils.getEndOfDayMillis(endCalendar.timeInMillis)) {
                // Each pass covers one calendar day, from the start to the end of the day that
                // endCalendar is on. The pass reads that day's non-zero-step device records,
                // newest first, as detached copies.
                val activities = RealmManager.getDefaultRealm().use { r ->
                    val query = r.where(Activity::class.java)
                    query.between("startDate", ForesightDateUtils.getStartOfDayMillis(endCalendar.timeInMillis), ForesightDateUtils.getEndOfDayMillis(endCalendar.timeInMillis))
                    query.and()
                    query.notEqualTo("steps.measurement", 0F)
                    query.sort("startDate", Sort.DESCENDING)
                    query.findAll()

                    r.copyFromRealm(query.findAll())
                }

                val activitiesGF: List<ActivityGF>? = ActivityGFManager.instance.loadActivitiesBetween(
                    ForesightDateUtils.getStartOfDayMillis(endCalendar.timeInMillis), ForesightDateUtils.getEndOfDayMillis(endCalendar.timeInMillis))

                if (activities.isNotEmpty()) {
                    for (activity in activities) {
                        // If the day has no Google Fit records, resolveActivity returns the device
                        // record unchanged.
                        if (activitiesGF.isNullOrEmpty()) {
                            resolveActivity(activity, null)?.let {
                                resultActivities.add(it)
                                activitiesCount++
                            }
                        } else {
                            // Pairs only on identical startDate; without a match the device
                            // record is taken as it is.
                            val activityGF: ActivityGF? = activitiesGF.firstOrNull { it.startDate == activity.startDate }
                            // resolveActivity replaces the device record with a converted Google
                            // Fit record only when the two start times match and the Google Fit
                            // step count is higher.
                            val activityResult: Activity? = resolveActivity(activity, activityGF)

                            activityResult?.let {
                                resultActivities.add(it)
                                activitiesCount++
                            }
                        }
                    }
                    // An unmatched Google Fit record is taken alone, and resolveActivity drops it
                    // when its steps are 0.
                    activitiesGF?.filter { gf -> activities.none { it.startDate == gf.startDate } }?.forEach { activityGF ->
                        resolveActivity(null, activityGF)?.let {
                            resultActivities.add(it)
                            activitiesCount++
                        }
                    }
                } else if (!activitiesGF.isNullOrEmpty()) {
                    for (activityGF: ActivityGF in activitiesGF) {
                        resolveActivity(null, activityGF)?.let {
                            resultActivities.add(it)
                            activitiesCount++
                        }
                    }
                }

                // Moving to the previous day after each pass is what ends the loop, once the end
                // of the current day is no longer after the start bound.
                endCalendar.add(Calendar.DATE, -1)

                if (dateFrom != null) {
                    if (activitiesCount >= 10) {
                        break
                    }
                }
            }
        }

        // The Google Fit-only records are appended after the device records of each day, so this
        // final sort restores newest-first order across the whole result.
        if (resultActivities.size > 1) {
            resultActivities.sortWith(ActivityStartDateComparator())
        }

        return resultActivities
    }

    /**
     * Unlike the other range queries, this one does not exclude zero-step device records. The
     * Google Fit candidate is the record with the most steps in the range, not the latest one.
     */
    fun getLatestActivityInRange(minDate: Long, maxDate: Long): Activity? {
        val nonGF: Activity? = RealmManager.getDefaultRealm().use { r ->
            val query = r.where(Activity::class.java)
            query.between("startDate", minDate, maxDate)
            query.and()
            query.sort("startDate", Sort.DESCENDING)

            query.findFirst()?.takeIf { RealmObject.isValid(it) }?.let { r.copyFromRealm(it) }
        }

        val activityGF = ActivityGFManager.instance.findMostStepsInRange(minDate, maxDate)

        // isDayRange set to true lets the Google Fit record replace the device record even when
        // their start times differ, as long as it has more steps.
        return resolveActivity(nonGF, activityGF, true)
    }

    fun saveActivity(activityData: Activity) {
        // Saving one record still uploads the whole unsynced Google Fit and Samsung Health sets.
        // Upload does not mark anything as synced.
        activityWriter.save(activityData)
        arrayListOf(activityData)
        uploadToGoogleFit()

        uploadToSamsungHealth()
    }

    fun saveActivities(activityDataList: ArrayList<Activity>) {
        // The batch is written first, so the upload queries that follow already see the new
        // records.
        activityWriter.saveList(activityDataList)
        uploadToGoogleFit()

        uploadToSamsungHealth()
    }

    private fun mergeWithGoogleFit(nonGF: Activity?, activityGF: ActivityGF?): Activity? {
        nonGF?.let {
            if (activityGF != null) {
                // Both steps objects must be non-null here, because the !! operators throw
                // NullPointerException otherwise. For example, device 3000 steps against Google
                // Fit 4500 returns the converted Google Fit record.
                if (it.steps?.measurement!! < activityGF.steps?.measurement!!) {
                    return resolveActivity(activityGF = activityGF)
                } else {
                    // When the device record has at least as many steps, a second lookup finds any
                    // Google Fit record with the same startDate. resolveActivity keeps the device
                    // record unless that lookup has more steps.
                    val gfActivityWithSameDate: ActivityGF? = ActivityGFManager.instance.findActivityByStartDate(it.startDate)

                    gfActivityWithSameDate?.let { activityGFCopy ->
                        return resolveActivity(it, activityGFCopy)
                    } ?: run {
                        return nonGF
                    }
                }
            }
            // With no Google Fit candidate, the device record is returned unchanged.
            return it
        } ?: run {
            // With no device record, the result is the converted Google Fit record. It is null
            // when that record is missing or has zero steps.
            return resolveActivity(activityGF = activityGF)
        }

        return null
    }

    // Prefers the Google Fit record when it reports more steps than the device record
    private fun resolveActivity(
        nonGF: Activity? = null,
        activityGF: ActivityGF? = null,
        isDayRange: Boolean = false
    ): Activity? {
        // A missing steps object counts as 0 on either side.
        activityGF?.let { activityGFNonNull ->
            val activityGFSteps = activityGFNonNull.steps?.measurement ?: 0F
            // The return inside this let exits resolveActivity itself, so the Google Fit-only
            // branch below runs only when nonGF is null.
            nonGF?.let { nonGFNonNull ->
                val nonGFSteps = nonGFNonNull.steps?.measurement ?: 0F
                // The worked case: a device record with 4000 steps and a Google Fit record with
                // 5200 at the same startDate produce a new record tagged app "GF". If the dates
                // differ and isDayRange is false, or Google Fit has 0 steps, or the device has at
                // least as many steps, the device record is kept.
                return if ((nonGFNonNull.startDate == activityGFNonNull.startDate || isDayRange) && activityGFSteps != 0F && nonGFSteps < activityGFSteps) {
                    // The built record carries only the steps, distance, calories, startDate,
                    // timeZone and transferDate of the Google Fit record. The device fields, sync
                    // flags, targets and step-type breakdowns stay at Activity's defaults.
                    val newActivity = Activity()
                    newActivity.steps = convertGoogleFitSteps(activityGFNonNull.steps)
                    newActivity.distance = convertGoogleFitDistance(activityGFNonNull.distance)
                    newActivity.calories = convertGoogleFitCalories(activityGFNonNull.calories)

                    newActivity.startDate = activityGFNonNull.startDate
                    newActivity.timeZone = activityGFNonNull.timeZone
                    newActivity.transferDate = activityGFNonNull.transferDate
                    newActivity.app = "GF"
                    newActivity
                } else {
                    nonGFNonNull
                }
            }
            // A Google Fit record with zero steps is never returned on its own. Execution falls
            // through to return nonGF, which is null on this path.
            if (activityGFSteps != 0F) {
                val newActivity = Activity()
                newActivity.steps = convertGoogleFitSteps(activityGFNonNull.steps)
                newActivity.distance =
                    convertGoogleFitDistance(activityGFNonNull.distance)
                newActivity.calories =
                    convertGoogleFitCalories(activityGFNonNull.calories)

                newActivity.startDate = activityGFNonNull.startDate
                newActivity.timeZone = activityGFNonNull.timeZone
                newActivity.transferDate = activityGFNonNull.transferDate
                newActivity.app = "GF"
                return newActivity
            }
        }
        // Reached when activityGF is null, or when only a zero-step Google Fit record was given.
        // With both inputs null, the result is null.
        return nonGF
    }

    private fun convertGoogleFitSteps(steps: ActivityStepsGF?): ActivitySteps {
        // The three converters never return null. A missing Google Fit child gives an object with
        // zero dates and a zero measurement, so the merged record always has steps, distance and
        // calories.
        val newSteps = ActivitySteps()
        steps?.let {
            newSteps.startDate = it.startDate
            newSteps.endDate = it.endDate
            newSteps.measurement = it.measurement
        } ?: run {
            newSteps.startDate = 0
            newSteps.endDate = 0
            newSteps.measurement = 0f
        }

        return newSteps
    }

    private fun convertGoogleFitDistance(distance: ActivityDistanceGF?): ActivityDistance {
        val newDistance = ActivityDistance()
        distance?.let {
            newDistance.startDate = it.startDate
            newDistance.endDate = it.endDate
            newDistance.measurement = it.measurement
        } ?: run {
            newDistance.startDate = 0
            newDistance.endDate = 0
            newDistance.measurement = 0f
        }

        return newDistance
    }

    private fun convertGoogleFitCalories(calories: ActivityCaloriesGF?): ActivityCalories {
        val newCalories = ActivityCalories()
        calories?.let {
            newCalories.startDate = it.startDate
            newCalories.endDate = it.endDate
            newCalories.measurement = it.measurement
        } ?: run {
            newCalories.startDate = 0
            newCalories.endDate = 0
            newCalories.measurement = 0f
        }

        return newCalories
    }

    private fun uploadToGoogleFit() {
        // The entire current Google Fit unsynced set is sent on every save. Only
        // markGoogleFitSynced clears it, so until that runs, the same records are sent again on
        // later saves.
        GoogleFitDataManager.instance.sendActivityData(getUnsyncedGoogleFitActivities())
    }

    private fun uploadToSamsungHealth() {
        // Samsung Health works the same way: the full unsynced set is reported on each save, and
        // markSamsungHealthSynced clears it.
        SamsungHealthConnectionManager.reportActivity(getUnsyncedSamsungHealthActivities())
    }

/*
      PARSING METHODS FOR LOCAL ACTIVITES
 */

    private fun parseCalories(caloriesData: HashMap<String, Any>?): ActivityCalories {
        // All six parse methods share one pattern. A null map returns a child object with every
        // field at its default. Each value is read with a safe cast that falls back to 0. The
        // divided list is parsed only when its key is present.
        val activityCalories = ActivityCalories()

        caloriesData?.let { caloriesDataNonNull ->
            activityCalories.measurement = caloriesDataNonNull["IXDADEXActivityDataMeasurementKey"] as? Float ?: 0f
            activityCalories.sequenceNumber = caloriesDataNonNull["IXDADEXActivityDataSequenceKey"] as? Int ?: 0
            activityCalories.startDate = caloriesDataNonNull["IXDADEXActivityDataStartDateKey"] as? Long ?: 0
            activityCalories.endDate = caloriesDataNonNull["IXDADEXActivityDataEndDateKey"] as? Long ?: 0

            // If the key is present but holds a value of another type, parseDividedDataList
            // receives null and stores an empty list rather than leaving the field unset.
            if (caloriesDataNonNull.containsKey("IXDADEXActivityDataDividedDataKey")) {
                val dividedData = caloriesDataNonNull["IXDADEXActivityDataDividedDataKey"] as? ArrayList<HashMap<String?, Any?>>
                activityCalories.dividedDataList = parseDividedDataList(dividedData)
            }
        }

        return activityCalories
    }

    private fun parseSteps(stepsData: HashMap<String, Any>?): ActivitySteps {
        val activitySteps = ActivitySteps()

        stepsData?.let { stepsDataNonNull ->
            activitySteps.measurement = stepsDataNonNull["IXDADEXActivityDataMeasurementKey"] as? Float ?: 0f
            activitySteps.sequenceNumber = stepsDataNonNull["IXDADEXActivityDataSequenceKey"] as? Int ?: 0
            activitySteps.startDate = stepsDataNonNull["IXDADEXActivityDataStartDateKey"] as? Long ?: 0
            activitySteps.endDate = stepsDataNonNull["IXDADEXActivityDataEndDateKey"] as? Long ?: 0

            if (stepsDataNonNull.containsKey("IXDADEXActivityDataDividedDataKey")) {
                val dividedData = stepsDataNonNull["IXDADEXActivityDataDividedDataKey"] as? ArrayList<HashMap<String?, Any?>>
                activitySteps.dividedDataList = parseDividedDataList(dividedData)
            }
        }

        return activitySteps
    }

    private fun parseDistance(distanceData: HashMap<String, Any>?): ActivityDistance {
        val activityDistance = ActivityDistance()

        distanceData?.let { distanceDataNonNull ->
            activityDistance.measurement = distanceDataNonNull["IXDADEXActivityDataMeasurementKey"] as? Float ?: 0f
            activityDistance.sequenceNumber = distanceDataNonNull["IXDADEXActivityDataSequenceKey"] as? Int ?: 0
            activityDistance.startDate = distanceDataNonNull["IXDADEXActivityDataStartDateKey"] as? Long ?: 0
            activityDistance.endDate = distanceDataNonNull["IXDADEXActivityDataEndDateKey"] as? Long ?: 0

            if (distanceDataNonNull.containsKey("IXDADEXActivityDataDividedDataKey")) {
                val dividedData = distanceDataNonNull["IXDADEXActivityDataDividedDataKey"] as? ArrayList<HashMap<String?, Any?>>
                activityDistance.dividedDataList = parseDividedDataList(dividedData)
            }
        }

        return activityDistance
    }

    private fun parseAerobicSteps(aerobicStepsData: HashMap<String, Any>?): ActivityAerobicSteps {
        val activityAerobicSteps = ActivityAerobicSteps()

        aerobicStepsData?.let { aerobicStepsDataNonNull ->
            activityAerobicSteps.measurement = aerobicStepsDataNonNull["IXDADEXActivityDataMeasurementKey"] as? Float ?: 0f
            activityAerobicSteps.sequenceNumber = aerobicStepsDataNonNull["IXDADEXActivityDataSequenceKey"] as? Int ?: 0
            activityAerobicSteps.startDate = aerobicStepsDataNonNull["IXDADEXActivityDataStartDateKey"] as? Long ?: 0
            activityAerobicSteps.endDate = aerobicStepsDataNonNull["IXDADEXActivityDataEndDateKey"] as? Long ?: 0

            if (aerobicStepsDataNonNull.containsKey("IXDADEXActivityDataDividedDataKey")) {
                val dividedData = aerobicStepsDataNonNull["IXDADEXActivityDataDividedDataKey"] as? ArrayList<HashMap<String?, Any?>>
                activityAerobicSteps.dividedDataList = parseDividedDataList(dividedData)
            }
        }

        return activityAerobicSteps
    }

    private fun parseNormalSteps(normalStepsData: HashMap<String, Any>?): ActivityNormalSteps {
        val activityNormalSteps = ActivityNormalSteps()

        normalStepsData?.let { normalStepsDataNonNull ->
            activityNormalSteps.measurement = normalStepsDataNonNull["IXDADEXActivityDataMeasurementKey"] as? Float ?: 0f
            activityNormalSteps.sequenceNumber = normalStepsDataNonNull["IXDADEXActivityDataSequenceKey"] as? Int ?: 0
            activityNormalSteps.startDate = normalStepsDataNonNull["IXDADEXActivityDataStartDateKey"] as? Long ?: 0
            activityNormalSteps.endDate = normalStepsDataNonNull["IXDADEXActivityDataEndDateKey"] as? Long ?: 0

            if (normalStepsDataNonNull.containsKey("IXDADEXActivityDataDividedDataKey")) {
                val dividedData = normalStepsDataNonNull["IXDADEXActivityDataDividedDataKey"] as? ArrayList<HashMap<String?, Any?>>
                activityNormalSteps.dividedDataList = parseDividedDataList(dividedData)
            }
        }

        return activityNormalSteps
    }

    private fun parseJoggingSteps(joggingStepData: HashMap<String, Any>?): ActivityJoggingSteps {
        val activityJoggingSteps = ActivityJoggingSteps()

        joggingStepData?.let { joggingStepDataNonNull ->
            activityJoggingSteps.measurement = joggingStepDataNonNull["IXDADEXActivityDataMeasurementKey"] as? Float ?: 0f
            activityJoggingSteps.sequenceNumber = joggingStepDataNonNull["IXDADEXActivityDataSequenceKey"] as? Int ?: 0
            activityJoggingSteps.startDate = joggingStepDataNonNull["IXDADEXActivityDataStartDateKey"] as? Long ?: 0
            activityJoggingSteps.endDate = joggingStepDataNonNull["IXDADEXActivityDataEndDateKey"] as? Long ?: 0

            if (joggingStepDataNonNull.containsKey("IXDADEXActivityDataDividedDataKey")) {
                val dividedData = joggingStepDataNonNull["IXDADEXActivityDataDividedDataKey"] as? ArrayList<HashMap<String?, Any?>>
                activityJoggingSteps.dividedDataList = parseDividedDataList(dividedData)
            }
        }

        return activityJoggingSteps
    }

    private fun parseFastSteps(fastStepsData: HashMap<String, Any>?): ActivityFastSteps {
        val activityFastSteps = ActivityFastSteps()

        fastStepsData?.let { fastStepsDataNonNull ->
            activityFastSteps.measurement = fastStepsDataNonNull["IXDADEXActivityDataMeasurementKey"] as? Float ?: 0f
            activityFastSteps.sequenceNumber = fastStepsDataNonNull["IXDADEXActivityDataSequenceKey"] as? Int ?: 0
            activityFastSteps.startDate = fastStepsDataNonNull["IXDADEXActivityDataStartDateKey"] as? Long ?: 0
            activityFastSteps.endDate = fastStepsDataNonNull["IXDADEXActivityDataEndDateKey"] as? Long ?: 0

            if (fastStepsDataNonNull.containsKey("IXDADEXActivityDataDividedDataKey")) {
                val dividedData = fastStepsDataNonNull["IXDADEXActivityDataDividedDataKey"] as? ArrayList<HashMap<String?, Any?>>
                activityFastSteps.dividedDataList = parseDividedDataList(dividedData)
            }
        }

        return activityFastSteps
    }

    /**
     * Input order is kept one to one. A null input yields an empty RealmList, never null.
     */
    private fun parseDividedDataList(dividedData: ArrayList<HashMap<String?, Any?>>?): RealmList<ActivityDividedData> {
        val dividedDataList = RealmList<ActivityDividedData>()

        dividedData?.let { dataList ->
            for (data in dataList) {
                val activityData = parseDividedData(data)
                dividedDataList.add(activityData)
            }
        }

        return dividedDataList
    }

    private fun parseDividedData(data: HashMap<String?, Any?>): ActivityDividedData {
        val dividedData = ActivityDividedData()

        // The start, measurement and period values are safe-cast and default to 0 when missing or
        // differently typed.
        dividedData.startDate = data["IXDADEXActivityDividedDataStartDateKey"] as? Long ?: 0
        dividedData.measurement = data["IXDADEXActivityDividedDataMeasurementKey"] as? Float ?: 0f
        dividedData.period = data["IXDADEXActivityDividedDataPeriodTimeKey"] as? Long ?: 0

        if (data.containsKey("IXDADEXActivityDividedDataMeasurementDetailsKey")) {
            // Each inner list of Long becomes one ActivityMeasurementDetail, in the same order. A
            // present key with a value of the wrong type stores an empty details list.
            val measurementDetail: ArrayList<ArrayList<Long>>? = data["IXDADEXActivityDividedDataMeasurementDetailsKey"] as? ArrayList<ArrayList<Long>>
            val activityMeasurementDetails = RealmList<ActivityMeasurementDetail>()
            measurementDetail?.let {
                for (value in measurementDetail) {
                    val activityMeasurementDetail = ActivityMeasurementDetail()
                    val listValue = RealmList<Long>()
                    for (valueItem in value) {
                        listValue.add(valueItem)
                    }
                    activityMeasurementDetail.value = listValue
                    activityMeasurementDetails.add(activityMeasurementDetail)
                }
            }

            dividedData.measurementDetails = activityMeasurementDetails
        }

        return dividedData
    }

    /**
     * This is used by importNetworkActivities for hourly data. Only measurement, period and
     * startDate are filled, and measurementDetails is never set here.
     */
    private fun toRealmDividedData(x: List<NetworkDividedData>): RealmList<ActivityDividedData> {
        val activityDividedDataList = RealmList<ActivityDividedData>()
        for (dividedData in x) {
            val activityDividedData = ActivityDividedData()
            activityDividedData.measurement = dividedData.value
            activityDividedData.period = dividedData.periodLength
            activityDividedData.startDate = dividedData.startTime
            activityDividedDataList.add(activityDividedData)
        }
        return activityDividedDataList
    }

    /**
     * This maps the stored data back to the network model, with the nested values produced by
     * toMeasurementValues. Records created by toRealmDividedData have no details, so their
     * dividedData comes back empty.
     */
    fun toNetworkDividedData(activityDividedDataList: RealmList<ActivityDividedData>): List<NetworkDividedData> {
        val savedVitalList = ArrayList<NetworkDividedData>()
        for (activityDividedData in activityDividedDataList) {
            val dividedData = NetworkDividedData()
            dividedData.startTime = activityDividedData.startDate
            dividedData.periodLength = activityDividedData.period
            dividedData.value = activityDividedData.measurement
            dividedData.dividedData = toMeasurementValues(activityDividedData.measurementDetails)
            savedVitalList.add(dividedData)
        }
        return savedVitalList
    }

    private fun toMeasurementValues(measurementDetails: RealmList<ActivityMeasurementDetail>?): List<List<Long>> {
        val list = ArrayList<List<Long>>()
        // A null details list gives an empty list. Each detail's value list is added as it is,
        // without copying its elements.
        measurementDetails?.forEach {
            list.add(it.value)
        }

        return list
    }

    class ActivityStartDateComparator : Comparator<Activity?> {
        override fun compare(o1: Activity?, o2: Activity?): Int {
            // The order is newest first, and a null record counts as startDate 0. For example,
            // start dates 100, 300 and 200 sort to 300, 200, 100.
            return (o2?.startDate ?: 0).compareTo(o1?.startDate ?: 0)
        }
    }

    private fun findEarliestActivity(): Activity? {
        RealmManager.getDefaultRealm().use { r ->
            val query = r.where(Activity::class.java)

            // Zero-step records are skipped, so the earliest record counted is the earliest one
            // with steps. The result is used as the device lower bound in getActivitiesSince.
            query.notEqualTo("steps.measurement", 0F)
            query.sort("startDate", Sort.ASCENDING)

            return query.findFirst()?.takeIf { RealmObject.isValid(it) }
                    ?.let { r.copyFromRealm(it) }
        }
    }

    private fun getAllActivities(): List<Activity> {
        // Every record is returned as a detached copy, whatever its flags or step count.
        // markAllUnsynced uses this list.
        return RealmManager.getDefaultRealm().use { r ->
            val query = r.where(Activity::class.java)
            return@use r.copyFromRealm(query.findAll())
        }
    }
}
