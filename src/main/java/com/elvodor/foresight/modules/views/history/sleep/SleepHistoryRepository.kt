/*
 * Loads sleep records from SleepDataManager in pages and posts each page to single-event live
 * data, keeping the local start time of the last record loaded as a cursor. A caller resets the
 * cursor with setCursorTime, then calls loadSleepsBetween for a date range or loadMoreSleeps for
 * the next page. Each call replaces the held list rather than appending to it.
 */
package com.elvodor.foresight.modules.views.history.sleep

import android.content.Context
import com.elvodor.foresight.global.database.datamanagers.SleepDataManager
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.entities.vitals.sleep.Sleep
import com.elvodor.foresight.global.utils.ForesightDateUtils
import com.elvodor.foresight.global.utils.extensions.SingleEventLiveData

class SleepHistoryRepository(context: Context) {

    val sleepDurationData = SingleEventLiveData<Long?>()
    val sleepData = SingleEventLiveData<List<Sleep>>()
    private var sleeps: ArrayList<Sleep> = arrayListOf()
    // Start time of the last loaded sleep, used as the paging cursor
    private var cursorTime = 0L

    fun getSleepGoalMinutes(): Int?{
        return UserProfileManager.instance.getUserProfile()?.userGoals?.sleepMinutes
    }

    fun setCursorTime(cursorTime: Long) {
        this.cursorTime = cursorTime
    }

    fun loadLatestSleepDuration() {
        sleepDurationData.postValue(SleepDataManager.getSleepCount())
    }

    fun loadSleepsBetween(from: Long, to: Long) {
        // Both ends are widened to whole days, so a range from one afternoon to the same evening
        // covers that day from its start to its end.
        sleeps = SleepDataManager.findPageInTimeRange(ForesightDateUtils.getStartOfDayMillis(
            from
        ), ForesightDateUtils.getEndOfDayMillis(to
        ), cursorTime) as ArrayList<Sleep>
        if (sleeps.isNotEmpty()) {
            // An empty page leaves the cursor where it was, so repeating the call repeats the same
            // query, and the empty list is still posted.
            cursorTime = sleeps[sleeps.size-1].localStartTime
        }
        sleepData.postValue(sleeps)
    }

    fun loadMoreSleeps() {
        sleeps = SleepDataManager.findRecent(cursorTime) as ArrayList<Sleep>
        if (sleeps.isNotEmpty()) {
            cursorTime = sleeps[sleeps.size-1].localStartTime
        }
        sleepData.postValue(sleeps)
    }

    fun isDataAvailable(): Boolean {
        return UserProfileManager.instance.is24HourFormat()
    }

    fun isSleepTrackingEnabled(): Boolean {
        return UserProfileManager.instance.isDayMonthFormat()
    }
}
