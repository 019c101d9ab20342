/*
 * Stores and queries EKG recordings and the single row of EKG reminder settings in Realm, and
 * builds recording entities from device-side maps and from server records. Each read opens the
 * default Realm, copies results out with copyFromRealm and closes it through use, so callers get
 * detached objects that are only persisted when passed back to the shared writer. Deleting a
 * recording only sets isDeleted, and several queries skip such rows. Edits mark a recording
 * unsynced. A recording's localTime is recordedAt plus its timeZone offset, and the range and
 * latest queries sort and filter on it. Settings updates cancel the old reminder alarms before the
 * stored settings are replaced and new alarms scheduled.
 */
package com.elvodor.foresight.global.database.datamanagers

import java8.util.function.Predicate
import com.evdabex.api.EvdaBexDevice
import com.evdabex.api.FilterType
import com.evdabex.api.LeadConfiguration
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.cloudsync.SyncScheduler
import com.elvodor.foresight.global.database.DatabaseServices
import com.elvodor.foresight.global.database.RealmManager
import com.elvodor.foresight.global.database.entities.ekg.EKGCategories
import com.elvodor.foresight.global.database.entities.ekg.EKGCategoryData
import com.elvodor.foresight.global.database.entities.ekg.EKGEvaluation
import com.elvodor.foresight.global.database.entities.ekg.EKGError as EKGErrorEntity
import com.elvodor.foresight.global.database.entities.ekg.EKGOverReads
import com.elvodor.foresight.global.database.entities.ekg.EKGRecording
import com.elvodor.foresight.global.database.entities.ekg.EKGRecordingConfiguration
import com.elvodor.foresight.global.database.entities.ekg.EKGRecordingDevice
import com.elvodor.foresight.global.database.entities.ekg.EKGTokenizedAnalysis
import com.elvodor.foresight.global.database.entities.user.ReminderData
import com.elvodor.foresight.global.database.entities.user.ReminderDay
import com.elvodor.foresight.global.database.entities.user.UserEKGSettings
import com.elvodor.foresight.global.database.entities.vitals.EKGFileObject as EKGFileEntity
import com.elvodor.foresight.global.datasource.network.ekg.responsemodels.EKGCategory
import com.elvodor.foresight.global.datasource.network.ekg.responsemodels.EKGCategorySymptoms
import com.elvodor.foresight.global.datasource.network.ekg.responsemodels.EKGFileObject
import com.elvodor.foresight.global.datasource.network.ekg.responsemodels.EKGRecordData
import com.elvodor.foresight.global.utils.ForesightDateUtils
import com.elvodor.foresight.global.utils.extensions.booleanFromInt
import com.elvodor.foresight.modules.ekg.settings.reminder.EkgReminderNotifier
import com.elvodor.foresight.modules.views.history.ekg.summary.EKGRecordingDisplay
import com.elvodor.omronconnect.R
import io.realm.RealmList
import io.realm.RealmQuery
import io.realm.Sort
import java8.util.stream.Collectors
import java8.util.stream.StreamSupport
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import kotlin.math.roundToInt
import app.garrolix.GarroLixRepository
import googlefit.GoogleFitDataManager

object EKGDataManager {

    /**
     * Returns the object itself, so EKGDataManager.instance and EKGDataManager refer to the same
     * singleton.
     */
    val instance: EKGDataManager get() = this
  /**
   * One DatabaseServices instance performs every write and transaction in this object.
   */
  private val writer = DatabaseServices()

  /**
   * Each cast throws ClassCastException when the map holds another type under that key, for
   * example an Int under recordedAt or a Float expected but a Double given. The finished recording
   * is saved before it is returned.
   */
  fun createRecording(ekgDetailedMap: HashMap<String, Any?>): EKGRecording {
    val newRecord = EKGRecording()
    newRecord.uuid = ekgDetailedMap["uuid"] as String?
    newRecord.originalPath = ekgDetailedMap["originalPath"] as String?
    newRecord.enhancedPath = ekgDetailedMap["enhancedPath"] as String?
    newRecord.recordedAt = ekgDetailedMap["recordedAt"] as Long?
    newRecord.duration = ekgDetailedMap["duration"] as Long?
    newRecord.filesDirectory = ekgDetailedMap["filesDirectory"] as String?
    newRecord.device = (ekgDetailedMap["device"] as HashMap<String, Any?>?)?.let { buildRecordingDevice(it) }
    newRecord.config = (ekgDetailedMap["config"] as HashMap<String, Any?>?)?.let { buildRecordingConfiguration(it) }
    newRecord.evaluationResult = (ekgDetailedMap["evaluationResult"] as HashMap<String, Any?>?)?.let { buildEvaluation(it) }
    // timeZone always holds the device's current offset as decimal text, which the localTime step
    // parses back into a Long.
    newRecord.timeZone = ForesightDateUtils.getTimeZoneOffsetMillis().toString()
    // A missing or zero timeZoneOffset falls back to the current device offset, so a
    // device-reported 0 cannot be told apart from an absent value.
    val timeZoneOffset = ekgDetailedMap["timeZoneOffset"] as Int?
    var tz = 0L
    if (timeZoneOffset != null) {
      tz = timeZoneOffset.toLong()
      if (tz == 0L) {
        tz = ForesightDateUtils.getTimeZoneOffsetMillis()
      }
    } else {
      tz = ForesightDateUtils.getTimeZoneOffsetMillis()
    }
    newRecord.timeZoneOffset = tz.toInt()
    // Example: recordedAt 1_000_000 with timeZone "3600000" gives localTime 4_600_000. Without
    // recordedAt, localTime stays unset.
    if (newRecord.timeZone != null && newRecord.recordedAt != null) {
      newRecord.localTime = newRecord.recordedAt!! + java.lang.Long.valueOf(newRecord.timeZone!!)
    }
    saveRecording(newRecord)
    return newRecord
  }

