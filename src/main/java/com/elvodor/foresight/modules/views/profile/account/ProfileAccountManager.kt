/*
 * Handles the account-settings profile and account actions. Local profile reads and saves go
 * through UserProfileManager, and each remote action builds its API call, exposes that call's
 * result LiveData and executes it. The delete methods replace their backing field with the call's
 * own LiveData, so a caller must read the matching getter after starting the action. RPM
 * withdrawal instead forwards into one fixed LiveData, and logout reports completion through a
 * separate Boolean LiveData.
 */
package com.elvodor.foresight.modules.views.profile.account

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.async.AsyncJobListener
import app.async.AsyncJobRunnerFactory
import app.network.response.ApiResult
import app.options.MenuOptionManager
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.database.entities.user.UserProfile
import com.elvodor.foresight.global.datasource.network.BaseResponseBody
import com.elvodor.foresight.global.datasource.network.accountsettings.DeleteCloudUserDataApiCall
import com.elvodor.foresight.global.datasource.network.accountsettings.DeleteProfilePhotoApiCall
import com.elvodor.foresight.global.datasource.network.accountsettings.DeleteUserProfileApiCall
import com.elvodor.foresight.global.datasource.network.userprofile.responsemodels.GetUserResponse
import com.elvodor.foresight.global.datasource.network.vitalsight.WithdrawRPMUserFromVitalSightApiCall

class ProfileAccountManager(context: Context) {


    /**
     * An empty placeholder until deleteProfilePhoto swaps in the delete call's result LiveData.
     */
    private var profilePhotoDeleteResult = MutableLiveData<ApiResult<BaseResponseBody>>()
    private var userDeleteResult        = MutableLiveData<ApiResult<BaseResponseBody>>()
    /**
     * Replaced only by deleteCloudUserData, with that call's result LiveData.
     */
    private var userResult        = MutableLiveData<ApiResult<GetUserResponse>>()
    /**
     * Never replaced: withdrawRpmUser copies every emitted result into this same instance, so
     * observers can attach before the call starts.
     */
    private var rpmWithdrawResult        = MutableLiveData<ApiResult<BaseResponseBody>>()

    /**
     * Set to true only when logout's job finishes; nothing here sets it to false.
     */
    private var logoutResult = MutableLiveData<Boolean>()


    fun saveUserProfile(userProfile: UserProfile) {
        UserProfileManager.saveProfile(userProfile)
    }

    fun deleteProfilePhoto() {
        val getApi = DeleteProfilePhotoApiCall()
        // Assigned before execute so the field already holds the call's LiveData when results
        // arrive; a LiveData obtained from the getter before this point is the old instance and
        // receives nothing.
        this.profilePhotoDeleteResult = getApi.baseUiEventLiveData
        getApi.execute()
    }

    fun deleteUserProfile() {
        val getApi = DeleteUserProfileApiCall()
        this.userDeleteResult = getApi.baseUiEventLiveData
        getApi.execute()
    }

    fun getUserResult(): MutableLiveData<ApiResult<GetUserResponse>> {
        return this.userResult
    }

    fun getProfilePhotoDeleteResult(): MutableLiveData<ApiResult<BaseResponseBody>> {
        return this.profilePhotoDeleteResult
    }
    fun getUserDeleteResult(): MutableLiveData<ApiResult<BaseResponseBody>> {
        return this.userDeleteResult
    }

    fun getLogoutResult(): MutableLiveData<Boolean> {
        return logoutResult
    }
    fun getUserProfile() = UserProfileManager.getUserProfile()

    fun getRpmWithdrawResult(): MutableLiveData<ApiResult<BaseResponseBody>> { return rpmWithdrawResult }

    fun logout() {
        // The job clears all menu option data when it starts, then posts true to logoutResult when
        // it finishes.
        AsyncJobRunnerFactory.createJob(object: AsyncJobListener{
            override fun onJobStarted() {
                MenuOptionManager.clearAllData()
            }
            override fun onJobFinished() {
                getLogoutResult().value = true
            }
        })
    }

    fun withdrawRpmUser() {
        val apiCall = WithdrawRPMUserFromVitalSightApiCall()
        // observeForever registers with no lifecycle owner, so this observer stays attached and
        // copies each value the call emits into rpmWithdrawResult.
        apiCall.baseUiEventLiveData.observeForever(Observer {
            getRpmWithdrawResult().value = it
        })
        apiCall.execute()
    }

    fun deleteCloudUserData() {
        val getApi = DeleteCloudUserDataApiCall()
        this.userResult = getApi.baseUiEventLiveData
        getApi.execute()
    }

}
