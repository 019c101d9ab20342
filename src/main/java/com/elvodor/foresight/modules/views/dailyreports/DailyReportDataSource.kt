/*
 * Fetches raw vitals for a start-to-end time span: sleep records, the latest activity, blood
 * pressure readings and the Google Fit activity with the most steps. Each method forwards its
 * bounds to one data manager, and none of them combines results from another.
 */
package com.elvodor.foresight.modules.views.dailyreports

import com.elvodor.foresight.global.database.datamanagers.ActivityDataManager
import com.elvodor.foresight.global.database.datamanagers.ActivityGFManager
import com.elvodor.foresight.global.database.datamanagers.BloodPressureDataManager
import com.elvodor.foresight.global.database.datamanagers.SleepDataManager
import com.elvodor.foresight.global.database.entities.vitals.Activity
import com.elvodor.foresight.entities.vitals.bloodpressure.BloodPressure
import com.elvodor.foresight.entities.vitals.sleep.Sleep
import com.elvodor.foresight.global.database.entities.vitals.googlefit.ActivityGF
import java.util.ArrayList

class DailyReportDataSource {

    fun getSleeps(start: Long, end: Long): List<Sleep?> {
        // The list type allows null entries, so callers must handle them.
        return SleepDataManager.findInTimeRange(start, end)
    }

    fun getActivity(start: Long, end: Long): Activity? {
        // The return type is nullable, so callers must handle the case with no activity.
        return ActivityDataManager.getLatestActivityInRange(start, end)
    }

    fun getBloodPressures(start: Long, end: Long): List<BloodPressure> {
        // Readings from getBetween go through flattenTruRead, and a null from it becomes an empty
        // list, so callers never receive null.
        return BloodPressureDataManager.instance.flattenTruRead(BloodPressureDataManager.instance.getBetween(start, end)) ?: ArrayList()
    }

    fun getActivityGF(start: Long, end: Long): ActivityGF? {
        // May return null, so callers must check the result.
        return ActivityGFManager.instance.findMostStepsInRange(start, end)
    }

}
