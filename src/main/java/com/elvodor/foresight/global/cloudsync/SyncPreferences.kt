/*
 * Persists the cursors that the cloud sync loops resume from: for each data type a last-sync time
 * and a pagination key, plus one reset flag, all held in PreferenceStore under fixed string keys.
 * Sync code reads a value to build a request and writes back what the server returned, so this
 * state carries across passes of a loop and across app runs. Numeric getters pass 0L and string
 * getters pass "" as their default. Every pagination setter removes the entry when given null, so
 * the next read falls back to that default.
 */
package com.elvodor.foresight.global.cloudsync

import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.utils.PreferenceStore

object SyncPreferences {
    /**
     * Declared before the init block, so it is already assigned when init calls preferences.init.
     */
    private val preferences = PreferenceStore

    init {
        // Runs once, on first access to SyncPreferences, so the store is set up with the
        // application before any getter or setter here touches it.
        preferences.init(ForesightApplication.getInstance())
    }

    /**
     * The key string is what persists across runs; changing it, or any key string below, leaves
     * previously saved values unread.
     */
    private const val KEY_PAGINATION_KEY_TIME = "pagination_key_time_activity"

    /**
     * The !! throws if getValue yields null, whereas the Gf, tracking-medicine and user-medication
     * getters use ?: 0L and return 0 in that case.
     */
    val paginationKeyTimeActivity: Long
        get() = preferences.getValue(KEY_PAGINATION_KEY_TIME, 0L)!!

    /**
     * Exposed as a val with a separate setter; a null argument clears the entry rather than
     * storing a value.
     */
    fun setPaginationKeyTimeActivity(value: Long?) {
        if (value != null)
            preferences.putValue(KEY_PAGINATION_KEY_TIME, value)
        else
            preferences.removeValue(KEY_PAGINATION_KEY_TIME)
    }

    private const val KEY_LAST_SYNC_TIME = "last_sync_time_activity"

    var lastSyncTimeActivity: Long
        get() = preferences.getValue(KEY_LAST_SYNC_TIME, 0L)!!
        set(value) {
            preferences.putValue(KEY_LAST_SYNC_TIME, value)
        }

    private const val KEY_PAGINATION_KEY_TIME_BP = "pagination_key_time_bp"

    /**
     * The type is nullable, but the getter passes 0L as its default, so an unset key reads as 0
     * rather than null; callers should compare against 0 as well as null.
     */
    var paginationKeyTimeBp: Long?
        get() = preferences.getValue(KEY_PAGINATION_KEY_TIME_BP, 0L)
        set(value) {
            if (value != null)
                preferences.putValue(KEY_PAGINATION_KEY_TIME_BP, value)
            else
                preferences.removeValue(KEY_PAGINATION_KEY_TIME_BP)
        }

    private const val KEY_LAST_SYNC_TIME_BP = "last_sync_time_bp"

    /**
     * Read-only here: setLastSyncTimeBp is its only writer and, because it takes a non-null Long,
     * it can overwrite the value but never clear it.
     */
    val lastSyncTimeBp: Long?
        get() = preferences.getValue(KEY_LAST_SYNC_TIME_BP, 0L)

    fun setLastSyncTimeBp(value: Long) {
        preferences.putValue(KEY_LAST_SYNC_TIME_BP, value)
    }

    private const val KEY_PAGINATION_KEY_TIME_EKG = "pagination_key_time_ekg"

    var paginationKeyTimeEkg: Long?
        get() = preferences.getValue(KEY_PAGINATION_KEY_TIME_EKG, 0L)
        set(value) {
            if (value != null) {
                preferences.putValue(KEY_PAGINATION_KEY_TIME_EKG, value)
            } else {
                preferences.removeValue(KEY_PAGINATION_KEY_TIME_EKG)
            }
        }

    private const val KEY_LAST_SYNC_TIME_EKG = "last_sync_time_ekg"

