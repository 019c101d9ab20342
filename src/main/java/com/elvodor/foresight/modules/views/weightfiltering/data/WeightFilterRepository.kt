/*
 * Reads and writes weight-filter data through WeightDataManager and UserProfileManager, and pushes
 * profile changes to the cloud with syncUserProfile on the stored context. Every profile write
 * follows the same order: clear isSynced, save, then sync only when a context was given. An
 * instance made with the no-argument constructor therefore saves locally but never starts a sync.
 */
package com.elvodor.foresight.modules.views.weightfiltering.data

import android.content.Context
import app.region.RegionConfigManager
import com.elvodor.foresight.global.cloudsync.syncUserProfile
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.database.datamanagers.WeightDataManager
import com.elvodor.foresight.global.database.entities.user.UserProfile
import com.elvodor.foresight.entities.vitals.Weight

class WeightFilterRepository {

    /**
     * Null unless the Context constructor was used; it only gates and carries the profile sync.
     */
    internal var context: Context? = null

    constructor()

    internal constructor(context: Context) {
        this.context = context
    }

    internal fun getWeights(): List<Weight>? = WeightDataManager.getDiscardedWeights()

    internal fun getWeightCount(): Int = WeightDataManager.countDiscardedWeights()

    internal fun getLatestWeight(): Weight? = WeightDataManager.getLastWeightBeforeNow()

    internal fun getUserProfile(): UserProfile? = UserProfileManager.getUserProfile()

    /**
     * Turns filtering back on with a range of 5. With no stored profile nothing is saved, yet a
     * sync still starts when a context exists.
     */
    internal fun resetWeightFilter() {
        val userProfile = getUserProfile()
        userProfile?.isWeightFilteringActive = 1
        userProfile?.weightRange = 5
        userProfile?.isSynced = false

        if (userProfile != null) UserProfileManager.saveProfile(userProfile)
        if (context != null) context?.syncUserProfile()
    }

    /**
     * Passes the list to markUnsyncedAndSave; the callers in this document set each weight's
     * discarded or delete flag first.
     */
    internal fun deleteWeights(selectedWeightList: ArrayList<Weight>) {
        WeightDataManager.markUnsyncedAndSave(selectedWeightList)
    }

    /**
     * Falls back to the region default when there is no profile or its weightUnit is null.
     */
    internal fun getWeightUnit(): String =
        getUserProfile()?.weightUnit ?: RegionConfigManager.getDefaultWeightUnit()

    /**
     * A null profile is not saved, but the sync below still runs when a context exists.
     */
    internal fun saveProfile(userProfile: UserProfile?) {
        userProfile?.isSynced = false

        if (userProfile != null) UserProfileManager.saveProfile(userProfile)
        if (context != null) context?.syncUserProfile()
    }
}
