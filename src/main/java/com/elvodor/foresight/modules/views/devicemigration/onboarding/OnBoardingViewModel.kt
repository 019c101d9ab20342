/*
 * Exposes the stored user profile to the onboarding screens; each getter reads the profile again
 * on every access, so values are null whenever no profile is loaded.
 */
package com.elvodor.foresight.modules.views.devicemigration.onboarding

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager

class OnBoardingViewModel(application: Application) : AndroidViewModel(
    application
) {

    val userName : String?
        get() = UserProfileManager.instance.userProfile?.name
    val userEmail : String?
        get() = UserProfileManager.instance.userProfile?.email
    val userCountry : String?
        get() = UserProfileManager.instance.userProfile?.country

    /**
     * A null subscription status compares as not equal, so the result is false rather than an
     * exception.
     */
    fun hasGrandfatheredPremium() = UserProfileManager.instance.userProfile?.ocSubscriptionStatus.equals("premium_grandfather")

    fun canSyncData(context: Context) = UserProfileManager.instance.needsCcPolicyAcceptance(context)
}
