/*
 * Connects the pilot study screen to PilotStudyRepository, which it creates once with the
 * application context, so the result LiveData lasts as long as the view model. It also decides
 * from subscription preferences and region whether a subscription is needed.
 */
package com.elvodor.foresight.modules.views.signup.pilotstudy

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.network.response.ApiResult
import app.region.RegionConfigManager
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.datasource.network.BaseResponseBody
import com.elvodor.foresight.modules.views.subscription.prefs.SubscriptionPrefs

class PilotStudyViewModel(application: Application) : AndroidViewModel(application) {

    private val context: Context = ForesightApplication.getInstance()
    private val repository = PilotStudyRepository(context)

    fun savePilotStudy() {
        repository.saveStudyPolicy()
    }

    /**
     * Premium features on outside North America gives true; premium on in North America, or
     * premium off in any region, gives false.
     */
    fun needsSubscription(): Boolean {
        val isPremiumFeatures = SubscriptionPrefs(context).isPremiumFeatures
        if (isPremiumFeatures) {
            return !RegionConfigManager.isNorthAmerica()
        }
        return false
    }

    /**
     * Returns the repository's own LiveData, so the activity observes the same object the
     * repository posts to.
     */
    fun getPilotStudyResult(): MutableLiveData<ApiResult<BaseResponseBody>> {
        return repository.getResultLiveData()
    }
}
