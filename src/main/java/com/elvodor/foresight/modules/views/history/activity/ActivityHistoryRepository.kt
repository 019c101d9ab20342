/*
 * Loads Activity records from ActivityDataManager on a background coroutine and posts them through
 * readings, and also offers single-value lookups from ActivityDataManager and UserProfileManager.
 * Each load cancels the previous loadJob first, so only the newest request posts its result. A
 * successful load stores its last record's startDate, which later loads use as a lower bound.
 */
package com.elvodor.foresight.modules.views.history.activity

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.elvodor.foresight.global.database.datamanagers.ActivityDataManager
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.database.entities.vitals.Activity
import com.elvodor.foresight.global.utils.ForesightDateUtils
import com.elvodor.foresight.global.utils.extensions.SingleEventLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class ActivityHistoryRepository(context: Context) {

    val readings = SingleEventLiveData<List<Activity>>()
    /**
     * SupervisorJob keeps one failing load from cancelling the scope used for later loads.
     */
    private val job = SupervisorJob()
    private val defaultScope = CoroutineScope(job + Dispatchers.Default)
    /**
     * Set by each non-empty load to the startDate of the last record in its result; an empty
     * result leaves it unchanged.
     */
    var startDate:Long = 0
    val startDateLive = MutableLiveData<Long>()
    private var activities = ArrayList<Activity>()
    var loadJob: Job? = null

    fun getLatestActivity(): Activity?{
        return ActivityDataManager.findTopStepsToday()
    }

    fun isUnitMetric(): Boolean {
        return UserProfileManager.isKmDistanceUnit()
    }

    fun isSyncPending(): Boolean {
        return UserProfileManager.isDayMonthFormat()
    }

    fun isProfileSet(): Boolean {
        return UserProfileManager.is24HourFormat()
    }

    /**
     * Null when there is no profile or the profile has no goals.
     */
    fun getDailyStepsGoal(): Int? {
        return UserProfileManager.getUserProfile()?.userGoals?.dailySteps

    }

    fun publishLatestStartDate() {
        return startDateLive.postValue(ActivityDataManager.countAllActivities() - ActivityDataManager.countMissingSteps())
    }

    fun findActivity(startDateTime: Long, endDateTime: Long): Activity? {
        return ActivityDataManager.findMostStepsActivity(startDateTime,
            endDateTime )
    }

    /**
     * This method and the coroutine's posting block lock the same repository monitor. A superseded
     * load therefore either posts before it is replaced or finds itself cancelled and drops its
     * result.
     */
    @Synchronized
    fun loadAllReadings() {
        loadJob?.cancel()
        loadJob = defaultScope.launch(Dispatchers.Default) {
            // This fetch is not interrupted by cancel, which is why the job's cancellation is
            // checked after it returns.
            val result = ActivityDataManager.getActivitiesSince(startDate) as ArrayList
            // Posts only while this load has not been cancelled by a later one, then cancels it.
            synchronized(this@ActivityHistoryRepository) {
                coroutineContext[Job]?.let {
                    if(!it.isCancelled){
                        activities = result
                        if(activities.isNotEmpty()){
                            startDate = activities[activities.size-1].startDate
                        }
                        readings.postValue(activities)
                        it.cancel()
                    }
                }
            }
        }
    }

    @Synchronized
    fun loadReadings(startDate: Long, endDate: Long) {
        loadJob?.cancel()
        loadJob = defaultScope.launch(Dispatchers.Default) {
            // The range is widened to whole days, from the start of startDate's day to the end of
            // endDate's day. The stored cursor is passed as well; the parameter shadows the
            // property, so the property is reached through the qualified this.
            val result = ActivityDataManager.getActivitiesInRange(ForesightDateUtils.getStartOfDayMillis(startDate),
                ForesightDateUtils.getEndOfDayMillis(endDate), this@ActivityHistoryRepository.startDate) as ArrayList
            synchronized(this@ActivityHistoryRepository) {
                coroutineContext[Job]?.let {
                    if(!it.isCancelled){
                        activities = result
                        if(activities.isNotEmpty()){
                            // Qualified so that the property is updated, not the startDate
                            // parameter.
                            this@ActivityHistoryRepository.startDate = activities[activities.size-1].startDate
                        }
                        readings.postValue(activities)
                        it.cancel()
                    }
                }
            }
        }
    }

}