    val lastSyncTimeEkg: Long?
        get() = preferences.getValue(KEY_LAST_SYNC_TIME_EKG, 0L)

    fun setLastSyncTimeEkg(value: Long) {
        preferences.putValue(KEY_LAST_SYNC_TIME_EKG, value)
    }

    /**
     * This key and the events sync-time key use upper-case strings unlike their neighbours; they
     * are stored exactly as written and must stay unchanged to keep reading saved values.
     */
    private const val KEY_PAGINATION_KEY_EVENTS = "KEY_PAGINATION_KEY_EVENTS"

    var paginationKeyEvents: Long?
        get() = preferences.getValue(KEY_PAGINATION_KEY_EVENTS, 0L)
        set(value) {
            if (value != null)
                preferences.putValue(KEY_PAGINATION_KEY_EVENTS, value)
            else
                preferences.removeValue(KEY_PAGINATION_KEY_EVENTS)
        }

    private const val KEY_LAST_SYNC_TIME_EVENTS = "KEY_LAST_SYNC_TIME_EVENTS"

    val lastSyncTimeEvents: Long?
        get() = preferences.getValue(KEY_LAST_SYNC_TIME_EVENTS, 0L)

    fun setLastSyncTimeEvents(value: Long) {
        preferences.putValue(KEY_LAST_SYNC_TIME_EVENTS, value)
    }

    /**
     * The key string is written inline in both accessors, so the two must change together; ?:
     * false makes a null read count as not required.
     */
    var isSyncResetRequired: Boolean
        get() = preferences.getValue("KEY_SYNC_RESET_REQUIRED", false) ?: false
        set(value) {
            preferences.putValue("KEY_SYNC_RESET_REQUIRED", value)
        }

    private const val KEY_PAGINATION_MEDICATION_READING = "key_pagination_medication_reading"

    /**
     * Defaults to "", which buildMedicationReadingRequest turns into a null nextPaginationKey.
     * fetchMedicationReadings stops when the server returns the key already stored here, and
     * writing a null key from a response removes the entry.
     */
    var paginationMedicationReading: String?
        get() = preferences.getValue(KEY_PAGINATION_MEDICATION_READING, "")
        set(value) {
            if (value != null)
                preferences.putValue(KEY_PAGINATION_MEDICATION_READING, value)
            else
                preferences.removeValue(KEY_PAGINATION_MEDICATION_READING)
        }

    private const val KEY_PAGINATION_KEY_TIME_OXYGEN = "pagination_key_time_oxygen"

    /**
     * OxygenSync compares each returned key with this value and also treats 0 as no further page,
     * so the 0L default for a missing entry and an explicit 0 behave the same.
     */
    var paginationKeyTimeOxygen: Long?
        get() = preferences.getValue(KEY_PAGINATION_KEY_TIME_OXYGEN, 0L)
        set(value) {
            if (value != null) {
                preferences.putValue(KEY_PAGINATION_KEY_TIME_OXYGEN, value)
            } else {
                preferences.removeValue(KEY_PAGINATION_KEY_TIME_OXYGEN)
            }
        }

    private const val KEY_LAST_SYNC_TIME_OXYGEN = "last_sync_time_oxygen"

    val lastSyncTimeOxygen: Long?
        get() = preferences.getValue(KEY_LAST_SYNC_TIME_OXYGEN, 0L)

    /**
     * Expression-bodied, so it returns whatever putValue returns, unlike the block-bodied setters,
     * which return Unit.
     */
    fun setLastSyncTimeOxygen(value: Long) = preferences.putValue(KEY_LAST_SYNC_TIME_OXYGEN, value)

    private const val KEY_PAGINATION_KEY_TIME_REMINDERS = "pagination_key_time_reminders"

    var paginationKeyTimeReminders: Long?
        get() = preferences.getValue(KEY_PAGINATION_KEY_TIME_REMINDERS, 0L)
        set(value) {
            if (value != null) {
                preferences.putValue(KEY_PAGINATION_KEY_TIME_REMINDERS, value)
            } else {
                preferences.removeValue(KEY_PAGINATION_KEY_TIME_REMINDERS)
            }
        }

