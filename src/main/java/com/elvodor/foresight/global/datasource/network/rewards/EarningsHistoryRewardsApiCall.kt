/*
 * Builds the Retrofit call that fetches rewards earnings history over a date range, filtered by
 * daily, monthly and one-time kinds. The access token and app mode are read when getCall runs, not
 * at construction, so the request uses the values current at that moment.
 */
package com.elvodor.foresight.global.datasource.network.rewards

import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.datasource.network.ApiCall
import com.elvodor.foresight.global.datasource.network.IBaseApiService
import com.elvodor.foresight.global.datasource.network.rewards.responsemodels.GetRewardsHistoryResponse
import com.elvodor.foresight.global.utils.ForesightDateUtils
import com.elvodor.foresight.global.utils.booleanToInt
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences

import retrofit2.Call

/**
 * dateFrom and dateTo are passed through unchanged, while the three Boolean flags go through
 * booleanToInt first.
 */
class EarningsHistoryRewardsApiCall(private val locale: String, private val daily: Boolean, private val monthly: Boolean, private val oneTime: Boolean,
                                    private val dateFrom: Long, private val dateTo: Long) : ApiCall<GetRewardsHistoryResponse>() {
    override fun getCall(): Call<GetRewardsHistoryResponse>? {
        val apiService = getApiServiceInstance(IBaseApiService::class.java)
        if (apiService != null) {
            val accessToken = UserPreferences(ForesightApplication.instance).getAccessToken()
            val appMode = UserProfileManager.instance.getAppMode()
            // Argument order must match getRewardsHistory: token, locale, app mode, the three
            // flags, the range, then the time zone offset in seconds.
            return apiService.getRewardsHistory(accessToken, locale, appMode, booleanToInt(daily), booleanToInt(monthly), booleanToInt(oneTime), dateFrom, dateTo, ForesightDateUtils.timeZoneOffsetSeconds)
        }

        return null
    }

}
