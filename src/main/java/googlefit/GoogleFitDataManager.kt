/*
 * Moves health readings between the app's local data managers and the Google Fit History and
 * Sessions APIs. Outgoing methods turn blood pressure, pulse, EKG heart rate, weight, hourly
 * activity and sleep records into raw data points, mostly stamped over the minute that ends at the
 * reading time. They insert those points for the signed-in account and then mark the local store
 * synced without waiting for the insert to finish. Incoming paths read blood pressure and heart
 * rate history, merging points that share a start time into local BloodPressure rows. They also
 * read daily step, distance and calorie aggregates into ActivityGF rows, which are saved only when
 * new or changed. Most entry points return quietly when Fit is disabled, Play services are missing
 * or no account is signed in.
 */
package googlefit

import app.analytics.AnalyticsTracker
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.gms.fitness.Fitness
import com.google.android.gms.fitness.FitnessActivities
import com.google.android.gms.fitness.data.Bucket
import com.google.android.gms.fitness.data.DataPoint
import com.google.android.gms.fitness.data.DataSet
import com.google.android.gms.fitness.data.DataSource
import com.google.android.gms.fitness.data.DataType
import com.google.android.gms.fitness.data.Field
import com.google.android.gms.fitness.data.HealthDataTypes
import com.google.android.gms.fitness.data.HealthFields
import com.google.android.gms.fitness.data.Session
import com.google.android.gms.fitness.data.SleepStages
import com.google.android.gms.fitness.request.DataDeleteRequest
import com.google.android.gms.fitness.request.DataReadRequest
import com.google.android.gms.fitness.request.SessionInsertRequest
import com.google.android.gms.fitness.result.DataReadResponse
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.database.datamanagers.ActivityDataManager
import com.elvodor.foresight.global.database.datamanagers.BloodPressureDataManager
import com.elvodor.foresight.global.database.datamanagers.ActivityGFManager as GFActivityDataManager
import com.elvodor.foresight.global.database.datamanagers.SleepDataManager
import com.elvodor.foresight.global.database.datamanagers.WeightDataManager
import com.elvodor.foresight.global.database.entities.ekg.EKGRecording
import com.elvodor.foresight.global.database.entities.vitals.Activity
import com.elvodor.foresight.entities.vitals.bloodpressure.BloodPressure
import com.elvodor.foresight.entities.vitals.sleep.Sleep
import com.elvodor.foresight.entities.vitals.Weight
import com.elvodor.foresight.global.database.entities.vitals.googlefit.ActivityCaloriesGF
import com.elvodor.foresight.global.database.entities.vitals.googlefit.ActivityDistanceGF
import com.elvodor.foresight.global.database.entities.vitals.googlefit.ActivityGF
import com.elvodor.foresight.global.database.entities.vitals.googlefit.ActivityStepsGF
import com.elvodor.foresight.global.utils.ForesightDateUtils as Utils
import com.elvodor.foresight.global.utils.extensions.isGooglePlayServicesAvailable
import com.elvodor.foresight.modules.views.googlefit.GoogleFitActivity
import com.elvodor.omronconnect.R
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.location.LocationPreferences

object GoogleFitDataManager {

    /**
     * Returns the object itself, so callers that use an instance-style accessor reach the same
     * singleton.
     */
    val instance: GoogleFitDataManager get() = this

    /**
     * Only year, month and day are overwritten on a calendar set to now, so the time-of-day fields
     * still hold the current clock until getStartOfDayMillis is applied; buildReadRequest uses the
     * result as the earliest instant it reads.
     */
    private fun getStartOf2017(): Long {
        val calendar = Calendar.getInstance(Locale.US)
        calendar[Calendar.YEAR] = 2017
        calendar[Calendar.MONTH] = Calendar.JANUARY
        calendar[Calendar.DAY_OF_MONTH] = 1
        return Utils.getStartOfDayMillis(calendar.time)
    }

    /**
     * Same construction as getStartOf2017; getSyncStartTime uses this value as the floor for the
     * daily activity read.
     */
    private fun getStartOf2021(): Long {
        val calendar = Calendar.getInstance(Locale.US)
        calendar[Calendar.YEAR] = 2021
        calendar[Calendar.MONTH] = Calendar.MAY
        calendar[Calendar.DAY_OF_MONTH] = 1
        return Utils.getStartOfDayMillis(calendar.time)
    }

    /**
     * Removes both kinds of point written for one reading: the blood pressure delete spans [date,
     * date + 1 ms), and the heart rate delete spans the minute ending at date. The two requests
     * are sent independently, and neither waits for the other.
     */
    fun deleteDataForDay(date: Long) {
        executeDelete(buildDeleteRequestAt(date))
        executeDelete(buildHeartRateDeleteRequest(date))
    }

