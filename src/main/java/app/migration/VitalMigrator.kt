/*
 * Copies vital records from the legacy wrapper into the app's databases, one vital type and device
 * at a time, reading pages of 100 and saving them through each type's data manager.
 * onDevicesLoaded drives the run: it restores the saved type, device and offset from
 * MigrationPrefs, then calls migrateVitalPages per device. Because a page can split one date's
 * records, the last date group of a page is held back and fetched again, with offset, vital and
 * device persisted so an interrupted run resumes. Progress goes to HomeActivity, and finishing the
 * TEMPERATURE type clears the saved state and navigates to the dashboard.
 */
package app.migration

import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.cloudsync.SyncScheduler
import com.elvodor.foresight.global.database.datamanagers.BloodPressureDataManager
import com.elvodor.foresight.global.database.datamanagers.OxygenManager
import com.elvodor.foresight.global.database.datamanagers.TemperatureManager
import com.elvodor.foresight.global.database.datamanagers.WeightDataManager
import com.elvodor.foresight.entities.vitals.bloodpressure.BloodPressure
import com.elvodor.foresight.global.database.entities.vitals.Oxygen
import com.elvodor.foresight.entities.vitals.Temperature
import com.elvodor.foresight.entities.vitals.Weight
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.foresight.modules.views.home.HomeActivity
import com.elvodor.foresight.modules.views.home.updateMigrationProgress
import jp.co.ixdadex.healthcare.omoron_connect.wrapper.VitalDataForMigration

/**
 * Migrates all the vital data.
 *
 * Fetches the default measured devices and does the vitals migration for each measured device.
 */
internal class VitalMigrator : DeviceListProvider() {

    /**
     * Null until onDevicesLoaded; set false on a wrapper error so the remaining loop iterations
     * return early.
     */
    private var running: Boolean? = null

    /**
     * Record count across all device strings, used as the progress denominator.
     */
    private var totalCount = 0
    /**
     * Count for the device being paged, compared with offset plus processed records to detect the
     * end.
     */
    private var expectedCount = 0
    private var offset = 0

    /**
     * Current page plus any carried records, grouped by startTime in encounter order.
     */
    private var recordsByDate: HashMap<Long, MutableList<VitalDataForMigration>>? = null

    /**
     * Records from a page that held a single date group, carried into the next fetch and already
     * counted in offset.
     */
    private var pendingRecords: List<VitalDataForMigration>? = null

    /**
     * Joins the four device strings with commas, in primary, secondary, fourth, third order, and
     * counts them under a fixed filter list.
     */
    private fun loadDevices() {
        totalCount = countVitalRecords(
            StringBuilder()
                .append(primaryDeviceString).append(",")
                .append(secondaryDeviceString).append(",")
                .append(fourthDeviceString).append(",")
                .append(thirdDeviceString)
                .toString()
        )
    }

    /** Previous migration tracking has cleaned. */
    private fun clearMigrationState() {
        // These empty strings, not the getter defaults, are what onDevicesLoaded reads as no
        // resume point.
        prefs.setCurrentVitalDevice("")
        prefs.setCurrentVital("")
        prefs.setPaginationOffset(0)
        prefs.setFetchedRecordCount(0)
    }

    /** Checks whether the migration has completed. */
    private fun isMigrationComplete(): Boolean {
        // Carried records are subtracted because offset already covers them. Example: offset 0, a
        // page of 100 all on one date and expectedCount 150 carries 100 and moves offset to 100;
        // the next page returns 50, so processed is 150 − 100 = 50, and 50 + 100 equals 150.
        var processed = 0
        recordsByDate?.values?.forEach { processed += it.size }
        pendingRecords?.let { processed -= it.size }
        return expectedCount == processed + offset
    }

    /** Resets the migration saved offset value. */
    private fun resetOffset() {
        offset = 0
        prefs.setPaginationOffset(offset)
    }

    /**
     * Updates the progress bar.
     *
     * Used for updating ui migration progress.
     */
    private fun updateProgressCount(count: Int) {
        // Example: 300 fetched of a totalCount of 1200 gives 0.25.
        publishProgress(count.toFloat() / totalCount)
    }

    /**
     * Updates the migration progress in UI
     */
    private fun publishProgress(progress: Float) {
        // Progress is dropped when the current activity is not a HomeActivity.
        when (val ctx = ForesightApplication.currentActivity) {
            is HomeActivity -> ctx.updateMigrationProgress(progress)
        }
    }

