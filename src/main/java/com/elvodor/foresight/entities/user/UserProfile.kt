/*
 * Stores a profile record as a Realm object: identity and token strings, body measurements with
 * their units, policy and consent lists, nested settings objects and many flags. Property
 * initializers set the first defaults, then the init block writes defaults again through the
 * realmSet$ methods, after injecting the Realm object context when the instance is a proxy. equals
 * compares only measurements, units, gender, birth date, personal preferences, the questionnaire
 * and the age group, and uses the private listsEqual helper to detect preference differences. The
 * remaining methods implement the proxy interface's getters and setters by reading or writing the
 * property of the same name.
 */
package com.elvodor.foresight.entities.user

import com.elvodor.foresight.global.database.entities.user.AppSettings
import com.elvodor.foresight.global.database.entities.user.PartnerSettings
import com.elvodor.foresight.global.database.entities.user.UserMedicalConditions
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.com_elvodor_foresight_entities_user_UserProfileRealmProxyInterface
import io.realm.internal.RealmObjectProxy
import java.util.Date

/**
 * Extends RealmObject and implements the proxy interface for this class, so every persisted
 * property below has a matching realmGet$/realmSet$ pair; the class is open so Realm can subclass
 * it.
 */
open class UserProfile : RealmObject(), com_elvodor_foresight_entities_user_UserProfileRealmProxyInterface {

    /**
     * Defaults to 0 until assigned; it takes no part in equals, so two profiles with different ids
     * can still compare equal.
     */
    var profileId: Long = 0

    var createdDate: Long = 0
    /**
     * Non-null with an empty-string default, which init writes again through realmSet$name.
     */
    var name: String = ""
    var displayName: String? = null
    var profilePhoto: String? = null
    var email: String? = null
    var sharedEmail: String? = null
    var uuid: String? = null
    /**
     * Non-null with an empty default, also written again by init; it is not part of equals.
     */
    var serialId: String = ""
    var userId: String? = null
    /**
     * The token fields, accessToken, refreshToken, tokenType and expiresIn, are stored as plain
     * properties and play no part in equals.
     */
    var accessToken: String? = null
    var pushToken: String? = null
    var expiresIn: Long = 0
    var tokenType: String? = null
    var refreshToken: String? = null
    /**
     * height, weight and stride are nullable Doubles, so a missing measurement is null rather than
     * 0, and equals treats null as different from any number.
     */
    var height: Double? = null
    var heightUnit: String? = null
    var weight: Double? = null
    /**
     * Among the unit strings only weightUnit is non-null; it defaults to "lbs", which init applies
     * again, while the others start as null.
     */
    var weightUnit: String = "lbs"
    var stride: Double? = null
    var strideUnit: String? = null
    var isStrideAuto: Boolean = false
    var vsOnboarding: Boolean = false
    /**
     * The three policy lists are nullable RealmLists of PrivacyPolicy and are not compared in
     * equals.
     */
    var privacyPolicy: RealmList<PrivacyPolicy>? = null
    var ccPolicy: RealmList<PrivacyPolicy>? = null
    var ocPolicy: RealmList<PrivacyPolicy>? = null
    var forceAcceptOCPolicy: Boolean = false
    var forceAcceptCCPolicy: Boolean = false
    var isBcmUser: Boolean = false
    var acEkgDataShare: Boolean = false
    var app: String? = null
    /**
     * Nested settings objects are nullable references with no default instance and are not
     * compared in equals.
     */
    var partnerSettings: PartnerSettings? = null
    var appSettings: AppSettings? = null
    var isAutoSleepEnabled: Boolean = false
    /**
     * Both auto-sleep times are nullable Dates with no default value.
     */
    var autoSleepStartTime: Date? = null
    var autoSleepEndTime: Date? = null
    var watchSettings: WatchSettings? = null
    var ixdadexConnectSyncData: IxdadexConnectSyncData? = null
    var accountType: String? = null
    var appRoot: String? = null
    var country: String? = null
    var state: String? = null
    var evolvCode: String? = null
    var rpmUser: Boolean = false
    var appVersion: String? = null
    var appOrigin: String? = null
    var userQuestionnaire: UserQuestionnaire? = null
    var userGoals: UserGoals? = null
    /**
     * updatedTimestamp, createdDate and optInDate are Long values that default to 0.
     */
    var updatedTimestamp: Long = 0
    var isOneTrustUser: Boolean = false
    var isCloudUser: Boolean = false
    var optInAnalytics: Boolean = false
    var optInDate: Long = 0
    var localName: String? = null
    /**
     * Stored as an Int with default 0.
     */
    var temperatureUnit: Int = 0
    var appMigrationStatus: Boolean = false
    var isForceAcceptPolicy: Boolean = false
    var isOptin: Boolean = false
    /**
     * Holds plain strings rather than PrivacyPolicy objects.
     */
    var studyPolicy: RealmList<String>? = null
    var isFullOffline: Boolean = false
    var isSynced: Boolean = false
    var userTimeZone: String? = null
    /**
     * dateOfBirth, gender and locale are non-null strings that default to empty; equals compares
     * dateOfBirth and gender ignoring case.
     */
    var dateOfBirth: String = ""
    var gender: String = ""
    var locale: String = ""
    /**
     * Defaults to -1 both in this initializer and in init.
     */
    var weightRange: Int = -1
    var ageGroup: String? = null
    var userMedicalConditions: UserMedicalConditions? = null
    var isHeartEducationArticleAvailable: Boolean = false
    /**
     * Key/value entries that listsEqual compares inside equals, matching them by key rather than
     * by position.
     */
    var personalPreferences: RealmList<PersonalPreferences>? = null
    var ocSubscriptionStatus: String? = null
    var userTimePreferences: UserTimePreferences? = null
    var telehealthCode: String? = null
    /**
     * Stored as an Int defaulting to 0, not as a Boolean.
     */
    var isWeightFilteringActive: Int = 0