  /**
   * Every path that calls this also hands the recording to sendEkgData. Methods that call
   * writer.save directly skip that step.
   */
  fun saveRecording(ekgRecording: EKGRecording) {
    writer.save(ekgRecording)
    GoogleFitDataManager.sendEkgData(ekgRecording)
  }

  /**
   * Returns a detached copy, or null when no settings row exists or the found row is no longer
   * valid.
   */
  fun findSettings(): UserEKGSettings? {
    var userEKGSettings: UserEKGSettings? = null
    val realm = RealmManager.getDefaultRealm()
    realm.use {
      val userEKGSettingsEntity = realm.where(UserEKGSettings::class.java)
          .findFirst()
      if (userEKGSettingsEntity != null && userEKGSettingsEntity.isValid) {
        userEKGSettings = realm.copyFromRealm(userEKGSettingsEntity)
      }
    }
    return userEKGSettings
  }

  /**
   * Counts all rows, including those flagged isDeleted.
   */
  fun hasRecordings(): Boolean {
    val realm = RealmManager.getDefaultRealm()
    realm.use {
      return realm.where(EKGRecording::class.java)
          .count() > 0
    }
  }

  /**
   * findSettings opens the Realm once for each comparison. The result is true only for the two
   * listed device types when at least one stored recording, deleted or not, is not of type
   * ACKDeviceTypeSakuraOne. An empty store gives false.
   */
  fun isKardiaDeviceActive(): Boolean {
    return if (findSettings()?.ekgDeviceType == "ACKDeviceTypeMobile" ||
        findSettings()?.ekgDeviceType == "ACKDeviceTypeTriangle") {
      val allEKGRecords = findAllRecordings()
      containsNonSakuraRecording(allEKGRecords)
    } else {
      false
    }
  }

  /**
   * Builds seven reminders, one for each day value 0 to 6, all enabled at 12:00 with type "ekg".
   * They then go through updateSettings, which replaces any existing settings and their alarms.
   */
  fun createDefaultSettings() {
    val userEKGSettings = UserEKGSettings()
    val daysOfWeek: MutableList<Int> = ArrayList()

    for (i in 0..6) {
      daysOfWeek.add(i)
    }

    daysOfWeek.sort()
    for (i in daysOfWeek.indices) {
      val reminderItem = ReminderData()

      reminderItem.hour = 12
      reminderItem.minute = 0
      reminderItem.type = "ekg"
      reminderItem.isEnabled = true
      reminderItem.days = ReminderDay()
      reminderItem.days!!.day = daysOfWeek[i]

      userEKGSettings.reminders.add(reminderItem)
    }

    userEKGSettings.time = ForesightApplication.getInstance()
        .getString(R.string.default_ekg_reminder_time)

    updateSettings(userEKGSettings)
  }

  /**
   * Only unsynced, non-deleted recordings with localTime before tomorrow are marked. Each one goes
   * through saveRecording, so each is also passed to sendEkgData.
   */
  fun markAllSynced() {
    val ekgRecordings = findUnsyncedRecentRecordings()
    for (ekgRecording in ekgRecordings) {
      ekgRecording.isSynced = true
      saveRecording(ekgRecording)
    }
  }

  /**
   * Marks every recording unsynced, deleted ones included, and saves them through writer.save
   * without calling sendEkgData.
   */
  fun markAllUnsynced() {
    findAllRecordings().forEach { ekgRecording ->
      ekgRecording.isSynced = false
      writer.save(ekgRecording)
    }
  }

  /**
   * The cutoff is the current time minus 15 days. An unsynced recording with no recordedAt counts
   * as 0 and is always older than that, so it is marked synced.
   */
  fun markOldRecordingsSynced() {
    val today = Calendar.getInstance()
    today.add(Calendar.DAY_OF_MONTH, -15)

    findUnsyncedRecordings().forEach { ekgRecording ->
      val recordedDate = ekgRecording.recordedAt ?: 0L
      if (today.timeInMillis > recordedDate) {
        ekgRecording.isSynced = true
        writer.save(ekgRecording)
      }
    }
  }