    private fun refreshActivity() {
        when (val ctx = ForesightApplication.currentActivity) {
            is BaseActivity -> ctx.navigateToDashboardMigration()
        }
    }

    /**
     * Resets the in-memory paging state and restores the saved offset before iterating types.
     */
    override fun onDevicesLoaded() {
        running = true
        pendingRecords = arrayListOf()
        recordsByDate = linkedMapOf()

        offset = prefs.getPaginationOffset() ?: 0

        val resumeVital = prefs.getCurrentVital()
        val resumeVitalDevice = prefs.getCurrentVitalDevice()

        if (resumeVital?.isNotEmpty() == true) {
            // Types before the saved vital are dropped: with supportedTypes [BP, WEIGHT,
            // TEMPERATURE] and a saved WEIGHT, the loop starts at WEIGHT; a vital not in the list
            // leaves it whole.
            supportedTypes.indexOf(resumeVital).takeIf { it != -1 }?.let {
                supportedTypes = ArrayList(supportedTypes.subList(it, supportedTypes.size))
            }
        }

        loadDevices()

        // return@type only ends one iteration, so after running turns false the remaining types
        // and devices are still visited but do nothing.
        supportedTypes.forEach type@{ type ->
            if (running != true) return@type
            var list = getDeviceList(type)
            // The saved device is looked up only in the resumed type's list.
            resumeVitalDevice?.takeIf { it.isNotEmpty() && type == resumeVital }
                ?.let { device -> list.indexOf(device).takeIf { it != -1 }?.let { list = ArrayList(list.subList(it, list.size)) } }

            // Saved before any device so an interruption resumes at this type.
            prefs.setCurrentVital(type)

            list.forEach device@{ item ->
                if (running != true) return@device

                expectedCount = countRecords(item)

                // On these two counts the run stops; after the clear only the device name is
                // stored, so with an empty saved vital neither the type trim nor the device trim
                // applies on the next run.
                if (expectedCount == -2 || expectedCount == -5) {
                    running = false
                    clearMigrationState()
                    onWrapperError()
                    prefs.setCurrentVitalDevice(item)
                    return@device
                }

                // Persisted before paging; the offset is persisted inside migrateVitalPages.
                prefs.setCurrentVitalDevice(item)
                migrateVitalPages(type, item)
            }
            // A type with no devices still reaches finishVitalType, so an empty TEMPERATURE list
            // still clears state and navigates.
            if (list.isEmpty()) {
                finishVitalType(type)
            }
        }
    }

    private fun countRecords(device: String): Int {
        // Counts 0 when wrapperApi is null, which migrateVitalPages treats as nothing to migrate.
        return wrapperApi?.getVitalDataCountForMigration(device, null, -1, -1) ?: 0
    }

    private fun countVitalRecords(device: String): Int {
        return wrapperApi?.getVitalDataCountForMigration(
            device,
            "1,257,1537,4866",
            -1,
            -1
        ) ?: 0
    }

    /**
     * Any type not listed, TEMPERATURE included, maps to thirdDevices, matching the else branch of
     * mergeVitalRecords.
     */
    private fun getDeviceList(type: String): ArrayList<String> {
        return when (type) {
            "OXYGEN" -> fourthDevices
            "WEIGHT" -> secondaryDevices
            "BP" -> primaryDevices
            else -> thirdDevices
        }
    }