    /**
     * Runs after all property initializers above. On a proxy instance the object context is
     * injected first, because the realmSet$ calls that follow dispatch to the proxy's overrides
     * and should run with that context already set.
     */
    init {
        if (this is RealmObjectProxy) {
            (this as RealmObjectProxy).`realm$injectObjectContext`()
        }

        // Defaults are written through the setters rather than only the fields, so a proxy
        // instance also receives them.
        `realmSet$name`("")
        `realmSet$serialId`("")
        `realmSet$weightUnit`("lbs")
        // These two setters and the optInAnalytics one below override the false declared defaults,
        // so a new instance starts with isStrideAuto, isAutoSleepEnabled and optInAnalytics all
        // true.
        `realmSet$isStrideAuto`(true)
        `realmSet$isAutoSleepEnabled`(true)
        `realmSet$gender`("")
        `realmSet$dateOfBirth`("")
        `realmSet$locale`("")
        // Matches the declared default of -1.
        `realmSet$weightRange`(-1)
        `realmSet$optInAnalytics`(true)
    }

    // Returns true when the lists differ in size or keys, or share a key with different values.
    private fun listsEqual(list1: RealmList<PersonalPreferences>?, list2: RealmList<PersonalPreferences>?): Boolean {
        // Both lists null: no difference.
        if (list1 == null && list2 == null) return false
        // A null list paired with a non-null one counts as a difference unless the non-null list
        // is empty.
        if (list1 == null || list2 == null) return (list1 ?: list2)?.isNotEmpty() == true
        // From here both lists are non-null, and their sizes must match before any key is
        // examined.
        if (list1 != null && list2 != null) {
            // Example: sizes 2 and 3 return true without comparing any entries.
            if (list1.size != list2.size) return true
            // Each entry of list1 is checked against the whole of list2, so the cost grows with
            // the product of the sizes. Only list1's keys are looked up in list2; with duplicates,
            // list1 keys [a, a] against list2 keys [a, b] with equal values for a return false,
            // because b is never looked up.
            for (preferences1 in list1) {
                // A key of list1 that is missing from list2 counts as a difference.
                if (list2.none { it.key == preferences1.key }) return true
                // Every entry of list2 with the same key is compared, so a duplicate key in list2
                // that carries a different value still flags a difference.
                for (preferences2 in list2) {
                    // A key present in both lists flags a difference when its values differ.
                    if (preferences1.key == preferences2.key && preferences1.value != preferences2.value) return true
                }
            }
        }
        // Reached when the sizes match and every list1 key exists in list2 with identical values;
        // two empty lists also end here.
        return false
    }