  /**
   * Returns at most 10 non-deleted recordings whose device type is not ACKDeviceTypeSakuraOne,
   * newest localTime first. Because sort is applied before limit, these are the 10 newest matches.
   */
  fun findRecentSakuraRecordings(fromTimestamp: Long): MutableList<EKGRecording> {
    val realm = RealmManager.getDefaultRealm()
    realm.use {
      val queryBuilder = realm.where(EKGRecording::class.java)
      with(queryBuilder) {
        sort("localTime", Sort.DESCENDING)
        // A fromTimestamp of 0 or less applies no lower bound. Otherwise the bound is exclusive: a
        // recording exactly at fromTimestamp is left out.
        if (fromTimestamp > 0) {
          this.greaterThan("localTime", fromTimestamp)
        }
        equalTo("isDeleted", 0)
        notEqualTo("device.deviceType", "ACKDeviceTypeSakuraOne")
        limit(10)
      }

      return realm.copyFromRealm(queryBuilder.findAll())
    }
  }

  /**
   * Returns the newest non-deleted recording whose device type is not ACKDeviceTypeSakuraOne, or
   * null if none exists.
   */
  fun findLatestSakuraRecording(): EKGRecording? {
    var ekgRecording: EKGRecording? = null
    val realm = RealmManager.getDefaultRealm()

    realm.use {
      val queryBuilder: RealmQuery<EKGRecording> =
          realm.where(EKGRecording::class.java)
      with(queryBuilder) {
        this.equalTo("isDeleted", 0L)
            .sort("localTime", Sort.DESCENDING)
            .notEqualTo("device.deviceType", "ACKDeviceTypeSakuraOne")
      }

      val ekgRecordingEntity = queryBuilder.findFirst()
      if (ekgRecordingEntity != null && ekgRecordingEntity.isValid) {
        ekgRecording = realm.copyFromRealm(ekgRecordingEntity)
      }
    }

    return ekgRecording
  }

  /**
   * Returns the newest non-deleted ACKDeviceTypeSakuraOne recording whose localTime is before
   * getTomorrowMillis, so rows dated after today are skipped.
   */
  fun findLatestLocalSakuraRecording(): EKGRecording? {
    var ekgRecording: EKGRecording? = null
    val realm = RealmManager.getDefaultRealm()
    realm.use {
      val queryBuilder: RealmQuery<EKGRecording> = realm.where(EKGRecording::class.java)
      queryBuilder.equalTo("isDeleted", 0L)
          .sort("localTime", Sort.DESCENDING).equalTo("device.deviceType", "ACKDeviceTypeSakuraOne")
          .lessThan("localTime", ForesightDateUtils.getTomorrowMillis())

      val ekgRecordingEntity = queryBuilder.findFirst()
      if (ekgRecordingEntity != null && ekgRecordingEntity.isValid) {
        ekgRecording = realm.copyFromRealm(ekgRecordingEntity)
      }
    }

    return ekgRecording
  }

  /**
   * Example: "A1_MANUAL_2" gives "A1". A key without the marker is returned whole.
   */
  fun baseId(key: String): String {
    return key.split("_MANUAL_")[0]
  }

  fun isManualId(id: String): Boolean {
    return id.contains("_MANUAL_")
  }

  /**
   * A recording with no device has a null type and never matches here.
   */
  fun containsSakuraRecording(allEKGRecords: List<EKGRecording>): Boolean {
    return allEKGRecords.find { it.device?.deviceType == "ACKDeviceTypeSakuraOne" } != null
  }

  /**
   * A recording with no device has a null type, which differs from the literal, so it counts as
   * non-Sakura.
   */
  fun containsNonSakuraRecording(allEKGRecords: List<EKGRecording>): Boolean {
    return allEKGRecords.find { it.device?.deviceType != "ACKDeviceTypeSakuraOne" } != null
  }

  /**
   * The old alarms are cancelled from the stored settings before every settings row is deleted,
   * because the delete removes the data needed to cancel them. Alarms are scheduled only when the
   * new settings are enabled and hold at least one reminder.
   */
  fun updateSettings(userEKGSettings: UserEKGSettings) {
    val existingSettings = findSettings()
    if (existingSettings != null) {
      EkgReminderNotifier.cancelAlarms(existingSettings)
      clearEkgSettings()
    }

    saveSettingsEntity(userEKGSettings)

    if (!userEKGSettings.reminders.isEmpty() && userEKGSettings.isReminderEnabled) {
      EkgReminderNotifier.scheduleAlarms(userEKGSettings)
    }
  }

  private fun saveSettingsEntity(settings: UserEKGSettings) {
    writer.save(settings)
  }