    /**
     * Touches only the one-minute heart rate window ending at date and leaves any blood pressure
     * point in place.
     */
    fun deleteHeartRateData(date: Long) {
        executeDelete(buildHeartRateDeleteRequest(date))
    }

    /**
     * The weight delete spans a single millisecond starting at date.
     */
    fun deleteWeightData(date: Long) {
        executeDelete(buildWeightDeleteRequest(date))
    }

    /**
     * Each reading becomes two points over the same one-minute interval, one in a blood pressure
     * set and one in a heart rate set; for example, a reading at 08:30:00 gets the interval
     * 08:29:00–08:30:00.
     */
    fun sendBloodPressure(bpList: List<BloodPressure>) {
        if (!GoogleFitManager.isEnabled || bpList.isEmpty()) {
            return
        }

        // Both sources use the app's own package name; the pulse source has the same type, stream
        // name and package as the one in sendEkgData, so both methods write to a source with
        // identical identifying fields.
        val bloodPressureSource = DataSource.Builder()
            .setAppPackageName("com.elvodor.omronconnect")
            .setDataType(HealthDataTypes.TYPE_BLOOD_PRESSURE)
            .setType(DataSource.TYPE_RAW)
            .build()

        val pulseSource = DataSource.Builder()
            .setAppPackageName("com.elvodor.omronconnect")
            .setDataType(DataType.TYPE_HEART_RATE_BPM)
            .setStreamName("Heart Guide - BPM")
            .setType(DataSource.TYPE_RAW)
            .build()

        val bloodPressureSet = DataSet.builder(bloodPressureSource)
        val pulseSet = DataSet.builder(pulseSource)

        // One Calendar is reused for every reading; assigning timeInMillis on each pass resets it,
        // so the one-minute subtractions never accumulate.
        val calendar = Calendar.getInstance()
        for (bpData in bpList) {
            // An exception while building either point abandons the rest of that reading only, and
            // the loop continues with the next one.
            try {

                calendar.timeInMillis = bpData.date
                calendar.add(Calendar.MINUTE,-1)
                val start = calendar.timeInMillis

                val bloodPressurePoint = DataPoint.builder(bloodPressureSource)
                    .setTimeInterval(start, bpData.date, TimeUnit.MILLISECONDS)
                    .setField(HealthFields.FIELD_BLOOD_PRESSURE_SYSTOLIC, bpData.systolic.toFloat())
                    .setField(HealthFields.FIELD_BLOOD_PRESSURE_DIASTOLIC, bpData.diastolic.toFloat())
                    .build()

                bloodPressureSet.add(bloodPressurePoint)

                val pulsePoint = DataPoint.builder(pulseSource)
                    .setTimeInterval(start, bpData.date, TimeUnit.MILLISECONDS)
                    .setFloatValues(bpData.pulse.toFloat())
                    .build()

                pulseSet.add(pulsePoint)
            } catch (ex: Exception) {
            }
        }

        // The account is checked only after the loop, so without one the built points are
        // discarded and nothing is marked synced.
        val account = GoogleFitManager.signedInAccount ?: return
        val dataSetCreated = bloodPressureSet.build()
        val pulseDataSetCreated = pulseSet.build()
        // Neither set is sent when either one came out empty.
        if (dataSetCreated.isEmpty || pulseDataSetCreated.isEmpty) return

        // The insert tasks are not awaited; markGoogleFitSynced runs as soon as both are queued,
        // whatever the server later answers.
        Fitness.getHistoryClient(ForesightApplication.getInstance(), account).insertData(dataSetCreated)
        Fitness.getHistoryClient(ForesightApplication.getInstance(), account).insertData(pulseDataSetCreated)
        BloodPressureDataManager.markGoogleFitSynced()
        AnalyticsTracker.trackScreenAction(
            "GOOGLE_FIT_SCREEN",
            "GOOGLE_FIT_SEND_BP_READING"
        )
    }

