/*
 * Builds the Retrofit call that asks for the blood pressure average over the current day. getCall
 * gets IBaseApiService from the base class and returns null when none is available. Otherwise it
 * passes the access token, the start and end of day in milliseconds, and the time zone offset in
 * seconds.
 */
package com.elvodor.foresight.global.datasource.network.bloodpressure

import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.datasource.network.ApiCall
import com.elvodor.foresight.global.datasource.network.IBaseApiService
import com.elvodor.foresight.global.datasource.network.bloodpressure.responsemodels.BloodPressureAverageResponse
import com.elvodor.foresight.global.utils.ForesightDateUtils
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences
import retrofit2.Call
import java.util.Calendar

class BloodPressureAverageApiCall : ApiCall<BloodPressureAverageResponse>() {
    override fun getCall(): Call<BloodPressureAverageResponse>? {
        val apiServiceInstance = getApiServiceInstance(IBaseApiService::class.java)
        apiServiceInstance?.let {
            // Both day bounds come from the time at which getCall runs, not the time at which the
            // call is later executed.
            return apiServiceInstance.getBloodPressureAverage(UserPreferences(ForesightApplication.getInstance()).getAccessToken(),ForesightDateUtils.getStartOfDayMillis(Calendar.getInstance().time),ForesightDateUtils.getEndOfDayMillis(Calendar.getInstance().time),ForesightDateUtils.timeZoneOffsetSeconds)
        }
        return null
    }
}
