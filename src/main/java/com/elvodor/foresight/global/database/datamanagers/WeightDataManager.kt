/*
 * Stores and queries body-weight readings in the default Realm database. It turns scale readings
 * (key/value maps) and network records into Weight entities, and pushes unsynced readings to
 * Google Fit and Samsung Health. Each query opens the default realm inside use, so the realm
 * closes when the block ends, and returns detached copies made by copyFromRealm. Callers therefore
 * change fields on those copies and write them back through weightSaver. A "valid" reading has
 * deleteFlag 0 and isDiscarded 0; isSynced tracks cloud sync, and each health service has its own
 * flag. Scale data flows processVitals → buildAndSaveWeight → getDiscardedFlag → saveParsedWeight
 * → saveWeight.
 */
package com.elvodor.foresight.global.database.datamanagers

import app.location.LocationPreferences
import googlefit.GoogleFitDataManager
import app.health.samsung.SamsungHealthConnectionManager
import com.elvodor.IxdadexConnectivityLibrary.IxdadexLibrary.Model.IxdadexPeripheral
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.cloudsync.SyncScheduler
import com.elvodor.foresight.global.database.DatabaseServices
import com.elvodor.foresight.global.database.RealmManager
import com.elvodor.foresight.global.database.entities.user.UserProfile
import com.elvodor.foresight.entities.vitals.Weight
import com.elvodor.foresight.global.devicemanager.DeviceListManager
import com.elvodor.foresight.global.utils.ForesightDateUtils
import com.elvodor.foresight.global.utils.UnitConverter
import io.realm.RealmObject
import io.realm.Sort
import java.util.ArrayList
import java.util.Calendar
import java.util.Comparator
import java.util.HashMap
import java.util.Locale

object WeightDataManager {
    /**
     * Single DatabaseServices instance through which every write in this object goes; copies
     * returned by the queries only persist once passed to it.
     */
    private val weightSaver = DatabaseServices()

    /**
     * Markeer alle lokale gewichten als niet gesynchroniseerd.
     */
    fun markAllUnsynced() {
        // getAllWeights has no filters, so deleted, discarded and historic readings are also reset
        // and resaved one by one.
        getAllWeights().forEach { weight ->
            weight.isSynced = false
            weightSaver.save(weight)
        }
    }

    /**
     * Markeer niet gesynchroniseerde lokale gewichten ouder dan 15 dagen
     * als gesynchroniseerd.
     */
    fun markOldUnsyncedAsSynced() {
        // Cutoff is the current moment minus 15 calendar days, compared against startDate rather
        // than localTime. Example: run on day 20 at 10:00, a reading started on day 4 at 09:00 is
        // marked synced, one from day 6 is not. Historic readings are never touched because
        // getUnsyncedWeights excludes them.
        val cutoffCal = Calendar.getInstance().apply { add(Calendar.DATE, -15) }
        getUnsyncedWeights().forEach { weight ->
            if (cutoffCal.timeInMillis > weight.startDate) {
                weight.isSynced = true
                weightSaver.save(weight)
            }
        }
    }

    /**
     * Complements getUnsyncedWeights: this returns only unsynced readings flagged as historic
     * imports.
     */
    fun getUnsyncedHistoricWeights() = RealmManager.getDefaultRealm().use { realm ->
        val query = realm.where(Weight::class.java)
        query.equalTo("isSynced", false)
        query.and()
        query.equalTo("isHistoricData", true)
        realm.copyFromRealm(query.findAll())
    }

    /**
     * Counts every unsynced reading, including historic, deleted and discarded ones, so it can
     * exceed the size of getUnsyncedWeights.
     */
    fun countUnsyncedWeights() = RealmManager.getDefaultRealm().use { realm ->
        val query = realm.where(Weight::class.java)
        query.equalTo("isSynced", false)
        query.findAll().size
    }

    fun getAllWeights() = RealmManager.getDefaultRealm().use { realm ->
        val query = realm.where(Weight::class.java)
        realm.copyFromRealm(query.findAll())
    }

