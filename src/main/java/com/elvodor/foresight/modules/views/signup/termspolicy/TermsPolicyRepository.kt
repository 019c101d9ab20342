/*
 * Saves the unsynced user profile locally and, if it is valid, sends it to the server with the
 * policy time zone. The outcome goes to `result`, which `TermsPolicyViewModel` exposes as
 * `policyResult` and triggers through `syncPolicy`. Local saving comes first, so the migration
 * flag is stored even when no request is sent or the request fails. Only a successful reply marks
 * the profile synced and updates the stored app version.
 */
package com.elvodor.foresight.modules.views.signup.termspolicy

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.network.response.ApiResult
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.database.entities.user.UserProfile
import com.elvodor.foresight.global.datasource.network.ApiCall
import com.elvodor.foresight.global.datasource.network.BaseResponseBody
import com.elvodor.foresight.global.datasource.network.userprofile.SaveUserProfileApiCall
import com.elvodor.foresight.global.utils.ForesightDateUtils
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences
import com.elvodor.foresight.modules.views.signin.SignInHelper

class TermsPolicyRepository(private val context: Context) {


    /**
     * Stays null until the first reply to a save request is posted; a call that sends no request
     * leaves it unchanged.
     */
    val result = MutableLiveData<ApiResult<BaseResponseBody>?>()

    init {
        SignInHelper(context)
    }

    /**
     * Persist local profile edits (migration flag) and sync with the cloud.
     */
    fun saveProfileAndAcceptPolicy() {

        // For the two app roots checked here, the migrated-user banner flag is set only while
        // migration is still pending.
        if ((UserProfileManager.instance.isAcAppRoot() || UserProfileManager.instance.isOcAppRoot()) && !UserProfileManager.instance.isAppMigrationDone()) {
            val userPreferences = UserPreferences(context)
            userPreferences.migratedUserBannerShown = true
        }

        // The same profile object carries the migration flag into both the local save and the
        // request. When it is null, nothing is saved or sent.
        val fetchUserProfile: UserProfile? = UserProfileManager.instance.getUnsyncedProfile()
        if (UserProfileManager.instance.isNotOcmAppRoot() && !UserProfileManager.instance.isAppMigrationDone()) {
            fetchUserProfile?.appMigrationStatus = true
        }

        fetchUserProfile?.let {
            UserProfileManager.instance.saveProfile(it)
        }

        // An invalid profile is still saved locally, but no request is sent and `result` is not
        // posted.
        fetchUserProfile?.takeIf { it.isValid }?.let {
            val saveUserProfileRequest = UserProfileManager.instance.toSaveRequest(context, it)
            saveUserProfileRequest.policyTimeZone = ForesightDateUtils.timeZoneOffsetSeconds
            val apiCall: ApiCall<BaseResponseBody> = SaveUserProfileApiCall(saveUserProfileRequest)
            // The observer is attached before `execute()` runs the call, and it forwards every
            // reply to `result`.
            apiCall.baseUiEventLiveData.observeForever(object :
                    Observer<ApiResult<BaseResponseBody>?> {
                    override fun onChanged(apiResult: ApiResult<BaseResponseBody>?) {
                        // Only success marks the profile synced; any other result is posted as
                        // is. The profile is read again, marked synced and saved, and postValue
                        // lets the update come from any thread.
                        if (apiResult!!.isSuccess) {
                            val syncedProfile = UserProfileManager.instance.getUnsyncedProfile()
                            syncedProfile?.isSynced = true
                            syncedProfile?.let {
                                UserProfileManager.instance.saveProfile(
                                    it
                                )
                            }
                            // The app version is updated only on the success path, after the
                            // profile is marked synced.
                            UserProfileManager.instance.updateAppVersion(context)
                            result.postValue(apiResult)
                        } else {
                            result.postValue(apiResult)
                        }
                    }
                })
            apiCall.execute()
        }
    }
}
