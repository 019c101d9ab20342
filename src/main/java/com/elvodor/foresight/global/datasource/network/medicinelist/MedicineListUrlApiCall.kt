/*
 * Builds the Retrofit call that fetches the medicine list URL for the given version, with the
 * stored access token; getCall only creates the Call and does not execute it.
 */
package com.elvodor.foresight.global.datasource.network.medicinelist

import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.datasource.network.ApiCall
import com.elvodor.foresight.global.datasource.network.IBaseApiService
import com.elvodor.foresight.global.datasource.network.medicinelist.responsemodel.MedicineListResponse
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences
import retrofit2.Call

class MedicineListUrlApiCall(private val version: String) :
    ApiCall<MedicineListResponse>() {

    override fun getCall(): Call<MedicineListResponse>? {
        val iBaseApiService = getApiServiceInstance(IBaseApiService::class.java)
        // Yields null if no service instance is returned; appContext must already be set, or the
        // !! throws.
        return iBaseApiService?.getMedicineListUrl(
            UserPreferences(ForesightApplication.appContext!!).getAccessToken(),version
        )
    }

}
