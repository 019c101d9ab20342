/*
 * Writes vital readings into the Samsung Health data store: blood pressure, weight, height, sleep
 * and hourly step counts. It can also delete earlier records by start time. Each public save
 * method creates another writer on the same store. A private builder turns the arguments into one
 * HealthData record tagged with the local device's UUID, the start time and the default time
 * zone's offset, and insertData submits the resulting request. Activity writing first deletes the
 * step record with the same start time, then inserts the new one. Permission checks ask
 * HealthPermissionManager about WRITE keys, and insert and delete failures are logged and
 * swallowed.
 */
package app.health.samsung

import com.elvodor.foresight.global.database.entities.vitals.Activity
import com.elvodor.foresight.global.database.entities.vitals.ActivityDividedData
import com.elvodor.foresight.global.utils.kmToMiles
import com.samsung.android.sdk.healthdata.HealthData
import com.samsung.android.sdk.healthdata.HealthDataResolver
import com.samsung.android.sdk.healthdata.HealthDataStore
import com.samsung.android.sdk.healthdata.HealthDeviceManager
import com.samsung.android.sdk.healthdata.HealthPermissionManager
import java.util.Calendar
import java.util.TimeZone
import java.util.logging.Level
import java.util.logging.Logger
import kotlin.math.roundToInt

/**
 * The instance holds only the store and logging fields, so the save methods can create a new
 * writer on the same store and delegate to it with the same effect.
 */
class SamsungHealthVitalDataWriter(private var store: HealthDataStore) {
    /**
     * Used as the log message for every caught exception; the logger below is named with the same
     * simple class name.
     */
    private val tag = SamsungHealthVitalDataWriter::class.java.simpleName
    private val logger = Logger.getLogger(SamsungHealthVitalDataWriter::class.java.simpleName)

    /**
     * Walks the three per-interval lists in lockstep, pairing the nth steps, distance and calories
     * items. The loop stops when the shortest iterator runs out, so extra items in the longer
     * lists are ignored. The start time comes from the steps item alone; distance and calories
     * contribute only their measurements.
     */
    private fun writeActivityData(stepsIterator: Iterator<ActivityDividedData>, distanceIterator: Iterator<ActivityDividedData>, caloriesIterator: Iterator<ActivityDividedData>) {
        // Resolved once per call and reused as the source device of every record written in the
        // loop.
        val device = HealthDeviceManager(store).localDevice

        while (stepsIterator.hasNext() && distanceIterator.hasNext() && caloriesIterator.hasNext()) {
            val stepsItem = stepsIterator.next()
            val distanceItem = distanceIterator.next()
            val caloriesItem = caloriesIterator.next()

            // Intervals with zero or negative steps write nothing and leave any existing record at
            // that start time in place.
            if (stepsItem.measurement > 0) {
                // Removes this device's step_count record with exactly the same start_time before
                // inserting, so writing the same hour again does not leave two records from this
                // device when the delete succeeds.
                deleteVitalData(stepsItem.startDate, "Activity")
                // The record ends in the last minute of the hour that starts at startDate
                val cal = Calendar.getInstance()
                cal.timeInMillis = stepsItem.startDate
                // Adds 59 minutes, so a start of 10:00:00 gives an end of 10:59:00, which is
                // 3,540,000 ms later.
                cal.add(Calendar.MINUTE, -1 + 60)
                val endTime = cal.timeInMillis
                val distanceInMiles = kmToMiles(distanceItem.measurement)
                val samsungMeterPerKilometer = 1000
                // The distance measurement times 1000 is what goes into the distance field, so 2.5
                // becomes 2500.0.
                val metersInDistance = (distanceItem.measurement * samsungMeterPerKilometer).toFloat()
                val timeOffset = getTimeOffset(stepsItem.startDate)

                val stepCountData = HealthData()
                stepCountData.setSourceDevice(device.uuid)
                stepCountData.putFloat("distance", metersInDistance)
                stepCountData.putFloat("calorie", caloriesItem.measurement.toFloat())
                // roundToInt rounds to the nearest whole step, with ties going up: 1234.6 gives
                // 1235 and 2.5 gives 3.
                stepCountData.putInt("count", stepsItem.measurement.roundToInt())
                stepCountData.putLong("start_time", stepsItem.startDate)
                stepCountData.putLong("end_time", endTime)
                stepCountData.putLong("time_offset", timeOffset)

                val request = HealthDataResolver.InsertRequest.Builder()
                request.setDataType("com.samsung.health.step_count")
                val req = request.build()
                req.addHealthData(stepCountData)
                // Each interval is submitted as its own request, so a failed insert is logged and
                // the loop moves on to the next interval.
                insertData(req)
            }
        }
    }

