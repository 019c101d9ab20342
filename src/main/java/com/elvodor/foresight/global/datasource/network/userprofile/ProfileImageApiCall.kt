/*
 * Builds the Retrofit call that uploads a profile image, pairing the stored access token with the
 * request body given to the constructor.
 */
package com.elvodor.foresight.global.datasource.network.userprofile

import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.datasource.network.ApiCall
import com.elvodor.foresight.global.datasource.network.BaseResponseBody
import com.elvodor.foresight.global.datasource.network.IBaseApiService
import com.elvodor.foresight.global.datasource.network.userprofile.requestmodels.ProfileImageRequest
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences
import retrofit2.Call

/**
 * The request is kept unchanged, so every getCall builds a call with the same image payload.
 */
class ProfileImageApiCall(private val profileImageRequest: ProfileImageRequest) : ApiCall<BaseResponseBody>() {
    override fun getCall(): Call<BaseResponseBody>? {
        // No request is built without an access token
        val accessToken = UserPreferences(ForesightApplication.accessor.getInstance())
                .getAccessToken() ?: return null
        // A missing service instance also yields null, so callers get null for either a missing
        // token or a missing service.
        return getApiServiceInstance(IBaseApiService::class.java)
                ?.saveProfileImage(accessToken, profileImageRequest)
    }
}
