/*
 * Wraps the shared PreferenceStore object in typed getters and setters for feature flags,
 * thresholds and version strings. Each getter reads the same string key that its setter writes, so
 * the two stay paired only while those literals match exactly (for example,
 * "PULSATIC_LOGIC_ENABLED" serves both pulsating-logic methods). The constructor calls init with
 * the given context before any read or write.
 */
package app.forceupdate

import android.content.Context
import com.elvodor.foresight.global.utils.PreferenceStore

/**
 * Facade around [PreferenceStore] for force-update-related flags and preference
 * keys.
 */
class AppPreferences(context: Context) {
    /**
     * This refers to the PreferenceStore object itself, so every AppPreferences instance reads and
     * writes the same store.
     */
    private var preferences: PreferenceStore = PreferenceStore

    init {
        // This runs again for each new instance, which happens often because callers construct
        // AppPreferences per write.
        preferences.init(context)
    }

    fun setBpAverageLogicEnabled(isBpAverageLogEnabled: Boolean) {
        preferences.putValue("BP_AVERAGE_LOGIC_ENABLED", isBpAverageLogEnabled)
    }

    fun setEvolvCodeEnabled(evolvCodeEnabled: Boolean) {
        preferences.putValue("evolv_code_enabled", evolvCodeEnabled)
    }

    fun getPrivacyPolicyVersion(): String? {
        // The default "v1" is passed here for when no policy version has been stored.
        return preferences.getValue("PRIVACY_POLICY_VERSION", "v1")
    }

    fun setPulsatingLogicEnabled(isPulsatingLogicEnabled: Boolean) {
        preferences.putValue("PULSATIC_LOGIC_ENABLED", isPulsatingLogicEnabled)
    }

    fun setTelehealthCodeEnabled(telehealthCodeEnabled: Boolean) {
        preferences.putValue("telehealth_code_enabled", telehealthCodeEnabled)
    }

    fun isEvolvCodeEnabled(): Boolean? {
        return preferences.getValue("evolv_code_enabled", false)
    }

    fun isPulsatingLogicEnabled(): Boolean? {
        return preferences.getValue("PULSATIC_LOGIC_ENABLED", false)
    }

    fun isTelehealthCodeEnabled(): Boolean? {
        return preferences.getValue("telehealth_code_enabled", false)
    }

    fun getAutoRenewThreshold(): Long? {
        // The default 0L is passed here for the threshold.
        return preferences.getValue("AUTO_RENEW_THRESHOLD", 0L) as Long?
    }

    fun setPrivacyPolicyVersion(value: String) {
        preferences.putValue("PRIVACY_POLICY_VERSION", value)
    }

    fun setPilotStudyEnabled(enableStudyPolicy: Boolean) {
        preferences.putValue("IS_PILOT_STUDY_ENABLED", enableStudyPolicy)
    }

    fun getVitalSightThresholdDate(): Long? {
        return preferences.getValue("VITAL_SIGHT_THRESHOLD_DATE", 0L)
    }

    fun isBpAverageLogicEnabled(): Boolean? {
        return preferences.getValue("BP_AVERAGE_LOGIC_ENABLED", false)
    }

    fun setAutoRenewThreshold(threshold: Long) {
        preferences.putValue("AUTO_RENEW_THRESHOLD", threshold)
    }

    fun setVitalSightThresholdDate(thresholdDate: Long) {
        preferences.putValue("VITAL_SIGHT_THRESHOLD_DATE", thresholdDate)
    }

    fun setMedicineListVersion(value: String) {
        preferences.putValue("MEDICINE_LIST_VERSION", value)
    }

    /** Empty string when no medicine list version has been stored. */
    fun getMedicineListVersion(): String {
        // A null result from the store is turned into "" on the next line.
        val version = preferences.getValue("MEDICINE_LIST_VERSION", "") as String?
        return version ?: ""
    }
}
