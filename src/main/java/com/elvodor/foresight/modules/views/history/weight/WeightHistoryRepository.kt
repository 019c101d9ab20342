/*
 * Loads weight readings through WeightDataManager and reads the user's height and weight unit from
 * the profile, exposing each as MutableLiveData for the view model. Every value is set with
 * postValue, so observers receive it later on the main thread rather than right away. loadWeights
 * keeps a lastLocalTime value between calls, and setLastLocalTime resets it. Each load, reload and
 * delete ends by refreshing latestDate.
 */
package com.elvodor.foresight.modules.views.history.weight

import androidx.lifecycle.MutableLiveData
import com.elvodor.foresight.global.database.datamanagers.ConnectedDeviceRepository
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.database.datamanagers.WeightDataManager
import com.elvodor.foresight.global.database.entities.user.UserGoals
import com.elvodor.foresight.global.database.entities.user.UserProfile
import com.elvodor.foresight.entities.vitals.Weight
import com.elvodor.foresight.global.utils.ForesightDateUtils

class WeightHistoryRepository {

    /**
     * The same LiveData is returned by both getWeightList and getWeightHistory.
     */
    private val weightHistory: MutableLiveData<List<Weight>> = MutableLiveData()
    private var startDate: Long? = 0L
    private var endDate: Long? = 0L
    private val bodyHeight: MutableLiveData<Float?> = MutableLiveData()
    private val weightUnit: MutableLiveData<String> = MutableLiveData()
    private val latestDate: MutableLiveData<Long>  = MutableLiveData()
    /**
     * Passed as the limit on each range query and moved to the last returned reading's localTime
     * afterwards. Until it is reset, successive loadWeights calls depend on what the previous call
     * returned.
     */
    private var lastLocalTime: Long = 0

    init {
        // The profile is read once, at construction. If it is null, nothing is posted and the
        // height and unit LiveData stay unset.
        applyProfile(UserProfileManager.instance.userProfile)
    }

    fun loadWeights(startDate: Long?, endDate: Long?) {
        val today = ForesightDateUtils.todayCalendar

        var effectiveEnd = endDate
        // An end date in the future is pulled back to the end of today. For example, a range
        // ending next week queries only up to tonight.
        if (today != null && endDate != null && endDate > today.timeInMillis) {
            effectiveEnd = ForesightDateUtils.getEndOfDayMillis(today.time)
        }

        // Both bounds are widened to whole days. A null bound stays null and is passed through as
        // null.
        val startMillis = startDate?.let { ForesightDateUtils.getStartOfDayMillis(it) }
        val endMillis = effectiveEnd?.let { ForesightDateUtils.getEndOfDayMillis(it) }

        val newWeights = WeightDataManager.getWeightsInRange(
            startMillis = startMillis,
            endMillis = endMillis,
            limit = lastLocalTime
        )

        weightHistory.postValue(newWeights)

        if (newWeights.isNotEmpty()) {
            // Only a non-empty result moves the cursor, so an empty load leaves it where it was.
            lastLocalTime = newWeights[newWeights.size - 1].localTime
        }

        refreshLatestDate()
    }


    fun setLastLocalTime(localTime: Long) {
        lastLocalTime = localTime
    }

    fun getWeightList(): MutableLiveData<List<Weight>> {
        return weightHistory
    }

    fun getHeightData(): MutableLiveData<Float?> {
        return bodyHeight
    }

    fun getLatestDateData(): MutableLiveData<Long> {
        return latestDate
    }
    fun getUserGoals(): UserGoals? = UserProfileManager.instance.userProfile?.userGoals
    fun getWeightHistory(): MutableLiveData<List<Weight>> {
        return weightHistory
    }

    fun getLatestDate(): MutableLiveData<Long> {
        return latestDate
    }

    fun getWeightUnitData(): MutableLiveData<String> {
        return weightUnit
    }

    fun hasProfileData(): Boolean {
        return UserProfileManager.instance.is24HourFormat()
    }

    fun isWeightGoalEnabled(): Boolean {
        return ConnectedDeviceRepository.instance.hasHeartGuideConfigured()
    }
        fun hasBodyData(): Boolean {
            return UserProfileManager.instance.isDayMonthFormat()
        }

        /**
         * Unlike loadWeights, this ignores both the date range and the cursor, and loads every
         * valid reading in ascending order.
         */
        fun reloadWeights() {
            val newWeights = WeightDataManager.getValidWeightsAscending()

            weightHistory.postValue(newWeights)


            refreshLatestDate()

        }

        fun refreshLatestDate() {
            latestDate.postValue(WeightDataManager.countValidWeights())
        }

        private fun applyProfile(profile: UserProfile?) {
            if (profile == null) return

            // A missing height is posted as null rather than being skipped.
            bodyHeight.postValue(profile.height?.toFloat())
            weightUnit.postValue(profile.weightUnit)

        }


    fun deleteWeight(weightStartDate: Long) {
        // The reading is identified only by its startDate, which is the value the adapter's delete
        // listener receives.
        WeightDataManager.deleteWeightByStartDate(weightStartDate)
        refreshLatestDate()

    }
}
