/*
 * Backs the insights screens by passing LiveData and load requests through to the repository and
 * keeping a four-slot list of insight messages. loadMessages fills the slots with default strings,
 * using the HG set when that device flag is on. It then overwrites each slot with any stored
 * insight of the matching type. hasBpInsight and findBpFrequency pick out a BP insight by the same
 * rule: type "bp" ignoring case, and a messageId other than "555".
 */
package com.elvodor.foresight.modules.views.insights.history

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import app.region.RegionConfigManager
import com.elvodor.foresight.global.database.datamanagers.UserInsightManager
import com.elvodor.foresight.global.database.entities.user.UserInsight
import com.elvodor.foresight.global.datasource.network.insights.responsemodels.InsightData
import com.elvodor.foresight.global.devicemanager.DeviceListManager
import com.elvodor.foresight.modules.views.insights.viewmodel.InsightsViewModel as InsightsRepository
import com.elvodor.omronconnect.R

/**
 * ViewModel for the insights screens.
 *
 * Delegates data operations to [InsightsRepository],
 * exposing results via LiveData.
 */
open class InsightsViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Both getters below return the repository's own LiveData on each read, so values the
     * repository posts reach observers of these properties.
     */
    private val insightsRepository: InsightsRepository =
        InsightsRepository()
    /**
     * loadMessages fills this with exactly four entries in the order bp, activity, sleep, weight,
     * so the slot index stands for the insight type.
     */
    val messages: ArrayList<String?> = ArrayList()

    val insightData: MutableLiveData<InsightData>
        get() = this.insightsRepository.insightDataLiveData

    val insightsEnabled: MutableLiveData<Boolean>
        get() = this.insightsRepository.readStatusLiveData


    val isLoaded: Boolean
        /**
         * Returns whether bp insights are enabled according to the repository.
         */
        get() {
            return this.insightsRepository.isBpEnabled()
        }

    val isPremium: Boolean
        /**
         * Returns whether the current region config has Insights Premium.
         */
        get() {
            return RegionConfigManager.isInsightsPremium()
        }

    fun hasBpInsight(): Boolean {
        // This checks the locally stored insights rather than insightData, so its answer can
        // differ from findBpFrequency run on freshly loaded data.
        for (insight in this.insightsRepository.getStoredInsights()) {
            if (insight.type.equals("bp", ignoreCase = true) && !insight.messageId.equals("555", ignoreCase = true)) {
                return true
            }
        }
        return false
    }

    /**
     * Loads insights from the repository if the user has basic insights access.
     *
     * @param lifecycleOwner Lifecycle owner for LiveData subscription.
     */
    fun loadInsights(lifecycleOwner: LifecycleOwner) {
        // Without basic insights access nothing is requested, and insightData keeps whatever value
        // it already held.
        if (RegionConfigManager.hasBasicInsightsAccess()) {
            this.insightsRepository.loadInsights(lifecycleOwner)
        }
    }

    fun loadMessages(context : Context) {
        val storedInsights: List<UserInsight> = UserInsightManager.getInsights()
        // Clearing first is required because add(index, ...) inserts and shifts. Without it, a
        // second call would grow the list past four and misalign the slots.
        messages.clear()

        if (DeviceListManager.isHGDeviceEnabled) {
            messages.add(0, context.getString(R.string.def_bp_hg_insight_message))
            messages.add(1, context.getString(R.string.def_activity_hg_insight_message))
            messages.add(2, context.getString(R.string.def_sleep_hg_insight_message))
            messages.add(3, context.getString(R.string.def_weight_hg_insight_message))
        } else {
            messages.add(0, context.getString(R.string.def_bp_insight_message))
            messages.add(1, context.getString(R.string.def_activity_insight_message))
            messages.add(2, context.getString(R.string.def_sleep_insight_message))
            messages.add(3, context.getString(R.string.def_weight_insight_message))
        }


        // A later stored insight of the same type overwrites an earlier one, and null or
        // unrecognised types leave the default in place. For example, stored [bp A, bp B, steps C]
        // ends with slot 0 set to B and the other three slots left at their defaults.
        if (!storedInsights.isEmpty()) {
            for (insight in storedInsights) {
                val type = insight.type

                if (type != null) {
                    if (type.equals("bp", ignoreCase = true)) {
                        messages[0] = insight.message
                    } else if (type.equals("activity", ignoreCase = true)) {
                        messages[1] = insight.message
                    } else if (type.equals("sleep", ignoreCase = true)) {
                        messages[2] = insight.message
                    } else if (type.equals("weight", ignoreCase = true)) {
                        messages[3] = insight.message
                    }
                }
            }
        }
    }


    /**
     * Finds the frequency of the blood pressure insight, excluding messageId 555.
     *
     * @return The frequency string of the BP insight (e.g. "weekly"), or null if none found.
     */
     fun findBpFrequency(insightData: InsightData): String? {
        val insights = insightData.insights
        if (insights == null || insights.isEmpty()) {
            return null
        }

        // Returns the frequency of the first matching insight, so list order decides the result
        // when several BP insights exist; insights with messageId "555" are skipped.
        for (insight in insightData.insights!!) {
            if (insight.type.equals("bp", ignoreCase = true) && !insight.messageId.equals("555", ignoreCase = true)) {
                return insight.frequency
            }
        }
        return null
    }
}