    /**
     * Two profiles are equal when their measurement, unit, gender, birth date, preference,
     * questionnaire and age group fields match. Identity, token, policy and settings fields are
     * ignored, and isStrideAuto is the only flag compared.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null) return false
        // The exact runtime classes must match, so a subclass instance never equals a plain
        // UserProfile, even when all compared fields match.
        if (javaClass != other.javaClass) return false
        // The class check above guarantees that other is a UserProfile, so neither this cast nor
        // the non-null assertion on the next line can fail.
        val that = other as UserProfile?
        if (that!!.isStrideAuto != isStrideAuto) return false
        if (that.heightUnit != heightUnit) return false
        if (that.weightUnit != weightUnit) return false
        if (that.strideUnit != strideUnit) return false
        // Compared with Kotlin ==, so a null measurement equals only another null.
        if (that.height != height) return false
        if (that.weight != weight) return false
        if (that.stride != stride) return false
        // Case-insensitive, so "F" and "f" match.
        if (!that.gender.equals(gender, ignoreCase = true)) return false
        if (!that.dateOfBirth.equals(dateOfBirth, ignoreCase = true)) return false
        // listsEqual returns true on a difference, so a true result here means the profiles are
        // not equal.
        if (listsEqual(that.personalPreferences, personalPreferences)) return false
        // Delegates to UserQuestionnaire's own equals, and two nulls match.
        if (that.userQuestionnaire != userQuestionnaire) return false
        // Null and empty count as the same, so null against "" returns true. Otherwise the strings
        // must match ignoring case, so null against "x" returns false. This check decides the
        // result because it comes last.
        if (that.ageGroup.isNullOrEmpty() && ageGroup.isNullOrEmpty()) return true else if (!that.ageGroup
                .equals(ageGroup, ignoreCase = true)
        ) return false

        // Reached only when both age groups are non-empty and match ignoring case, or when exactly
        // one of them is null or empty and the other equals it.
        return true
    }

    /**
     * Each realmGet$ override returns the property of the same name unchanged, with no conversion
     * or validation.
     */
    override fun `realmGet$acEkgDataShare`(): Boolean {
        return acEkgDataShare
    }

    override fun `realmGet$accessToken`(): String? {
        return accessToken
    }

    override fun `realmGet$accountType`(): String? {
        return accountType
    }

    override fun `realmGet$ageGroup`(): String? {
        return ageGroup
    }

    override fun `realmGet$app`(): String? {
        return app
    }

    override fun `realmGet$appMigrationStatus`(): Boolean {
        return appMigrationStatus
    }

    override fun `realmGet$appOrigin`(): String? {
        return appOrigin
    }

    override fun `realmGet$appRoot`(): String? {
        return appRoot
    }

    override fun `realmGet$appSettings`(): AppSettings? {
        return appSettings
    }

    override fun `realmGet$appVersion`(): String? {
        return appVersion
    }

    override fun `realmGet$autoSleepEndTime`(): Date? {
        return autoSleepEndTime
    }

    override fun `realmGet$autoSleepStartTime`(): Date? {
        return autoSleepStartTime
    }

    /**
     * Returns the list reference itself, so a caller that modifies the result changes this
     * profile's list.
     */
    override fun `realmGet$ccPolicy`(): RealmList<PrivacyPolicy>? {
        return ccPolicy
    }

    override fun `realmGet$country`(): String? {
        return country
    }

    override fun `realmGet$createdDate`(): Long {
        return createdDate
    }

    override fun `realmGet$dateOfBirth`(): String {
        return dateOfBirth
    }

    override fun `realmGet$displayName`(): String? {
        return displayName
    }

    override fun `realmGet$email`(): String? {
        return email
    }

    override fun `realmGet$evolvCode`(): String? {
        return evolvCode
    }

    override fun `realmGet$expiresIn`(): Long {
        return expiresIn
    }

    override fun `realmGet$forceAcceptCCPolicy`(): Boolean {
        return forceAcceptCCPolicy
    }

    override fun `realmGet$forceAcceptOCPolicy`(): Boolean {
        return forceAcceptOCPolicy
    }

    override fun `realmGet$gender`(): String {
        return gender
    }

    override fun `realmGet$height`(): Double? {
        return height
    }

    override fun `realmGet$heightUnit`(): String? {
        return heightUnit
    }

    override fun `realmGet$isAutoSleepEnabled`(): Boolean {
        return isAutoSleepEnabled
    }

    override fun `realmGet$isBcmUser`(): Boolean {
        return isBcmUser
    }

    override fun `realmGet$isCloudUser`(): Boolean {
        return isCloudUser
    }

    override fun `realmGet$isForceAcceptPolicy`(): Boolean {
        return isForceAcceptPolicy
    }

    override fun `realmGet$isFullOffline`(): Boolean {
        return isFullOffline
    }

