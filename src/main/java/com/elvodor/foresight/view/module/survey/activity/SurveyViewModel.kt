package com.elvodor.foresight.view.module.survey.activity

import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.utility.constants.SurveyType

/** The cancellation survey: its type (from the intent), the product to manage and loading state. */
class SurveyViewModel : ViewModel() {

    var surveyType: SurveyType? = null
    val loadingLiveData: MutableLiveData<Boolean>? = MutableLiveData(false)
    val showLoading: LiveData<Boolean>? get() = loadingLiveData

    /** The subscribed product, for the store's subscription page. */
    val sku: String? get() = UserProfileManager.instance.getSubscription()?.productId

    fun handleIntent(intent: Intent) {
        surveyType = intent.getBundleExtra("bundle")?.getSerializable("Type") as? SurveyType
    }
}
