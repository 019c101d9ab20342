/*
 * Holds a region's app support and legal link settings, built from JSON by Gson, where each
 * @SerializedName key ties an upper-case JSON field to its Kotlin property whatever the property's
 * own spelling. Every property defaults to null, so a field that is absent or null in the JSON
 * leaves its property null and callers must null-check before use. Map-typed properties hold
 * string-to-string entries, and single-string properties hold one value for the whole region.
 */
package com.elvodor.foresight.utility.parser.models.regionsettingsmanager

import java.util.HashMap

import com.google.gson.annotations.SerializedName

/**
 * As a data class, equals, hashCode and copy cover all these properties, and maps compare by
 * content. Because most properties are var and the maps are mutable, changing an instance alters
 * its hashCode, which breaks lookups if it sits in a hash set or map key. Only ekgShopURL is val,
 * so Kotlin code can't reassign it after construction, though its map contents stay mutable.
 */
data class AppSupportConfiguration(
    @SerializedName("CONTACT_US_EMAIL")
    var contactUsEmail: String? = null,
    @SerializedName("CONTACT_US_PHONE")
    var contactUsPhone: String? = null,
    @SerializedName("CONTACT_US_URL")
    var contactUsLanguageCodeUrlMap: HashMap<String, String>? = null, //Map with the key as  language code, and value as its contact us url
    @SerializedName("TERMS_VERSION")
    var termsVersion: String? = null,
    @SerializedName("EULA_BASE_URL")
    var eulaBaseUrl: HashMap<String, String>? = null,
    @SerializedName("PRIVACY_BASE_URL")
    var privacyBaseUrl: HashMap<String, String>? = null,
    @SerializedName("FAQ_URL")
    var faqUrl: HashMap<String, String>? = null,
    @SerializedName("INSTRUCTION_MANUAL_URL")
    var instructionManualUrl: String? = null,
    @SerializedName("CONTACT_US_MAIN_URL")
    var contactUsMainUrl: HashMap<String, String>? = null,
    @SerializedName("CCPA_NOTICE_URL")
    var ccpaNoticeBaseUrl: String? = null,
    @SerializedName("CCPA_REQUEST_URL")
    var ccpaInfoBaseUrl: String? = null,
    @SerializedName("DEVICE_SUPPORT_URL")
    var deviceSupportUrl: String? = null,
    @SerializedName("STUDY_POLICY_BASE_URL")
    var pilotStudyBaseUrl: HashMap<String, String>? = null,
    @SerializedName("FAQ_PAIRING_URL")
    var faqPairingUrlMap: HashMap<String, String>? = null,
    @SerializedName(value = "PAIRING_INSTRUCTION_URL")
    var pairingInstructionUrl: HashMap<String, String>? = null,
    @SerializedName("CARDIOSIGNAL_INVOCATION_URL")
    var cardiosignalInvocationUrl: HashMap<String, String>? = null,
    @SerializedName("SUPPORT_URL")
    var supportUrl: HashMap<String, String>? = null,
    @SerializedName("COOKIE_POLICY_URL")
    var cookie_policy_url: String? = null,
    @SerializedName("APP_MAINTENANCE_URL")
    var appMaintenanceUrl: HashMap<String, String>? = null,
    @SerializedName("MAINTENANCE_PAGE_URL")
    var maintenancePageUrl: HashMap<String, String>? = null,
    @SerializedName("HEART_EDUCATION_URL")
    var heart_education_url: HashMap<String, String>? = null,
    @SerializedName("SENSITIVE_PERSONAL_INFORMATION_URL")
    var sensitivePersonalInfoUrl: String? = null,
    @SerializedName("EKG_SHOP_URL")
    val ekgShopURL: HashMap<String, String>? = null,
    @SerializedName("AFIB_LEARN_MORE_URL")
    var afibLearnMoreUrl: HashMap<String, String>? = null
)
