/*
 * Wraps the shared PreferenceStore with named keys for the user's session, tokens, biometric
 * flags, encryption provider names, and one-time UI and migration flags. Every instance reads and
 * writes the same store, and construction only passes its context to PreferenceStore.init, so
 * callers create instances freely. Most values come as a get/set pair, with JVM-renamed Kotlin
 * properties at the end that forward to the same keys. clearUserSession resets session flags
 * across several preference classes, and it clears tokens only when both biometric flags read
 * false.
 */
package com.elvodor.foresight.modules.views.profile.settings

import android.content.Context
import com.elvodor.foresight.global.utils.PreferenceStore
import com.elvodor.foresight.modules.views.medication.MedicationPreferences
import com.elvodor.foresight.modules.views.pairing.devicepairinginstructionnotification.NotificationPreferences
import com.elvodor.foresight.modules.views.vitalsight.enrollment.preferences.EnrollmentPrefs
import com.elvodor.foresight.global.app.ForesightApplication
import java.util.Calendar

class UserPreferences(private val context: Context) {

    /**
     * PreferenceStore is a Kotlin object, so this field holds the single shared instance, not a
     * per-instance copy.
     */
    private val prefs: PreferenceStore = PreferenceStore
    init {
        // This runs again for every new UserPreferences, each time with that instance's context.
        prefs.init(context)
    }

    fun getProfilePic(): String? {
        return prefs.getValue("profile_pic", "")
    }

    fun setProfilePic(value: String) {
        prefs.putValue("profile_pic", value)
    }

    fun isNightModeEnabled(): Boolean? {
        return prefs.getValue("is_night_mode_enabled", false)
    }

    fun setNightModeEnabled(toggleNightMode: Boolean) {
        prefs.putValue("is_night_mode_enabled", toggleNightMode)
    }

    fun getEmail(): String? {
        return prefs.getValue("email", "")
    }

    fun setEmail(value: String) {
        prefs.putValue("email", value)
    }

    fun getAccessToken(): String {
        // The key keeps the spelling keu_access_token, and renaming it would lose tokens already
        // stored. The cast to String throws if the store returns null or another type.
        return prefs.getValue("keu_access_token", "") as String
    }

    fun setAccessToken(value: String?) {
        prefs.putValue("keu_access_token", value)
    }

    fun hasAccessToken(): Boolean {
        // True only for a non-empty stored token, so the cleared value that clearUserSession
        // writes reads as false.
        return !getAccessToken().isNullOrEmpty()
    }

    fun getRefreshToken(): String? {
        return prefs.getValue("key_refresh_token", "")
    }

    fun setRefreshToken(value: String?) {
        prefs.putValue("key_refresh_token", value)
    }

    fun getTokenExpiresIn(): Long? {
        // Token lifetime and generation time are separate Long entries. Both read 0 when unset and
        // after clearUserSession clears the tokens.
        return prefs.getValue("token_expires_in", 0L) as Long?
    }

    fun setTokenExpiresIn(tokenExpiresIn: Long) {
        prefs.putValue("token_expires_in", tokenExpiresIn)
    }

    fun getTokenGeneratedTime(): Long? {
        return prefs.getValue("token_generated_time", 0L) as Long?
    }

    fun setTokenGeneratedTime(tokenGeneratedTime: Long) {
        prefs.putValue("token_generated_time", tokenGeneratedTime)
    }

    /** Cleared once the sign-up's goals setup is done. */
    fun setEnabled(isEnabled: Boolean) {
        prefs.putValue("is_setup_enabled", isEnabled)
    }

    fun setLoggedIn(isLoggedIn: Boolean) {
        prefs.putValue("is_logged_in", isLoggedIn)
    }

    fun isLoggedIn(): Boolean {
        // Casting to Boolean? and comparing with true turns a missing or null value into false.
        return prefs.getValue("is_logged_in",false)as Boolean? == true
    }

    fun isUserLoggedOut(): Boolean? {
        return prefs.getValue("is_user_logout", false)
    }

    fun setUserLoggedOut(b: Boolean) {
        prefs.putValue("is_user_logout", b)
    }

