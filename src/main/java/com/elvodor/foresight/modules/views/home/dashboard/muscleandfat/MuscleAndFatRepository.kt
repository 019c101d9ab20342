/*
 * Gives the muscle and fat screen read access to weights with body composition, the profile's
 * weight unit and goals, and whether a heart guide device is configured. Nothing is cached, so
 * each call queries the managers again.
 */
package com.elvodor.foresight.modules.views.home.dashboard.muscleandfat

import com.elvodor.foresight.global.database.datamanagers.ConnectedDeviceRepository
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.database.datamanagers.WeightDataManager
import com.elvodor.foresight.global.database.entities.user.UserGoals
import com.elvodor.foresight.entities.vitals.Weight

class MuscleAndFatRepository {

    companion object

    fun getWeights(): List<Weight> {
        return WeightDataManager.getWeightsWithBodyComposition(10L)
    }

    /**
     * Null when there is no user profile or it has no unit.
     */
    fun getWeightUnit(): String? {
        return UserProfileManager.getUserProfile()?.weightUnit
    }

    /**
     * Null when there is no user profile.
     */
    fun getUserGoals(): UserGoals? {
        return UserProfileManager.getUserProfile()?.userGoals
    }

    fun isFeatureEnabled(): Boolean {
        return ConnectedDeviceRepository.hasHeartGuideConfigured()
    }
}