    /**
     * Sends the recording's average heart rate as one heart-rate point over the minute before
     * recordedAt. When evaluationResult or averageHeartRate is null, the set stays empty and no
     * insert is made, but the analytics event is still tracked.
     */
    fun sendEkgData(ekgRecord: EKGRecording) {
        if (!GoogleFitManager.isEnabled) {
            return
        }

        val dataSource = DataSource.Builder()
            .setAppPackageName("com.elvodor.omronconnect")
            .setDataType(DataType.TYPE_HEART_RATE_BPM)
            .setStreamName("Heart Guide - BPM")
            .setType(DataSource.TYPE_RAW)
            .build()

        val dataSet = DataSet.builder(dataSource)
        val calendar = Calendar.getInstance()
        // Both a null recordedAt and 0 resolve to 0L here, and that value becomes the end of the
        // interval.
        val recordedAt = ekgRecord.recordedAt?.takeIf { it != 0L } ?: 0L
        calendar.timeInMillis = recordedAt
        calendar.add(Calendar.MINUTE, -1)
        val start = calendar.timeInMillis
        val averageHeartRate = ekgRecord.evaluationResult?.averageHeartRate
        if (averageHeartRate != null) {
            val dataPointBuilder = DataPoint.builder(dataSource)
                .setTimeInterval(start, recordedAt, TimeUnit.MILLISECONDS)
                .setFloatValues(averageHeartRate.toFloat())
                .build()

            dataSet.add(dataPointBuilder)
        }

        // This sender does not mark any local store as synced.
        val account = GoogleFitManager.signedInAccount
        if (account != null) {
            val pulseDataSetCreated = dataSet.build()
            if (!pulseDataSetCreated.isEmpty) {
                Fitness.getHistoryClient(
                    ForesightApplication.getInstance(),
                    account
                ).insertData(pulseDataSetCreated)
            }
        }

        AnalyticsTracker.trackScreenAction(
            "GOOGLE_FIT_SCREEN",
            "GOOGLE_FIT_SEND_EKG_READING"
        )
    }

    /**
     * Readings with startDate 0 are skipped; every other reading becomes one point covering the
     * minute before its startDate. The analytics call sits outside the guard, so it runs even when
     * Fit is disabled or the list is empty.
     */
    fun sendWeightData(weightList: List<Weight>) {
        if (GoogleFitManager.isEnabled && weightList.isNotEmpty()) {
            val dataSource = DataSource.Builder()
                .setAppPackageName("com.elvodor.omronconnect")
                .setDataType(DataType.TYPE_WEIGHT)
                .setStreamName("Heart Guide - Weight")
                .setType(DataSource.TYPE_RAW)
                .build()

            val dataSet = DataSet.builder(dataSource)

            val calendar = Calendar.getInstance()
            for (weightData in weightList) {
                if (weightData.startDate != 0L) {
                    calendar.timeInMillis = weightData.startDate
                    calendar.add(Calendar.MINUTE,-1)
                    val start = calendar.timeInMillis

                    val dataPointBuilder = DataPoint.builder(dataSource)
                        .setTimeInterval(start, weightData.startDate, TimeUnit.MILLISECONDS)
                        .setFloatValues(weightData.measurement.toFloat())

                    // Only build and add are guarded, so a reading whose point fails validation is
                    // dropped silently while the others are still sent.
                    try {
                        dataSet.add(dataPointBuilder.build())
                    } catch (ex: Exception) {
                    }
                }
            }

            val account = GoogleFitManager.signedInAccount
            if (account != null) {
                // No emptiness check comes before this insert; with an account, the set is sent
                // and weight is marked synced regardless of how many points it holds.
                Fitness.getHistoryClient(ForesightApplication.getInstance(), account).insertData(dataSet.build())
                WeightDataManager.markGoogleFitSynced()
            }
        }
        AnalyticsTracker.trackScreenAction(
            "GOOGLE_FIT_SCREEN",
            "GOOGLE_FIT_SEND_BP_READING"
        )
    }

