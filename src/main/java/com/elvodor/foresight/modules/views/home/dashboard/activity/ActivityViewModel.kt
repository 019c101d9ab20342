/*
 * Holds today's activity record and the user profile in two LiveData fields and turns them into
 * display strings and a goal percentage. loadActivity and loadUserProfile query the repository on
 * the calling thread and publish with postValue, so the values arrive later on the main thread.
 * The getters read the current .value, so calling one right after a load returns the previous
 * value. The fragment therefore calls them from inside its observers, and the string resources are
 * resolved through the application context.
 */
package com.elvodor.foresight.modules.views.home.dashboard.activity

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.cloudsync.SyncScheduler
import com.elvodor.foresight.global.database.datamanagers.ConnectedDeviceRepository
import com.elvodor.foresight.global.database.entities.user.UserGoals
import com.elvodor.foresight.global.database.entities.user.UserProfile
import com.elvodor.foresight.global.database.entities.vitals.Activity
import com.elvodor.foresight.global.database.entities.vitals.ActivityDistance
import com.elvodor.foresight.global.utils.ForesightDateUtils
import com.elvodor.foresight.global.utils.formatNullableNumber
import com.elvodor.foresight.global.utils.formatNumberString
import com.elvodor.foresight.global.utils.formatTwoDecimalsFromComma
import com.elvodor.foresight.global.utils.kmToMiles
import com.elvodor.omronconnect.R

import java.text.DecimalFormat
import java.util.Calendar

import kotlin.math.roundToInt

internal open class ActivityViewModel(application: Application) : AndroidViewModel(application) {

    private val appContext: Context = ForesightApplication.getAppContext()
    private val repository:ActivityRepository = ActivityRepository()
    private val activityLiveData = MutableLiveData<Activity?>()
    private val userProfileLiveData = MutableLiveData<UserProfile>()

    /**
     * Both Calendars are "now" in the default time zone, so the range covers the whole current
     * day.
     */
    fun loadActivity() {
        val calendarStart = Calendar.getInstance()
        val startRangeMillis = ForesightDateUtils.getStartOfDayMillis(calendarStart.time)

        val calendarEnd = Calendar.getInstance()
        val endRangeMillis = ForesightDateUtils.getEndOfDayMillis(calendarEnd.time)
        // postValue hands the value to the main thread; if several posts land before delivery,
        // only the last is delivered.
        activityLiveData.postValue(repository.getActivityForRange(startRangeMillis, endRangeMillis))
    }

    fun loadUserProfile() {
        userProfileLiveData.postValue(repository.getCurrentUserProfile())
    }

    fun getUserGoals(): UserGoals? {
        return userProfileLiveData?.value?.userGoals
    }

    /**
     * Returns 0 both when goals are absent and when dailySteps is 0, and the fragment treats 0 as
     * "no goal set".
     */
    fun getDailyStepsGoal(): Int? {
        return if (userProfileLiveData?.value?.userGoals == null || userProfileLiveData.value?.userGoals?.dailySteps == 0) {
            0
        } else {
            userProfileLiveData.value?.userGoals?.dailySteps
        }
    }

    /**
     * Example: 2,500 steps with a 10,000 goal gives 25.0; 12,000 steps caps at 100; a missing goal
     * or missing steps gives 0.
     */
    fun getStepsProgressPercent(): Float {
        val goalValueText = getDailyStepsGoal()?.toFloat()
        val value = activityLiveData?.value?.steps?.measurement?.toFloat()

        return if (value == null || goalValueText == null || goalValueText == 0F) {
            0F
        } else if (value < goalValueText) {
            100 * (value / goalValueText)
        } else {
            100F
        }
    }

    /**
     * Rounds to the nearest whole step, e.g. a measurement of 1234.6 shows as "1235"; a missing
     * value shows the dash string.
     */
    fun getStepsText(): String? {
        val stepsText: String? = if (activityLiveData.value?.steps?.measurement == null) {
            appContext.getString(R.string.def_dash)
        } else {
            activityLiveData.value?.steps?.measurement!!.toFloat().roundToInt().toString()
        }

        return stepsText
    }


    fun getCaloriesText(): String? {
        val caloriesText: String? = if (activityLiveData.value?.calories?.measurement == null) {
            appContext.getString(R.string.def_dash)
        } else {
            activityLiveData.value?.calories?.measurement!!.toFloat().roundToInt().toString()
        }

        return caloriesText
    }

    fun getDistanceUnitLabel(): String? {
        var unit = appContext.getString(R.string.def_miles)
        if (repository.isMetricUnits()) {
            unit = appContext.getString(R.string.def_km)
        }

        return unit
    }

    /**
     * Truncates instead of rounding, so 1234.6 shows as "1234", unlike steps and calories.
     */
    fun getAerobicStepsText(): String? {
        val aerobicStepsValueText = if (activityLiveData.value?.aerobicSteps?.measurement == null) {
            appContext.getString(R.string.def_dash)
        } else {
            activityLiveData.value?.aerobicSteps?.measurement!!.toFloat().toInt().toString()
        }

        return aerobicStepsValueText
    }

    fun getTransferDateMillis(): Long? {
        return activityLiveData.value?.transferDate
    }

    fun getActivityLiveData(): MutableLiveData<Activity?> {
        return activityLiveData
    }
    fun getUserProfileLiveData(): MutableLiveData<UserProfile> {
        return userProfileLiveData
    }

    /**
     * Gives "0" when goals are absent; otherwise the dailySteps value as text.
     */
    fun getDailyStepsGoalText(): String? {
        return if (getUserGoals() == null) {
            0.toString()
        } else {
            getUserGoals()?.dailySteps.toString()
        }
    }

    /**
     * With no activity, the null receiver makes equals return false, so no icon is shown.
     */
    fun isGoogleFitSource(): Boolean {
        return activityLiveData?.value?.app.equals("GF")
    }

    /**
     * Returns whether a HeartGuide device is configured; the fragment uses this to choose the
     * first-launch text.
     */
    fun isFirstLaunch(): Boolean {
        return ConnectedDeviceRepository.hasHeartGuideConfigured()
    }

    /**
     * The reload reads what is stored locally right now and does not wait for the scheduled sync.
     */
    fun syncAndReload() {
        val syncScheduler = SyncScheduler(appContext)
        syncScheduler.scheduleSync()
        loadActivity()
    }

    /**
     * A null distance or measurement yields the dash. Metric values are formatted as stored;
     * otherwise they go through kmToMiles, and a zero result is formatted with a default
     * DecimalFormat. The non-empty text is then normalised through formatTwoDecimalsFromComma,
     * converted to Double and formatted again.
     */
    fun formatDistance(distance: ActivityDistance?): String? {
        val isMetricUnit = (distance != null) && repository.isMetricUnits()
        val measurement = distance?.measurement
        var distanceMeasurement = measurement?.toFloat()?.let {
            if (isMetricUnit) {
                formatNumberString(it.toString())
            } else {
                val result = kmToMiles(it)
                val decimalFormat = DecimalFormat()
                if (result == 0F) {
                    decimalFormat.format(result)
                } else {
                    formatNumberString(result.toString())
                }
            }
        }
        // Null or empty text, such as when there is no measurement, becomes the dash string.
        if (distanceMeasurement.isNullOrEmpty()) {
            distanceMeasurement = appContext.getString(R.string.def_dash)
        } else {
            distanceMeasurement = formatTwoDecimalsFromComma(distanceMeasurement)?.toDouble().formatNullableNumber()
        }
        return distanceMeasurement
    }
}