    override fun `realmGet$isHeartEducationArticleAvailable`(): Boolean {
        return isHeartEducationArticleAvailable
    }

    override fun `realmGet$isOneTrustUser`(): Boolean {
        return isOneTrustUser
    }

    override fun `realmGet$isOptin`(): Boolean {
        return isOptin
    }

    override fun `realmGet$isStrideAuto`(): Boolean {
        return isStrideAuto
    }

    override fun `realmGet$isSynced`(): Boolean {
        return isSynced
    }

    /**
     * Returns the Int as stored, without converting it to a Boolean.
     */
    override fun `realmGet$isWeightFilteringActive`(): Int {
        return isWeightFilteringActive
    }

    override fun `realmGet$localName`(): String? {
        return localName
    }

    override fun `realmGet$locale`(): String {
        return locale
    }

    override fun `realmGet$name`(): String {
        return name
    }

    override fun `realmGet$ocPolicy`(): RealmList<PrivacyPolicy>? {
        return ocPolicy
    }

    override fun `realmGet$ocSubscriptionStatus`(): String? {
        return ocSubscriptionStatus
    }

    override fun `realmGet$ixdadexConnectSyncData`(): IxdadexConnectSyncData? {
        return ixdadexConnectSyncData
    }

    override fun `realmGet$optInAnalytics`(): Boolean {
        return optInAnalytics
    }

    override fun `realmGet$optInDate`(): Long {
        return optInDate
    }

    override fun `realmGet$partnerSettings`(): PartnerSettings? {
        return partnerSettings
    }

    /**
     * Returns the same property that equals passes to listsEqual.
     */
    override fun `realmGet$personalPreferences`(): RealmList<PersonalPreferences>? {
        return personalPreferences
    }

    override fun `realmGet$privacyPolicy`(): RealmList<PrivacyPolicy>? {
        return privacyPolicy
    }

    override fun `realmGet$profileId`(): Long {
        return profileId
    }

    override fun `realmGet$profilePhoto`(): String? {
        return profilePhoto
    }

    override fun `realmGet$pushToken`(): String? {
        return pushToken
    }

    override fun `realmGet$refreshToken`(): String? {
        return refreshToken
    }

    override fun `realmGet$rpmUser`(): Boolean {
        return rpmUser
    }

    override fun `realmGet$serialId`(): String {
        return serialId
    }

    override fun `realmGet$sharedEmail`(): String? {
        return sharedEmail
    }

    override fun `realmGet$state`(): String? {
        return state
    }

    override fun `realmGet$stride`(): Double? {
        return stride
    }

    override fun `realmGet$strideUnit`(): String? {
        return strideUnit
    }

    override fun `realmGet$studyPolicy`(): RealmList<String>? {
        return studyPolicy
    }

    override fun `realmGet$telehealthCode`(): String? {
        return telehealthCode
    }

    override fun `realmGet$temperatureUnit`(): Int {
        return temperatureUnit
    }

    override fun `realmGet$tokenType`(): String? {
        return tokenType
    }

    override fun `realmGet$updatedTimestamp`(): Long {
        return updatedTimestamp
    }

    override fun `realmGet$userGoals`(): UserGoals? {
        return userGoals
    }

    override fun `realmGet$userId`(): String? {
        return userId
    }

    override fun `realmGet$userMedicalConditions`(): UserMedicalConditions? {
        return userMedicalConditions
    }

    override fun `realmGet$userQuestionnaire`(): UserQuestionnaire? {
        return userQuestionnaire
    }

    override fun `realmGet$userTimePreferences`(): UserTimePreferences? {
        return userTimePreferences
    }

    override fun `realmGet$userTimeZone`(): String? {
        return userTimeZone
    }

    override fun `realmGet$uuid`(): String? {
        return uuid
    }

    override fun `realmGet$vsOnboarding`(): Boolean {
        return vsOnboarding
    }

    override fun `realmGet$watchSettings`(): WatchSettings? {
        return watchSettings
    }

    override fun `realmGet$weight`(): Double? {
        return weight
    }

    /**
     * Returns -1 until a setter stores another value.
     */
    override fun `realmGet$weightRange`(): Int {
        return weightRange
    }

    /**
     * Never null, because the property type is a non-null String.
     */
    override fun `realmGet$weightUnit`(): String {
        return weightUnit
    }

