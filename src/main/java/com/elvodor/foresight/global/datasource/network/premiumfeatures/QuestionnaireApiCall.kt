/*
 * Builds the Retrofit call that sends a questionnaire model as a premium-report update. The call
 * is authorized with the access token read from user preferences, which happens each time getCall
 * runs, so the newest stored token is used.
 */
package com.elvodor.foresight.global.datasource.network.premiumfeatures

import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.datasource.network.ApiCall
import com.elvodor.foresight.global.datasource.network.BaseResponseBody
import com.elvodor.foresight.global.datasource.network.IBaseApiService
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences

import app.questionnaire.model.QuestionnaireBaseModel

import retrofit2.Call

class QuestionnaireApiCall(
    private val questionnaireBaseRequest: QuestionnaireBaseModel
) : ApiCall<BaseResponseBody>() {

    override fun getCall(): Call<BaseResponseBody>? {
        getApiServiceInstance(IBaseApiService::class.java)?.let {
            return it.updateQuestionnairePremiumReport(
                UserPreferences(
                    ForesightApplication.accessor.getInstance()
                ).getAccessToken(),
                questionnaireBaseRequest
            )
        }
        // Reached only when getApiServiceInstance yields null; no request is built then.
        return null
    }
}