    /**
     * Each present steps, distance or calories measurement becomes a point from its own startDate
     * to 59 minutes later, in a separate raw stream. All three sets then go into one walking
     * session.
     */
    fun sendActivityData(activityList: List<Activity>) {
        if (GoogleFitManager.isEnabled && activityList.isNotEmpty()) {
            val stepsDataSource = DataSource.Builder()
                .setType(DataSource.TYPE_RAW)
                .setDataType(DataType.TYPE_STEP_COUNT_DELTA)
                .setAppPackageName("com.elvodor.omronconnect")
                .setStreamName("Heart Guide - step count")
                .build()

            val distanceDataSource = DataSource.Builder()
                .setType(DataSource.TYPE_RAW)
                .setDataType(DataType.TYPE_DISTANCE_DELTA)
                .setAppPackageName("com.elvodor.omronconnect")
                .setStreamName("Heart Guide - distance")
                .build()

            val caloriesDataSource = DataSource.Builder()
                .setType(DataSource.TYPE_RAW)
                .setDataType(DataType.TYPE_CALORIES_EXPENDED)
                .setAppPackageName("com.elvodor.omronconnect")
                .setStreamName("Heart Guide - calories")
                .build()

            val itemTypeStepBuilder = DataSet.builder(stepsDataSource)
            val itemTypeDistanceBuilder = DataSet.builder(distanceDataSource)
            val itemTypeCaloriesBuilder = DataSet.builder(caloriesDataSource)

            for (activity in activityList) {
                try {
                    var measurement: Float
                    if (activity.steps != null && activity.steps!!.measurement != null) {
                        // The float is truncated to Int for FIELD_STEPS; for example, 1234.9 is
                        // written as 1234.
                        measurement = activity.steps!!.measurement!!.toFloat()
                        val dataPointStep = DataPoint.builder(stepsDataSource)
                            .setTimeInterval(activity.steps!!.startDate, endOfHour(activity.steps!!.startDate), TimeUnit.MILLISECONDS)
                            .setField(Field.FIELD_STEPS, measurement.toInt())
                            .build()

                        itemTypeStepBuilder.add(dataPointStep)
                    }

                    if (activity.distance != null && activity.distance!!.measurement != null) {
                        measurement = activity.distance!!.measurement!!.toFloat()
                        val dataPointDist = DataPoint.builder(distanceDataSource)
                            .setTimeInterval(activity.distance!!.startDate, endOfHour(activity.distance!!.startDate), TimeUnit.MILLISECONDS)
                            .setField(Field.FIELD_DISTANCE, measurement)
                            .build()

                        itemTypeDistanceBuilder.add(dataPointDist)
                    }

                    if (activity.calories != null && activity.calories!!.measurement != null) {
                        measurement = activity.calories!!.measurement!!.toFloat()
                        val dataPointCalories = DataPoint.builder(caloriesDataSource)
                            .setTimeInterval(activity.calories!!.startDate, endOfHour(activity.calories!!.startDate), TimeUnit.MILLISECONDS)
                            .setField(Field.FIELD_CALORIES, measurement)
                            .build()

                        itemTypeCaloriesBuilder.add(dataPointCalories)
                    }

                } catch (e: Exception) {
                }
            }

            // The session runs from the first activity's start to the last activity's start plus
            // 59 minutes (1000 * 60 * 59 = 3,540,000 ms), so the list must be ordered by
            // startDate. For example, hourly entries starting at 09:00 and 11:00 give a session of
            // 09:00–11:59.
            val startMillis = activityList.first().startDate
            val endMillis = activityList.last().startDate + (1000 * 60 * 59)
            val insertRequest = buildSessionRequest(startMillis, endMillis, itemTypeStepBuilder, itemTypeDistanceBuilder, itemTypeCaloriesBuilder)
            val account = GoogleFitManager.signedInAccount
            if (account != null) {
                // insertSession is not awaited; activity is marked synced once the request is
                // queued.
                Fitness.getSessionsClient(ForesightApplication.getInstance(), account).insertSession(insertRequest)
                ActivityDataManager.markGoogleFitSynced()
            }
        }

        AnalyticsTracker.trackScreenAction(
            "GOOGLE_FIT_SCREEN",
            "GOOGLE_FIT_SEND_ACTIVITY_READING"
        )
    }

    /**
     * Reads blood pressure and heart rate history through buildReadRequest and records whether
     * either of two package names appears as a point's original source. Both flags are reset
     * first, so they reflect only this read. If Play services or the account is missing, or the
     * read fails, postExecute is never called.
     */
    fun syncSleepSessions(postExecute: (() -> Unit)?) {
        GoogleFitPrefs(ForesightApplication.getInstance()).isOcBpDataAvailable = false
        GoogleFitPrefs(ForesightApplication.getInstance()).isKardiaBpDataAvailable = false
        if (!ForesightApplication.getInstance().isGooglePlayServicesAvailable()) return
        val account = GoogleFitManager.signedInAccount ?: return
        Fitness.getHistoryClient(ForesightApplication.getInstance(), account)
            .readData(buildReadRequest())
            .addOnSuccessListener { response: DataReadResponse? ->
                if (response?.dataSets.isNullOrEmpty()) {
                    postExecute?.invoke()
                    return@addOnSuccessListener
                }

                // The flags only move from false to true inside this loop, so a later data set
                // cannot clear them; the loop stops early once both are set.
                for (dataSet in response?.dataSets!!) {
                    val foundIxdadex = dataSet.dataPoints.firstOrNull {
                        it.originalDataSource.appPackageName == "com.elvodor.omronconnect"
                    } != null
                    if (foundIxdadex) GoogleFitPrefs(ForesightApplication.getInstance()).isOcBpDataAvailable = true

                    val foundAlive = dataSet.dataPoints.firstOrNull {
                        it.originalDataSource.appPackageName == "com.evdabex.aliveecg"
                    } != null
                    if (foundAlive) GoogleFitPrefs(ForesightApplication.getInstance()).isKardiaBpDataAvailable = true

                    if(GoogleFitPrefs(ForesightApplication.getInstance()).isOcBpDataAvailable && GoogleFitPrefs(ForesightApplication.getInstance()).isKardiaBpDataAvailable) break
                }

                postExecute?.invoke()
            }
    }