  /**
   * Converts each server record into a new recording marked synced and saves it through
   * saveRecording. A null or empty list does nothing.
   */
  fun saveRecordsFromData(data: MutableList<EKGRecordData>?) {
    if (data == null || data.isEmpty()) return
    for (ekgRecordData in data) {

      val recording = EKGRecording(
          recordedAt = ekgRecordData.measurementDate,
          timeZoneOffset = ekgRecordData.timeZoneOffset ?: 0,
          duration = ekgRecordData.duration ?: 0L,
          transferDate = ekgRecordData.transferDate ?: 0L
      )
      ekgRecordData.uuid?.let { recording.uuid = it }
      // The server's copy has no local files: a stored recording keeps where its files are.
      recording.recordedAt?.let { findRecordingByRecordedAt(it) }?.let {
        recording.filesDirectory = it.filesDirectory; recording.originalPath = it.originalPath
        recording.enhancedPath = it.enhancedPath; recording.voiceNotes = it.voiceNotes
      }

      // Without a non-empty server time zone, timeZone keeps whatever the EKGRecording constructor
      // set, and the localTime step below depends on it.
      if (!ekgRecordData.timeZone.isNullOrEmpty()) {
        recording.timeZone = ForesightDateUtils.getTimeZoneOffsetMillis(ekgRecordData.timeZone!!).toString()
      }

      // Missing device fields become "" or 0, and batteryLevel is set only when the server sent
      // one.
      ekgRecordData.device?.let {
        val device = EKGRecordingDevice(
            deviceType = it.deviceType ?: "",
            hardwareRevision = it.hardwareRevision ?: "",
            firmwareRevision = it.firmwareRevision ?: "",
            serialNumber = it.serialNumber ?: "",
            uuid = it.uuid ?: "",
            leadsConfig = it.leadsConfig ?: 0
        )
        it.batteryLevel?.let { batteryLevel ->
          device.batteryLevel = batteryLevel.toFloat()
        }

        recording.device = device
      }

      ekgRecordData.config?.let {
        val config = EKGRecordingConfiguration(
            deviceType = it.deviceType ?: "",
            leadsConfig = it.leadsConfig ?: 0,
            filterType = it.filterType ?: 0,
            maxDuration = it.maxDuration ?: 0,
            resetDuration = it.resetDuration ?: 0,
            frequency = it.frequency ?: 0,
            sampleRate = it.sampleRate ?: 0
        )
        recording.config = config
      }

      ekgRecordData.evaluationResult?.let {
        val evaluationResult = EKGEvaluation(
            kaiVersion = it.kaiVersion ?: "",
            kaiResult = it.kaiResult ?: ""
        )
        it.averageHeartRate?.let { averageHeartRate ->
          evaluationResult.averageHeartRate = averageHeartRate.toFloat()
        }

        it.errors?.let { errors ->
          val realmErrors = RealmList<EKGErrorEntity>()
          errors.forEach {
            realmErrors.add(EKGErrorEntity(it.code, it.title, it.message, it.link))
          }

          evaluationResult.errors = realmErrors
        }

        // Accepts a Boolean, or the numbers 1 and 1.0 as true. Any other value, including null or
        // text, gives false.
        if (it.isInverted is Boolean) {
          evaluationResult.isInverted = it.isInverted as Boolean
        } else {
          evaluationResult.isInverted = it.isInverted == 1 || it.isInverted == 1.0
        }

        recording.evaluationResult = evaluationResult
      }

      // isFavorite and isGuestUser are true only for the integer 1.
      recording.isFavorite = ekgRecordData.starredByUser != null && ekgRecordData.starredByUser == 1
      // toString on a null coordinate or zip code stores the text "null".
      recording.latitude = ekgRecordData.latitude.toString()
      recording.longitude = ekgRecordData.longitude.toString()
      recording.zipCode = ekgRecordData.zipCode.toString()
      recording.notes = ekgRecordData.notes ?: ""
      // Server records are stored as already synced. deleteFlag is copied, so server-side
      // deletions stay hidden from the queries that filter on isDeleted.
      recording.isSynced = true
      recording.isDeleted = ekgRecordData.deleteFlag ?: 0
      recording.metaData = ekgRecordData.metaData ?: ""
      recording.app = ekgRecordData.app
      recording.isGuestUser = ekgRecordData.isGuestUser != null && ekgRecordData.isGuestUser == 1

      // Only the category lists the server sent are filled, and the others keep the defaults of
      // EKGCategories.
      ekgRecordData.categories?.let {
        val categories = EKGCategories()
        it.symptoms?.let {
          categories.symptoms = toSymptomData(it)
        }
        it.activities?.let {
          categories.activities = toCategoryData(it)
        }
        it.diet?.let {
          categories.diet = toCategoryData(it)
        }
        it.other?.let {
          categories.other = toCategoryData(it)
        }

        recording.categories = categories
      }

      ekgRecordData.atcFile?.let {
        recording.EKGFile = toFileObject(it)
      }

      ekgRecordData.ekgImage?.let {
        recording.ekgImage = toFileObject(it)
      }

      ekgRecordData.overReads?.let {
        val reads = RealmList<EKGOverReads>()
        it.forEach { overReads ->
          val newReads = EKGOverReads()
          newReads.reportAnalysis = overReads.reportAnalysis ?: ""
          newReads.diagnosedSeverity = overReads.diagnosedSeverity ?: ""

          // Tokens are added only if the new EKGOverReads already holds a tokenizedAnalysis list.
          // The safe call skips them otherwise.
          overReads.tokenizedAnalysis?.let { tokenizedAnalysis ->
            for (analysis in tokenizedAnalysis) {
              val tokenAnalysis = EKGTokenizedAnalysis()
              tokenAnalysis.analysisName = analysis
              newReads.tokenizedAnalysis?.add(tokenAnalysis)
            }
          }

          overReads.pdfFile?.let { pdfFile ->
            val fileObject = EKGFileEntity()
            pdfFile.url?.let { url -> fileObject.url = url }
            newReads.pdfFile = fileObject
          }

          newReads.createdAt = overReads.createdAt ?: 0L
          reads.add(newReads)
        }
        recording.overReads = reads
      }

      ekgRecordData.enhancedAtcFile?.let {
        recording.enhancedEKGFile = toFileObject(it)
      }

      ekgRecordData.audioFile?.let {
        recording.audioFile = toFileObject(it)
      }

      // Runs after timeZone may have been replaced above, so localTime uses the server's zone when
      // one was given.
      if (recording.timeZone != null && recording.recordedAt != null) {
        recording.localTime = recording.recordedAt!! + java.lang.Long.valueOf(recording.timeZone!!)
      }

      saveRecording(recording)
    }
  }

