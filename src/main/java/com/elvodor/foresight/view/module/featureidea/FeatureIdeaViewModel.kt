package com.elvodor.foresight.view.module.featureidea

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.home.menu.HomeMenuProvider
import app.network.response.ApiResult
import app.region.RegionConfigManager
import com.elvodor.foresight.cloudsyncmanager.models.requestmodels.featureidea.FeatureIdeaPostRequest
import com.elvodor.foresight.global.datasource.network.BaseResponseBody
import com.elvodor.foresight.global.datasource.network.featureidea.FeatureIdeaApiCall
import com.elvodor.foresight.global.utils.getLocalizedString

/**
 * The idea form: the typed idea ([idea], bound to the screen's field) and the functional area
 * picked from the app's menu features. Submit is offered once both are given.
 */
class FeatureIdeaViewModel : ViewModel() {

    class IdeaInput {
        var chosenArea: String = ""
            private set

        fun setFunctionalArea(value: String) {
            chosenArea = value
        }
    }

    private var ideaInput = IdeaInput()
    val idea = MutableLiveData("")
    val buttonEnabled = MutableLiveData(false)
    val submitResult = MutableLiveData<ApiResult<BaseResponseBody>>()

    /** The menu features by their shown names, each with its id, sent as the idea's feature code. */
    fun getFunctionalAreas(): Map<String, Any?> =
        HomeMenuProvider.loadMenuItems().filter { it.rootViewController.isNotEmpty() }
            .associate { it.name.getLocalizedString() to it.id }

    fun getIdeaInput(): IdeaInput = ideaInput

    fun refreshSubmitState() {
        buttonEnabled.value = !idea.value.isNullOrBlank() && ideaInput.chosenArea.isNotEmpty()
    }

    fun reset() {
        ideaInput = IdeaInput()
        idea.value = ""
        buttonEnabled.value = false
    }

    /** Sends the idea; the answer reaches [submitResult] while [owner] is active. */
    fun submit(owner: LifecycleOwner) {
        val request = FeatureIdeaPostRequest(
            idea = idea.value.orEmpty().trim(),
            featureCode = getFunctionalAreas()[ideaInput.chosenArea]?.toString().orEmpty(),
            functionalArea = ideaInput.chosenArea,
            locale = RegionConfigManager.getAppLocale().orEmpty()
        )
        val call = FeatureIdeaApiCall(request)
        call.execute()
        call.baseUiEventLiveData.observe(owner) { submitResult.value = it }
    }
}