    @Suppress("DEPRECATION")
    private fun mergeVitalRecords(type: String, vitalData: ArrayList<Any>, deviceModel: String) {
        when (type) {
            "BP" -> {
                // Records of other device models in the page are filtered out before saving.
                val records = vitalData.map { it as BloodPressure }.filter { it.deviceModel == deviceModel }.toCollection(ArrayList())
                if (records.isNotEmpty()) {
                    val date = records.first().date

                    BloodPressureDataManager.instance.getByDate(date).forEach { old ->
                        records.forEach { newItem ->
                            if (newItem.deviceModel != old.deviceModel) {
                                newItem.date
                            }
                        }
                    }
                    BloodPressureDataManager.instance.saveAll(records, true)
                }
            }
            "WEIGHT" -> {
                val records = vitalData.map { it as Weight }.filter { it.deviceModel == deviceModel }.toCollection(ArrayList())
                if (records.isNotEmpty()) {
                    val date = records.first().startDate
                    WeightDataManager.getWeightsByStartDate(date).forEach { old ->
                        records.forEach { newItem ->
                            if (newItem.deviceModel != old.deviceModel) {
                                newItem.startDate
                            }
                        }
                    }
                    WeightDataManager.saveWeights(records, true)
                }
            }
            "OXYGEN" -> {
                val records = vitalData.map { it as Oxygen }.filter { it.deviceModel == deviceModel }.toCollection(ArrayList())
                if (records.isNotEmpty()) {
                    val date = records.first().date
                    OxygenManager.getOxygenByDate(date).forEach { old ->
                        records.forEach { newItem ->
                            if (newItem.deviceModel != old.deviceModel) {
                                newItem.date
                            }
                        }
                    }
                    OxygenManager.saveAllWithSync(records)
                }
            }
            else -> {
                val records = vitalData.map { it as Temperature }.filter { it.deviceModel == deviceModel }.toCollection(ArrayList())
                if (records.isNotEmpty()) {
                    val date = records.first().date

                    TemperatureManager.instance.getTemperaturesByDate(date).forEach { old ->
                        records.forEach { newItem ->
                            if (newItem.deviceModel != old.deviceModel) {
                                newItem.date
                            }
                        }
                    }
                    TemperatureManager.instance.saveAllTemperatures(records)
                }
            }
        }
        // Adds the size of the whole converted page, including records filtered out above, so
        // progress follows fetched rather than saved records.
        val fetchedRecordCount = prefs.getFetchedRecordCount() ?: 0
        prefs.setFetchedRecordCount(fetchedRecordCount + vitalData.size)
        updateProgressCount(prefs.getFetchedRecordCount() ?: 0)

        // A sync is scheduled after every merged page.
        SyncScheduler(ForesightApplication.instance).scheduleSync()
    }

    private fun finishMigration(type: String) {
        // Runs after each device, so the next device starts paging at offset 0.
        resetOffset()
        pendingRecords = null
        finishVitalType(type)
    }

    private fun finishVitalType(type: String) {
        // Only TEMPERATURE ends the run; since finishMigration calls this per device, the clear
        // and navigation happen after each TEMPERATURE device.
        if(type == "TEMPERATURE") {
            clearMigrationState()
            refreshActivity()
        }
    }

    /**
     * Migrates all the vital data for given device type and device model.
     *
     * @param type device type.
     * @param deviceModel device model.
     */

    private fun migrateVitalPages(type: String, deviceModel: String) {
        // A zero or negative count skips fetching entirely.
        if (expectedCount <= 0) {
            finishMigration(type)
            return
        }
        var hasMore = true
        while (hasMore) {
            var lastFetched: ArrayList<VitalDataForMigration> = ArrayList()
            // Page request at the current offset; offset below advances by the same 100 passed
            // here.
            val vitalData = wrapperApi?.getVitalDataForMigration(
                deviceModel,
                null,
                -1,
                -1,
                2,
                offset,
                100,
                false,
                -1,
                null
            )
            // An empty page ends this device, and finishMigration drops any carried
            // pendingRecords.
            if (vitalData.isNullOrEmpty()) {
                finishMigration(type)
                return
            }
            lastFetched.addAll(vitalData)
            if(!pendingRecords.isNullOrEmpty()) {
                lastFetched.addAll(pendingRecords!!)
            }
            // groupBy keeps first-seen order in a LinkedHashMap, so values.last() below is the
            // group of the last start time met in the page.
            recordsByDate = lastFetched.groupBy { it.startTime } as HashMap<Long, MutableList<VitalDataForMigration>>
            // A page with at most one date group cannot be split, so all of it is carried and
            // offset moves a full page without being persisted.
            if((recordsByDate?.size ?: 0) <= 1 && !isMigrationComplete()) {
                pendingRecords = recordsByDate?.values?.flatten()
                offset += 100
                continue
            }
            recordsByDate?.let {
                val vitalRecords = VitalDataConverter.toVitalRecords(it, type)
                if (!isMigrationComplete()) {
                    // The last date group is held back: the offset moves back by its size so it is fetched again with the next page.
                    offset += 100
                    // Example: offset 0 and a last group of 10 records give 100 − 10 = 90, so the
                    // next page starts at those 10 records.
                    offset -= it.values.last().size
                    prefs.setPaginationOffset(offset)
                    vitalRecords.removeAt(vitalRecords.size - 1)
                }
                mergeVitalRecords(type, vitalRecords, deviceModel)
            }
            if (isMigrationComplete()) {
                finishMigration(type)
                hasMore = false
            }
            // Reached only after a merge; the carry path continues before this line.
            pendingRecords = null
        }
    }
}