    /**
     * Valid readings, oldest first, restricted to localTime strictly below
     * ForesightDateUtils.getTomorrowMillis(), so readings dated at or past that value are left
     * out.
     */
    fun getValidWeightsAscending() = RealmManager.getDefaultRealm().use { realm ->
        val query = realm.where(Weight::class.java)
        query.equalTo("deleteFlag", 0)
        query.equalTo("isDiscarded", 0)
        query.sort("localTime", Sort.ASCENDING)
        query.lessThan("localTime", ForesightDateUtils.getTomorrowMillis())
        realm.copyFromRealm(query.findAll())
    }

    /**
     * Unlike getValidWeightsAscending this applies no upper time bound, so the two counts can
     * differ when future-dated readings exist.
     */
    fun countValidWeights() = RealmManager.getDefaultRealm().use { realm ->
        val query = realm.where(Weight::class.java)
        query.equalTo("deleteFlag", 0)
        query.equalTo("isDiscarded", 0)
        query.count()
    }

    /**
     * Same filter as getValidWeightsAscending; the whole ascending result is loaded and its last
     * element copied, giving null when there are no valid readings.
     */
    fun getLastWeightBeforeNow() = RealmManager.getDefaultRealm().use { realm ->
        val query = realm.where(Weight::class.java)
        query.equalTo("deleteFlag", 0)
        query.equalTo("isDiscarded", 0)
        query.lessThan("localTime", ForesightDateUtils.getTomorrowMillis())
        query.sort("localTime", Sort.ASCENDING)
        query.findAll().lastOrNull()?.let { realm.copyFromRealm(it) }
    }

    /**
     * The arguments are converted with toLocalMillis because the query compares the stored
     * localTime; Realm's between includes both ends. Results come newest first.
     */
    fun getWeightsBetween(startDate: Long, endDate: Long) = RealmManager.getDefaultRealm().use { realm ->
        val query = realm.where(Weight::class.java)
        query.between("localTime", ForesightDateUtils.toLocalMillis(startDate), ForesightDateUtils.toLocalMillis(endDate))
        query.and()
        query.equalTo("deleteFlag", 0)
        query.equalTo("isDiscarded", 0)
        query.sort("localTime", Sort.DESCENDING)
        realm.copyFromRealm(query.findAll())
    }

    /**
     * Newest valid reading by localTime with no upper time bound, so a future-dated reading can be
     * returned here but not by getLastWeightBeforeNow. Null when no valid reading exists;
     * getReferenceWeight relies on this.
     */
    fun getNewestWeight() = RealmManager.getDefaultRealm().use { realm ->
        val query = realm.where(Weight::class.java)
        query.equalTo("deleteFlag", 0)
        query.equalTo("isDiscarded", 0)
        query.sort("localTime", Sort.DESCENDING)
        query.findFirst()?.takeIf { RealmObject.isValid(it) }?.let { realm.copyFromRealm(it) }
    }

    fun getOldestWeight() = RealmManager.getDefaultRealm().use { realm ->
        val query = realm.where(Weight::class.java)
        query.equalTo("deleteFlag", 0)
        query.equalTo("isDiscarded", 0)
        query.sort("localTime", Sort.ASCENDING)
        query.findFirst()?.takeIf { RealmObject.isValid(it) }?.let { realm.copyFromRealm(it) }
    }

    /**
     * Counts discarded readings too; only the delete flag is checked.
     */
    fun countNonDeletedWeights() = RealmManager.getDefaultRealm().use { realm ->
        val query = realm.where(Weight::class.java)
        query.equalTo("deleteFlag", 0)
        query.count()
    }

    /**
     * True as soon as one non-deleted reading has isDiscarded 1.
     */
    fun hasDiscardedWeights() = countDiscardedWeights() != 0

    fun getDiscardedWeights() = RealmManager.getDefaultRealm().use { realm ->
        val query = realm.where(Weight::class.java)
        query.equalTo("deleteFlag", 0)
        query.equalTo("isDiscarded", 1)
        query.sort("localTime", Sort.DESCENDING)
        realm.copyFromRealm(query.findAll())
    }

    /**
     * Marks every reading selected by getUnsyncedGoogleFitWeights as sent; nothing here checks
     * that the push actually succeeded.
     */
    fun markGoogleFitSynced() {
        getUnsyncedGoogleFitWeights().forEach { weight ->
            weight.isSyncedToGoogleFit = true
            weightSaver.save(weight)
        }
    }