    /**
     * Builds, but does not submit, an insert request for one blood_pressure record. Pressures are
     * stored as floats, pulse is narrowed to Int, and no end_time is set. Parameters take
     * diastolic before systolic.
     */
    private fun createBloodPressureRequest(
        diastolic: Long,
        systolic: Long,
        pulse: Long,
        startTime: Long,
    ): HealthDataResolver.InsertRequest {
        val device = HealthDeviceManager(store).localDevice

        val data = HealthData()
        data.setSourceDevice(device.uuid)

        data.putFloat("diastolic", diastolic.toFloat())
        data.putFloat("systolic", systolic.toFloat())
        data.putInt("pulse", pulse.toInt())
        // The mean is derived here rather than passed in: 120 over 80 gives 40 + 53 = 93.0.
        data.putFloat("mean", calculateMeanPressure(diastolic, systolic))

        val timeOffset = getTimeOffset(startTime)
        data.putLong("start_time", startTime)
        data.putLong("time_offset", timeOffset)

        val request = HealthDataResolver.InsertRequest.Builder()
        request.setDataType("com.samsung.health.blood_pressure")
        val req = request.build()
        req.addHealthData(data)
        return req
    }

    // Each term is divided separately in whole numbers
    private fun calculateMeanPressure(diastolic: Long, systolic: Long): Float {
        val divisor = 3L
        // The product 2 * diastolic is formed before dividing. With systolic 121 and diastolic 80
        // the result is 40 + 160/3 = 40 + 53 = 93.0, while the exact mean is about 93.67.
        return (systolic / divisor + 2 * diastolic / divisor).toFloat()
    }

    /**
     * This and the four helpers below each return a new one-element set holding the WRITE key for
     * a single data type; the matching has...Permission method passes it to isPermissionAcquired.
     */
    private fun stepCountPermissions(): Set<HealthPermissionManager.PermissionKey> {
        val keys: MutableSet<HealthPermissionManager.PermissionKey> = hashSetOf()
        keys.add(
            HealthPermissionManager.PermissionKey(
                "com.samsung.health.step_count",
                HealthPermissionManager.PermissionType.WRITE
            )
        )
        return keys
    }

    private fun bloodPressurePermissions(): Set<HealthPermissionManager.PermissionKey> {
        val keys: MutableSet<HealthPermissionManager.PermissionKey> = hashSetOf()
        keys.add(
            HealthPermissionManager.PermissionKey(
                "com.samsung.health.blood_pressure",
                HealthPermissionManager.PermissionType.WRITE
            )
        )
        return keys
    }

    private fun heightPermissions(): Set<HealthPermissionManager.PermissionKey> {
        val keys: MutableSet<HealthPermissionManager.PermissionKey> = hashSetOf()
        keys.add(HealthPermissionManager.PermissionKey("com.samsung.health.height", HealthPermissionManager.PermissionType.WRITE))
        return keys
    }

    private fun sleepPermissions(): Set<HealthPermissionManager.PermissionKey> {
        val keys: MutableSet<HealthPermissionManager.PermissionKey> = hashSetOf()
        keys.add(HealthPermissionManager.PermissionKey("com.samsung.health.sleep", HealthPermissionManager.PermissionType.WRITE))
        return keys
    }

    private fun weightPermissions(): Set<HealthPermissionManager.PermissionKey> {
        val keys: MutableSet<HealthPermissionManager.PermissionKey> = hashSetOf()
        keys.add(HealthPermissionManager.PermissionKey("com.samsung.health.weight", HealthPermissionManager.PermissionType.WRITE))
        return keys
    }