    /**
     * Each Sleep becomes its own session holding one light-sleep segment that spans its whole
     * interval. sessionList and dataSets hold exactly one element on each pass, so the inner loop
     * runs once per sleep.
     */
    fun sendSleepData(sleepList: List<Sleep>) {
        if (GoogleFitManager.isEnabled && sleepList.isNotEmpty()) {
            for (sleep in sleepList) {
                val ds = DataSource.Builder()
                    .setAppPackageName("com.elvodor.omronconnect")
                    .setDataType(DataType.TYPE_SLEEP_SEGMENT)
                    .setType(DataSource.TYPE_RAW)
                    .build()

                val dataSetBuilder = DataSet.builder(ds)

                val sleep_stage_start_dp: DataPoint = DataPoint.builder(ds)
                    .setTimeInterval(sleep.startDate, sleep.endDate, TimeUnit.MILLISECONDS)
                    .setField(Field.FIELD_SLEEP_SEGMENT_TYPE, SleepStages.SLEEP_LIGHT)
                    .build()
                dataSetBuilder.add(sleep_stage_start_dp)

                val sessionList: MutableList<Session> = ArrayList()
                val dataSets: MutableList<DataSet> = ArrayList()

                // Unlike buildSessionRequest, no name or identifier is set here, only a
                // description, the activity string and the times.
                val session = Session.Builder()
                    .setDescription("OFS HeartGuide")
                    .setActivity("sleep")
                    .setStartTime(sleep.startDate, TimeUnit.MILLISECONDS)
                    .setEndTime(sleep.endDate, TimeUnit.MILLISECONDS)
                    .build()

                dataSets.add(dataSetBuilder.build())
                sessionList.add(session)
                for (i in sessionList.indices) {
                    val insertRequest = SessionInsertRequest.Builder()
                        .setSession(sessionList[i])
                        .addDataSet(dataSets[i])
                        .build()

                    val account = GoogleFitManager.signedInAccount
                    if (account != null) {
                        Fitness.getSessionsClient(ForesightApplication.getInstance(), account).insertSession(insertRequest)
                        // Marking runs after each queued insert, so three sleeps with an account
                        // produce three markGoogleFitSynced calls.
                        SleepDataManager.markGoogleFitSynced()
                    }
                }
            }
        }

        AnalyticsTracker.trackScreenAction(
            "GOOGLE_FIT_SCREEN",
            "GOOGLE_FIT_SEND_SLEEP_READING"
        )
    }

    /**
     * Covers blood pressure only, for one millisecond from date; the Calendar round trip leaves
     * the value unchanged.
     */
    private fun buildDeleteRequestAt(date: Long): DataDeleteRequest {
        val cal = Calendar.getInstance()
        cal.timeInMillis = date
        return DataDeleteRequest.Builder()
            .setTimeInterval(cal.timeInMillis, cal.timeInMillis + 1, TimeUnit.MILLISECONDS)
            .addDataType(HealthDataTypes.TYPE_BLOOD_PRESSURE)
            .build()
    }

    /**
     * The window [date − 60,000 ms, date] is the same interval the senders use for pulse and EKG
     * heart rate points.
     */
    private fun buildHeartRateDeleteRequest(date: Long): DataDeleteRequest {
        val cal = Calendar.getInstance()
        cal.timeInMillis = date
        cal.add(Calendar.MINUTE, -1)
        return DataDeleteRequest.Builder()
            .setTimeInterval(cal.timeInMillis, date, TimeUnit.MILLISECONDS)
            .addDataType(DataType.TYPE_HEART_RATE_BPM)
            .build()
    }

    private fun buildWeightDeleteRequest(date: Long): DataDeleteRequest {
        return DataDeleteRequest.Builder()
            .setTimeInterval(date, date + 1, TimeUnit.MILLISECONDS)
            .addDataType(DataType.TYPE_WEIGHT)
            .build()
    }

    /**
     * Both listeners are empty, so the result of the delete is ignored; without a signed-in
     * account no request is made.
     */
    private fun executeDelete(deleteRequest: DataDeleteRequest) {
        val account = GoogleFitManager.signedInAccount ?: return
        Fitness.getHistoryClient(ForesightApplication.getInstance(), account)
            .deleteData(deleteRequest)
            .addOnSuccessListener {
            }
            .addOnFailureListener {
            }
    }

    /**
     * Requests raw, unaggregated blood pressure and heart rate points from the fixed start until
     * now. enableServerQueries lets the read include data held on the Fit server as well as on the
     * device.
     */
    private fun buildReadRequest(): DataReadRequest {
        val request = DataReadRequest.Builder()
            .read(HealthDataTypes.TYPE_BLOOD_PRESSURE)
            .read(DataType.TYPE_HEART_RATE_BPM)
            .setTimeRange(getStartOf2017(), Calendar.getInstance(Locale.getDefault()).timeInMillis, TimeUnit.MILLISECONDS)
        request.enableServerQueries()
        return request.build()
    }