    /**
     * Selection comes from getUnsyncedSamsungHealthWeights, so its criteria (not the Google Fit
     * ones) decide which readings are flagged.
     */
    fun markSamsungHealthSynced() {
        getUnsyncedSamsungHealthWeights().forEach { weight ->
            weight.isSyncedToSamsungHealth = true
            weightSaver.save(weight)
        }
    }

    fun countDiscardedWeights() = RealmManager.getDefaultRealm().use { realm ->
        val query = realm.where(Weight::class.java)
        query.equalTo("deleteFlag", 0)
        query.equalTo("isDiscarded", 1)
        query.findAll().size
    }

    /**
     * Sends every currently unsynced reading for the service, not just the one that triggered the
     * push.
     */
    private fun pushSamsungHealthData() {
        SamsungHealthConnectionManager.reportWeight(getUnsyncedSamsungHealthWeights())
    }

    private fun pushGoogleFitData() {
        GoogleFitDataManager.sendWeightData(getUnsyncedGoogleFitWeights())
    }

    /** The newest [count] weights, oldest first (the dashboard takes the last as the latest). */
    fun getRecentWeights(count: Long) = RealmManager.getDefaultRealm().use { realm ->
        val query = realm.where(Weight::class.java)
        query.equalTo("deleteFlag", 0)
        query.equalTo("isDiscarded", 0)
        // Sorting newest first before limit keeps the newest count readings; reversed runs on the
        // detached list after the realm closes. Example: count 3 over localTimes 1..5 selects
        // 5,4,3 and returns 3,4,5.
        query.sort("localTime", Sort.DESCENDING)
        query.lessThan("localTime", ForesightDateUtils.getTomorrowMillis())
        query.limit(count)
        realm.copyFromRealm(query.findAll())
    }.reversed()

    /**
     * A localTime of 0 or below disables the lower bound. At most 10 valid readings are returned,
     * newest first, all below tomorrow's bound.
     */
    fun getRecentWeightsFrom(localTime: Long) = RealmManager.getDefaultRealm().use { realm ->
        val query = realm.where(Weight::class.java)
        query.sort("localTime", Sort.DESCENDING)
        if (localTime > 0) {
            query.greaterThanOrEqualTo("localTime", localTime)
        }
        query.equalTo("deleteFlag", 0)
        query.equalTo("isDiscarded", 0)
        query.lessThan("localTime", ForesightDateUtils.getTomorrowMillis())
        query.limit(10)
        realm.copyFromRealm(query.findAll())
    }

    /**
     * Candidates for Google Fit: not yet sent, not historic, not deleted and dated below
     * tomorrow's bound.
     */
    fun getUnsyncedGoogleFitWeights() = RealmManager.getDefaultRealm().use { realm ->
        val query = realm.where(Weight::class.java)
        query.equalTo("isSyncedToGoogleFit", false)
        query.and()
        query.equalTo("isHistoricData", false)
        query.equalTo("deleteFlag", 0)
        query.lessThan("localTime", ForesightDateUtils.getTomorrowMillis())
        realm.copyFromRealm(query.findAll())
    }

    /**
     * Candidates for Samsung Health: not yet sent, not historic and dated below tomorrow's bound;
     * the delete and discard flags are not checked.
     */
    fun getUnsyncedSamsungHealthWeights() = RealmManager.getDefaultRealm().use { realm ->
        val query = realm.where(Weight::class.java)
        query.equalTo("isSyncedToSamsungHealth", false)
        query.and()
        query.equalTo("isHistoricData", false)
        query.lessThan("localTime", ForesightDateUtils.getTomorrowMillis())
        realm.copyFromRealm(query.findAll())
    }

    /**
     * No delete or time filter, so a reading soft-deleted by deleteWeightByStartDate (which clears
     * isSynced) is still picked up for cloud sync.
     */
    fun getUnsyncedWeights() = RealmManager.getDefaultRealm().use { realm ->
        val query = realm.where(Weight::class.java)
        query.equalTo("isSynced", false)
        query.equalTo("isHistoricData", false)
        realm.copyFromRealm(query.findAll())
    }