    /**
     * isPermissionAcquired returns a map from each key to whether it is granted. With a single
     * key, containsValue(true) holds exactly when step_count write access is granted. Unlike
     * hasRequiredPermissions, an exception from the manager is not caught here and reaches the
     * caller.
     */
    fun hasStepCountPermission(): Boolean {

        val requiredPermissions = stepCountPermissions()
        val pMgr = HealthPermissionManager(store)
        val result = pMgr.isPermissionAcquired(requiredPermissions)
        if (result.containsValue(true)) {
            return true
        } else {
            return false
        }
    }

    /**
     * Same single-key check as hasStepCountPermission, for the height type; exceptions also reach
     * the caller.
     */
    fun hasHeightPermission(): Boolean {

        val requiredPermissions = heightPermissions()
        val pMgr = HealthPermissionManager(store)
        val result = pMgr.isPermissionAcquired(requiredPermissions)
        if (result.containsValue(true)) {
            return true
        } else {
            return false
        }
    }

    /**
     * Checks the four keys from getRequiredPermissions. containsValue(true) makes the result true
     * when at least one of them is granted, so weight granted with the other three denied still
     * returns true. An exception is logged and the method returns false.
     */
    fun hasRequiredPermissions(): Boolean {
        val requiredPermissions = getRequiredPermissions()
        val pMgr = HealthPermissionManager(store)
        try {
            val result = pMgr.isPermissionAcquired(requiredPermissions)
            if (result.containsValue(true)) {
                return true
            } else {
                return false
            }
        } catch (e: Exception) {
            logger.log(Level.INFO, tag, e)
        }
        return false
    }

    /**
     * Same single-key check as hasStepCountPermission, for the sleep type.
     */
    fun hasSleepPermission(): Boolean {

        val requiredPermissions = sleepPermissions()
        val pMgr = HealthPermissionManager(store)
        val result = pMgr.isPermissionAcquired(requiredPermissions)
        if (result.containsValue(true)) {
            return true
        } else {
            return false
        }
    }

    /**
     * Same single-key check as hasStepCountPermission, for the weight type.
     */
    fun hasWeightPermission(): Boolean {

        val requiredPermissions = weightPermissions()
        val pMgr = HealthPermissionManager(store)
        val result = pMgr.isPermissionAcquired(requiredPermissions)
        if (result.containsValue(true)) {
            return true
        } else {
            return false
        }
    }

    /**
     * Same single-key check as hasStepCountPermission, for the blood_pressure type.
     */
    fun hasBloodPressurePermission(): Boolean {

        val requiredPermissions = bloodPressurePermissions()
        val pMgr = HealthPermissionManager(store)
        val result = pMgr.isPermissionAcquired(requiredPermissions)
        if (result.containsValue(true)) {
            return true
        } else {
            return false
        }
    }

    /**
     * Builds the deletion used by deleteVitalData. It matches records of the mapped type whose
     * start_time equals startTime exactly and whose source is the local device, so records from
     * other devices are not selected. The label must match one of three strings exactly, and any
     * other value, such as "Height" or "Sleep", yields null.
     */
    private fun createReadRequest(
        startTime: Long,
        dataType: String,
    ): HealthDataResolver.DeleteRequest? {
        val device = HealthDeviceManager(store).localDevice
        when (dataType) {
            "Blood Pressure" -> {
                val sourceDevice = listOf(device.uuid)

                val filter = HealthDataResolver.Filter.eq("start_time", startTime)

                val request = HealthDataResolver.DeleteRequest.Builder()
                request.setDataType("com.samsung.health.blood_pressure")

                request.setSourceDevices(sourceDevice)
                request.setFilter(filter)

                return request.build()
            }
            "Activity" -> {
                val sourceDevice = listOf(device.uuid)

                val filter = HealthDataResolver.Filter.eq("start_time", startTime)

                val request = HealthDataResolver.DeleteRequest.Builder()
                request.setDataType("com.samsung.health.step_count")

                request.setSourceDevices(sourceDevice)
                request.setFilter(filter)

                return request.build()
            }
            "Weight" -> {
                val sourceDevice = listOf(device.uuid)

                val filter = HealthDataResolver.Filter.eq("start_time", startTime)

                val request = HealthDataResolver.DeleteRequest.Builder()
                request.setDataType("com.samsung.health.weight")

                request.setSourceDevices(sourceDevice)
                request.setFilter(filter)

                return request.build()
            }
            else -> return null
        }
    }

