/*
 * Holds the state for the full questionnaire screen: it reads the stored profile into an editable
 * form model, reads from the launching Intent whether the screen is updating existing answers, and
 * passes a submitted form to QuestionnaireRepository. loadProfile falls back to an empty
 * UserQuestionnaire when the profile has none, and it leaves every field unchanged when there is
 * no profile. Submit results are observed through submitResultLiveData.
 */
package com.elvodor.foresight.modules.views.premiumfeatures

import android.app.Application
import android.content.Intent
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import app.network.response.ApiResult
import app.questionnaire.QuestionnaireMapper
import app.questionnaire.model.HealthHistory
import app.questionnaire.model.QuestionnaireBaseModel
import com.elvodor.foresight.global.database.entities.user.UserProfile
import com.elvodor.foresight.global.database.entities.user.UserQuestionnaire
import com.elvodor.foresight.global.datasource.network.BaseResponseBody

class QuestionnaireViewModel(application: Application) : AndroidViewModel(application) {
    var updateMode = false
        private set
    var userProfile: UserProfile? = null
        private set
    var userQuestionnaire: UserQuestionnaire = UserQuestionnaire()
        private set
    var formModel = QuestionnaireBaseModel()
        private set
    var answerModel: HealthHistory? = null
        private set

    private var repository = QuestionnaireRepository()

    val submitResultLiveData: MutableLiveData<ApiResult<BaseResponseBody>>
        get() = repository.submitResult

    fun loadProfile() {
        userProfile = repository.getUserProfile()
        userProfile?.let { profile ->
            profile.userQuestionnaire?.let {
                userQuestionnaire = it
            }
            formModel = QuestionnaireMapper().toProfileData(profile, userQuestionnaire)
            answerModel = formModel.questionnaire
        }
    }

    fun readIntentExtras(intent: Intent) {
        intent.extras?.run {
            // A missing key gives false, and an Intent with no extras leaves updateMode unchanged.
            updateMode = getBoolean("EXTRA_IS_UPDATE")
        }
    }

    fun submitQuestionnaire(
        lifecycleOwner: LifecycleOwner,
        questionnaireBaseModel: QuestionnaireBaseModel
    ) {
        // The model passed in is sent, not formModel, so the caller must supply the edited form.
        repository.submitQuestionnaire(lifecycleOwner, questionnaireBaseModel)
    }
}
