/*
 * Starts sign-up and email-availability API calls and exposes their results by replacing its own
 * LiveData fields with each call's LiveData.
 */
package com.elvodor.foresight.modules.views.signup

import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.network.response.ApiResult
import com.elvodor.foresight.global.datasource.network.BaseResponseBody
import com.elvodor.foresight.global.datasource.network.signup.CheckEmailAvailabilityApiCall
import com.elvodor.foresight.global.datasource.network.signup.SignUpApiCall
import com.elvodor.foresight.global.datasource.network.signup.requestmodels.CheckEmailAvailabilityRequest
import com.elvodor.foresight.global.datasource.network.signup.requestmodels.SignUpRequest

class SignUpRepository(context: Context) {

    var signUpResult = MutableLiveData<ApiResult<BaseResponseBody>>()
        private set

    var checkEmailResult = MutableLiveData<ApiResult<BaseResponseBody>>()
        private set

    fun signUp(signUpRequest: SignUpRequest) {

        SignUpApiCall(signUpRequest).also {
            it.execute()
            // The field is swapped for the call's LiveData, so anyone still holding the earlier
            // instance does not see this call's result.
            signUpResult = it.baseUiEventLiveData
        }
    }

    fun checkEmailAvailability(checkEmailAvailabilityRequest: CheckEmailAvailabilityRequest) {

        CheckEmailAvailabilityApiCall(checkEmailAvailabilityRequest).also {
            // Here the swap happens before execute starts, the reverse of the order used in
            // signUp.
            checkEmailResult = it.baseUiEventLiveData
            it.execute()
        }
    }
}