    /**
     * A resolver is created per call with a null handler. Any exception from insert is logged at
     * INFO with the class name as message and not rethrown, so the save methods return normally
     * either way.
     */
    private fun insertData(request: HealthDataResolver.InsertRequest) {
        val resolver = HealthDataResolver(store, null)
        try {
            resolver.insert(request)
        } catch (e: Exception) {
            logger.log(Level.INFO, tag, e)
        }
    }

    /**
     * A null request from createReadRequest is passed to delete unchanged. Any exception raised is
     * logged and swallowed, as in insertData.
     */
    private fun deleteData(request: HealthDataResolver.DeleteRequest?) {
        val resolver = HealthDataResolver(store, null)
        try {
            resolver.delete(request)
        } catch (e: Exception) {
            logger.log(Level.INFO, tag, e)
        }
    }

    /**
     * Returns the default time zone's offset from UTC in milliseconds at that instant, daylight
     * saving included. A zone two hours ahead of UTC gives 7,200,000. The zone is read on every
     * call, so each record follows the device's zone setting at the time of writing.
     */
    private fun getTimeOffset(time: Long): Long {
        val tz = TimeZone.getDefault()
        return tz.getOffset(time).toLong()
    }

    /**
     * Holds WRITE keys for blood pressure, weight, height and sleep. step_count is not among them
     * and is checked on its own by hasStepCountPermission.
     */
    fun getRequiredPermissions(): Set<HealthPermissionManager.PermissionKey> {
        val keys: MutableSet<HealthPermissionManager.PermissionKey> = hashSetOf()
        keys.add(
            HealthPermissionManager.PermissionKey(
                "com.samsung.health.blood_pressure",
                HealthPermissionManager.PermissionType.WRITE
            )
        )
        keys.add(HealthPermissionManager.PermissionKey("com.samsung.health.weight", HealthPermissionManager.PermissionType.WRITE))
        keys.add(HealthPermissionManager.PermissionKey("com.samsung.health.height", HealthPermissionManager.PermissionType.WRITE))
        keys.add(HealthPermissionManager.PermissionKey("com.samsung.health.sleep", HealthPermissionManager.PermissionType.WRITE))
        return keys
    }

    /**
     * Weight is always stored. Body fat and skeletal muscle are added only when they differ from
     * the sentinel, so a bodyFat of 0.0 is stored but -1.0 leaves the field out.
     */
    private fun createWeightRequest(
        weight: Float,
        bodyFat: Float,
        skeletalMuscle: Float,
        startTime: Long,
    ): HealthDataResolver.InsertRequest {
        val device = HealthDeviceManager(store).localDevice

        val data = HealthData()
        data.setSourceDevice(device.uuid)

        data.putFloat("weight", weight)

        // -1 marks a value that was not measured
        if (bodyFat != -1.0F) {
            data.putFloat("body_fat", bodyFat)
        }

        if (skeletalMuscle != -1.0F) {
            data.putFloat("skeletal_muscle", skeletalMuscle)
        }

        val timeOffset = getTimeOffset(startTime)
        data.putLong("start_time", startTime)
        data.putLong("time_offset", timeOffset)

        val request = HealthDataResolver.InsertRequest.Builder()
        request.setDataType("com.samsung.health.weight")
        val req = request.build()
        req.addHealthData(data)
        return req
    }

    /**
     * Arguments arrive systolic first and are passed to the builder in its diastolic-first order.
     */
    fun saveBloodPressure(systolic: Long, diastolic: Long, pulse: Long, startTime: Long) {
        val writer = SamsungHealthVitalDataWriter(store)
        writer.insertData(writer.createBloodPressureRequest(diastolic, systolic, pulse, startTime))
    }