    /**
     * Aggregates steps, distance and calories into one-day buckets from getSyncStartTime until
     * now; parseBucketDataSource later reads the data sets inside each bucket.
     */
    private fun buildDailyBucketRequest(): DataReadRequest {
        val readRequest = DataReadRequest.Builder()
            .aggregate(DataType.AGGREGATE_STEP_COUNT_DELTA)
            .aggregate(DataType.AGGREGATE_DISTANCE_DELTA)
            .aggregate(DataType.AGGREGATE_CALORIES_EXPENDED)
            .bucketByTime(1, TimeUnit.DAYS)
            .setTimeRange(getSyncStartTime(), Calendar.getInstance(Locale.getDefault()).timeInMillis, TimeUnit.MILLISECONDS)
            .enableServerQueries()
        return readRequest.build()
    }

    /**
     * Imports points whose original source package is listed in selectedApps. postExecute runs as
     * soon as syncDataSets has launched its background work, not after the rows are saved; on a
     * failed read it never runs.
     */
    fun syncSelectedApps(selectedApps: Array<String>, postExecute: (() -> Unit)? = null) {
        if (!ForesightApplication.getInstance().isGooglePlayServicesAvailable()) return
        val account = GoogleFitManager.signedInAccount ?: return
        val request = buildReadRequest()
        Fitness.getHistoryClient(ForesightApplication.getInstance(), account)
            .readData(request)
            .addOnSuccessListener { response: DataReadResponse? ->
                if (response?.dataSets.isNullOrEmpty()) {
                    postExecute?.invoke()
                    return@addOnSuccessListener
                }
                syncDataSets(selectedApps, response!!.dataSets)
                postExecute?.invoke()
            }
    }

    /**
     * Parsing and saving happen inside the success listener through handleReadResponse; with no
     * Play services or no account, postExecute is never called.
     */
    fun readDailyBuckets(postExecute: (() -> Unit)?) {
        if (!ForesightApplication.getInstance().isGooglePlayServicesAvailable()) return
        val request = buildDailyBucketRequest()
        val account = GoogleFitManager.signedInAccount ?: return
        Fitness.getHistoryClient(ForesightApplication.getInstance(), account)
            .readData(request)
            .addOnSuccessListener { response: DataReadResponse? ->
                handleReadResponse(response, postExecute)
            }
    }

    /**
     * With no stored GF activities, the read starts at the fixed floor. Once any exist, it starts
     * at the beginning of the day one week ago, but only when that day is not earlier than the
     * floor.
     */
    private fun getSyncStartTime(): Long {
        var startInTime = getStartOf2021()
        if (GFActivityDataManager.activityCount() > 0) {
            val fromDate = Utils.getStartOfDayMillis(Utils.dateOneWeekAgo)
            if (fromDate >= startInTime) {
                startInTime = fromDate
            }
        }
        return startInTime
    }

    /**
     * Adds 59 minutes to the given instant rather than rounding to the clock hour; for example, a
     * start of 10:15 gives 11:14.
     */
    private fun endOfHour(startDate: Long): Long {
        val ss = Calendar.getInstance()
        ss.timeInMillis = startDate
        ss.add(Calendar.MINUTE,59)
        return ss.timeInMillis
    }

    /**
     * Collects and saves rows on Dispatchers.IO in GlobalScope, so the caller returns at once. A
     * point is skipped when a local row already exists at its start time; duplicates within this
     * batch are merged further down.
     */
    private fun syncDataSets(selectedApps: Array<String>, dataSet: List<DataSet>) {
        val bpList = ArrayList<BloodPressure>()

        GlobalScope.launch(Dispatchers.IO) {
            for (ds in dataSet) {
                for (dp in ds.dataPoints) {
                    val ds = dp.originalDataSource
                    // This shadows the outer ds; from here ds is the point's original data source,
                    // whose package is matched against selectedApps.
                    if (selectedApps.contains(ds.appPackageName)) {
                        val bp = parseBloodPressure(dp)
                        if (!BloodPressureDataManager.existsForDate(bp.date)) {
                            bpList.add(bp)
                        }
                    }
                }
            }

            if (bpList.isNotEmpty()) {
                // A blood pressure point and a heart rate point from one reading share a start
                // time, so grouping by date pairs them. reduce folds each group into its first
                // element, and later positive values overwrite earlier ones. For example, 120/80
                // with pulse 0, followed by 0/0 with pulse 72, becomes a single row of 120/80/72.
                val groups = bpList.groupBy { bpL -> bpL.date }
                val bpListAdd = groups.values.map { bpL ->
                    bpL.reduce { acc, bp ->
                        acc.pulse = if (bp.pulse > 0) bp.pulse else acc.pulse
                        acc.systolic = if (bp.systolic > 0) bp.systolic else acc.systolic
                        acc.diastolic = if (bp.diastolic > 0) bp.diastolic else acc.diastolic
                        acc
                    }
                }

                BloodPressureDataManager.saveAll(ArrayList(bpListAdd))
            }

            // The broadcast and the LiveData update are sent after the save step, even when
            // nothing new was found.
            LocalBroadcastManager.getInstance(ForesightApplication.getInstance())
                .sendBroadcast(Intent("GOOGLE_FIT_DATA_SYNC_ACTION"))
            GoogleFitActivity.googleFitSyncResult.postValue(true)
        }
    }

