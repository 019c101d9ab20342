/*
 * Keeps the user profile in step with the server: when a valid unsynced local profile exists, it
 * uploads the photo and saves the profile, and otherwise it downloads the server's copy. Each
 * network call has its LiveData observed forever from a coroutine on the main dispatcher, so
 * results arrive on the main thread and update UserProfileManager or UserPreferences. A downloaded
 * profile also feeds the subscription state and can start a profile image download, whose file is
 * handed to UserProfileManager.
 */
package com.elvodor.foresight.global.cloudsync

import android.content.Context
import app.billing.SubscriptionManager
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.datasource.network.accountsettings.DownloadProfileImageApiCall
import com.elvodor.foresight.global.datasource.network.accountsettings.responsebody.DownloadFileResponse
import com.elvodor.foresight.global.datasource.network.userprofile.GetUserApiCall
import com.elvodor.foresight.global.datasource.network.userprofile.ProfileImageApiCall
import com.elvodor.foresight.global.datasource.network.userprofile.SaveUserProfileApiCall
import com.elvodor.foresight.global.datasource.network.userprofile.requestmodels.ProfileImageRequest
import com.elvodor.foresight.global.utils.compressImageToBase64
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * The upload path runs only when the unsynced profile is present and valid; a missing or invalid
 * one falls through to fetching the server profile, so an invalid local profile is not sent from
 * here.
 */
fun syncUserProfile(context: Context) {

    val unsyncedProfile = UserProfileManager.getUnsyncedProfile()
    val profile = unsyncedProfile?.takeIf { it.isValid }
    if (profile != null) {
        uploadProfileImage(context, profile.profilePhoto)
        // The request is built from the profile while its realm is still open, and the realm is
        // closed only afterwards.
        val apiCall = SaveUserProfileApiCall(UserProfileManager.toSaveRequest(context, profile))

        if (profile.realm != null && !profile.realm.isClosed) {
            profile.realm.close()
        }

        apiCall.execute()
        GlobalScope.launch(Dispatchers.Main) {
            // On success the shared observer marks the local profile synced.
            apiCall.baseUiEventLiveData.observeForever(UserProfileSyncObserver.instance)
        }
    } else {
        callGetUserProfile(context)
    }
}

/**
 * The same sync, for callers that hold the context as receiver.
 */
@JvmName("syncUserProfileOf")
fun Context.syncUserProfile() = syncUserProfile(this)


fun uploadProfileImage(context: Context, photo: String?) {
    // A null or empty photo path, or a photo that cannot be compressed, sends nothing.
    if (photo.isNullOrEmpty()) return

    val compressedBase64 = compressImageToBase64(photo) ?: return

    val apiCall = ProfileImageApiCall(ProfileImageRequest(compressedBase64))
    GlobalScope.launch(Dispatchers.Main) {
        apiCall.baseUiEventLiveData.observeForever { result ->
            if (result.isSuccess) {
                // These are stored only after the server accepts the image, so the saved picture
                // and the UI-changed flag follow the server.
                UserPreferences(context).setProfilePic(photo)
                UserPreferences(context).setProfilePicUiChanged(true)
            }
        }
    }
    apiCall.execute()
}

fun callGetUserProfile(context: Context) {
    val getUserApiCall = GetUserApiCall()
    getUserApiCall.execute()
    GlobalScope.launch(Dispatchers.Main) {
        getUserApiCall.baseUiEventLiveData.observeForever { result ->
            if (result.isSuccess) {
                val responseBody = result.responseBody
                if (responseBody != null) {
                    UserProfileManager.syncUserDetail(responseBody.data)
                    val attributes = responseBody.data.attributes
                    if (attributes != null) {
                        attributes.subscriptionResponse?.let{
                            SubscriptionManager().handleSubscriptionResponse(it)
                            UserProfileManager.saveSubscriptionResponse(it)
                        }
                        // A blank picture URL starts no download.
                        attributes.profilePicture?.takeIf { !it.isNullOrEmpty() }
                            ?.let { downloadProfileImage(context, it) }

                    }
                }
            }
        }
    }
}

private fun downloadProfileImage(context: Context, imageUrl: String) {
    val apiCall = DownloadProfileImageApiCall(imageUrl)

    GlobalScope.launch(Dispatchers.Main) {
        apiCall.downloadFileEventData.observeForever { downloadFileResponse: DownloadFileResponse ->
            UserProfileManager.handleFileDownload(context,downloadFileResponse)
        }
    }

    apiCall.execute()
}
