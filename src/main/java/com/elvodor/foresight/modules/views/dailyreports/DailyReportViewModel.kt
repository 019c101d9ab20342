/*
 * Builds a once-per-day summary of the previous calendar day: average blood pressure, total sleep
 * time and step count, each read from DailyReportDataSource over yesterday's start-to-end-of-day
 * millisecond range. buildDailyReport is the only public entry point, and it uses a date stored in
 * DailyReportPrefs so that at most one report is produced per date.
 */
package com.elvodor.foresight.modules.views.dailyreports

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.report.model.BloodPressureAverage
import app.report.model.DailyReport
import app.report.model.Steps
import com.elvodor.foresight.global.utils.ForesightDateUtils
import java.util.Date
import kotlin.math.roundToInt

class DailyReportViewModel(application: Application) : AndroidViewModel(application) {

    private val repository = DailyReportDataSource()

    ///////////////////////////////////////////////
    //Vitals
    //////////////////////////////////////////////////////////////////////

    private fun buildBloodPressureSummary(): BloodPressureAverage {
        val yesterdayMillis = ForesightDateUtils.getYesterdayMillis()
        val bloodPressureData = repository.getBloodPressures(
            ForesightDateUtils.getStartOfDayMillis(Date(yesterdayMillis)),
            ForesightDateUtils.getEndOfDayMillis(yesterdayMillis)
        )

        // An empty list gives 0 for both values, because average() of an empty list is NaN and
        // roundToInt would throw on it.
        return BloodPressureAverage(
            if (bloodPressureData.isNotEmpty()) bloodPressureData.map { it.systolic }
                .average()
                .roundToInt() else 0,
            if (bloodPressureData.isNotEmpty()) bloodPressureData.map { it.diastolic }
                .average()
                .roundToInt() else 0
        )
    }

    private fun calculateTotalSleep(): Long {
        val yesterdayMillis = ForesightDateUtils.getYesterdayMillis()
        val sleepVitals = repository.getSleeps(
            ForesightDateUtils.getStartOfDayMillis(Date(yesterdayMillis)),
            ForesightDateUtils.getEndOfDayMillis(yesterdayMillis)
        )

        // Null entries and null totalSleepTime values count as 0; the sum is kept as a Double and
        // then truncated to Long.
        return sleepVitals.fold(0.0) { acc, sleepVital ->
            acc + (sleepVital?.totalSleepTime ?: 0L).toDouble()
        }.toLong()
    }

    private fun buildActivitySummary(): Steps {
        val yesterdayMillis = ForesightDateUtils.getYesterdayMillis()
        val startMillis = ForesightDateUtils.getStartOfDayMillis(Date(yesterdayMillis))
        val endMillis = ForesightDateUtils.getEndOfDayMillis(yesterdayMillis)
        val activityVital = repository.getActivity(startMillis, endMillis)?.steps?.measurement
        val activityVitalGF = repository.getActivityGF(startMillis, endMillis)?.steps?.measurement

        // Missing readings count as 0f and the larger reading wins.
        val steps = maxOf(activityVital ?: 0f, activityVitalGF ?: 0f)
        // A tie (both 500f) marks the steps as from the GF source, while two missing readings give
        // 0f against null, so the flag is false.
        val isGoogleFit = steps == activityVitalGF

        // toLong truncates any fractional step count.
        return Steps(steps.toLong(), isGoogleFit)
    }


    fun buildDailyReport(): DailyReport? {
        val dateString = ForesightDateUtils.formatDate(
            "dd-MM-yyyy",
            ForesightDateUtils.getYesterdayMillis()
        )
        // The date is stored before any data is checked, so a day with no data still uses up that
        // date, and later calls return null until yesterday's date changes.
        if (DailyReportPrefs.getDailyReportDate() != dateString) {
            dateString?.let {
                DailyReportPrefs.setDailyReportDate(dateString)
            }

            val bloodPressureSummary = buildBloodPressureSummary()
            val exercise = buildActivitySummary()
            val totalSleep = calculateTotalSleep()

            // Null is returned only when blood pressure is missing (either average ≤ 0), there are
            // no steps and there is no sleep.
            if (((bloodPressureSummary.averageDiastolic <= 0 || bloodPressureSummary.averageSystolic <= 0)
                        && exercise.steps <= 0 && totalSleep <= 0)
            ) {
                return null
            }

            return DailyReport(
                bloodPressureSummary,
                steps = exercise,
                totalSleepTime = totalSleep
            )
        }
        return null
    }

}