    /**
     * Same set as getUnsyncedWeights but capped at the 100 newest by localTime.
     */
    fun getUnsyncedWeightsLimited() = RealmManager.getDefaultRealm().use { realm ->
        val query = realm.where(Weight::class.java)
        query.sort("localTime", Sort.DESCENDING)
        query.equalTo("isSynced", false)
        query.and()
        query.equalTo("isHistoricData", false)
        query.limit(100)
        realm.copyFromRealm(query.findAll())
    }

    fun saveWeight(weightData: Weight) {
        // A zero start date is replaced with the current time before saving. saveParsedWeight sets
        // deleteFlag 1 for such readings first, so they end up stored as deleted with a current
        // timestamp.
        if (weightData.startDate == 0L) {
            weightData.startDate = Calendar.getInstance().timeInMillis
        }
        weightSaver.save(weightData)
        val weights = ArrayList<Weight>()
        weights.add(weightData)

        // Runs on every save, including each item saved by markUnsyncedAndSave, markSynced and
        // saveParsedWeight, and pushes the full unsynced set each time.
        pushGoogleFitData()
        pushSamsungHealthData()
    }

    /**
     * A null list does nothing. Converted readings are stored in one saveList call without the
     * localTime duplicate check, then both services are pushed once.
     */
    fun importWeightsFromNetwork(weights: ArrayList<com.elvodor.foresight.global.datasource.network.weight.responsemodels.Weight>?) {
        weights?.let {
            val weightList = ArrayList<Weight>(it.size)
            for (weight in it) {
                weightList.add(convertNetworkWeight(weight))
            }

            saveWeights(weightList)

            pushGoogleFitData()

            pushSamsungHealthData()
        }
    }

    /**
     * Each reading is resaved, and therefore pushed, individually; one cloud sync is scheduled
     * after the loop.
     */
    fun markUnsyncedAndSave(weightList: ArrayList<Weight>) {
        weightList.forEach { weight ->
            weight.isSynced = false
            saveWeight(weight)
        }

        // Try to sync with cloud
        SyncScheduler(ForesightApplication.getInstance()).scheduleSync()
    }

    /**
     * Soft delete of the first reading with this start date: the record stays in the database with
     * deleteFlag 1 and isSynced false, so the cloud sync can carry the deletion. Only Google Fit
     * is asked to remove it. The sync is scheduled even when no reading matched.
     */
    fun deleteWeightByStartDate(startDate: Long) {
        getWeightByStartDate(startDate)?.let {
            it.isSynced = false
            it.deleteFlag = 1
            weightSaver.save(it)
            GoogleFitDataManager.deleteWeightData(startDate)
        }

        SyncScheduler(ForesightApplication.getInstance()).scheduleSync()
    }

    /**
     * Requires both body fat and skeletal muscle above 0, stricter than filterBodyComposition
     * which accepts either. The newest count readings are returned oldest first.
     */
    fun getWeightsWithBodyComposition(count: Long) = RealmManager.getDefaultRealm().use { realm ->
        val query = realm.where(Weight::class.java)
        query.equalTo("deleteFlag", 0)
        query.greaterThan("bodyFatPercentage", 0.0f)
        query.and()
        query.greaterThan("skeletalMusclePercentage", 0.0f)
        query.sort("localTime", Sort.DESCENDING)
        query.limit(count)
        query.equalTo("isDiscarded", 0)
        realm.copyFromRealm(query.findAll())
    }.reversed()

    /**
     * A null input yields an empty list. The -1 sentinels written by buildAndSaveWeight fail the >
     * 0 tests, so readings without composition data drop out.
     */
    fun filterBodyComposition(inputList: List<Weight>?): List<Weight> {
        val filteredList = mutableListOf<Weight>()

        inputList?.apply {
            filteredList.addAll(filter {
                it.bodyFatPercentage > 0 || it.skeletalMusclePercentage > 0
            })
        }

        return filteredList
    }

