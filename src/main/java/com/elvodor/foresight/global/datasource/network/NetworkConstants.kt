/*
 * Holds the string and numeric constants that the network layer builds requests from: relative
 * endpoint paths, query and header names, and timeout and retry limits. Every entry is a const val
 * inside an object, so each value is a compile-time constant that can be used in annotation
 * arguments as well as in ordinary code. Most members are internal and visible only within this
 * module. A few, including the nested reward-history keys, are public.
 */
package com.elvodor.foresight.global.datasource.network

object NetworkConstants {

    /**
     * Parameter keys and values for reward-history requests. Its DATE_FROM, DATE_TO and TIMEZONE
     * hold the same strings as the top-level DATE_FROM, DATE_TO and TIME_ZONE, but they are
     * separate constants, so editing one set leaves the other unchanged.
     */
    object HistoryRewardsEarnings {
        /**
         * The exact spelling and casing of these values, such as the camel case of "oneTime", is
         * what gets used. Renaming a constant is harmless, but editing its string changes the
         * value that is used.
         */
        const val MONTHLY = "monthly"
        const val DAILY = "daily"
        const val ONE_TIME = "oneTime"

        const val DATE_FROM = "dateFrom"
        const val DATE_TO = "dateTo"

        const val TIMEZONE = "timeZone"
    }

    internal const val PKB_ACCESS_TOKEN = "apiToken.action"
    internal const val PKB_AUTHORIZATION = "apiAuthorize.action"
    internal const val PKB_AUTH_SUCCESS_CODE = "code"
    /**
     * Unlike the other entries, this is a complete header line in "Name: value" form rather than a
     * bare value or path.
     */
    internal const val CONTENT_TYPE_HEADER = "Content-Type: application/json"

    //APIs
    internal const val SIGN_UP = "signup"
    internal const val INIT_USER = "init-user"
    internal const val LOGIN = "login"

    internal const val CHECK_EMAIL_AVAILABILITY = "check-email-availability"
    internal const val VALIDATE_DEVICE_CODE = "validateCode"
    internal const val STATIC_CONTENTS = "static-contents"
    internal const val GET_INSIGHTS = "insight"
    internal const val GET_USER = "user"
    internal const val GET_FAQ = "faq"
    internal const val FORCE_UPDATE = "force-update"
    internal const val DOWNLOAD_MEDICINE_LIST = "download-medicine-list"
    internal const val SHARE_ERROR_REPORT = "logs"

    //Sync APIs
    internal const val SYNC_BP = "sync/bp"
    internal const val SYNC_ALL_READINGS = "sync-all-readings"
    internal const val SYNC_WEIGHT = "sync/weight"
    internal const val SYNC_USER_MEDICATION = "sync/usermedication"
    internal const val SYNC_MEDICATION_READINGS = "medicationtracking"
    internal const val SEND_MEDICATION_READINGS = "sync/new-medication-track"
    internal const val SYNC_RECORD = "sync/record"
    internal const val SYNC_ACTIVITY = "sync/activity"
    internal const val SYNC_ACTIVITY_GF = "sync/activity-ext"
    internal const val SYNC_SYMPTOM = "symptom-sync"
    internal const val SYNC_REMINDERS = "sync/reminder"
    internal const val COUNTRY_CODE = "country"
    internal const val TYPE = "type"
    internal const val APP = "app"
    internal const val APP_TYPE = "appType"

    const val DEVICE_INSTRUCTION_NOTIFICATION_DELAY_TIME = 10000L

    //Address Verification
    internal const val ADDRESS_VERIFICATION = "address-verification"


    //EKG
    internal const val SYNC_EKG = "sync/ekg-readings"
    internal const val UPLOAD_EKG_FILES = "ekg-doc"

    internal const val TIME_ZONE = "timeZone"
    internal const val HISTORICAL_INSIGHTS = "historical-insights"

    // time out
    internal const val CONNECTION_TIMEOUT = 3L
    internal const val WRITE_TIMEOUT = 3L
    internal const val READ_TIMEOUT = 3L

