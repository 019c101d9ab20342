/*
 * Backs the account settings screen by keeping one ProfileAccountManager, one AuthManager and a
 * LiveData holding the cached UserProfile, and by forwarding most calls to them or to app-wide
 * singletons. The result LiveData objects come from ProfileAccountManager and AuthManager rather
 * than being created here, so observers see whatever those objects post. setFaceIdResult and
 * setFingerprintResult take an authentication result string, store the matching on/off flag in
 * UserPreferences and set the matching menu-text LiveData. A local biometric flag starts as the
 * cloud-user state, and isLoginStateChanged compares the two.
 */
package com.elvodor.foresight.modules.views.profile.account

import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.biometric.AuthManager
import id.zelory.compressor.Compressor
import app.network.response.ApiResult
import app.region.RegionConfigManager
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.database.entities.user.UserProfile
import com.elvodor.foresight.global.datasource.network.BaseResponseBody
import com.elvodor.foresight.global.datasource.network.userprofile.responsemodels.GetUserResponse
import com.elvodor.foresight.global.devicemanager.DeviceListManager
import com.elvodor.foresight.modules.views.home.menu.MenuPreferences
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences
import com.elvodor.foresight.modules.views.subscription.prefs.SubscriptionPrefs
import com.elvodor.omronconnect.R
import java.io.File

class AccountViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Taken from the application singleton rather than the constructor argument, and used for
     * strings, UserPreferences and AuthManager.
     */
    private val context = ForesightApplication.getInstance()
    /**
     * Only refreshUserProfile fills this, and getUserProfile hands out this same instance, so its
     * observers receive each refresh.
     */
    private val userProfileData = MutableLiveData<UserProfile>()
    private val preferences = ProfileAccountManager(application)
    /**
     * This has no initializer because the init block at the end assigns it, after every property
     * initializer above has run.
     */
    private var isBiometricEnabled: Boolean
    private val authManager = AuthManager(context)

    fun cancelPendingRequests() {
        // This only asks the account manager to delete the stored user profile.
        preferences.deleteUserProfile()
    }

    fun getFaceIdStatus(): MutableLiveData<String> {
        return authManager.faceResult
    }

    fun getFingerPrintStatus(): MutableLiveData<String> {
        return authManager.fingerprintResult
    }

    fun isBiometricEnabled(): Boolean {
        return isBiometricEnabled
    }

    fun getSignOutState(): MutableLiveData<ApiResult<BaseResponseBody>> {
        return preferences.getRpmWithdrawResult()
    }

    fun refreshUserProfile() {
        // Assigning through value requires the main thread, because LiveData throws when setValue
        // is called from any other thread.
        userProfileData.value = preferences.getUserProfile()
    }

    fun clearCachedData() {
        preferences.logout()
    }

    fun refreshMenu() {
        // Only lifetime HG users get the menu reset and the broadcast. For any other user the call
        // does nothing.
        if (UserProfileManager.instance.isLifetimeHgUser()) {
            MenuPreferences().clearRepositionedList()
            // A local broadcast reaches only receivers registered in this process for the
            // MENU_CHANGE_ACTION action.
            LocalBroadcastManager.getInstance(ForesightApplication.getInstance())
                .sendBroadcast(Intent("MENU_CHANGE_ACTION"))
        }
    }

    fun getUserProfile(): MutableLiveData<UserProfile> {
        return userProfileData
    }

    // Compresses the picked image into the app's own folder under the files directory
    fun compressProfileImage(path: String): Boolean {
        val file = File(path)
        // A missing source file returns false without creating the output directory.
        if (file.exists()) {
            // Output goes to <filesDir>/<def_app_name>. Calling mkdirs on a directory that already
            // exists does nothing.
            val outputDir = File(
                ForesightApplication.getInstance().filesDir.toString() + File.separator + ForesightApplication.getInstance()
                    .resources
                    .getString(R.string.def_app_name)
            )
            outputDir.mkdirs()
            try {
                val imageCompressor = Compressor(ForesightApplication.getInstance())
                // The image is limited to 640 by 480 and written as JPEG at quality 75.
                imageCompressor.setMaxWidth(640)
                imageCompressor.setMaxHeight(480)
                imageCompressor.setQuality(75)
                imageCompressor.setCompressFormat(Bitmap.CompressFormat.JPEG)
                imageCompressor.setDestinationDirectoryPath(outputDir.absolutePath)
                // The returned file is not kept. True only means no exception was thrown, and the
                // output has to be looked for in outputDir.
                imageCompressor.compressToFile(file)
                return true
            } catch (ex: Exception) {
                // Any failure is logged here and then falls through to the false return below.
                ex.printStackTrace()
            }
        }
        return false
    }

    val baseResponseState: MutableLiveData<ApiResult<BaseResponseBody>>
        get() = preferences.getProfilePhotoDeleteResult()
    val isCloudUserEnabled: Boolean
        get() = UserProfileManager.instance.isCloudUserEnabled()
    /**
     * Returns the region's EU flag, passing a null through unchanged.
     */
    val isOnBoardingComplete: Boolean?
        get() = RegionConfigManager.instance.isEu()
    /**
     * True only when the account-delete flag is exactly true, so a null gives false.
     * isAppLockEnabled returns the same flag without converting it.
     */
    val isPinSet: Boolean
        get() = RegionConfigManager.instance.getAccountDeleteFeatureAvailable() == true
    val isMigrationComplete: Boolean
        get() = UserProfileManager.instance.isRpmUser()
    val userResponseState: MutableLiveData<ApiResult<GetUserResponse>>?
        get() = preferences.getUserResult()
    val deleteAccountState: MutableLiveData<ApiResult<BaseResponseBody>>
        get() = preferences.getUserDeleteResult()
    val isFingerPrintAvailable: Boolean
        get() = authManager.isBiometricAvailable()
    /**
     * Reads face availability, while isFingerPrintAvailable reads general biometric availability.
     */
    val isFingerPrintEnabled: Boolean
        get() = authManager.isFaceAvailable()
    /**
     * Each read builds a new UserPreferences and queries the store.
     */
    val isFaceIdEnabled: Boolean?
        get() = UserPreferences(context).isFaceIdEnabled()
    val faceIdMenuText: MutableLiveData<String> = MutableLiveData()
    val isSubscriptionActive: Boolean
        get() = SubscriptionPrefs(context).isPremiumFeatures
    val isHeartGuidePresent: Boolean
        get() = DeviceListManager.isHeartGuidePresent()
    val isTouchIdEnabled: Boolean?
        get() = UserPreferences(context).isTouchIdEnabled()
    /**
     * Both flags start from isCloudUserEnabled, so this is true until setBiometricEnabled stores a
     * different value. For example, cloud true followed by setBiometricEnabled(false) gives false.
     */
    val isLoginStateChanged: Boolean
        get() = isCloudUserEnabled == isBiometricEnabled
    val isAppLockEnabled: Boolean?
        get() = RegionConfigManager.instance.getAccountDeleteFeatureAvailable()

    val fingerPrintMenuText: MutableLiveData<String> = MutableLiveData()


    fun setBiometricEnabled(enabled: Boolean) {
        isBiometricEnabled = enabled
    }

    // Stores the touch id state and updates the menu text from the authentication result
    fun setFingerprintResult(result: String?) {
        // Any other string, including null, counts as failure and turns touch id off.
        if (result == "BIO_METRIC_AUTH_SUCCESS") {
            UserPreferences(context).setTouchIdEnabled(true)
            // After success the menu offers the disable action. After failure it shows the
            // fingerprint auth label.
            fingerPrintMenuText.value =
                context.getString(R.string.finger_print_disable_title)
        } else {
            UserPreferences(context).setTouchIdEnabled(false)
            fingerPrintMenuText.value =
                context.getString(R.string.account_settings_fingerprint_auth_label)
        }
    }

    fun clearLoginData() {
        // Calls withdrawRpmUser on the shared manager. getSignOutState returns that manager's
        // withdraw-result LiveData.
        preferences.withdrawRpmUser()
    }

    fun saveUserProfile(userProfile: UserProfile) {
        preferences.saveUserProfile(userProfile)
    }

    // Stores the face id state and updates the menu text from the authentication result
    fun setFaceIdResult(result: String?) {
        if (result == "BIO_METRIC_AUTH_SUCCESS") {
            UserPreferences(context).setFaceIdEnabled(true)
            faceIdMenuText.value = context.getString(R.string.face_id_disable_button_title)
        } else {
            UserPreferences(context).setFaceIdEnabled(false)
            faceIdMenuText.value = context.getString(R.string.face_id_set_up_button_title)
        }
    }

    fun resetPreferences() {
        preferences.deleteCloudUserData()
    }

    fun stopSync() {
        // Deletes the profile photo through the manager. baseResponseState exposes that manager's
        // photo-delete result.
        preferences.deleteProfilePhoto()
    }

    fun getLoadingState(): MutableLiveData<Boolean> {
        // Returns the manager's logout-result LiveData. clearCachedData is the method here that
        // calls logout.
        return preferences.getLogoutResult()
    }

    fun promptFaceIdSetup(activity: FragmentActivity) {
        val reason = context.getString(R.string.account_setting_face_id_reason)

        authManager.authenticateFace(activity, reason)

    }

    fun promptFingerprintSetup(activity: FragmentActivity) {
        val reason = context.getString(R.string.finger_print_auth_sensor_scan_message)

        authManager.authenticateFingerprint(activity, reason)
    }


    init {
        // This runs after all property initializers, so both menu-text LiveData objects already
        // exist. isCloudUserEnabled has no backing field, so UserProfileManager is read at this
        // moment.
        isBiometricEnabled = isCloudUserEnabled
    }
}
