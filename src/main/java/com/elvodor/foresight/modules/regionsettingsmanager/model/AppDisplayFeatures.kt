/*
 * Holds a region's app display switches as parsed from JSON, with each upper-case key in
 * @SerializedName mapped to one Kotlin property. Most entries are on/off Booleans defaulting to
 * false; a few carry strings or nested DashboardFeature and HistoryFeature objects. Every property
 * is a var, so values can be changed after parsing.
 */
package com.elvodor.foresight.modules.regionsettingsmanager.model

import com.google.gson.annotations.SerializedName

/**
 * BASIC, HISTORIC and VIEW_TYPE have no defaults, so Kotlin generates no no-argument constructor,
 * and Gson then creates instances without running this constructor. Keys absent from the JSON are
 * therefore left at JVM zero values (false for Boolean, null for references) rather than the
 * Kotlin defaults written here. MEDICATION_CAP_AVAILABILITY is a nullable Boolean, so a missing
 * key (null) stays distinguishable from an explicit false.
 */
data class AppDisplayFeatures(
    @SerializedName("PKB") var isPKB: Boolean = false,
    @SerializedName("DASHBOARD_OVERVIEW_SECTION") var isDashboardOverviewSection: Boolean = false,
    @SerializedName("WATCH_SETTINGS_DATE_FORMAT") var isWatchSettingsDateFormat: Boolean = false,
    @SerializedName("WATCH_SETTINGS_TIME_FORMAT") var isWatchSettingsTimeFormat: Boolean = false,
    @SerializedName("WATCH_SETTINGS_DISTANCE_FORMAT") var isWatchSettingsDistanceFormat: Boolean = false,
    @SerializedName("WATCH_PAIRING_VIDEO_OPT_IN") var isWatchPairingVideoOptIn: Boolean = false,
    @SerializedName("MEDICAL_CONDITIONS") var isMedicalConditionsEnabled: Boolean = false,
    @SerializedName("BLOODPRESSURE_ADD") var isBloodPressureAdded: Boolean = false,
    @SerializedName("WEIGHT_ADD") var isWeightAdded: Boolean = false,
    @SerializedName("BLOODPRESSURE_GOALS") var isBPGoalsEnabled: Boolean = false,
    @SerializedName("HELP_VIDEOS") var isHelpVideosEnabled: Boolean = false,
    @SerializedName("DELETE_ACCOUNT") var isAccountDeleteFeatureAvailable: Boolean = false,
    @SerializedName("TELEHEALTH_AVAILABILITY") var isTelehealthAvailable: Boolean = false,
    @SerializedName("VITALSIGHT_AVAILABILITY") var isVitalSightAvailable: Boolean = false,
    @SerializedName("EKG_AVAILABILITY") var isEKGAvailable: Boolean = false,
    @SerializedName("SUBSCRIPTIONS") var isSubscriptionEnabled: Boolean = false,
    @SerializedName("TERMS_AGREEMENT") var isTermsAgreement: Boolean = false,
    @SerializedName("HELP_INSTRUCTION_MANUALS") var isInstructionManualEnabled: Boolean = false,
    @SerializedName("ACCOUNT_PROFILE_PICTURE") var isAccountProfilePictureNeeded: Boolean = false,
    @SerializedName("ACCOUNT_RESEND_VERIFICATION") var isAccountResendVerificationNeeded: Boolean = false,
    @SerializedName("ACCOUNT_OPT_IN") var isAccountOptInNeeded: Boolean = false,
    @SerializedName("MEDICATION_CAP_AVAILABILITY") var medicationCapAvailability: Boolean? = null,
    @SerializedName("NAVIGATION_FEATURE") var navigationFeature: String? = null,
    @SerializedName("INSIGHT_FEATURE") var insightFeature: String? = null,
    @SerializedName("SYMPTOMS_FEATURE") var isSymptomFeatureEnabled: Boolean = false,
    @SerializedName("REARRANGE_MENU") var isRearrangeMenuEnabled: Boolean = false,
    @SerializedName("DEVICE_PAIRING_VIDEO_FEATURE") var isPairngVideoFeatureEnabled: Boolean = false,
    @SerializedName("DASHBOARD_FEATURE") var dashboardFeature: DashboardFeature? = null,
    @SerializedName("BASIC") var basic: String,
    @SerializedName("HISTORIC") var historic: String,
    @SerializedName("VIEW_TYPE") var viewType: String,
    @SerializedName("HISTORY_FEATURE") var historyFeature: HistoryFeature? = null
)