    /**
     * Fields are matched by name, so a blood pressure point leaves pulse at 0 and a heart rate
     * point leaves systolic and diastolic at 0. Floats are truncated to Long, so 119.7 becomes
     * 119. Location values come from the current preferences, not from the data point.
     */
    private fun parseBloodPressure(dp: DataPoint): BloodPressure {
        val bp = BloodPressure()

        var systolic = 0.0f
        var diastolic = 0.0f
        var pulse = 0.0f

        for (field in dp.dataType.fields) {
            if (field.name == HealthFields.FIELD_BLOOD_PRESSURE_DIASTOLIC.name) {
                diastolic = dp.getValue(field).asFloat()
            } else if (field.name == HealthFields.FIELD_BLOOD_PRESSURE_SYSTOLIC.name) {
                systolic = dp.getValue(field).asFloat()
            } else if (field.name == Field.FIELD_BPM.name) {
                pulse = dp.getValue(field).asFloat()
            }
        }

        bp.isManual = false
        bp.systolic = systolic.toLong()
        bp.diastolic = diastolic.toLong()
        bp.pulse = pulse.toLong()
        bp.isSynced = false
        bp.isGoogleFitData = true

        bp.date = dp.getStartTime(TimeUnit.MILLISECONDS)
        bp.timeZone = Utils.getOffsetAt(bp.date)
        // localTime is the UTC start time shifted by the offset that getOffsetAt returns for that
        // instant.
        bp.localTime = bp.date + bp.timeZone
        val locationPreferences = LocationPreferences(ForesightApplication.getInstance())
        bp.zipCode = locationPreferences.zipcode
        bp.latitude = locationPreferences.latitude
        bp.longtitude = locationPreferences.longitude

        return bp
    }

    /**
     * Builds one ActivityGF per daily bucket and keeps only the buckets that produced a step
     * measurement, so a day with only distance or calories is dropped. The kept activities are
     * filtered through isNewActivity and saved in one batch.
     */
    private fun handleReadResponse(response: DataReadResponse?, postExecute: (() -> Unit)?)
    {
        // With no buckets this returns after postExecute runs.
        if(response?.buckets.isNullOrEmpty()) {
            postExecute?.invoke()
            return
        }

        val activityList = ArrayList<ActivityGF>()
        for (bucket: Bucket in response?.buckets!!) {
            val activity = ActivityGF()
            activity.startDate = bucket.getStartTime(TimeUnit.MILLISECONDS)
            activity.timeZone = Utils.getOffsetAt(activity.startDate)
            activity.isSynced = false
            activity.appData = "GF"
            // transferDate records the moment of import, not the bucket time.
            activity.transferDate = Date().time

            // This guard checks only the first data set; parseBucketDataSource checks every set's
            // points itself.
            if (bucket.dataSets.isNotEmpty() && bucket.dataSets[0].dataPoints.isNotEmpty()) {
                activity.dataSource = parseBucketDataSource(bucket, activity)
            }

            if (activity.steps != null && activity.steps!!.measurement != null) {
                activityList.add(activity)
            }
        }

        val tempList = ArrayList<ActivityGF>()
        for (activity: ActivityGF in activityList) {
            if (isNewActivity(activity)){
                tempList.add(activity)
            }
        }

        if (tempList.isNotEmpty()) {
            GFActivityDataManager.saveActivities(tempList)
        }

        postExecute?.invoke()
    }