    /**
     * When either bound is null no filter is applied at all, so the 10 newest readings of any
     * state, deleted and discarded included, are returned.
     */
    fun getWeightsInRange(startMillis: Long?, endMillis: Long?, limit: Long ) = RealmManager.getDefaultRealm().use { realm ->
        val query = realm.where(Weight::class.java)
        query.sort("localTime", Sort.DESCENDING)

        startMillis?.let {
            endMillis?.let {
                if (limit > 0)
                    query.greaterThanOrEqualTo("localTime", limit)

                query.between(
                    "localTime",
                    ForesightDateUtils.toLocalMillis(startMillis),
                    ForesightDateUtils.toLocalMillis(endMillis)
                )
                query.and()
                query.equalTo("deleteFlag", 0)
                query.equalTo("isDiscarded", 0)
            }
        }

        query.limit(10)
        realm.copyFromRealm(query.findAll())
    }

    /**
     * Each reading goes through saveWeight, so every item also triggers a push to both health
     * services.
     */
    fun markSynced(weightUnsyncedDataList: List<Weight>) {
        weightUnsyncedDataList.forEach { weight ->
            weight.isSynced = true
            saveWeight(weight)
        }
    }


    /**
     * Orders vital maps by their start-date entry; a missing or non-Long value counts as 0 and
     * sorts first. An element that is not a HashMap throws ClassCastException.
     */
    class WeightStartDateComparator<T> : Comparator<T> {
        override fun compare(first: T, second: T): Int {
            val firstMap = first as HashMap<String, *>
            val firstDate: Long = firstMap["IXDADEXWeightDataStartDateKey"] as? Long ?: 0

            val secondMap = second as HashMap<String, *>
            val secondDate: Long = secondMap["IXDADEXWeightDataStartDateKey"] as? Long ?: 0

            return compareValues(firstDate, secondDate)
        }
    }


    /**
     *  Process the list with vitals
     */
    fun processVitals(vitals: ArrayList<HashMap<String, Any>>, peripheral: IxdadexPeripheral?, isHistoryImport: Boolean = false): Boolean {
        val deviceDetails = peripheral?.deviceInformation
        // Becomes true on the first map, so the result is simply whether vitals was non-empty; the
        // Boolean from buildAndSaveWeight is not used.
        var hasParsedMeasurement = false

        var referenceWeight: Float? = null
        var weightRange: Int? = null

        val userProfile = UserProfileManager.userProfile
        // Filtering inputs are computed once per batch and only when the profile flag equals 1.
        // Otherwise referenceWeight stays null and getDiscardedFlag keeps every reading.
        if (vitals.isNotEmpty() && userProfile != null && userProfile.isWeightFilteringActive == 1) {
            referenceWeight = getReferenceWeight(userProfile)
            weightRange = userProfile.weightRange
        }

        vitals.forEach { weightData ->
            buildAndSaveWeight(weightData, deviceDetails, referenceWeight, weightRange, isHistoryImport)
            hasParsedMeasurement = true
        }

        return hasParsedMeasurement
    }

    /**
     * Prefers the newest valid stored measurement and falls back to the profile weight when there
     * is none or it is 0 or below; returns null if neither exists.
     */
    fun getReferenceWeight(userProfile: UserProfile): Float? {
        // Initialize reference weight with reference from the newest weight or userdata
        var referenceWeight = getNewestWeight()?.measurement
        if (referenceWeight == null || referenceWeight <= 0) {
            referenceWeight = userProfile.weight?.toFloat()
        }
        return referenceWeight
    }

