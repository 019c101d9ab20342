/*
 * Drives a one-question-at-a-time health prompt: it loads the stored profile into an editable form
 * model, picks one still-empty questionnaire field at random to ask about, turns chronic-disease
 * checkbox answers into the form's answer map, and submits the form through
 * QuestionnaireRepository. loadProfile must run first, because it fills questionnaire and
 * answerModel, which pickRandomQuestion and the disease answers read; without a profile both keep
 * their defaults. Ids of questions already asked are kept in QuestionnairePrefs so that later
 * picks skip them. Submit results are observed through submitResultLiveData, which is the
 * repository's own LiveData.
 */
package com.elvodor.foresight.modules.views.premiumfeatures

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import app.network.response.ApiResult
import app.questionnaire.QuestionnaireMapper
import app.questionnaire.QuestionnairePrefs
import app.questionnaire.model.HealthHistory
import app.questionnaire.model.QuestionnaireListItemValue
import app.questionnaire.model.QuestionnaireBaseModel
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.database.entities.user.DiseaseData
import com.elvodor.foresight.global.database.entities.user.UserProfile
import com.elvodor.foresight.global.database.entities.user.UserQuestionnaire
import com.elvodor.foresight.global.datasource.network.BaseResponseBody
import io.realm.RealmList
import java.util.Random

class HealthQuestionViewModel(application: Application) : AndroidViewModel(application) {

    private val context = ForesightApplication.getInstance()
    private var userProfile: UserProfile? = null
    private var repository = QuestionnaireRepository()
    /**
     * Question ids 1 to 4 stand for empty family status, education, job description and chronic
     * disease, and the list is rebuilt on every pick.
     */
    private val candidateQuestionIds = ArrayList<Int>()
    /**
     * The ids are held as strings, as they are stored in preferences, and the list is replaced by
     * the stored one in pickRandomQuestion, so saveAnsweredQuestion extends the persisted list
     * only when a pick came first.
     */
    private var answeredQuestionIds = ArrayList<String>()
    private var formModel = QuestionnaireBaseModel()
    var questionId = 0
        private set
    var answerModel: HealthHistory? = null
        private set
    private var questionnaire = UserQuestionnaire()
    val submitResultLiveData: MutableLiveData<ApiResult<BaseResponseBody>>
        get() = repository.submitResult
    val selectedDiseaseKeys = ArrayList<String>()
    /**
     * There is one entry per offered disease, and its value stays 0 until the UI sets it to 1 for
     * a selected disease.
     */
    val diseaseItems = RealmList<DiseaseData>()

    fun loadProfile() {
        userProfile = repository.getUserProfile()
        userProfile?.let { profile ->
            profile.userQuestionnaire?.let {
                questionnaire = it
            }
            formModel = QuestionnaireMapper().toProfileData(profile, questionnaire)
            answerModel = formModel.questionnaire
        }
    }

    fun collectSelectedKeys() {
        selectedDiseaseKeys.clear()
        // Only items whose value is exactly 1 count as selected, and items with a null key are
        // skipped.
        diseaseItems.forEach { item ->
            if (item.value == 1) {
                item.key?.let { selectedDiseaseKeys.add(it) }
            }
        }
        submitDiseaseAnswers()
    }

    private fun submitDiseaseAnswers() {
        // LinkedHashMap keeps the order in which the diseases were selected.
        val diseaseMap: HashMap<String, Any> = LinkedHashMap()
        // For keys ["Diabetes", "LungOncology"] the result is {Diabetes=1, oncology={1=""}};
        // several oncology keys collapse into the one oncology entry, and an empty selection
        // stores an empty map.
        for (key in selectedDiseaseKeys) {
            // Oncology is sent as a nested map instead of a flag
            if (key.contains("Oncology")) {
                val oncologyMap = mutableMapOf<String, String>().apply {
                    this["1"] = ""
                }
                diseaseMap["oncology"] = oncologyMap
            } else {
                diseaseMap[key] = 1
            }
        }
        // Nothing is stored when loadProfile found no profile, because answerModel is then null.
        answerModel?.chronicDisease = diseaseMap
    }


    private fun loadSkippedQuestions(): ArrayList<String> {
        return QuestionnairePrefs(context).getSkippedQuestions()
    }

    fun saveAnsweredQuestion() {
        val sharedPrefs = QuestionnairePrefs(context)
        // The counter starts from 0 when nothing has been stored yet.
        val count = (sharedPrefs.getRandomQuestionCount() ?: 0) + 1
        sharedPrefs.setRandomQuestionCount(count)
        answeredQuestionIds.add("$questionId")
        // The whole stored list is rewritten, so it holds every id picked so far, and an id picked
        // twice appears twice.
        sharedPrefs.saveSkippedQuestions(answeredQuestionIds)
    }

    fun pickRandomQuestion() {
        answeredQuestionIds = loadSkippedQuestions()
        candidateQuestionIds.clear()
        if (questionnaire.familyStatus.isNullOrEmpty()) candidateQuestionIds.add(1)
        if (questionnaire.education.isNullOrEmpty()) candidateQuestionIds.add(2)
        if (questionnaire.jobDescription.isNullOrEmpty()) candidateQuestionIds.add(3)
        if (questionnaire.chronicDisease.isNullOrEmpty()) candidateQuestionIds.add(4)

        // Already stored questions are dropped, but at least one candidate is kept
        answeredQuestionIds.forEach {
            if (candidateQuestionIds.size > 1) {
                // Ids are parsed with toInt and removed by value, not by index. Example: with
                // candidates [1, 4] and stored ["1", "4"], 1 is dropped, then removal stops at
                // size 1, so 4 is still asked.
                candidateQuestionIds.remove(it.toInt())
            }
        }
        // Uniform pick among remaining candidates, e.g. candidates [2, 4] give each a 50% chance.
        // With every field answered there is none, and no question is asked.
        if (candidateQuestionIds.isNotEmpty()) {
            // With no candidates, questionId keeps its previous value, which is 0 before any pick.
            questionId = candidateQuestionIds[Random().nextInt(candidateQuestionIds.size)]
        }
    }

    fun submitQuestionnaire(lifecycleOwner: LifecycleOwner) {
        // The edited answers are copied back before sending, and the result arrives on
        // submitResultLiveData.
        formModel.questionnaire = answerModel
        repository.submitQuestionnaire(lifecycleOwner, formModel)
    }

    fun loadDiseaseItems(items: List<QuestionnaireListItemValue>) {
        // Items are appended to whatever the list already holds, and each item's id becomes the
        // key that collectSelectedKeys matches.
        items.forEach { item ->
            diseaseItems.add(
                DiseaseData().apply {
                    key = item.id
                    value = 0
                }
            )
        }
    }
}
