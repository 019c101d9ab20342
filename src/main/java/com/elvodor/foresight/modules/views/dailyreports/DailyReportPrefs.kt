/*
 * Saves the daily report date in a preference store under a single key. The store is initialised
 * with the application instance in the object's init, which runs once on first use of
 * DailyReportPrefs and so before either accessor.
 */
package com.elvodor.foresight.modules.views.dailyreports

import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.utils.PreferenceStore

object DailyReportPrefs {
    private var prefs: PreferenceStore = PreferenceStore
    private const val PREF_DAILY_REPORT_DATE = "daily_report_date"

    init {
        prefs.init(ForesightApplication.getInstance())
    }

    fun getDailyReportDate(): String? {
        // Returns the default given here when no date has been stored yet.
        return prefs.getValue(PREF_DAILY_REPORT_DATE, "")
    }

    fun setDailyReportDate(dailyReportDate: String) {
        // Overwrites any earlier value under the same key.
        prefs.putValue(PREF_DAILY_REPORT_DATE, dailyReportDate)
    }
}