    /*
        Builds a weight object from the weight data map and saves it.
     */
    private fun buildAndSaveWeight(weightData: HashMap<String, Any>, deviceDetails: HashMap<String, String>?, referenceWeight: Float?, weightRange: Int?, isHistoricData: Boolean) : Boolean {
        val newWeight = Weight()

        if (deviceDetails != null) {
            // The local name is lowercased with the default locale before being stored and passed
            // to the device check in getDiscardedFlag.
            newWeight.deviceLocalName = (deviceDetails["IXDADEXDeviceInformationLocalNameKey"] ?: "").lowercase(Locale.getDefault())
            newWeight.deviceSerialID = deviceDetails["IXDADEXDeviceInformationSerialIdKey"] ?: ""
            newWeight.deviceModel = deviceDetails["IXDADEXDeviceInformationDisplayNameKey"] ?: ""
        }

        newWeight.isManual = false

        // The as? Float cast means a missing value or one of any other numeric type becomes the -1
        // sentinel.
        newWeight.measurement = weightData["IXDADEXWeightKey"] as? Float ?: -1.0f// -1 when weight cannot be parsed

        var bmi = weightData["IXDADEXWeightBMIKey"] as? Float
        bmi = bmi ?: -1.0f
        // A missing or negative scale BMI is recomputed from the profile height; it remains -1
        // when no height is known.
        if (bmi < 0) {
            bmi = calculateBmi(newWeight.measurement)
        }
        newWeight.bmi = bmi

        // Zero or negative resting metabolism, like visceral fat level below, is normalised to -1.
        // The two classification levels keep 0 as given.
        var restingMetabolism = (weightData["IXDADEXWeightRestingMetabolismKey"] as? Long)?.toDouble() ?: -1.0
        newWeight.restingMetabolism = if ((restingMetabolism > 0)) restingMetabolism else -1.0

        newWeight.skeletalMuscleLevel = (weightData["IXDADEXWeightSkeletalMuscleLevelClassificationKey"] as? Long)?.toDouble() ?: -1.0
        var skeletalMusclePercentage = weightData["IXDADEXWeightSkeletalMusclePercentageKey"] as? Float
        skeletalMusclePercentage = skeletalMusclePercentage ?: -1.0f
        newWeight.skeletalMusclePercentage = if (skeletalMusclePercentage < 0) -1.0f else skeletalMusclePercentage

        newWeight.bodyFatLevel = (weightData["IXDADEXWeightBodyFatLevelClassificationKey"] as? Long)?.toDouble() ?: -1.0
        var bodyFatPercentage = weightData["IXDADEXWeightBodyFatPercentageKey"] as? Float
        bodyFatPercentage = bodyFatPercentage ?: -1.0f
        newWeight.bodyFatPercentage = if (bodyFatPercentage < 0) -1.0f else bodyFatPercentage

        val visceralFatLevel = (weightData["IXDADEXWeightVisceralFatLevelKey"] as? Long)?.toDouble() ?: -1.0
        newWeight.visceralFatLevel = if (visceralFatLevel > 0) visceralFatLevel else -1.0

        newWeight.visceralFatLevelClassification = (weightData["IXDADEXWeightVisceralFatLevelClassificationKey"] as? Long)?.toDouble() ?: -1.0

        // Pounds are only written when the key exists; otherwise the Weight default remains.
        if (weightData.containsKey("IXDADEXWeightLbsKey")) {
            newWeight.weightInLbs = weightData["IXDADEXWeightLbsKey"] as? Float ?: -1.0f
        }

        // With a start date present, the display date and update timestamp are also set; a
        // non-Long value becomes 0, which saveParsedWeight later flags as deleted. Without the key
        // the reading is stamped with now and gets no primaryDateString.
        if (weightData.containsKey("IXDADEXWeightDataStartDateKey")) {
            val timeMillis = weightData["IXDADEXWeightDataStartDateKey"] as? Long ?: 0L
            newWeight.startDate = timeMillis
            newWeight.primaryDateString = ForesightDateUtils.formatDate("dd-MM-yyyy", timeMillis)
            newWeight.updatedTimestamp = Calendar.getInstance().timeInMillis
        } else {
            newWeight.startDate = Calendar.getInstance().timeInMillis
        }

        // Both values must be Int; any other type falls back to 0.
        newWeight.userNumberInDevice = weightData["IXDADEXWeightDataUserIdKey"] as? Int ?: 0
        newWeight.sequenceNumber = weightData["IXDADEXWeightDataSequenceKey"] as? Int ?: 0

        newWeight.zipCode = LocationPreferences(ForesightApplication.getInstance()).zipcode
        newWeight.latitude = LocationPreferences(ForesightApplication.getInstance()).latitude
        newWeight.longtitude = LocationPreferences(ForesightApplication.getInstance()).longitude

        // localTime is startDate shifted by the zone offset at that instant. Example: startDate
        // 1,000,000 with offset 3,600,000 gives 4,600,000. Duplicate detection and most queries
        // use this value.
        newWeight.timeZone = ForesightDateUtils.getOffsetAt(newWeight.startDate)
        newWeight.localTime = newWeight.startDate + newWeight.timeZone

        // Uses the batch-wide reference and range, not one recomputed after earlier readings of
        // the same batch were saved.
        newWeight.isDiscarded = getDiscardedFlag(newWeight.measurement, newWeight.deviceLocalName, referenceWeight, weightRange)

        saveParsedWeight(newWeight, isHistoricData)
        return true
    }

