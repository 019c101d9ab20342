/*
 * Realm-persisted user record holding identity, token, body-measurement, settings and policy
 * fields, with defaults reapplied in init. Its equals compares only units, measurements, gender,
 * date of birth, the personal-preferences list and the questionnaire, so profiles differing only
 * in name, email, tokens or timestamps count as equal. The private helper's result is inverted
 * relative to its name: it returns true on a difference, and equals returns false when that
 * happens.
 */
package com.elvodor.foresight.global.database.entities.user

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.util.Date
import java.util.Locale

open class UserProfile : RealmObject() {

    /**
     * Realm primary key, so each stored row has a distinct profileId.
     */
    @PrimaryKey
    var profileId: Long = 0
    var updatedTimestamp: Long = 0
    var createdDate: Long = 0
    var name: String = ""
    var email: String? = null
    var locale: String = ""
    var userId: String? = null
    var tokenType: String? = null
    var accessToken: String? = null
    var refreshToken: String? = null
    var serialId: String = ""
    var country: String? = null
    var accountType: String? = null
    var appOrigin: String? = null
    var appRoot: String? = null
    var expiresIn: Long = 0
    var profilePhoto: String? = null
    var localName: String? = null
    var isCloudUser: Boolean = false
    var isSynced: Boolean = false
    var weight: Double? = null
    var weightUnit: String = "lbs"
    var height: Double? = null
    var heightUnit: String? = null
    var stride: Double? = null
    var strideUnit: String? = null
    var isStrideAuto: Boolean = true //default is auto
    var rpmUser: Boolean = false
    var userTimeZone: String? = null
    var isForceAcceptPolicy: Boolean = false
    var isBcmUser: Boolean = false
    var isAutoSleepEnabled: Boolean = true //default is true
    var autoSleepStartTime: Date? = null
    var autoSleepEndTime: Date? = null
    var ixdadexConnectSyncData: IxdadexConnectSyncData? = null
    var appSettings: AppSettings? = null
    var appMigrationStatus: Boolean = false
    var ocSubscriptionStatus: String? = null
    var appVersion: String? = null
    var forceAcceptCCPolicy: Boolean = false
    var forceAcceptOCPolicy: Boolean = false
    var ccPolicy: RealmList<PrivacyPolicy>? = null
    var ocPolicy: RealmList<PrivacyPolicy>? = null
    var privacyPolicy: RealmList<PrivacyPolicy>? = null
    var studyPolicy: RealmList<String>? = null
    var app: String? = null
    var gender: String = ""
    var ageGroup: String? = null
    var dateOfBirth: String = ""
    var userGoals: UserGoals? = null
    var evolvCode: String? = null
    var telehealthCode: String? = null
    var isOptin: Boolean = false
    var vsOnboarding: Boolean = false
    var sharedEmail: String? = null
    var partnerSettings: PartnerSettings? = null
    var watchSettings: WatchSettings? = null
    var userQuestionnaire: UserQuestionnaire? = null
    var acEkgDataShare: Boolean = false
    var temperatureUnit: Int = 0
    var isWeightFilteringActive: Int = 0
    var personalPreferences: RealmList<PersonalPreferences>? = null
    var uuid: String? = null
    var displayName: String? = null
    var userMedicalConditions: UserMedicalConditions? = null
    var weightRange: Int = -1

    /**
     * The assignments repeat the declared defaults, except locale, which takes the JVM default
     * locale's toString form at construction time, such as en_US for English in the United States.
     */
    init {
        name = ""
        serialId = ""
        weightUnit = "lbs"
        isStrideAuto = true
        isAutoSleepEnabled = true
        gender = ""
        dateOfBirth = ""
        val deviceLocal = Locale.getDefault().toString()
        locale = deviceLocal
        weightRange = -1
    }

    // returns true when the two lists differ (in size, or in the value stored for a shared key)
    private fun listsEqual(x1: RealmList<PersonalPreferences>?, x2: RealmList<PersonalPreferences>?): Boolean {
        // Two null lists count as no difference. A null list against a non-null one counts as a
        // difference.
        if (x1 == null && x2 == null) return false
        if (x1 == null || x2 == null) return true
        // Both lists are non-null by this point, so the nested let blocks always run.
        x1?.let { x1RealmList ->
            x2?.let { x2RealmList ->
                if (x1RealmList.size != x2RealmList.size) return true
                // Items are matched by key across both lists, O(n·m). With equal sizes, a key
                // present in only one list also counts as a difference.
                for (x1Item in x1RealmList) {
                    // Example: keys {a, b} against {a, c} have equal size 2, but b has no match in
                    // the second list, so the result is true.
                    if (x2RealmList.none { it.key == x1Item.key }) return true
                    // A key that occurs several times in the second list is checked against every
                    // occurrence, so any one differing value is enough.
                    for (x2Item in x2RealmList) {
                        // Example: key a with value 1 in one list and 2 in the other gives true.
                        // Only the first list is walked, so {a:1, a:1} against {a:1, b:2} returns
                        // false, because b is never looked up.
                        if (x1Item.key == x2Item.key && x1Item.value != x2Item.value)
                            return true
                    }
                }
            }
        }

        return false
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        //updated timestamp is ignored
        if (other == null || javaClass != other.javaClass) return false

        val otherUserProfile = other as UserProfile

        // Fields are checked one at a time, returning false at the first mismatch. Units, height,
        // weight and stride must match exactly, including null against null.
        if (isStrideAuto != otherUserProfile.isStrideAuto) return false
        if (heightUnit != otherUserProfile.heightUnit) return false
        if (weightUnit != otherUserProfile.weightUnit) return false
        if (strideUnit != otherUserProfile.strideUnit) return false
        if (height != otherUserProfile.height) return false
        if (weight != otherUserProfile.weight) return false
        if (stride != otherUserProfile.stride) return false
        // Gender and date of birth ignore case, so Male equals male.
        if (!gender.equals(otherUserProfile.gender, true)) return false
        if (!dateOfBirth.equals(otherUserProfile.dateOfBirth, true)) return false
        //personal preferences are compared by both key and value

        if (listsEqual(personalPreferences, otherUserProfile.personalPreferences)) return false

        // Delegates to UserQuestionnaire's own equality, and two null questionnaires match.
        if (userQuestionnaire != otherUserProfile.userQuestionnaire) return false

        // All compared fields matched, so profiles differing only in fields not checked above,
        // such as tokens or sync flags, still compare equal.
        return true
    }
}
