/*
 * Saves account settings as a callable action. It lowercases the profile locale, sends the email
 * for cloud users, and copies the analytics opt-in unless that is still pending. It then either
 * updates the subscription over the network or sets the profile's cloud flag and leaves the
 * screen. All of this reads and drives state held by the activity and its two view models.
 */
package com.elvodor.foresight.view.module.profile.accountsettings

import com.elvodor.foresight.entities.user.UserProfile
import ib.AnalyticsLogger
import com.elvodor.foresight.global.utils.NetworkUtils
import java.util.Locale

internal class SaveAccountSettingsAction(
    private val userProfile: UserProfile,
    private val activity: AccountSettingsActivity,
    private val isCloudUser: Boolean
) : () -> Unit {

    override fun invoke() {
        saveAccountSettings()
    }

    private fun saveAccountSettings() {
        userProfile.locale = userProfile.locale.lowercase(Locale.getDefault())
        if (activity.accountSettingsViewModel.isCloudUser) {
            activity.accountSettingsViewModel.updateEmail(activity.email)
        }

        if (activity.accountSettingsViewModel.isAnalyticsPending.not()) {
            userProfile.optInAnalytics = activity.accountSettingsViewModel.optInAnalytics
        }

        // Non-cloud users who have an email, or whose email is required, take the network path;
        // everyone else takes the local path below.
        if (!activity.accountSettingsViewModel.isCloudUser &&
            (activity.email.isNotEmpty() || activity.accountSettingsViewModel.isEmailRequired)
        ) {
            if (NetworkUtils.isNetworkAvailable(activity)) {
                activity.showLoadingIndicator()

                activity.subscriptionViewModel.updateSubscription(isCloudUser, activity.email, activity.subscriptionToken)
                activity.onSaveComplete(userProfile)
            } else {
                activity.showMessageDialog()
                return
            }
        } else {
            // This uses the constructor's isCloudUser, not the view model's flag that chose this
            // branch.
            userProfile.cloudUser = isCloudUser
            AnalyticsLogger.flush()
            if (activity.email.isNotEmpty()) activity.openConfirmation() else activity.finish()
        }
        // This runs after either branch, unless the network was unavailable.
        if (!activity.accountSettingsViewModel.isCloudUser) {
            activity.accountSettingsViewModel.clearPendingChanges()
            activity.accountSettingsViewModel.saveLocally()
        }
    }
}