    fun getPrevEmail(): String? {
        return prefs.getValue("prevEmail", "")
    }

    fun setPrevEmail(value: String) {
        prefs.putValue("prevEmail", value)
    }

    fun getLatestPrivacyPolicyVersion(): String? {
        // Defaults to v1 when nothing is stored. This class has no setter for it.
        return prefs.getValue("latest_privacy_policy_version", "v1")
    }

    fun getEkgThresholdStartDate(): String? {
        // Holds the text form of a millisecond timestamp, so callers must parse it back into a
        // number.
        return prefs.getValue("EKG_THRESHOLD_START_DATE", "")as String?
    }

    /**
     *  Stores the current time as the start date
     */
     fun setEkgThresholdStartDate() {
        val calendar = Calendar.getInstance()
        // Saves the current epoch time in milliseconds as a decimal string. For example, 1234 ms
        // is stored as "1234".
        prefs.putValue("EKG_THRESHOLD_START_DATE", calendar.timeInMillis.toString())
    }

    fun isEkgDataAvailableInCloud(): Boolean {
        // EKG data in general and Kardia 6L EKG data use two separate keys that are set
        // independently.
        return prefs.getValue("IS_EKG_DATA_AVAILABLE_IN_CLOUD", false) as Boolean? == true
    }

    fun isKardia6lEkgDataAvailableInCloud(): Boolean {
        return prefs.getValue("IS_KARDIA_6L_EKG_DATA_AVAILABLE_IN_CLOUD", false) as Boolean? == true
    }

    fun setEkgDataAvailableInCloud(ekgAvailable : Boolean){
        prefs.putValue("IS_EKG_DATA_AVAILABLE_IN_CLOUD",ekgAvailable)
    }

    fun setKardia6lEkgDataAvailable(ekgAvailable: Boolean){
        prefs.putValue("IS_KARDIA_6L_EKG_DATA_AVAILABLE_IN_CLOUD",ekgAvailable)
    }

     /**
      * Steps run in this order: logged-out flag, notification counters held in other preference
      * classes, login flag and tags, tokens, encryption provider bookkeeping, and enrollment data.
      * The profile picture, the email and the current key and salt providers are left unchanged.
      */
     fun clearUserSession(){

        // Set User Logged Out
        setUserLoggedOut(true)

        // Reset Reminder notification count
        MedicationPreferences(context).setReminderNotificationCount(0L)

        // Reset Pairing Guide Notification Count
        NotificationPreferences(ForesightApplication.getInstance()).setFirstTimeLinkShown(0)
        // The first-time-link count goes through the application instance, while the sent flag
        // uses this instance's context.
        NotificationPreferences(context).setNotificationSent(false)

        // Set User is not logged in
        setLoggedIn(false)

        // Stores an empty tag list.
        setSelectedTags("")

        // Reset Tokens
        if (isFaceIdEnabled() == false && isTouchIdEnabled()  == false) {
            // Reached only when both flags read exactly false, so a true or null flag keeps the
            // tokens. For example, face id true with touch id false leaves all four token values
            // in place.
            setTokenGeneratedTime(0L)
            setTokenExpiresIn(0L)
            setAccessToken("")
            setRefreshToken("")
        }

        // Keep the current encryption key provider as the previous one
        val prevEncryptKey = getEncryptKeyProvider()
        // The current key provider is copied to PREV_ENCRYPT_PROVIDER whenever the store returns a
        // non-null value. ENCRYPT_KEY_PROVIDER itself is not changed.
        if (prevEncryptKey != null) {
            setPrevEncryptProvider(prevEncryptKey)
        }
        // Written as false on every call, whether or not a provider was copied.
        setPrevEncryptFlag(false)

        // Clear Guest User Enrollment preferences
        EnrollmentPrefs(context).clear()



    }


    fun getEncryptKeyProvider(): String? {
        return prefs.getValue("ENCRYPT_KEY_PROVIDER", "")
    }