    /**
     * Each realmSet$ override assigns its argument to the property of the same name with no
     * validation; where the parameter shadows the property, the write goes through this.
     */
    override fun `realmSet$acEkgDataShare`(acEkgDataShare: Boolean) {
        this.acEkgDataShare = acEkgDataShare
    }

    override fun `realmSet$accessToken`(value: String?) {
        accessToken = value
    }

    override fun `realmSet$accountType`(value: String?) {
        accountType = value
    }

    override fun `realmSet$ageGroup`(value: String?) {
        ageGroup = value
    }

    override fun `realmSet$app`(value: String?) {
        app = value
    }

    override fun `realmSet$appMigrationStatus`(appMigrationStatus: Boolean) {
        this.appMigrationStatus = appMigrationStatus
    }

    override fun `realmSet$appOrigin`(value: String?) {
        appOrigin = value
    }

    override fun `realmSet$appRoot`(value: String?) {
        appRoot = value
    }

    override fun `realmSet$appSettings`(value: AppSettings?) {
        appSettings = value
    }

    override fun `realmSet$appVersion`(value: String?) {
        appVersion = value
    }

    override fun `realmSet$autoSleepEndTime`(value: Date?) {
        autoSleepEndTime = value
    }

    override fun `realmSet$autoSleepStartTime`(value: Date?) {
        autoSleepStartTime = value
    }

    override fun `realmSet$ccPolicy`(value: RealmList<PrivacyPolicy>?) {
        ccPolicy = value
    }

    override fun `realmSet$country`(value: String?) {
        country = value
    }

    override fun `realmSet$createdDate`(value: Long) {
        createdDate = value
    }

    /**
     * Accepts any string, including an empty one; equals later compares it ignoring case.
     */
    override fun `realmSet$dateOfBirth`(value: String) {
        dateOfBirth = value
    }

    override fun `realmSet$displayName`(value: String?) {
        displayName = value
    }

    override fun `realmSet$email`(value: String?) {
        email = value
    }

    override fun `realmSet$evolvCode`(value: String?) {
        evolvCode = value
    }

    override fun `realmSet$expiresIn`(value: Long) {
        expiresIn = value
    }

    override fun `realmSet$forceAcceptCCPolicy`(forceAcceptCCPolicy: Boolean) {
        this.forceAcceptCCPolicy = forceAcceptCCPolicy
    }

    override fun `realmSet$forceAcceptOCPolicy`(forceAcceptOCPolicy: Boolean) {
        this.forceAcceptOCPolicy = forceAcceptOCPolicy
    }

    /**
     * init calls this with an empty string.
     */
    override fun `realmSet$gender`(value: String) {
        gender = value
    }

    override fun `realmSet$height`(value: Double?) {
        height = value
    }

    override fun `realmSet$heightUnit`(value: String?) {
        heightUnit = value
    }

    override fun `realmSet$isAutoSleepEnabled`(isAutoSleepEnabled: Boolean) {
        this.isAutoSleepEnabled = isAutoSleepEnabled
    }

    override fun `realmSet$isBcmUser`(isBcmUser: Boolean) {
        this.isBcmUser = isBcmUser
    }

    override fun `realmSet$isCloudUser`(isCloudUser: Boolean) {
        this.isCloudUser = isCloudUser
    }

    override fun `realmSet$isForceAcceptPolicy`(isForceAcceptPolicy: Boolean) {
        this.isForceAcceptPolicy = isForceAcceptPolicy
    }

    override fun `realmSet$isFullOffline`(isFullOffline: Boolean) {
        this.isFullOffline = isFullOffline
    }

    override fun `realmSet$isHeartEducationArticleAvailable`(isHeartEducationArticleAvailable: Boolean) {
        this.isHeartEducationArticleAvailable = isHeartEducationArticleAvailable
    }

    override fun `realmSet$isOneTrustUser`(isOneTrustUser: Boolean) {
        this.isOneTrustUser = isOneTrustUser
    }

    override fun `realmSet$isOptin`(isOptin: Boolean) {
        this.isOptin = isOptin
    }

    /**
     * init calls this with true, which replaces the declared false.
     */
    override fun `realmSet$isStrideAuto`(isStrideAuto: Boolean) {
        this.isStrideAuto = isStrideAuto
    }

    override fun `realmSet$isSynced`(isSynced: Boolean) {
        this.isSynced = isSynced
    }

    /**
     * Takes an Int, so it can store any value, not only 0 or 1.
     */
    override fun `realmSet$isWeightFilteringActive`(isWeightFilteringActive: Int) {
        this.isWeightFilteringActive = isWeightFilteringActive
    }


