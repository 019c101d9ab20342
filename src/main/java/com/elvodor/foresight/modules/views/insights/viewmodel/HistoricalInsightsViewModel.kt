/*
 * Gathers the data for historical insights: the user's profile and goals, activities and weights
 * for a date range from local data managers, and insight results from a network call.
 * fetchHistoricalInsights starts a new HistoricalInsightsApiCall for each request and relays what
 * it emits into the shared historicalInsights LiveData, with latestCall marking the newest call.
 */
package com.elvodor.foresight.modules.views.insights.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

import com.elvodor.foresight.global.database.datamanagers.ActivityDataManager
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.database.datamanagers.WeightDataManager
import com.elvodor.foresight.global.database.entities.user.UserGoals
import com.elvodor.foresight.global.database.entities.vitals.Activity
import com.elvodor.foresight.entities.vitals.Weight
import com.elvodor.foresight.global.datasource.network.insights.HistoricalInsightsApiCall
import com.elvodor.foresight.global.datasource.network.insights.responsemodels.GetHistoricalInsightsResponse

import app.network.response.ApiResult

class HistoricalInsightsViewModel {

    /**
     * Read by getLatestWeight; the String userId parameter of fetchHistoricalInsights is separate
     * and leaves this field untouched.
     */
    private var userId: Long = 0

    fun getUserProfile() = UserProfileManager.getUserProfile()

    fun getUserGoals(): UserGoals? = getUserProfile()?.userGoals

    fun getActivities(startDate: Long, endDate: Long): List<Activity> {
        return ActivityDataManager.getActivitiesInRange(startDate, endDate, 0)
    }

    fun getLatestWeight(startDate: Long, endDate: Long): Weight? {
        val weightList: List<Weight> = WeightDataManager.getWeightsInRange(startDate, endDate, userId)
        // Returns the last element of the list, or null for an empty range; which weight that is
        // depends on the order getWeightsInRange returns.
        return if (weightList.isNotEmpty()) {
            weightList.last()
        } else null
    }

    /**
     * The single LiveData the UI observes; every fetch feeds it, whatever its date range.
     */
    val historicalInsights = MutableLiveData<ApiResult<GetHistoricalInsightsResponse>>()
    private var latestCall: HistoricalInsightsApiCall? = null

    fun fetchHistoricalInsights(
        lifecycleOwner: LifecycleOwner,
        startDate: Long,
        endDate: Long,
        userId: String? = null
    ) {
        // The call runs before the observer is attached; LiveData hands its current value to a new
        // active observer, so a result posted first is still delivered.
        val historicalInsightsApiCall = HistoricalInsightsApiCall(startDate, endDate, userId).apply {
            execute()
        }
        latestCall = historicalInsightsApiCall
        // Only the latest call's results, failures included, are copied into historicalInsights:
        // answers can come back in any order, and an earlier period's must not replace the one asked last.
        historicalInsightsApiCall.baseUiEventLiveData.observe(lifecycleOwner) {
            // Observers of older calls stay attached until the lifecycle owner is destroyed, but
            // they no longer write anything.
            if (historicalInsightsApiCall === latestCall) historicalInsights.value = it
        }
    }

}
