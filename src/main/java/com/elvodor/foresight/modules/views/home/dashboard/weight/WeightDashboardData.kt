/*
 * Holds weight readings and profile data for the dashboard, reading them from WeightDataManager
 * and UserProfileManager and inheriting the profile-backed unit settings. The get methods return a
 * fresh value on each call. The refresh methods write the same kind of value into one of three
 * LiveData fields for observers.
 */
package com.elvodor.foresight.modules.views.home.dashboard.weight

import androidx.lifecycle.MutableLiveData
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.database.datamanagers.WeightDataManager
import com.elvodor.foresight.global.database.entities.user.UserGoals
import com.elvodor.foresight.global.database.entities.user.UserProfile
import com.elvodor.foresight.entities.vitals.Weight

class WeightDashboardData : WeightUserSettings() {

    /**
     * The three LiveData fields change only through the refresh methods below. Setting value is
     * main-thread only, so those methods must run on it.
     */
    val latestWeightLive = MutableLiveData<Weight>()
    val referenceWeightLive = MutableLiveData<Weight>()
    val previousWeightLive = MutableLiveData<Weight>()

    private fun fetchPreviousWeight(): Weight? {
        // Asks for two recent readings and returns element 0, so the result matches list[0] in
        // getRecentTwoWeights; null when the list is null or empty.
        val last = WeightDataManager.getRecentWeights(2L)
        return if (!last.isNullOrEmpty()) last[0] else null
    }

    private fun fetchUserProfile(): UserProfile? {
        return UserProfileManager.getUserProfile()
    }

    fun getRecentWeights(): List<Weight> {
        // Ten readings feed the chart through the view model's loadWeights.
        return WeightDataManager.getRecentWeights(count = 10L)
    }

    fun getRecentTwoWeights(): List<Weight> {
        // Can return fewer than two readings; buildChangeMessage then posts no message.
        return WeightDataManager.getRecentWeights(count = 2L)
    }

    fun getLatestWeight(): Weight? {
        return WeightDataManager.getLastWeightBeforeNow()
    }

    fun refreshLatestWeight() {
        latestWeightLive.value = WeightDataManager.getLastWeightBeforeNow()
    }

    fun refreshPreviousWeight() {
        previousWeightLive.value = fetchPreviousWeight()
    }

    fun getReferenceWeight(): Weight? {
        return WeightDataManager.getOldestWeight()
    }

    fun refreshReferenceWeight() {
        referenceWeightLive.value = WeightDataManager.getOldestWeight()
    }

    fun getUserGoals(): UserGoals? {
        // Null when no profile exists or the profile has no goals.
        return fetchUserProfile()?.userGoals
    }

    fun isMetricSystem(): Boolean {
        return UserProfileManager.isDayMonthFormat()
    }

    fun hasAnyWeights(): Boolean {
        return WeightDataManager.hasDiscardedWeights()
    }
}