  /**
   * A null list is skipped entirely. An empty list is still passed to enqueueFileDownloads even
   * though nothing was saved.
   */
  fun importRecords(data: MutableList<EKGRecordData>?) {
    saveRecordsFromData(data)
    if (data != null) {
      val syncRepo = GarroLixRepository()
      syncRepo.enqueueFileDownloads(data)
    }
  }

  /**
   * Returns a long dash for a null recording, for a missing or non-positive rate, or for the
   * results "too_short" and "unreadable". Otherwise it returns the rounded rate, for example 72.5
   * gives "73".
   */
  fun describeHeartRate(recording: EKGRecording?): String {
    return if (recording?.evaluationResult?.kaiResult == "too_short"
        || recording?.evaluationResult?.kaiResult == "unreadable") {
      ForesightApplication.getInstance().getString(R.string.def_long_dash)
    } else {
      if (recording?.evaluationResult?.averageHeartRate != null &&
          recording.evaluationResult!!.averageHeartRate!! > 0) {
        return recording.evaluationResult!!.averageHeartRate!!.roundToInt()
            .toString()
      } else {
        ForesightApplication.getInstance().getString(R.string.def_long_dash)
      }
    }
  }

  /**
   * The codes map to 101 symptoms, 102 activities, 104 other and 105 diet. Any other code, or an
   * unknown recordedAt, gives a new empty list. Returned lists belong to a detached copy, so
   * editing them changes nothing stored.
   */
  fun findCategoryData(recordedAt: Long, type: Int): RealmList<EKGCategoryData> {
    val categories: EKGCategories? = findCategoriesByRecordedAt(recordedAt)
    if (categories != null) {
      return when (type) {
        101 -> categories.symptoms ?: RealmList()
        102 -> categories.activities ?: RealmList()
        104 -> categories.other ?: RealmList()
        105 -> categories.diet ?: RealmList()
        else -> RealmList()
      }
    }

    return RealmList()
  }

  /**
   * Returns a detached copy of the first recording with that uuid, or null. findRecordingById runs
   * the same query for a non-null id.
   */
  fun findRecordingByUuid(uuid: String?): EKGRecording? {
    var ekgRecording: EKGRecording? = null
    val realm = RealmManager.getDefaultRealm()
    realm.use {
      val results: RealmQuery<EKGRecording> =
          realm.where(EKGRecording::class.java)
      results.equalTo("uuid", uuid)

      val ekgRecordingEntity = results.findFirst()
      if (ekgRecordingEntity != null && ekgRecordingEntity.isValid) {
        ekgRecording = realm.copyFromRealm(ekgRecordingEntity)
      }
    }

    return ekgRecording
  }

  /**
   * When several recordings share a timestamp, only the first in Realm's result order is returned.
   * Most edit methods locate their recording through this.
   */
  fun findRecordingByRecordedAt(recordedAt: Long): EKGRecording? {
    var ekgRecording: EKGRecording? = null
    val realm = RealmManager.getDefaultRealm()
    realm.use {
      val results: RealmQuery<EKGRecording> =
          realm.where(EKGRecording::class.java)
      results.equalTo("recordedAt", recordedAt)
      val ekgRecordingEntity = results.findFirst()
      if (ekgRecordingEntity != null && ekgRecordingEntity.isValid) {
        ekgRecording = realm.copyFromRealm(ekgRecordingEntity)
      }
    }

    return ekgRecording
  }

  private fun findCategoriesByRecordedAt(recordedAt: Long): EKGCategories? {
    return findRecordingByRecordedAt(recordedAt)?.categories
  }

  /**
   * Includes rows flagged isDeleted, unlike findUnsyncedRecentRecordings.
   */
  fun findUnsyncedRecordings(): MutableList<EKGRecording> {
    val realm = RealmManager.getDefaultRealm()
    realm.use {
      val query = realm
          .where(EKGRecording::class.java)

      query.equalTo("isSynced", false)

      return realm.copyFromRealm(query.findAll())
    }
  }