    override fun `realmSet$localName`(value: String?) {
        localName = value
    }

    /**
     * Non-null parameter; init passes an empty string.
     */
    override fun `realmSet$locale`(value: String) {
        locale = value
    }

    /**
     * Non-null parameter; init passes an empty string.
     */
    override fun `realmSet$name`(value: String) {
        name = value
    }

    override fun `realmSet$ocPolicy`(value: RealmList<PrivacyPolicy>?) {
        ocPolicy = value
    }

    override fun `realmSet$ocSubscriptionStatus`(value: String?) {
        ocSubscriptionStatus = value
    }

    override fun `realmSet$ixdadexConnectSyncData`(value: IxdadexConnectSyncData?) {
        ixdadexConnectSyncData = value
    }

    /**
     * init calls this with true, which replaces the declared false.
     */
    override fun `realmSet$optInAnalytics`(optInAnalytics: Boolean) {
        this.optInAnalytics = optInAnalytics
    }

    override fun `realmSet$optInDate`(value: Long) {
        optInDate = value
    }

    override fun `realmSet$partnerSettings`(value: PartnerSettings?) {
        partnerSettings = value
    }

    /**
     * Replaces the list reference, and the new list is the one listsEqual compares from then on.
     */
    override fun `realmSet$personalPreferences`(value: RealmList<PersonalPreferences>?) {
        personalPreferences = value
    }

    override fun `realmSet$privacyPolicy`(value: RealmList<PrivacyPolicy>?) {
        privacyPolicy = value
    }

    override fun `realmSet$profileId`(value: Long) {
        profileId = value
    }

    override fun `realmSet$profilePhoto`(profilePhoto: String?) {
        this.profilePhoto = profilePhoto
    }

    override fun `realmSet$pushToken`(pushToken: String?) {
        this.pushToken = pushToken
    }

    override fun `realmSet$refreshToken`(refreshToken: String?) {
        this.refreshToken = refreshToken
    }

    override fun `realmSet$rpmUser`(rpmUser: Boolean) {
        this.rpmUser = rpmUser
    }

    /**
     * Non-null parameter; init passes an empty string.
     */
    override fun `realmSet$serialId`(value: String) {
        serialId = value
    }

    override fun `realmSet$sharedEmail`(value: String?) {
        sharedEmail = value
    }

    override fun `realmSet$state`(value: String?) {
        state = value
    }

    override fun `realmSet$stride`(value: Double?) {
        stride = value
    }

    override fun `realmSet$strideUnit`(value: String?) {
        strideUnit = value
    }

    override fun `realmSet$studyPolicy`(value: RealmList<String>?) {
        studyPolicy = value
    }

    override fun `realmSet$telehealthCode`(value: String?) {
        telehealthCode = value
    }

    override fun `realmSet$temperatureUnit`(temperatureUnit: Int) {
        this.temperatureUnit = temperatureUnit
    }

    override fun `realmSet$tokenType`(tokenType: String?) {
        this.tokenType = tokenType
    }

    override fun `realmSet$updatedTimestamp`(value: Long) {
        updatedTimestamp = value
    }

    override fun `realmSet$userGoals`(value: UserGoals?) {
        userGoals = value
    }

    override fun `realmSet$userId`(value: String?) {
        userId = value
    }

    override fun `realmSet$userMedicalConditions`(value: UserMedicalConditions?) {
        userMedicalConditions = value
    }

    override fun `realmSet$userQuestionnaire`(value: UserQuestionnaire?) {
        userQuestionnaire = value
    }

    override fun `realmSet$userTimePreferences`(value: UserTimePreferences?) {
        userTimePreferences = value
    }

    override fun `realmSet$userTimeZone`(value: String?) {
        userTimeZone = value
    }

    override fun `realmSet$uuid`(value: String?) {
        uuid = value
    }

    override fun `realmSet$vsOnboarding`(vsOnboarding: Boolean) {
        this.vsOnboarding = vsOnboarding
    }

    override fun `realmSet$watchSettings`(value: WatchSettings?) {
        watchSettings = value
    }

    override fun `realmSet$weight`(value: Double?) {
        weight = value
    }

    /**
     * init calls this with -1.
     */
    override fun `realmSet$weightRange`(weightRange: Int) {
        this.weightRange = weightRange
    }

    /**
     * init calls this with "lbs".
     */
    override fun `realmSet$weightUnit`(value: String) {
        weightUnit = value
    }
}
