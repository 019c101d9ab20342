/*
 * Builds the Retrofit call that uploads a purchase transaction's details, held in an
 * UploadTransactionRequest, to the server and expects an UploadUserTransactionDetailsResponse.
 */
package com.elvodor.foresight.global.datasource.network.subscription

import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.datasource.network.ApiCall
import com.elvodor.foresight.global.datasource.network.IBaseApiService
import com.elvodor.foresight.global.datasource.network.subscription.requestmodels.UploadTransactionRequest
import com.elvodor.foresight.global.datasource.network.subscription.responsemodels.UploadUserTransactionDetailsResponse
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences
import retrofit2.Call

/**
 * REST Api call to upload user transaction details to server
 *
 */
class UploadUserTransactionDetailsApiCall(private val uploadTransactionRequest: UploadTransactionRequest) : ApiCall<UploadUserTransactionDetailsResponse>() {
    /**
     * The request object is sent as given, and the access token is read from UserPreferences when
     * getCall runs rather than at construction; null is returned if getApiServiceInstance yields
     * no service.
     */
    override fun getCall(): Call<UploadUserTransactionDetailsResponse>? = this.getApiServiceInstance(IBaseApiService::class.java)?.uploadUserTransactionDetails(
            token = UserPreferences(ForesightApplication.getInstance()).getAccessToken(),
            request = uploadTransactionRequest
    )
}