    private const val KEY_LAST_SYNC_TIME_REMINDERS = "last_sync_time_reminder"

    val lastSyncTimeReminder: Long?
        get() = preferences.getValue(KEY_LAST_SYNC_TIME_REMINDERS, 0L)

    fun setLastSyncTimeReminder(value: Long) = preferences.putValue(KEY_LAST_SYNC_TIME_REMINDERS, value)

    private const val KEY_PAGINATION_KEY_TIME_SLEEP = "pagination_key_time_sleep"

    var paginationKeyTimeSleep: Long?
        get() = preferences.getValue(KEY_PAGINATION_KEY_TIME_SLEEP, 0L)
        set(value) {
            if (value != null) {
                preferences.putValue(KEY_PAGINATION_KEY_TIME_SLEEP, value)
            } else {
                preferences.removeValue(KEY_PAGINATION_KEY_TIME_SLEEP)
            }
        }

    private const val KEY_LAST_SYNC_TIME_SLEEP = "last_sync_time_sleep"

    val lastSyncTimeSleep: Long?
        get() = preferences.getValue(KEY_LAST_SYNC_TIME_SLEEP, 0L)

    fun setLastSyncTimeSleep(value: Long) = preferences.putValue(KEY_LAST_SYNC_TIME_SLEEP, value)

    private const val KEY_PAGINATION_KEY_TIME_SYMPTOM = "pagination_key_time_symptom"

    var paginationKeyTimeSymptom: Long?
        get() = preferences.getValue(KEY_PAGINATION_KEY_TIME_SYMPTOM, 0L)
        set(value) {
            if (value != null) {
                preferences.putValue(KEY_PAGINATION_KEY_TIME_SYMPTOM, value)
            } else {
                preferences.removeValue(KEY_PAGINATION_KEY_TIME_SYMPTOM)
            }
        }

    private const val KEY_LAST_SYNC_TIME_SYMPTOM = "last_sync_time_symptom"

    val lastSyncTimeSymptom: Long?
        get() = preferences.getValue(KEY_LAST_SYNC_TIME_SYMPTOM, 0L)

    fun setLastSyncTimeSymptom(value: Long) {
        preferences.putValue(KEY_LAST_SYNC_TIME_SYMPTOM, value)
    }

    private const val KEY_PAGINATION_KEY_TIME_TEMPERATURE = "pagination_key_time_temperature"

    var paginationKeyTimeTemperature: Long?
        get() = preferences.getValue(KEY_PAGINATION_KEY_TIME_TEMPERATURE, 0L)
        set(value) {
            if (value != null) {
                preferences.putValue(KEY_PAGINATION_KEY_TIME_TEMPERATURE, value)
            } else {
                preferences.removeValue(KEY_PAGINATION_KEY_TIME_TEMPERATURE)
            }
        }

    private const val KEY_LAST_SYNC_TIME_TEMPERATURE = "last_sync_time_temperature"

    val lastSyncTimeTemperature: Long?
        get() = preferences.getValue(KEY_LAST_SYNC_TIME_TEMPERATURE, 0L)

    fun setLastSyncTimeTemperature(value: Long) = preferences.putValue(KEY_LAST_SYNC_TIME_TEMPERATURE, value)

    private const val KEY_PAGINATION_TRACKING_MEDICINE = "KEY_PAGINATION_TRACKING_MEDICINE"

    /**
     * Written by sendMedicationReadings after each page. prepareRequest copies it into the
     * request, turning "" into null, and the loop stops once the server returns the key already
     * stored here.
     */
    var paginationTrackingMedicine: String?
        get() = preferences.getValue(KEY_PAGINATION_TRACKING_MEDICINE, "")
        set(value) {
            if (value != null)
                preferences.putValue(KEY_PAGINATION_TRACKING_MEDICINE, value)
            else
                preferences.removeValue(KEY_PAGINATION_TRACKING_MEDICINE)
        }