    fun getEncryptSaltProvider(): String? {
        // The salt provider has no previous-value key, because clearUserSession copies only the
        // key provider.
        return prefs.getValue("ENCRYPT_SALT_PROVIDER", "")
    }

    fun setEncryptKeyProvider(value: String) {
        prefs.putValue("ENCRYPT_KEY_PROVIDER", value)
    }

    fun setEncryptSaltProvider(value: String){
        prefs.putValue("ENCRYPT_SALT_PROVIDER", value)
    }

    fun setPrevEncryptProvider(value: String) {
        prefs.putValue("PREV_ENCRYPT_PROVIDER", value)
    }

    fun setFaceIdEnabled(faceIdEnabled: Boolean) {
        prefs.putValue("face_id_enabled", faceIdEnabled)
    }

    fun setTouchIdEnabled(TouchIdEnabled: Boolean) {
        prefs.putValue("touch_id_enabled", TouchIdEnabled)
    }

    fun isTouchIdEnabled(): Boolean? {
        // Both biometric getters return Boolean?. clearUserSession compares them with false, so a
        // null is not treated as disabled there.
        return prefs.getValue("touch_id_enabled",false)
    }

    fun isFaceIdEnabled(): Boolean? {
        return prefs.getValue("face_id_enabled", false)
    }

    fun setSelectedTags(tags: String) {
        prefs.putValue("key_selected_tags", tags)
    }

    fun isProfilePicUiChanged(): Boolean? {
        return prefs.getValue("PROFILE_PIC_UI_CHANGE", false)
    }

    fun setProfilePicUiChanged(changed: Boolean) {
        prefs.putValue("PROFILE_PIC_UI_CHANGE", changed)
    }

    fun isMigratedUserBannerShown(): Boolean {
        // The elvis operator turns a null read into false, which makes this getter non-null.
        return prefs.getValue("KEY_IS_MIGRATED_USER_BANNER_SHOWN", false) as Boolean? ?: false
    }

    fun setMigratedUserBannerShown(isMigratedUserBannerShown: Boolean) {
        prefs.putValue("KEY_IS_MIGRATED_USER_BANNER_SHOWN", isMigratedUserBannerShown)
    }

    fun isPilotStudyPolicyAccepted(): Boolean? {
        return prefs.getValue("IS_PILOT_STUDY_POLICY_ACCEPTED", false)
    }

    fun setPilotStudyPolicyAccepted(pilotStudyPolicyAccepted: Boolean) {
        prefs.putValue("IS_PILOT_STUDY_POLICY_ACCEPTED", pilotStudyPolicyAccepted)
    }

    fun setRewardsIntroVisited(isRegIntroVisited: Boolean) {
        prefs.putValue("IS_REWARDS_INTRO_VISITED", isRegIntroVisited)
    }

    fun setPrevEncryptFlag(prevEncryptProvider: Boolean) {
        prefs.putValue("PREV_ENCRYPT_FLAG", prevEncryptProvider)
    }

    fun isRewardsIntroVisited(): Boolean? {
        return prefs.getValue("IS_REWARDS_INTRO_VISITED", false)
    }

    fun isOcUsMigrationComplete(): Boolean {
        return prefs.getValue("IS_OC_US_MIGRATION_COMPLETE", false ) as Boolean? ?: false
    }

    fun setOcUsMigrationComplete(value : Boolean):Boolean {
        // Unlike the other setters in this class, this one returns the Boolean that the store's
        // putValue reports.
        return prefs.putValue("IS_OC_US_MIGRATION_COMPLETE", value )
    }

    fun setMigratingFirstTime(migratingFirstTime : Boolean){
        prefs.putValue("IS_OC_USER_MIGRATING_FIRST_TIME",migratingFirstTime)
    }

    fun isOcUserMigratingFirstTime() : Boolean {
        return prefs.getValue("IS_OC_USER_MIGRATING_FIRST_TIME", false ) as Boolean? ?: false
    }