    internal const val RETRY_API_DELAY_TIME = 3000L  // 3 SECONDs
    internal const val MAXIMUM_API_RETRY_COUNT = 3

    internal const val SYNC_OXYGEN = "sync/oximeter"
    internal const val SYNC_TEMPERATURE = "sync/temp"
    internal const val SYNC_SLEEP = "sync/sleep"

    //Rewards
    internal const val REWARDS_GIFT_CARD = "rewards-gc-generate"
    internal const val REWARDS_HISTORY = "rewards-history"
    internal const val REWARDS_BALANCE = "rewards-balance"
    internal const val GET_REWARDS_REDEMPTION_INTRODUCTION = "rewards-onboarding"
    internal const val USER_TRANSACTION_UPLOAD = "transaction/upload"
    internal const val REWARDS_REDEMPTION_HISTORY = "rewards-redemption-history"

    internal const val VERSION = "version"
    internal const val PLATFORM = "platform"
    internal const val REGION = "region"
    internal const val LOCALE = "locale"
    internal const val RESEND_VERIFICATION_EMAIL = "resend-verification"
    internal const val RESET_PASSWORD = "forgot-password"

    internal const val DELETE_CLOUD_USER_DATA = "cloud-user-data"
    internal const val DELETE_USER = "user"

    internal const val GET_CARE_GIVER = "get-caregiver"
    internal const val ADD_CARE_GIVER = "add-caregiver"
    internal const val UPDATE_CARE_GIVER = "update-caregiver"
    internal const val DELETE_CARE_GIVER = "delete-caregiver"
    internal const val SHARE_REPORT_TO_CARE_GIVER = "send-caregiver-report"

    internal const val DATE_FROM = "dateFrom"
    internal const val DATE_TO = "dateTo"
    internal const val FROM_DATE = "fromDate"
    internal const val TO_DATE = "toDate"
    internal const val FREQUENCY = "frequency"

    //Device pairing instructions
    internal const val TRACK_DEVICE_PAIRING_INSTRUCTION = "device-pair-email"
    internal const val SEND_DEVICE_PAIRING_INSTRUCTION = "send-device-pair-email"

    /**
     * GET_USER, DELETE_USER and SAVE_USER all hold the same path string "user", so they cannot be
     * told apart by value.
     */
    internal const val SAVE_USER = "user"
    internal const val USER_DEVICE = "user-device"

    //RPM
    internal const val GET_VITAL_SIGHT_DETAILS = "rpm-vital-sight-onboarding"
    internal const val VALIDATE_ACCESS_KEY = "validate-access-key"
    internal const val SEND_PUSH_TOKEN = "push-token"
    internal const val PLACE_ORDER = "place-order"

    internal const val POST_PROFILE_IMAGE = "user/profile-image"

    //RPM
    internal const val BP_AVERAGE = "rpm-bp-avg"
    internal const val WITHDRAW_RPM_USER = "rpm-withdraw-user"

    //RPM Kit Devices
    internal const val GET_RPM_KIT_DEVICES = "rpm-get-device-list"

    //Premium Reporting
    const val GET_PREMIUM_REPORTS = "premium-report"
    const val GENERATE_PREMIUM_REPORT = "premium-report/generate"
    const val POST = "POST"

    /**
     * These are reading-type values rather than paths, and they match the last segment of SYNC_BP
     * and SYNC_WEIGHT.
     */
    internal const val SYNC_BP_READING_TYPE = "bp"
    internal const val SYNC_WEIGHT_READING_TYPE = "weight"

    const val SHARE_REPORT_URL = "share-reading"

    // App statistics
    internal const val APP_STATISTICS = "app-statistics"

    // OAuth
    internal const val GRANT_TYPE = "grant_type"
    internal const val CLIENT_ID = "client_id"
    const val AUTHORIZATION = "Authorization"
    const val CHECKSUM = "Checksum"

    //Encryption
    const val ENCRYPT_EKG_FILES = "encrypt-pdf"
}
