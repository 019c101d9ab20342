/*
 * Builds the Retrofit call that saves the user profile, sending the stored access token with the
 * request passed in at construction.
 */
package com.elvodor.foresight.global.datasource.network.userprofile

import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.datasource.network.ApiCall
import com.elvodor.foresight.global.datasource.network.BaseResponseBody
import com.elvodor.foresight.global.datasource.network.IBaseApiService
import com.elvodor.foresight.global.datasource.network.userprofile.requestmodels.SaveUserProfileRequest
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences
import retrofit2.Call

class SaveUserProfileApiCall(private val saveUserProfileRequest: SaveUserProfileRequest)
    : ApiCall<BaseResponseBody>() {
    /**
     * The token is read fresh from UserPreferences on every getCall and handed straight to
     * saveUser; the result is null only when getApiServiceInstance returns null.
     */
    override fun getCall(): Call<BaseResponseBody>? =
            getApiServiceInstance(IBaseApiService::class.java)?.saveUser(UserPreferences(ForesightApplication
                    .accessor.getInstance()).getAccessToken(), saveUserProfileRequest)
}
