/*
 * Provides the profile screen's option list and a few account-state checks. loadOptions takes the
 * full list from ProfileDataChecker, removes entries by identifier according to region settings,
 * account state and migration state, and publishes the result through `options`. The boolean
 * helpers each read one stored preference or manager flag directly.
 */
package com.elvodor.foresight.modules.views.profile.options

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.migration.MigrationManager
import app.migration.MigrationPrefs
import app.connectivity.DeviceTransferManager
import app.region.RegionConfigManager
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.parsers.profile.model.ProfileOption
import com.elvodor.foresight.modules.views.profile.helpers.ProfileDataChecker

class ProfileViewModel  (application: Application) : AndroidViewModel(application) {

    /**
     * Supplies the full option list and the account and local-data checks.
     */
    private var profileOptions: ProfileDataChecker = ProfileDataChecker()

    /**
     * Observed by the screen and set only by loadOptions.
     */
    val options = MutableLiveData<List<ProfileOption>>()

    /**
     * Returns true only when the stored migration status equals this one value. Any other status
     * returns false.
     */
    fun hasLinkedAccount() :Boolean{
        val migrationPrefs = MigrationPrefs(ForesightApplication.getInstance()).getMigrationStatus()

        if (migrationPrefs == -413){
            return true
        }
        return false
    }


    fun hasLocalData() : Boolean{
        return profileOptions.hasLocalData()
    }

    fun isPremiumUser()  : Boolean {
        return UserProfileManager.isCloudUserEnabled()
    }

    fun hasPendingMigration() : Boolean{
        // True while either a transfer or an update is in progress.
        return DeviceTransferManager.isTransferInProgress() || DeviceTransferManager.isUpdateInProgress()
    }

    fun loadOptions(context: Context) {
        // Must be a mutable list, because entries are removed from it below. This local name hides
        // the `options` field, so the field is written through this.options.
        var options = profileOptions.getProfileOptions(context)

        // Comparing with `!= true` means an unset (null) setting counts as disabled.
        if (RegionConfigManager.getMedicalConditionsEnabled() !=true) {
            options.removeAll { it.identifier == "com.elvodor.foresight.modules.views.profile.medicalcondition.MedicalConditionsActivity" }
        }

        // The subscription entry is hidden when subscriptions are disabled or unset, or when the
        // user already has an account.
        if (RegionConfigManager.getSubscriptionEnabled() != true ||
            profileOptions.hasAccount()
        ) {
            options.removeAll { it.identifier == "com.elvodor.foresight.modules.views.subscription.SubscriptionsPremiumActivity" }
        }

        // The EKG settings entry is hidden when EKG isn't available for the user, or when the user
        // has an account.
        if (!RegionConfigManager.isEkgAvailableForUser() ||
            profileOptions.hasAccount()
        ) {
            options.removeAll { it.identifier == "com.elvodor.foresight.modules.views.settings.EKGSettingsActivity" }
        }

        // This can try to remove the subscription entry a second time. removeAll on an entry that
        // is already gone simply does nothing.
        if (UserProfileManager.isLifetimeNonCloudUser()) {
            options.removeAll { it.identifier == "com.elvodor.foresight.modules.views.subscription.SubscriptionsPremiumActivity" }
        }

        // Hide the migration prompt if migration can't be started
        if (!MigrationManager.canStartMigration(context)) {
            options.removeAll { it.identifier == "com.elvodor.foresight.modules.views.ocglobalmigration.OcMigrationPromptActivity" }
        }

        // postValue hands the list to the main thread later. If several posts happen before
        // delivery, observers see only the last one.
        this.options.postValue(options)
    }
}
