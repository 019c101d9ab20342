/*
 * Loads insights from the server, stores any non-empty list through UserInsightManager and
 * publishes the results to three LiveData fields: the insight data, its read status and the stored
 * insights list. loadInsights attaches its observer before running the call. Every response ends
 * with the stored list being read again and posted, so the list comes from the database rather
 * than from the response.
 */
package com.elvodor.foresight.modules.views.insights.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.database.datamanagers.UserInsightManager
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.database.entities.user.UserInsight
import com.elvodor.foresight.global.datasource.network.insights.GetInsightsApiCall
import com.elvodor.foresight.global.datasource.network.insights.responsemodels.InsightData
import com.elvodor.foresight.modules.views.insights.preferences.InsightReadPreferences

open class InsightsViewModel {

    /**
     * Returns a new mutable list on each call, so changes made by a caller do not reach the
     * manager's results.
     */
    fun getStoredInsights(): MutableList<UserInsight> = UserInsightManager.getInsights().toMutableList()

    val insightsLiveData = MutableLiveData<MutableList<UserInsight>>()

    val readStatusLiveData = MutableLiveData<Boolean>()

    val insightDataLiveData = MutableLiveData<InsightData>()

    /**
     * Missing app settings count as disabled.
     */
    fun isBpEnabled(): Boolean = UserProfileManager.getAppSettings()?.isBPEnabled ?: false

    fun loadInsights(lifecycleOwner: LifecycleOwner) {
        val getInsightsApiCall = GetInsightsApiCall()
        getInsightsApiCall.baseUiEventLiveData.observe(lifecycleOwner) { response ->
            if (response.isSuccess) {
                response.responseBody?.data?.let { insightData ->
                    insightData.insights?.let {
                        // An empty list from the server leaves the previously stored insights in
                        // place.
                        if (it.isNotEmpty()) {
                            UserInsightManager.storeInsights(insightData.insights)
                        }
                    }
                    // Only a false read status is written to preferences; a true status leaves the
                    // local flag as it is.
                    if (!insightData.readStatus) {
                        InsightReadPreferences(ForesightApplication.instance).apply { setInsightRead(false) }
                    }
                    // postValue hands values over to the main thread; if several posts land before
                    // it runs, only the last one is delivered.
                    insightDataLiveData.postValue(insightData)
                    readStatusLiveData.postValue(insightData.readStatus)
                }
            }
            // Stored insights are published whether or not the request succeeded
            insightsLiveData.postValue(
                getStoredInsights()
            )
        }
        getInsightsApiCall.execute()
    }
}