    /**
     * Passes the sentinel -1 values through unchanged, so the builder decides which optional
     * fields are written.
     */
    fun saveWeight(weight: Float, bodyFat: Float, skeletalMuscle: Float, startTime: Long) {
        val writer = SamsungHealthVitalDataWriter(store)
        writer.insertData(writer.createWeightRequest(weight, bodyFat, skeletalMuscle, startTime))
    }

    /**
     * Stores a single height value with a start time and offset but no end_time.
     */
    private fun createHeightRequest(height: Float, startTime: Long): HealthDataResolver.InsertRequest {
        val device = HealthDeviceManager(store).localDevice

        val data = HealthData()
        data.setSourceDevice(device.uuid)

        data.putFloat("height", height)

        val timeOffset = getTimeOffset(startTime)
        data.putLong("start_time", startTime)
        data.putLong("time_offset", timeOffset)

        val request = HealthDataResolver.InsertRequest.Builder()
        request.setDataType("com.samsung.health.height")
        val req = request.build()
        req.addHealthData(data)
        return req
    }

    /**
     * Public wrapper over createReadRequest and deleteData; writeActivityData calls it with
     * "Activity" before each step insert.
     */
    fun deleteVitalData(startTime: Long, dataType: String) {
        val writer = SamsungHealthVitalDataWriter(store)
        writer.deleteData(writer.createReadRequest(startTime, dataType))
    }

    /**
     * Inserts one height record through a new writer on the same store.
     */
    fun saveHeight(height: Float, startTime: Long) {
        val writer = SamsungHealthVitalDataWriter(store)
        writer.insertData(writer.createHeightRequest(height, startTime))
    }

    /**
     * Inserts one sleep span through a new writer on the same store.
     */
    fun saveSleep(startTime: Long, endTime: Long) {
        val writer = SamsungHealthVitalDataWriter(store)
        writer.insertData(writer.createSleepRequest(startTime, endTime))
    }

    /**
     * Stores only the time span: start_time, end_time and the offset at the start. A span that
     * crosses a daylight-saving change keeps the start's offset.
     */
    private fun createSleepRequest(startTime: Long, endTime: Long): HealthDataResolver.InsertRequest {
        val device = HealthDeviceManager(store).localDevice

        val data = HealthData()
        data.setSourceDevice(device.uuid)

        val timeOffset = getTimeOffset(startTime)
        data.putLong("start_time", startTime)
        data.putLong("end_time", endTime)
        data.putLong("time_offset", timeOffset)

        val request = HealthDataResolver.InsertRequest.Builder()
        request.setDataType("com.samsung.health.sleep")
        val req = request.build()
        req.addHealthData(data)
        return req
    }

    /**
     * Delegates to a new writer on the same store, and the whole list is processed within this
     * call.
     */
    fun saveActivities(activityModelList: List<Activity>) {
        val writer = SamsungHealthVitalDataWriter(store)
        writer.writeActivities(activityModelList)
    }

    private fun writeActivities(activityModelList: List<Activity>) {
        try {
            // Any exception while processing an activity, for example from the device lookup, is
            // logged and ends the loop; activities written earlier stay written.
            activityModelList.forEach { activityModel ->
                val stepsData = activityModel.steps
                val distanceData = activityModel.distance
                val caloriesData = activityModel.calories

                // Activities missing any of steps, distance or calories are skipped without
                // logging, and the next one is processed.
                if (null != stepsData && null != distanceData && null != caloriesData) {
                    val stepsDividedData = stepsData.dividedDataList
                    val distanceDividedData = distanceData.dividedDataList
                    val caloriesDividedData = caloriesData.dividedDataList

                    val stepsIterator = stepsDividedData?.iterator()
                    val distanceIterator = distanceDividedData?.iterator()
                    val caloriesIterator = caloriesDividedData?.iterator()

                    // The return below sits inside the inline forEach lambda, so it exits
                    // writeActivities itself, and records already inserted for earlier activities
                    // are kept.
                    if (null != stepsIterator && null != distanceIterator && null != caloriesIterator) {
                        writeActivityData(stepsIterator, distanceIterator, caloriesIterator)
                    } else {
                        // A missing divided data list stops the whole write
                        return
                    }
                }
            }
        } catch (e: Exception) {
            logger.log(Level.INFO, tag, e)
        }
    }

}
