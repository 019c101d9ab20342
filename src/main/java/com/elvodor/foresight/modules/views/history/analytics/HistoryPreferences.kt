/*
 * Stores history screen settings in the PreferenceStore singleton: the current vital under a fixed
 * key, and dates and the share option under keys the caller passes in. Every construction calls
 * PreferenceStore.init with the given context before any read or write. Reads pass a default to
 * the store: "" for the vital, 0 for the share option and 0L for long values.
 */
package com.elvodor.foresight.modules.views.history.analytics

import android.content.Context
import com.elvodor.foresight.global.utils.PreferenceStore

class HistoryPreferences(context: Context) {
    private var sharedPrefs: PreferenceStore = PreferenceStore

    init {
        sharedPrefs.init(context)
    }

    fun setCurrentHistoryVital(currentHistoryVital: String) {
        sharedPrefs.putValue("CURRENT_HISTORY_VITAL", currentHistoryVital)
    }

    fun getCurrentHistoryVital(): String? {
        return sharedPrefs.getValue("CURRENT_HISTORY_VITAL", "")
    }

    /** The same value as get/setCurrentHistoryVital, for callers that use it as a property. */
    var currentHistoryVital: String?
        @JvmName("currentHistoryVitalValue") get() = getCurrentHistoryVital()
        /**
         * A null assignment is stored as "", so reading it back gives "" rather than null.
         */
        @JvmName("assignCurrentHistoryVital") set(value) = setCurrentHistoryVital(value ?: "")

    fun saveStartDate(prefStartDateKey: String, value: Long) {
        sharedPrefs.putValue(prefStartDateKey, value)
    }

    fun loadShareOption(prefShareOptionKey: String): Int? {
        // Defaults to 0 when read through the store.
        return sharedPrefs.getValue(prefShareOptionKey, 0)
    }

    fun saveEndDate(prefEndDateKey: String, value: Long) {
        sharedPrefs.putValue(prefEndDateKey, value)
    }

    /**
     * Reads any long key, such as those written by saveStartDate or saveEndDate, with 0L as the
     * default.
     */
    fun loadLongPref(customDatePrefKey: String): Long? {
        return sharedPrefs.getValue(customDatePrefKey, 0L)
    }

    fun saveShareOption(prefShareOptionKey: String, value: Int) {
        sharedPrefs.putValue(prefShareOptionKey, value)
    }
}