    /**
     * Fills the activity's steps, distance or calories according to the first field name of each
     * data set's first point. It returns the last non-null source's package name, falling back to
     * the device model and then to an empty string.
     */
    private fun parseBucketDataSource(bucket: Bucket, activity: ActivityGF): String
    {
        var dataSource = ""
        for (ds: DataSet in bucket.dataSets) {
            val source = ds.dataSource
            if (source != null) {
                dataSource = source.appPackageName ?: source.device?.model ?: ""
            }
            if (ds.dataPoints.isNotEmpty()) {
                // Only the first data point of each data set is read
                val dp: DataPoint = ds.dataPoints[0]
                val dataType: DataType = dp.dataType
                val type = dataType.fields[0].name

                if (type.equals(Field.FIELD_STEPS.name, ignoreCase = true)) {
                    val stepsGF = ActivityStepsGF()
                    stepsGF.measurement = dp.getValue(Field.FIELD_STEPS).asInt().toFloat()
                    stepsGF.startDate = dp.getStartTime(TimeUnit.MILLISECONDS)
                    stepsGF.endDate = dp.getEndTime(TimeUnit.MILLISECONDS)
                    activity.steps = stepsGF
                } else if (type.equals(Field.FIELD_DISTANCE.name, ignoreCase = true)) {
                    val distance = ActivityDistanceGF()
                    // Fit distance is in metres, so dividing by 1000 stores kilometres; 2500 m
                    // becomes 2.5.
                    distance.measurement = dp.getValue(Field.FIELD_DISTANCE).asFloat() / 1000
                    distance.startDate = dp.getStartTime(TimeUnit.MILLISECONDS)
                    distance.endDate = dp.getEndTime(TimeUnit.MILLISECONDS)
                    activity.distance = distance

                } else if (type.equals(Field.FIELD_CALORIES.name, ignoreCase = true)) {
                    val calories = ActivityCaloriesGF()
                    calories.measurement = dp.getValue(Field.FIELD_CALORIES).asFloat()
                    calories.startDate = dp.getStartTime(TimeUnit.MILLISECONDS)
                    calories.endDate = dp.getEndTime(TimeUnit.MILLISECONDS)
                    activity.calories = calories
                }
            }
        }
        return dataSource
    }

    /**
     * Returns true when no stored activity shares this startDate. When one exists, the calorie
     * comparison decides the result.
     */
    private fun isNewActivity(activity: ActivityGF): Boolean
    {
        val checkActivityFromDb = GFActivityDataManager.findActivityByStartDate(activity.startDate)
        if (checkActivityFromDb != null) {

            if (checkActivityFromDb.steps != null && checkActivityFromDb.steps!!.measurement != null) {
                var exists = checkActivityFromDb.steps!!.measurement!!.compareTo(activity.steps?.measurement ?: 0f) == 0
            } else {
                if (activity.steps != null) {
                    //Data for the day doesn't exist but there is a value to commit
                }
            }

            if (checkActivityFromDb.distance != null) {
                var exists = checkActivityFromDb.distance!!.measurement.compareTo(activity.distance?.measurement ?: 0f) == 0
            } else {
                if (activity.distance != null) {
                    //Data for the day doesn't exist but there is a value to commit
                }
            }

            if (checkActivityFromDb.calories != null) {
                // A null stored measurement makes the safe call yield null, which is not equal to
                // 0, so the activity counts as new. Stored 250.0 against incoming 250.0 gives
                // false; 250.0 against 260.0 gives true.
                val exists = checkActivityFromDb.calories!!.measurement?.compareTo(activity.calories?.measurement ?: 0f) == 0
                if (!exists) return true
            } else if (activity.calories != null) {
                //Data for the day doesn't exist but there is a value to commit
                return true
            }

            return false
        }
        return true
    }

    /**
     * Every session gets the same fixed identifier string and a name taken from the app's string
     * resource. Empty data sets are left out, so when all three are empty the request carries only
     * the session.
     */
    private fun buildSessionRequest(
        startMillis: Long,
        endMillis: Long,
        itemTypeStepBuilder: DataSet.Builder,
        itemTypeDistanceBuilder: DataSet.Builder,
        itemTypeCaloriesBuilder: DataSet.Builder
    ): SessionInsertRequest {
        val session = Session.Builder()
            .setName(ForesightApplication.getInstance().getString(R.string.def_app_name))
            .setIdentifier("com.elvodor.omronconnect")
            .setDescription(String.format("%s-Steps", ForesightApplication.getInstance().getString(R.string.def_app_name)))
            .setStartTime(startMillis, TimeUnit.MILLISECONDS)
            .setEndTime(endMillis, TimeUnit.MILLISECONDS)
            .setActivity(FitnessActivities.WALKING)
            .build()

        val insertRequest = SessionInsertRequest.Builder()
            .setSession(session)

        val stepDataSet = itemTypeStepBuilder.build()
        val distanceDataSet = itemTypeDistanceBuilder.build()
        val caloriesDataSet = itemTypeCaloriesBuilder.build()

        if(!stepDataSet.isEmpty)
            insertRequest.addDataSet(stepDataSet)

        if(!distanceDataSet.isEmpty)
            insertRequest.addDataSet(distanceDataSet)

        if(!caloriesDataSet.isEmpty)
            insertRequest.addDataSet(caloriesDataSet)

        return insertRequest.build()
    }
}
