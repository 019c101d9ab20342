package com.elvodor.foresight.view.module.subscription.activity

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.database.entities.user.UserProfile
import com.elvodor.foresight.modules.views.subscription.prefs.SubscriptionPrefs

/**
 * The continue-membership reminder: the user's profile for the greeting, and the reminder
 * prompts (SubscriptionManager.shouldShowPrompt counts them in SubscriptionPrefs).
 */
class SubscriptionReminderViewModel(application: Application) : AndroidViewModel(application) {

    private val prefs = SubscriptionPrefs(application)
    private val userProfile = MutableLiveData<UserProfile?>()

    fun getUserProfile(): LiveData<UserProfile?> = userProfile

    fun fetchUserProfile() {
        userProfile.postValue(UserProfileManager.instance.getUserProfile())
    }

    /** Which prompt this is: 0 the first (not interested offered), 2 the third (remind me later). */
    fun getReminderMode(): Int = prefs.promptNumber ?: 0

    /** No interval stands at -1, so the prompts stop. */
    fun markNotInterested() {
        prefs.promptNumber = -1
    }

    /** The day count to the next prompt starts again from now. */
    fun remindLater() {
        prefs.subscriptionAppUsingDate = System.currentTimeMillis()
    }
}
