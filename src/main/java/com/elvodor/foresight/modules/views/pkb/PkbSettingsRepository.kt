/*
 * Reads and updates the partner settings on the current user profile held by UserProfileManager,
 * and sends PKB token and profile save requests over the network. The userProfile, partnerSettings
 * and prefs fields cache the last values read from the manager. Results reach callers only through
 * LiveData, either owned here or passed in.
 */
package com.elvodor.foresight.modules.views.pkb

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.database.entities.user.PartnerSettings
import com.elvodor.foresight.global.database.entities.user.UserProfile
import com.elvodor.foresight.global.datasource.network.BaseResponseBody
import com.elvodor.foresight.global.datasource.network.PKB.PKBAccessTokenApiCall
import com.elvodor.foresight.global.datasource.network.PKB.requestmodels.PKBDataRequest
import com.elvodor.foresight.global.datasource.network.PKB.requestmodels.PKBRequest
import com.elvodor.foresight.global.datasource.network.PKB.requestmodels.PKBToken
import com.elvodor.foresight.global.datasource.network.PKB.responsemodels.GetPKBAccessTokenResponse
import com.elvodor.foresight.global.datasource.network.userprofile.SaveUserProfileApiCall
import com.elvodor.foresight.global.datasource.network.userprofile.requestmodels.PartnerSettingsModel
import com.elvodor.foresight.global.parsers.defaultpkbsettings.model.PKBSettingsModel
import app.network.response.ApiResult
import io.realm.RealmList

class PkbSettingsRepository constructor(private val context: Context) {
    private var partnerSettings: PartnerSettings? = null
    val partnerSettingsLiveData = MutableLiveData<PartnerSettings>()
    /**
     * Set by loadPartnerSettings, getPrefs and savePkbSettings whenever the manager has a profile;
     * reading it before any of them has found one throws.
     */
    private lateinit var userProfile: UserProfile
    private var prefs:RealmList<String> = RealmList()


    fun loadPartnerSettings() {
        UserProfileManager.instance.userProfile?.let {
            userProfile = it
            it.partnerSettings?.let { psettings ->
                partnerSettings = psettings
            }
        }

        // The cached field stays set after the first load that found settings, so defaults are
        // created only while none have been seen; the profile check ensures userProfile was
        // assigned above before it is written.
        if (partnerSettings == null && UserProfileManager.instance.userProfile != null) {
            userProfile.partnerSettings = PKBLinkHelper.createPartnerSettings()
            UserProfileManager.instance.saveProfile(userProfile)
        }

        // Reads from the manager again rather than from the cached field so newly created defaults
        // are posted; postValue allows calling off the main thread.
        partnerSettingsLiveData.postValue(UserProfileManager.instance.userProfile?.partnerSettings)
    }

    fun getPrefs():RealmList<String>{
        UserProfileManager.instance.userProfile?.let {
            userProfile = it
            it.partnerSettings?.pkb?.pref?.let { pref ->
                prefs = pref
            }
        }
        // Falls back to the last list found, an empty list at first, when the profile, its PKB
        // settings or its pref list is null.
        return prefs
    }

    val apiResultLiveData = MutableLiveData<ApiResult<BaseResponseBody>>()
    fun savePkbSettings(data: PKBSettingsModel) {
        UserProfileManager.instance.userProfile?.let {
            userProfile = it
            it.partnerSettings?.let { psettings ->
                partnerSettings = psettings
            }
        }

        // If the profile has no PKB settings nothing is copied, but the profile is still marked
        // unsynced and saved.
        userProfile.partnerSettings?.pkb?.let {
            it.linked = data.linked
            it.unlinkedDate = data.unlinkedDate
            it.linkedDate = data.linkedDate
            it.pref = UserProfileManager.instance.toRealmList(data.pref)
        }
        userProfile.isSynced = false
        UserProfileManager.instance.saveProfile(userProfile)
    }

    fun requestAccessToken(
        liveData: MutableLiveData<GetPKBAccessTokenResponse>,
        pkbRrequest: PKBRequest
    ) {
        val call = PKBAccessTokenApiCall(pkbRrequest)
        // A failure posts null, so observers of the given LiveData must treat null as a failed
        // token request.
        call.execute(
            onFailure = {
                liveData.postValue(null)
            },
            onSuccess = {
                liveData.postValue(it)
            }
        )
    }

    fun savePartnerSettings(
        settings: ArrayList<String>,
        linked: String,
        tokenResponse: GetPKBAccessTokenResponse?,
        linkedDate: Long,
        unlinkedDate: Long
    ) {
        val partnerSettingsModel = PartnerSettingsModel().apply {
            this.settings = PKBDataRequest(
                linked,
                linkedDate,
                unlinkedDate,
                settings,
                if(tokenResponse != null) PKBToken().apply {
                    // The token is copied field by field only when a response was given; otherwise
                    // the request carries a null token.
                    accessToken = tokenResponse.accessToken
                    refreshToken = tokenResponse.refreshToken
                    scope = tokenResponse.scope
                    tokenType = tokenResponse.tokenType
                    expiresIn = tokenResponse.expiresIn
                }  else null
            )

        }
        val userProfile = UserProfileManager.instance.userProfile
        // With no profile nothing is sent and apiResultLiveData receives no update.
        userProfile?.let { userProfile ->
            val saveRequest = UserProfileManager.instance.toSaveRequest(this.context, userProfile)
            saveRequest.partnerSettings = partnerSettingsModel
            val profileSaveCall = SaveUserProfileApiCall(saveRequest)
            // Each result of the save call is forwarded into apiResultLiveData; observeForever and
            // direct value assignment both require the main thread.
            profileSaveCall.baseUiEventLiveData.observeForever {
                apiResultLiveData.value = it
            }
            profileSaveCall.execute()
        }
    }

}
