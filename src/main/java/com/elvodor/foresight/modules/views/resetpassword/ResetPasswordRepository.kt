/*
 * Sends the reset-password request and exposes its outcome as LiveData. requestReset runs a
 * ResetPasswordApiCall, then swaps responseLiveData for that call's own LiveData. A reference read
 * before the call therefore never sees its result, so callers must read responseLiveData again
 * after each request.
 */
package com.elvodor.foresight.modules.views.resetpassword

import android.content.Context

import androidx.lifecycle.MutableLiveData

import app.network.response.ApiResult
import com.elvodor.foresight.global.datasource.network.ApiCall
import com.elvodor.foresight.global.datasource.network.BaseResponseBody
import com.elvodor.foresight.global.datasource.network.resetpassword.ResetPasswordApiCall
import com.elvodor.foresight.global.datasource.network.resetpassword.requestmodels.ResetPasswordRequest

class ResetPasswordRepository(context: Context) {

    // To get the reset password live data
    var responseLiveData: MutableLiveData<ApiResult<BaseResponseBody>> =
        MutableLiveData()
        private set

    /**
     * To call reset password API
     */
    fun requestReset(resetPasswordRequest: ResetPasswordRequest) {
        val apiCall: ApiCall<BaseResponseBody> = ResetPasswordApiCall(resetPasswordRequest)
        apiCall.execute()

        // get valid live data and store
        responseLiveData = apiCall.baseUiEventLiveData
    }

}