    /**
     * Returns -1 when there is no profile or no height.
     */
    private fun calculateBmi(measurement: Float) : Float {
        val userProfile = UserProfileManager.userProfile
        userProfile?.height?.let {
            return UnitConverter.calculateBmi(measurement, it.toFloat())
        }
        return -1.0f
    }

    /**
     * Only readings whose device name passes checkIfHN300T2FromLocalName can be discarded, and
     * never when no reference exists. Example: reference 80 and range 5 discard 74.9 and 85.1 but
     * keep 75 and 85.
     */
    fun getDiscardedFlag(weightMeasurement: Float, deviceLocalName: String?, referenceWeight: Float?, weightRange: Int?): Int {
        if (referenceWeight == null) {
            return 0
        }

        var isDiscarded = 0

        if (deviceLocalName != null && DeviceListManager.checkIfHN300T2FromLocalName(deviceLocalName)) {
            if (!isWithinRange(weightMeasurement, referenceWeight, weightRange)) {
                isDiscarded = 1
            }
        }

        return isDiscarded
    }

    private fun isWithinRange(weightMeasurement: Float, referenceWeight: Float, weightRange: Int?) : Boolean {
        // A null, zero or negative range, or a non-positive reference, disables filtering; the
        // bounds are inclusive.
        if (weightRange != null && weightRange > 0 && referenceWeight > 0) {
            if (weightMeasurement < referenceWeight - weightRange ||
                weightMeasurement > referenceWeight + weightRange
            ) {
                return false
            }
        }
        return true
    }

    /**
     * Matches localTime exactly across all records, deleted and discarded included.
     */
    private fun hasWeightAtLocalTime(localTime:Long): Boolean
    {
        return RealmManager.getDefaultRealm().use { realm ->
            val query = realm.where(Weight::class.java)
            query.equalTo("localTime", localTime)
            query.findAll().size
        } != 0
    }

    private fun saveParsedWeight(weight: Weight, isHistoryImport: Boolean)
    {
        // A reading whose localTime already exists is dropped silently. If only the start date
        // matches (e.g. a different zone offset), the new reading is stored as unsynced. Otherwise
        // history imports are flagged historic, and a zero start date marks the reading deleted.
        if (!hasWeightAtLocalTime(weight.localTime)) {
            if (getWeightByStartDate(weight.startDate) != null) {
                weight.isSynced = false
            } else if (isHistoryImport) {
                weight.isHistoricData = true
                if (weight.startDate == 0L) {
                    weight.deleteFlag = 1
                }
            } else {
                if (weight.startDate == 0L) {
                    weight.deleteFlag = 1
                }
            }

            saveWeight(weight)
        }
    }

    /**
     * Returns only the first match, as a detached copy, or null.
     */
    private fun getWeightByStartDate(startDate: Long) = RealmManager.getDefaultRealm().use { realm ->
        val query = realm.where(Weight::class.java)
        query.equalTo("startDate", startDate)
        query.findFirst()?.takeIf { RealmObject.isValid(it) }?.let { realm.copyFromRealm(it) }
    }

    fun getWeightsByStartDate(startDate: Long) = RealmManager.getDefaultRealm().use { realm ->
        val query = realm.where(Weight::class.java)
        query.equalTo("startDate", startDate)
        realm.copyFromRealm(query.findAll())
    }

    /**
     * With realmSave false the list is written as-is: no duplicate check, no push. With true each
     * reading goes through saveParsedWeight as non-historic, which deduplicates by localTime and
     * pushes per item.
     */
    fun saveWeights(weightData: List<Weight>, realmSave: Boolean = false) {
        if (!realmSave) {
            weightSaver.saveList(weightData)
        } else {
            weightData.forEach { newWeight -> saveParsedWeight(newWeight, false) }
        }
    }