  fun findUnsyncedRecentRecordings(): MutableList<EKGRecording> {
    val realm = RealmManager.getDefaultRealm()
    realm.use {
      val query = realm
          .where(EKGRecording::class.java)

      query.equalTo("isSynced", false)

      // The grouped conditions are combined with AND, as is the isSynced check before them.
      query.beginGroup()
      query.lessThan("localTime", ForesightDateUtils.getTomorrowMillis())
      query.equalTo("isDeleted", 0L)

      // TODO - this group may need to end depending on other group checks
      query.endGroup()

      return realm.copyFromRealm(query.findAll())
    }
  }

  fun findAllRecordings(): MutableList<EKGRecording> {
    val realm = RealmManager.getDefaultRealm()
    realm.use {
      return realm.copyFromRealm(realm.where(EKGRecording::class.java)
          .findAll())
    }
  }

  /**
   * Only one criterion is applied besides the date range, chosen in this order: flagged when true,
   * then favorite, then kaiResult, then over-reads. The date range applies only when both bounds
   * are given. Example: shouldFilterFavoriteItems=false together with filterByKaiResult="normal"
   * keeps non-favorites only.
   */
  fun filterEkgHistory(
      startDateFilter: Long?,
      endDateFilter: Long?,
      shouldFilterFlagged: Boolean?,
      shouldFilterFavoriteItems: Boolean?,
      filterByKaiResult: String?,
      filterByOverReads: Boolean?,
      ekgDataList: ArrayList<EKGRecordingDisplay>
  ): MutableList<EKGRecordingDisplay> {

    return if (shouldFilterFlagged == true) {
      if (startDateFilter != null && endDateFilter != null) {
        StreamSupport.stream(ekgDataList)
            .filter(timeRangeFilter(startDateFilter, endDateFilter))
            .filter(flaggedFilter())
            .collect(Collectors.toList())
      } else {
        StreamSupport.stream(ekgDataList)
            .filter(flaggedFilter())
            .collect(Collectors.toList())
      }
    } else if (shouldFilterFavoriteItems != null) {
      if (startDateFilter != null && endDateFilter != null) {
        StreamSupport.stream(ekgDataList)
            .filter(timeRangeFilter(startDateFilter, endDateFilter))
            .filter(favoriteFilter(shouldFilterFavoriteItems))
            .collect(Collectors.toList())
      } else {
        StreamSupport.stream(ekgDataList)
            .filter(favoriteFilter(shouldFilterFavoriteItems))
            .collect(Collectors.toList())
      }
    } else if (filterByKaiResult != null) {
      if (startDateFilter != null && endDateFilter != null) {
        StreamSupport.stream(ekgDataList)
            .filter(timeRangeFilter(startDateFilter, endDateFilter))
            .filter(filterByKaiResult(filterByKaiResult))
            .collect(Collectors.toList())
      } else {
        StreamSupport.stream(ekgDataList)
            .filter(filterByKaiResult(filterByKaiResult))
            .collect(Collectors.toList())
      }
    } else if (filterByOverReads != null) {
      if (startDateFilter != null && endDateFilter != null) {
        StreamSupport.stream(ekgDataList)
            .filter(timeRangeFilter(startDateFilter, endDateFilter))
            .filter(overReadsFilter())
            .collect(Collectors.toList())
      } else {
        StreamSupport.stream(ekgDataList)
            .filter(overReadsFilter())
            .collect(Collectors.toList())
      }
    } else {
      if (startDateFilter != null && endDateFilter != null) {
        StreamSupport.stream(ekgDataList)
            .filter(timeRangeFilter(startDateFilter, endDateFilter))
            .collect(Collectors.toList())
      } else {
        // With no criterion and no full range, the caller's own list instance is returned, not a
        // copy.
        ekgDataList
      }
    }
  }

  /**
   * Maps ENHANCED to 1 and ORIGINAL to 2, and any other value to null.
   */
  fun filterTypeToInt(filterType: FilterType): Int? {
    return when (filterType) {
      FilterType.ENHANCED -> 1
      FilterType.ORIGINAL -> 2
      else -> null
    }
  }

  /**
   * Maps SINGLE to 1 and SIX to 2, and any other value to null.
   */
  fun leadTypeToInt(leadType: LeadConfiguration): Int? {
    return when (leadType) {
      LeadConfiguration.SINGLE -> 1
      LeadConfiguration.SIX -> 2
      else -> null
    }
  }

  /**
   * These strings are the deviceType values that the queries above compare against.
   */
  fun deviceTypeName(evdaBexDevice: EvdaBexDevice): String? {
    return when (evdaBexDevice) {
      EvdaBexDevice.KARDIA_MOBILE -> "ACKDeviceTypeMobile"
      EvdaBexDevice.TRIANGLE -> "ACKDeviceTypeTriangle"
      EvdaBexDevice.IXDADEX_COMPLETE -> "ACKDeviceTypeSakuraOne"
      else -> null
    }
  }

  /**
   * Deletion only sets flags and saves through writer.save, so the row stays for sync. Heart-rate
   * data at the same timestamp is removed through deleteHeartRateData. Nothing happens if no
   * recording matches.
   */
  fun deleteRecording(recordedAt: Long) {
    findRecordingByRecordedAt(recordedAt)?.let {
      it.isSynced = false
      it.isDeleted = 1
      writer.save(it)
      GoogleFitDataManager.deleteHeartRateData(recordedAt)
    }
  }

