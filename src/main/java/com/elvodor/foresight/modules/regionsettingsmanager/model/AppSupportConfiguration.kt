/*
 * Holds support contact details, terms version and support links as parsed by Gson, with each JSON
 * key set by @SerializedName rather than the Kotlin property name. Every field is nullable and
 * defaults to null, so any key missing from the JSON stays null and callers must handle that.
 */
package com.elvodor.foresight.modules.regionsettingsmanager.model

import com.google.gson.annotations.SerializedName

/**
 * Some links are single strings, others String-to-String maps for per-key URL variants. Because
 * every parameter has a default, a no-argument constructor exists and Gson applies these defaults.
 */
data class AppSupportConfiguration(
    @SerializedName("CONTACT_US_EMAIL") var contactUsEmail: String? = null,
    @SerializedName("CONTACT_US_PHONE") var contactUsPhone: String? = null,
    @SerializedName("CONTACT_US_URL") var contactUsLanguageCodeUrlMap: HashMap<String, String>? = null,
    @SerializedName("TERMS_VERSION") var termsVersion: String? = null,
    @SerializedName("EULA_BASE_URL") var eulaBaseUrl: HashMap<String, String>? = null,
    @SerializedName("PRIVACY_BASE_URL") var privacyBaseUrl: HashMap<String, String>? = null,
    @SerializedName("FAQ_URL") var faqUrl: String? = null,
    @SerializedName("INSTRUCTION_MANUAL_URL") var instructionManualUrl: String? = null,
    @SerializedName("CONTACT_US_MAIN_URL") var contactUsMainUrl: HashMap<String, String>? = null,
    @SerializedName("CCPA_NOTICE_URL") var ccpaNoticeBaseUrl: String? = null,
    @SerializedName("CCPA_REQUEST_URL") var ccpaInfoBaseUrl: String? = null,
    @SerializedName("DEVICE_SUPPORT_URL") var deviceSupportUrl: String? = null,
    @SerializedName("STUDY_POLICY_BASE_URL") var pilotStudyBaseUrl: HashMap<String, String>? = null,
    @SerializedName("FAQ_PAIRING_URL") var faqPairingUrlMap: HashMap<String, String>? = null,
    @SerializedName("PAIRING_INSTRUCTION_URL") var pairingInstructionUrl: HashMap<String, String>? = null
)