    /**
     * Every numeric field arrives as a string; one that is null or does not parse leaves the
     * Weight default in place.
     */
    private fun convertNetworkWeight(weight: com.elvodor.foresight.global.datasource.network.weight.responsemodels.Weight) : Weight
    {
        val newWeight = Weight()
        newWeight.app = weight.app

        weight.weight?.toFloatOrNull()?.let{
            newWeight.measurement = it
        }

        weight.bmiValue?.toFloatOrNull()?.let{
            newWeight.bmi = it
        }

        // Parsing as Long first and then as Double accepts both "1500" and "1500.5", giving 1500.0
        // and 1500.5.
        val restingMetabolismLong = weight.restingMetabolism?.toLongOrNull()
        if (restingMetabolismLong != null) {
            newWeight.restingMetabolism = restingMetabolismLong.toDouble()
        } else
            weight.restingMetabolism?.toDoubleOrNull()?.let {
                newWeight.restingMetabolism = it
        }

        weight.skeletalMuscleLevel?.toDoubleOrNull()?.let{
            newWeight.skeletalMuscleLevel = it
        }

        weight.skeletalMusclePercentage?.toFloatOrNull()?.let{
            newWeight.skeletalMusclePercentage = it
        }

        weight.bodyFatLevel?.toDoubleOrNull()?.let{
            newWeight.bodyFatLevel = it
        }

        weight.bodyFatPercentage?.toFloatOrNull()?.let{
            newWeight.bodyFatPercentage = it
        }

        val visceralFatLevelLong = weight.visceralFatLevel?.toLongOrNull()
        if (visceralFatLevelLong != null) {
            newWeight.visceralFatLevel = visceralFatLevelLong.toDouble()
        } else
            weight.visceralFatLevel?.toDoubleOrNull()?.let {
                newWeight.visceralFatLevel = it
        }

        weight.visceralFatLevelClassification?.toDoubleOrNull()?.let{
            newWeight.visceralFatLevelClassification = it
        }

        weight.userNumberInDevice?.toIntOrNull()?.let{
            newWeight.userNumberInDevice = it
        }

        // Only a value of exactly 1 counts as manual entry.
        newWeight.isManual = (weight.isManualEntry == 1)
        weight.measurementDateFrom?.toLongOrNull()?.let{
            val newTime = it
            newWeight.startDate = newTime
            newWeight.primaryDateString = ForesightDateUtils.formatDate("dd-MM-yyyy", newTime)
        }

        weight.latitude?.toDoubleOrNull()?.let {
            newWeight.latitude = it
        }

        weight.longitude?.toDoubleOrNull()?.let {
            newWeight.longtitude = it
        }

        newWeight.zipCode = weight.zipCode

        // Without a zone string the Weight default offset is used; localTime is computed either
        // way.
        weight.timeZone?.let {
            newWeight.timeZone = ForesightDateUtils.getTimeZoneOffsetMillis(it)
        }
        newWeight.localTime = newWeight.startDate + newWeight.timeZone

        newWeight.deleteFlag = weight.deleteFlag
        newWeight.deviceModel = weight.deviceModel
        newWeight.deviceSerialID = weight.deviceSerialID

        // A non-zero measurementLocalDate marks the record as already synced to the cloud.
        newWeight.isSynced = weight.measurementLocalDate != 0L

        newWeight.isHistoricData = false
        // A missing value counts as "0"; a non-numeric string makes toInt throw
        // NumberFormatException.
        newWeight.isDiscarded = (weight.isDiscarded ?: "0").toInt()
        newWeight.weightInLbs = weight.weightInLbs?.toFloat() ?: 0.0f
        newWeight.sequenceNumber = weight.sequenceNumber?.toInt() ?: 0

        return newWeight

    }

    /**
     * sortedWith returns a new, stable-sorted list, leaving vitals unchanged; among equal start
     * dates the latest in input order wins. Returns null for an empty list or a missing or
     * non-Float weight.
     */
    fun getLatestWeightFromVitals(vitals: ArrayList<HashMap<String, Any>>): Float? {
        // The comparator sorts by start date in ascending order, and the last element is read.
        val sortedVitals = vitals.sortedWith(WeightStartDateComparator())
        return sortedVitals.lastOrNull()?.get("IXDADEXWeightKey") as? Float
    }

}