  fun setFavoriteByRecordedAt(recordedAt: Long, favorite: Boolean) {
    findRecordingByRecordedAt(recordedAt)?.let {
      it.isSynced = false
      it.isFavorite = favorite
      writer.save(it)
    }
  }

  /**
   * The list is replaced only for codes 101, 102, 104 and 105 and when that list is not null. Even
   * when no list is replaced, the recording is saved as unsynced and a sync is scheduled.
   */
  fun replaceCategoryData(ekgCategoryDataList: ArrayList<EKGCategoryData>, recordedAt: Long, selectedCategoryCode: Int) {
    findRecordingByRecordedAt(recordedAt)?.let {
      if (it.categories == null) {
        it.categories = EKGCategories()
      }

      it.categories?.let { categories ->
        val data = when (selectedCategoryCode) {
          101 -> categories.symptoms
          102 -> categories.activities
          104 -> categories.other
          105 -> categories.diet
          else -> null
        }

        data?.let { ekgCategoryData ->
          ekgCategoryData.clear()
          ekgCategoryData.addAll(ekgCategoryDataList.toList())
        }

        it.isSynced = false
        saveRecording(it)

        val syncScheduler = SyncScheduler(ForesightApplication.getInstance())
        syncScheduler.scheduleSync()
      }
    }
  }

  /**
   * Only file objects present in the server record overwrite the recording's. The others keep
   * their current values.
   */
  fun attachFiles(ekgRecord: EKGRecording, ekgRecordData: EKGRecordData) {
    ekgRecordData.atcFile?.let { ekgRecord.EKGFile = toFileObject(it) }
    ekgRecordData.ekgImage?.let { ekgRecord.ekgImage = toFileObject(it) }
    ekgRecordData.enhancedAtcFile?.let { ekgRecord.enhancedEKGFile = toFileObject(it) }
    ekgRecordData.audioFile?.let { ekgRecord.audioFile = toFileObject(it) }
    saveRecording(ekgRecord)
  }

  /**
   * Both bounds pass through toLocalMillis because localTime is stored with the offset added.
   * Realm's between includes both ends, unlike TimeRangeFilter.
   */
  fun findRecordingsInRange(startTime: Long, endTime: Long): MutableList<EKGRecording> {
    val realm = RealmManager.getDefaultRealm()
    realm.use {
      val query = realm
          .where(EKGRecording::class.java)

      query.equalTo("isDeleted", 0)
      query.between("localTime", ForesightDateUtils.toLocalMillis(startTime), ForesightDateUtils.toLocalMillis(endTime))
      query.sort("localTime", Sort.DESCENDING)

      return it.copyFromRealm(query.findAll())
    }
  }

  /**
   * Returns the non-deleted ACKDeviceTypeSakuraOne recordings, newest localTime first.
   */
  fun findSakuraRecordings(): MutableList<EKGRecording> {
    val realm = RealmManager.getDefaultRealm()
    realm.use {
      val query = realm
          .where(EKGRecording::class.java)

      query.equalTo("isDeleted", 0)
      query.equalTo("device.deviceType", "ACKDeviceTypeSakuraOne")

      query.sort("localTime", Sort.DESCENDING)

      return realm.copyFromRealm(query.findAll())
    }
  }

  fun findRecordingById(ekgId: String): EKGRecording? {
    val realm = RealmManager.getDefaultRealm()
    realm.use {
      val query = realm
          .where(EKGRecording::class.java)

      query.equalTo("uuid", ekgId)

      val ekgRecordingEntity = query.findFirst()
      if (ekgRecordingEntity != null && ekgRecordingEntity.isValid) {
        return realm.copyFromRealm(ekgRecordingEntity)
      }
    }

    return null
  }

  private fun filterByKaiResult(kaiResult: String): Predicate<EKGRecordingDisplay> {
    return KaiResultFilter(kaiResult)
  }

  private fun overReadsFilter(): Predicate<EKGRecordingDisplay> {
    return OverReadsPresentFilter.instance
  }

  private fun timeRangeFilter(startDateFilter: Long, endDateFilter: Long): Predicate<EKGRecordingDisplay> {
    return TimeRangeFilter(startDateFilter, endDateFilter)
  }

  private fun flaggedFilter(): Predicate<EKGRecordingDisplay> {
    return FlaggedFilter
  }

  private fun favoriteFilter(boolean: Boolean): Predicate<EKGRecordingDisplay> {
    return FavoriteFilter(boolean)
  }

  private fun clearEkgSettings() {
    // Deletes every UserEKGSettings row in one transaction, so at most the newly saved row remains
    // afterwards.
    writer.executeTransaction(RealmManager.getDefaultRealm()) { realm ->
      realm.where(UserEKGSettings::class.java).findAll().deleteAllFromRealm()
    }
  }

