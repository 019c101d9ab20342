/*
 * Saves the user's study policy to the server as part of the full profile, and mirrors it into the
 * local profile store once the call succeeds. saveStudyPolicy builds the policy list from user
 * preferences, sends it with a SaveUserProfileApiCall and posts the call's result to
 * resultLiveData, which the view model hands to the activity.
 */
package com.elvodor.foresight.modules.views.signup.pilotstudy

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.network.response.ApiResult
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.database.entities.user.UserProfile
import com.elvodor.foresight.global.datasource.network.ApiCall
import com.elvodor.foresight.global.datasource.network.BaseResponseBody
import com.elvodor.foresight.global.datasource.network.userprofile.SaveUserProfileApiCall
import com.elvodor.foresight.global.datasource.network.userprofile.requestmodels.SaveUserProfileRequest
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences
import io.realm.RealmList

class PilotStudyRepository(private val context: Context) {

    /**
     * Only successful results are posted here; a failed call or a missing profile leaves the value
     * unchanged.
     */
    private var resultLiveData: MutableLiveData<ApiResult<BaseResponseBody>> = MutableLiveData()

    fun getResultLiveData(): MutableLiveData<ApiResult<BaseResponseBody>> {
        return resultLiveData
    }

    fun saveStudyPolicy() {
        val studyPolicy = ArrayList<String>()
        val isPilotStudyPolicyAccepted = UserPreferences(ForesightApplication.getInstance()).isPilotStudyPolicyAccepted()
        // The preference is nullable and only true adds "pilot"; false or null sends an empty
        // list.
        if (isPilotStudyPolicyAccepted == true) {
            studyPolicy.add("pilot")
        }
        val profile: UserProfile? = UserProfileManager.getUserProfile()
        // Without a stored profile that is still valid, the method returns before any request is
        // made.
        if (profile == null || !profile.isValid) {
            return
        }
        val request: SaveUserProfileRequest = UserProfileManager.toSaveRequest(context, profile)
        // The policy is set after conversion, so the list built above is what the request sends.
        request.studyPolicy = studyPolicy
        val call: ApiCall<BaseResponseBody> = SaveUserProfileApiCall(request)
        // observeForever needs no lifecycle owner, which this repository does not have.
        call.baseUiEventLiveData.observeForever(Observer<ApiResult<BaseResponseBody>> { result ->
            if (result.isSuccess) {
                val realmStudyPolicy = RealmList<String>()
                realmStudyPolicy.addAll(studyPolicy)
                // The profile is read again, given the sent list as a RealmList, marked synced and
                // saved.
                val savedProfile = UserProfileManager.getUserProfile()
                if (savedProfile != null) {
                    savedProfile.isSynced = true
                    savedProfile.studyPolicy = realmStudyPolicy
                    UserProfileManager.saveProfile(savedProfile)
                }
                // postValue may be called from any thread and delivers the value to observers on
                // the main thread.
                getResultLiveData().postValue(result)
            }
        })
        call.execute()
    }
}
