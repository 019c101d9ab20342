package com.elvodor.foresight.view.module.account.tellusaboutyourself

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.database.entities.user.UserProfile
import com.elvodor.foresight.global.datasource.network.userprofile.SaveUserProfileApiCall
import com.elvodor.omronconnect.R

/**
 * The sign-up profile screen's view model: the stored profile, the age groups to choose from, and
 * saving the edited profile locally and to the cloud.
 */
class TellUsAboutYourSelfViewModel(application: Application) : AndroidViewModel(application) {

    private val userProfileLiveData = MutableLiveData<UserProfile?>()
    private var name: String = ""

    fun loadUserProfile() {
        userProfileLiveData.value = UserProfileManager.getUserProfile()
    }

    fun getUserProfile(): MutableLiveData<UserProfile?> = userProfileLiveData

    /** The name the screen showed before editing. */
    fun setName(name: String) {
        this.name = name
    }

    fun getAgeGroups(context: Context): List<String> =
        context.resources.getStringArray(R.array.tell_us_age_groups).toList()

    /** An update is needed once the name changed or a gender or age group was chosen. */
    fun shouldUpdateProfile(profile: UserProfile): Boolean =
        profile.name != name || profile.gender.isNotEmpty() || !profile.ageGroup.isNullOrEmpty()

    /** Saves the profile and sends it to the cloud; onUpdated runs once the cloud has answered. */
    fun updateProfile(profile: UserProfile, lifecycleOwner: LifecycleOwner, onUpdated: () -> Unit) {
        UserProfileManager.saveProfile(profile)
        val saveUserProfileApi = SaveUserProfileApiCall(UserProfileManager.toSaveRequest(getApplication(), profile))
        saveUserProfileApi.execute()
        saveUserProfileApi.baseUiEventLiveData.observe(lifecycleOwner) { onUpdated() }
    }
}