  /**
   * batteryLevel must be a Float and leadsConfig an Int. Other numeric types throw
   * ClassCastException.
   */
  private fun buildRecordingDevice(deviceMap: HashMap<String, Any?>): EKGRecordingDevice {
    return EKGRecordingDevice().apply {
      deviceType = deviceMap["deviceType"] as String?
      hardwareRevision = deviceMap["hardwareRevision"] as String?
      firmwareRevision = deviceMap["firmwareRevision"] as String?
      serialNumber = deviceMap["serialNumber"] as String?
      batteryLevel = deviceMap["batteryLevel"] as Float?
      uuid = deviceMap["uuid"] as String?
      leadsConfig = deviceMap["leadsConfig"] as Int?
    }
  }

  private fun buildRecordingConfiguration(recordingMap: HashMap<String, Any?>): EKGRecordingConfiguration {
    return EKGRecordingConfiguration().apply {
      deviceType = recordingMap["deviceType"] as String?
      leadsConfig = recordingMap["leadsConfig"] as Int?
      filterType = recordingMap["filterType"] as Int?
      maxDuration = recordingMap["maxDuration"] as Int?
      resetDuration = recordingMap["resetDuration"] as Int?
      frequency = recordingMap["frequency"] as Int?
      sampleRate = recordingMap["sampleRate"] as Int?
    }
  }

  /**
   * averageHeartRate must be a Float and isInverted a Boolean, unlike the server path, which also
   * accepts 1 or 1.0.
   */
  private fun buildEvaluation(evaluationMap: HashMap<String, Any?>): EKGEvaluation {
    return EKGEvaluation().apply {
      kaiVersion = evaluationMap["kaiVersion"] as String?
      kaiResult = evaluationMap["kaiResult"] as String?
      averageHeartRate = evaluationMap["averageHeartRate"] as Float?
      isInverted = evaluationMap["isInverted"] as Boolean?
      resultColor = evaluationMap["resultColor"] as Int?
    }
  }

  /**
   * isManual is copied as it is, while toSymptomData converts the symptoms' integer flag with
   * booleanFromInt. A null name is stored as "". The result is never null.
   */
  private fun toCategoryData(symptoms: List<EKGCategory>): RealmList<EKGCategoryData>? {
    val symptomData = RealmList<EKGCategoryData>()
    symptoms.forEach {
      val categoryData = EKGCategoryData()
      categoryData.displayName = it.displayName.orEmpty()

      // TODO - validate against web
      categoryData.isManual = it.isManual

      symptomData.add(categoryData)
    }

    return symptomData
  }

  private fun toSymptomData(symptoms: List<EKGCategorySymptoms>): RealmList<EKGCategoryData>? {
    val symptomData = RealmList<EKGCategoryData>()
    symptoms.forEach {
      val categoryData = EKGCategoryData()
      categoryData.displayName = it.displayName.orEmpty()

      // TODO - validate against web
      categoryData.isManual = booleanFromInt(it.isManual)

      symptomData.add(categoryData)
    }

    return symptomData
  }

  /**
   * A missing expires becomes 0, and a missing key or url becomes "".
   */
  private fun toFileObject(ekgMediaFile: EKGFileObject): EKGFileEntity {
    val ekgFileObject = EKGFileEntity()
    ekgFileObject.expires = ekgMediaFile.expires ?: 0
    ekgFileObject.key = ekgMediaFile.key ?: ""
    ekgFileObject.url = ekgMediaFile.url ?: ""

    return ekgFileObject
  }

  /***
   * Inner Classes
   */

  private object FlaggedFilter: Predicate<EKGRecordingDisplay> {
    /**
     * Passes records whose favorite flag is true, the same test as FavoriteFilter(true).
     */
    override fun test(it: EKGRecordingDisplay): Boolean {
      return it.favorite
    }

  }

  /**
   * Holds no state, so filterEkgHistory reuses one shared instance.
   */
  private class OverReadsPresentFilter : Predicate<EKGRecordingDisplay> {
    override fun test(it: EKGRecordingDisplay): Boolean {
      return it.ekgRecord.overReads != null && !it.ekgRecord.overReads.isNullOrEmpty()
    }

    companion object {
      val instance = OverReadsPresentFilter()
    }
  }

  private class TimeRangeFilter(
      private val start: Long,
      private val end: Long
  ) : Predicate<EKGRecordingDisplay> {
    /**
     * The range includes start and excludes end: with start 100 and end 200, 100 passes and 200
     * fails.
     */
    override fun test(it: EKGRecordingDisplay): Boolean {
      val localTime = it.localTime
      return localTime >= start && localTime < end
    }
  }

  private class KaiResultFilter(
      private val kaiResult: String
  ) : Predicate<EKGRecordingDisplay> {
    /**
     * A record without an evaluation or kaiResult is compared as "".
     */
    override fun test(it: EKGRecordingDisplay): Boolean {
      val fromEnum = it.ekgRecord.evaluationResult?.kaiResult.orEmpty()
      return fromEnum == kaiResult
    }
  }

  private class FavoriteFilter(
      private val favorite: Boolean
  ) : Predicate<EKGRecordingDisplay> {
    override fun test(it: EKGRecordingDisplay): Boolean {
      return it.favorite == favorite
    }

  }
}