    // Property forms of the accessors above, for the callers that read or write them as properties.
    @get:JvmName("accessTokenProperty") @set:JvmName("accessTokenProperty")
    var accessToken: String? get() = getAccessToken(); set(value) { setAccessToken(value.orEmpty()) }
    /**
     * The JvmName renames avoid JVM signature clashes. A plain refreshToken property would compile
     * to getRefreshToken() and setRefreshToken(String?), the same signatures as the functions
     * above.
     */
    @get:JvmName("refreshTokenProperty") @set:JvmName("refreshTokenProperty")
    var refreshToken: String? get() = getRefreshToken(); set(value) { setRefreshToken(value.orEmpty()) }
    /**
     * These setters turn null into 0L, an empty string or false before storing.
     */
    @get:JvmName("tokenExpiresInProperty") @set:JvmName("tokenExpiresInProperty")
    var tokenExpiresIn: Long? get() = getTokenExpiresIn(); set(value) { setTokenExpiresIn(value ?: 0L) }
    @get:JvmName("tokenGeneratedTimeProperty") @set:JvmName("tokenGeneratedTimeProperty")
    var tokenGeneratedTime: Long? get() = getTokenGeneratedTime(); set(value) { setTokenGeneratedTime(value ?: 0L) }
    @get:JvmName("emailProperty")
    val email: String? get() = getEmail()
    @get:JvmName("encryptKeyProviderProperty")
    val encryptKeyProvider: String? get() = getEncryptKeyProvider()
    @get:JvmName("profilePicProperty") @set:JvmName("profilePicProperty")
    var profilePic: String? get() = getProfilePic(); set(value) { setProfilePic(value.orEmpty()) }
    /**
     * Reads the key directly, because no getSelectedTags function exists.
     */
    @get:JvmName("selectedTagsProperty") @set:JvmName("selectedTagsProperty")
    var selectedTags: String? get() = prefs.getValue("key_selected_tags", ""); set(value) { setSelectedTags(value.orEmpty()) }
    /**
     * Read-only, and the renamed getter keeps it from clashing with the isLoggedIn() function.
     */
    @get:JvmName("isLoggedInProperty")
    val isLoggedIn: Boolean get() = isLoggedIn()
    @get:JvmName("isTouchIdEnabledProperty") @set:JvmName("isTouchIdEnabledProperty")
    var isTouchIdEnabled: Boolean? get() = isTouchIdEnabled(); set(value) { setTouchIdEnabled(value == true) }
    @get:JvmName("isFaceIdEnabledProperty") @set:JvmName("isFaceIdEnabledProperty")
    var isFaceIdEnabled: Boolean? get() = isFaceIdEnabled(); set(value) { setFaceIdEnabled(value == true) }
    @get:JvmName("isProfilePicUiChangedProperty") @set:JvmName("isProfilePicUiChangedProperty")
    var isProfilePicUiChanged: Boolean? get() = isProfilePicUiChanged(); set(value) { setProfilePicUiChanged(value == true) }
    @get:JvmName("isPilotStudyPolicyAcceptedProperty")
    val isPilotStudyPolicyAccepted: Boolean? get() = isPilotStudyPolicyAccepted()
    @get:JvmName("isMigratedUserBannerShownProperty")
    val isMigratedUserBannerShown: Boolean get() = isMigratedUserBannerShown()
    /**
     * Reads and writes the same key that isMigratedUserBannerShown reads.
     */
    @get:JvmName("migratedUserBannerShownProperty") @set:JvmName("migratedUserBannerShownProperty")
    var migratedUserBannerShown: Boolean get() = isMigratedUserBannerShown(); set(value) { setMigratedUserBannerShown(value) }
    /**
     * This setter drops the Boolean that setOcUsMigrationComplete returns.
     */
    @get:JvmName("ocUsMigrationCompleteProperty") @set:JvmName("ocUsMigrationCompleteProperty")
    var ocUsMigrationComplete: Boolean get() = isOcUsMigrationComplete(); set(value) { setOcUsMigrationComplete(value) }
    /** When the CardioSignal promotion was last dismissed (ms). */
    var lastPromotionTime: Long get() = prefs.getValue("last_promotion_time", 0L); set(value) { prefs.putValue("last_promotion_time", value) }
}