    private const val KEY_LAST_SYNC_TIME_TRACKING_MEDICINE =
        "KEY_LAST_SYNC_TIME_TRACKING_MEDICINE"

    /**
     * sendMedicationReadings stores the response's lastSyncedTime here through toLong, and
     * prepareRequest sends it with every page; with nothing stored it reads 0.
     */
    var lastSyncTimeTrackingMedicine: Long
        get() = preferences.getValue(KEY_LAST_SYNC_TIME_TRACKING_MEDICINE, 0L) ?: 0L
        set(value) {
            preferences.putValue(KEY_LAST_SYNC_TIME_TRACKING_MEDICINE, value)
        }

    private const val KEY_PAGINATION_USER_MEDICATION =
        "key_pagination_user_medication"

    var paginationUserMedication: String?
        get() = preferences.getValue(KEY_PAGINATION_USER_MEDICATION, "")
        set(value) {
            if (value != null)
                preferences.putValue(KEY_PAGINATION_USER_MEDICATION, value)
            else
                preferences.removeValue(KEY_PAGINATION_USER_MEDICATION)
        }


    private const val KEY_LAST_SYNC_TIME_USER_MEDICATION =
        "last_sync_time_user_medication"

    var lastSyncTimeUserMedication: Long
        get() = preferences.getValue(KEY_LAST_SYNC_TIME_USER_MEDICATION, 0L) ?: 0L
        set(value) {
            preferences.putValue(KEY_LAST_SYNC_TIME_USER_MEDICATION, value)
        }

    private const val KEY_LAST_SYNC_TIME_WEIGHT = "last_sync_time_weight"

    val lastSyncTimeWeight: Long
        get() = preferences.getValue(KEY_LAST_SYNC_TIME_WEIGHT, 0L)!!

    // A null value leaves the stored time unchanged
    fun setLastSyncTimeWeight(value: Long?) {
        if (value != null)
            preferences.putValue(KEY_LAST_SYNC_TIME_WEIGHT, value)
    }

    private const val KEY_PAGINATION_KEY_TIME_WEIGHT = "pagination_key_time_weight"

    /**
     * Read-only with a separate setter: the !! throws on a null read, while passing null to
     * setPaginationKeyTimeWeight removes the entry.
     */
    val paginationKeyTimeWeight: Long
        get() = preferences.getValue(KEY_PAGINATION_KEY_TIME_WEIGHT, 0L)!!

    fun setPaginationKeyTimeWeight(value: Long?) {
        if (value != null)
            preferences.putValue(KEY_PAGINATION_KEY_TIME_WEIGHT, value)
        else
            preferences.removeValue(KEY_PAGINATION_KEY_TIME_WEIGHT)
    }

    private const val KEY_LAST_SYNC_TIME_ACTIVITY_GF = "last_sync_time_activity_gf"

    /**
     * The Gf accessors fall back to 0L through ?: instead of !!, so a null read yields 0 rather
     * than an exception.
     */
    var lastSyncTimeActivityGf: Long
        get() = preferences.getValue(KEY_LAST_SYNC_TIME_ACTIVITY_GF, 0L) ?: 0L
        set(value) {
            preferences.putValue(KEY_LAST_SYNC_TIME_ACTIVITY_GF, value)
        }

    private const val KEY_PAGINATION_KEY_TIME_ACTIVITY_GF = "pagination_key_time_activity_gf"

    val paginationKeyTimeActivityGf: Long
        get() = preferences.getValue(KEY_PAGINATION_KEY_TIME_ACTIVITY_GF, 0L) ?: 0L

    fun setPaginationKeyTimeActivityGf(value: Long?) {
        if (value != null)
            preferences.putValue(KEY_PAGINATION_KEY_TIME_ACTIVITY_GF, value)
        else
            preferences.removeValue(KEY_PAGINATION_KEY_TIME_ACTIVITY_GF)
    }


}
