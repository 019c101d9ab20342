/*
 * Keeps a list of data-migration options and the user profile's history and future sync flags in
 * step. loadOptions parses the options into shared state. loadProfileAndApply then reads the
 * stored profile and ticks options from its flags, so options must be loaded first or nothing is
 * applied. saveOptionSelection turns ticked options back into flags on the held profile and posts
 * it, and hasOptionChanges compares a list against those flags. Options are changed in place and
 * republished through optionsLiveData, and upload results arrive on messageEvent.
 */
package com.elvodor.foresight.modules.views.ssomigration

import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.prefs.country.CountryPreferences
import app.region.RegionConfigManager
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.database.entities.user.MigrateObjectData
import com.elvodor.foresight.global.database.entities.user.IxdadexConnectSyncData
import com.elvodor.foresight.global.database.entities.user.UserProfile
import com.elvodor.foresight.global.datasource.network.userprofile.SaveUserProfileApiCall
import com.elvodor.foresight.global.parsers.futurehistorytransfer.OCDataOptionsParser
import com.elvodor.foresight.global.parsers.futurehistorytransfer.model.OCDataOptionModel
import com.elvodor.foresight.global.utils.extensions.SingleEventLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class MigrationHelper(private val context: Context) {
    val userProfileLiveData = MutableLiveData<UserProfile>()
    /**
     * Set again after every in-place change, always to the same list object that options holds.
     */
    val optionsLiveData = MutableLiveData<ArrayList<OCDataOptionModel>?>()
    /**
     * Receives null after a successful upload and the API error message otherwise.
     */
    val messageEvent = SingleEventLiveData<String?>()

    /**
     * Set by loadProfileAndApply; while it is null, saveOptionSelection does nothing and
     * hasOptionChanges reports a change.
     */
    private var userProfile: UserProfile? = null
    private var options: ArrayList<OCDataOptionModel>? = null

    fun loadProfileAndApply(applyOptions: Boolean) {
        // The profile is stored even when applyOptions is false, so later saves can still work on
        // it.
        userProfile = UserProfileManager.getUserProfile()
        if (userProfile == null || !applyOptions) return
        // Country here comes from CountryPreferences, while the other methods read it from
        // RegionConfigManager.
        if (CountryPreferences(context).getCountry() == "JP") applyHistoryAndFuture()
        else applyFutureOnly()
    }

    fun loadOptions() {
        val ocDataOptionsParser = OCDataOptionsParser()
        options = ocDataOptionsParser.parse(context)
        optionsLiveData.value = options
    }

    fun isJapanActivityChecked(): Boolean {
        if (RegionConfigManager.getUserCountry(context) == "JP") {
            // Only option id 3 is checked here, and only for a JP user.
            options?.forEach { if (it.isChecked && it.id == 3) return true }
        }
        return false
    }

    fun saveOptionSelection(list: List<OCDataOptionModel>) {
        if (userProfile == null) return

        val ixdadexConnectSyncData = IxdadexConnectSyncData()
        val future = MigrateObjectData()
        // Option id 1 covers all types: once it is seen checked, bp and weight are set and the
        // loop stops, so items after it are ignored. Example: ids 2 and 4 checked gives bp=1 and
        // weight=1; id 3 has no field in future.
        for (model in list) {
            if (model.id == 1 && model.isChecked) {
                future.weight = 1
                future.bp = 1
                break
            }
            if (model.isChecked) {
                when (model.id) {
                    2 -> future.bp = 1
                    4 -> future.weight = 1
                }
            }
        }

        ixdadexConnectSyncData.future = future
        // In the EU region, history is the very same MigrateObjectData object as future, so
        // activity is never set there.
        if (RegionConfigManager.getUserRegionCode(context) == "EU")
            ixdadexConnectSyncData.history = future
        else
            ixdadexConnectSyncData.history = buildHistoryData(list)
        userProfile?.ixdadexConnectSyncData = ixdadexConnectSyncData
        // postValue allows a call off the main thread; the change stays in memory until
        // saveUserProfile runs.
        userProfileLiveData.postValue(userProfile)
    }

    fun hasOptionChanges(list: ArrayList<OCDataOptionModel>): Boolean {
        val future = userProfile?.ixdadexConnectSyncData?.future
        val history = userProfile?.ixdadexConnectSyncData?.history
        // A missing profile, or one without stored flags, counts as changed.
        if (future == null || history == null) return true

        // The migrated states do not depend on the item, so each item is compared against the same
        // results; bp and weight count as done only when both history and future have them.
        list.forEach {
            val fullyMigrationDone = isFullyMigrated(history, future)
            val bpMigrationDone = isBpMigrated(history, future)
            val weightMigrationDone = isWeightMigrated(history, future)
            val activityMigrateDone = history.activity == 1
            if (it.groupId == 1 && it.isChecked != fullyMigrationDone) return true
            if (it.id == 2 && it.isChecked != bpMigrationDone) return true
            if (it.id == 4 && it.isChecked != weightMigrationDone) return true
            if (RegionConfigManager.getUserCountry(context) == "JP" && it.id == 3 && it.isChecked != activityMigrateDone)
                return true
        }
        return false
    }

    fun saveUserProfile() {
        UserProfileManager.markProfileSynced(userProfile)
    }

    /**
     * Same mapping as in saveOptionSelection, except that id 3 also sets activity. Example: ids 3
     * and 4 checked gives activity=1 and weight=1, with bp left at its default.
     */
    private fun buildHistoryData(list: List<OCDataOptionModel>): MigrateObjectData {
        val history = MigrateObjectData()
        for (model in list) {
            if (model.id == 1 && model.isChecked) {
                history.weight = 1
                history.bp = 1
                history.activity = 1
                break
            }
            if (model.isChecked) {
                when (model.id) {
                    2 -> history.bp = 1
                    3 -> history.activity = 1
                    4 -> history.weight = 1
                }
            }
        }
        return history
    }

    private fun applyHistoryAndFuture() {
        if (options == null) return

        // Missing flags fall back to an empty MigrateObjectData, so nothing counts as migrated.
        val userHistory = userProfile?.ixdadexConnectSyncData?.history ?: MigrateObjectData()
        val userFuture = userProfile?.ixdadexConnectSyncData?.future ?: MigrateObjectData()

        // For JP, all done means bp and weight in both history and future plus activity in
        // history.
        val bpWeightBothMigrationDone = userHistory.bp == 1 && userHistory.weight == 1
                && userFuture.bp == 1 && userFuture.weight == 1 && userHistory.activity == 1

        applyHistoryAndFutureFlags(bpWeightBothMigrationDone, userHistory, userFuture)
    }

    private fun applyFutureOnly() {
        if (options == null) return

        val userFuture = userProfile?.ixdadexConnectSyncData?.future ?: MigrateObjectData()
        // Outside JP only the future flags decide whether everything is done.
        val bpWeightBothMigrationDone = userFuture.bp == 1 && userFuture.weight == 1

        applyFutureFlags(bpWeightBothMigrationDone, userFuture)
    }

    private fun applyHistoryAndFutureFlags(
        isBothMigrationCompleted: Boolean,
        history: MigrateObjectData?,
        future: MigrateObjectData?
    ) {
        options?.forEach {
            // When everything is done, ids 1 and 3 are ticked and all others cleared; otherwise
            // each type is ticked from its own flags and id 1 is cleared.
            if (isBothMigrationCompleted) {
                when (it.id) {
                    1 -> it.isChecked = true
                    3 -> it.isChecked = true
                    else -> it.isChecked = false
                }
            } else {
                when (it.id) {
                    // bp and weight need the flag in both history and future, while activity is
                    // read from history alone.
                    2 -> it.isChecked = history?.bp == 1 && future?.bp == 1
                    3 -> it.isChecked = history?.activity == 1
                    4 -> it.isChecked = history?.weight == 1 && future?.weight == 1
                }
                if (it.id == 1) it.isChecked = false
            }
        }
        optionsLiveData.value = options
    }

    private fun applyFutureFlags(isBothMigrationCompleted: Boolean, future: MigrateObjectData?) {
        options?.forEach {
            // In the all-done case every option except id 1 is cleared, activity included.
            if (isBothMigrationCompleted) {
                when (it.id) {
                    1 -> it.isChecked = true
                    else -> it.isChecked = false
                }
            } else {
                when (it.id) {
                    2 -> it.isChecked = future?.bp == 1
                    3 -> it.isChecked = future?.activity == 1
                    4 -> it.isChecked = future?.weight == 1
                }
                if (it.id == 1) it.isChecked = false
            }
        }
        optionsLiveData.value = options
    }

    private fun isWeightMigrated(history: MigrateObjectData, future: MigrateObjectData): Boolean {
        return future.weight == 1 && history.weight == 1
    }

    private fun isBpMigrated(history: MigrateObjectData, future: MigrateObjectData): Boolean {
        return future.bp == 1 && history.bp == 1
    }

    private fun isFullyMigrated(history: MigrateObjectData, future: MigrateObjectData): Boolean {
        // JP adds history activity to the bp and weight checks that apply in every region.
        return if (RegionConfigManager.getUserCountry(context) == "JP")
            (history.bp == 1 && future.bp == 1
                    && history.weight == 1 && future.weight == 1
                    && history.activity == 1)
        else
            (future.bp == 1 && future.weight == 1
                    && history.bp == 1 && history.weight == 1)
    }

    fun uploadProfile(userProfile: UserProfile?) {
        // Does nothing for a null or invalid profile.
        if (userProfile == null || !userProfile.isValid) return
        val call = SaveUserProfileApiCall(UserProfileManager.toSaveRequest(context, userProfile))
        call.execute()
        // observeForever must be called on the main thread, hence the Main dispatcher after
        // execute.
        GlobalScope.launch(Dispatchers.Main) {
            call.baseUiEventLiveData.observeForever { apiResult ->
                if (apiResult.isSuccess) {
                    messageEvent.value = null
                } else {
                    messageEvent.value = apiResult.errorMessage
                }
            }
        }
    }
}
