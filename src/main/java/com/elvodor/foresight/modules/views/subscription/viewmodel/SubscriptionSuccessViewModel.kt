package com.elvodor.foresight.modules.views.subscription.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.parsers.subscriptionsuccess.model.SubscriptionSuccessFeature
import app.subscription.SubscriptionFeatures

/**
 * The ViewModel which provides the features shown after a successful subscription.
 *
 * @see [SubscriptionSuccessFeature]
 */
class SubscriptionSuccessViewModel(application: Application) : AndroidViewModel(application) {

    init {
        // Runs once per ViewModel instance, before getSubscriptionFeatures can be called. The
        // returned value is not stored.
        UserProfileManager.instance.isRpmUser()
    }

    /** Return the list of features provided by the app */
    fun getSubscriptionFeatures() : ArrayList<SubscriptionSuccessFeature>
    {
        return SubscriptionFeatures.subscriptionSuccessFeatures
    }
}
