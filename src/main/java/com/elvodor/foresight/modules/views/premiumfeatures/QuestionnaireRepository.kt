/*
 * Wraps the questionnaire submit call and the locally stored user profile. submitQuestionnaire
 * sends the form and forwards every result, success or failure, to submitResult. Only on success
 * does it write the form's body measurements and answers into the stored profile. The observer is
 * bound to the given LifecycleOwner, so it receives results only while that owner is active.
 */
package com.elvodor.foresight.modules.views.premiumfeatures

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import app.network.response.ApiResult
import app.questionnaire.QuestionnaireMapper
import app.questionnaire.model.QuestionnaireBaseModel
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.database.entities.user.UserProfile
import com.elvodor.foresight.global.datasource.network.BaseResponseBody
import com.elvodor.foresight.global.datasource.network.premiumfeatures.QuestionnaireApiCall

class QuestionnaireRepository {
    val submitResult = MutableLiveData<ApiResult<BaseResponseBody>>()

    fun getUserProfile(): UserProfile? =
        UserProfileManager.instance.userProfile

    private fun updateProfile(model: QuestionnaireBaseModel) {
        // Nothing happens without a stored profile, and the profile fields below are overwritten
        // even when the model's values are null.
        getUserProfile()?.let { profile ->
            profile.gender = model.gender
            profile.weight = model.weight
            profile.weightUnit = model.weightPrefUnit
            profile.height = model.height
            profile.heightUnit = model.heightPrefUnit
            profile.dateOfBirth = model.dateOfBirth
            // The stored questionnaire is replaced only when the model carries one, and it is
            // converted using the profile's email.
            model.questionnaire?.let { form ->
                profile.userQuestionnaire = QuestionnaireMapper().toUserQuestionnaire(profile.email, form)
            }
            UserProfileManager.instance.saveProfile(profile)
        }
    }

    fun submitQuestionnaire(
        lifecycleOwner: LifecycleOwner,
        questionnaireBaseModel: QuestionnaireBaseModel
    ) {
        val call = QuestionnaireApiCall(questionnaireBaseModel)
        call.execute()
        call.baseUiEventLiveData.observe(lifecycleOwner) { result ->
            submitResult.value = result
            if (result.isSuccess) {
                updateProfile(questionnaireBaseModel)
            }
        }
    }
}
