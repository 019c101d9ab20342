/*
 * Serves region-specific configuration from a cached RegionSettings, parsed out of the per-country
 * sections of the bundled RegionSettings.json asset. loadRegionSettings must run first: it picks
 * the section for the user's country, falling back to "US", and stores it in settings. Most
 * getters read that cached value and return null, false or a fixed default until it is loaded.
 * Feature gates for insights, EKG, care team, medication, reports and rewards parse JSON strings
 * held under appConfiguration keys, and prefix their subscription ids so they can be compared with
 * product ids. Country, region and locale helpers combine the cache with the user's profile or
 * stored country, and changeLanguage and updateAppLocale save or apply a locale through
 * LocaleManager.
 */
package app.region

import android.content.Context
import com.google.gson.Gson
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.database.datamanagers.ConnectedDeviceRepository
import com.elvodor.foresight.global.database.datamanagers.EKGDataManager
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.utils.extensions.readAssetsFile
import com.elvodor.foresight.modules.regionsettingsmanager.model.EKG
import com.elvodor.foresight.modules.regionsettingsmanager.model.Insights
import com.elvodor.foresight.modules.regionsettingsmanager.model.PremiumFeature
import com.elvodor.foresight.modules.regionsettingsmanager.model.RegionSettings
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences
import com.elvodor.foresight.modules.views.subscription.prefs.SubscriptionPrefs
import app.billing.SubscriptionManager
import app.country.CountryRepository
import app.locale.LocaleManager
import app.prefs.country.CountryPreferences
import app.subscription.SubscriptionFeatures
import org.json.JSONObject
import java.util.Locale

object RegionConfigManager {

    /**
     * Returns the object itself, so callers using instance and callers using the object name share
     * the same cached settings.
     */
    val instance: RegionConfigManager
        get() = this

    /**
     * Holds the section of RegionSettings.json for the user's country and is set only by
     * loadRegionSettings. It is null until then, which makes the getters return null or their
     * defaults.
     */
    private var settings: RegionSettings? = null
    /**
     * Holds the result of the last changeLanguage call. It is written on each call and read only
     * there.
     */
    private var languageChanged = false

    /**
     * Parses the INSIGHTS configuration string on every call rather than caching it. The result is
     * true only when the historic display mode is exactly "PREMIUM", so a missing key or field
     * counts as not premium.
     */
    private fun isHistoricInsightsPremium(): Boolean {
        val insights = parseJson(
            appConfigValue("INSIGHTS"),
            Insights::class.java
        )
        return insights?.insightDisplayConfiguration?.historic == "PREMIUM"
    }

    fun isCareTeamPremium(): Boolean {
        // Missing settings and a missing CARE_TEAM entry both count as not premium.
        return settings?.premiumFeatures?.get("CARE_TEAM") ?: false
    }

    /**
     * Uses the same parsing as the historic check but reads the basic display mode instead.
     */
    private fun isBasicInsightsPremium(): Boolean {
        val insights = parseJson(
            appConfigValue("INSIGHTS"),
            Insights::class.java
        )
        return insights?.insightDisplayConfiguration?.basic == "PREMIUM"
    }

    /**
     * Uses a null-safe equals, so a missing INSIGHTS entry or historic field gives false. A value
     * other than "FREE" or "PREMIUM" makes both this and isHistoricInsightsPremium false.
     */
    fun isHistoricInsightsFree(): Boolean {
        val insights = parseJson(
            appConfigValue("INSIGHTS"),
            Insights::class.java
        )
        return insights?.insightDisplayConfiguration?.historic.equals("FREE")
    }

    fun getPairingInstructionUrl(): String? {
        return settings?.appSupportConfiguration?.pairingInstructionUrl?.get("PROD")
    }

    fun getContactUsUrl(): String? {
        // Keeps only the part before the first hyphen, so "en-US" becomes "en" and the map is
        // looked up by bare language codes.
        val language = LocaleManager.getCurrentLanguageCode()?.split("-")?.first()
        return if (language.isNullOrBlank()) {
            settings?.appSupportConfiguration?.contactUsLanguageCodeUrlMap?.get("FALLBACK")
        } else {
            val contactSupportUrls = settings?.appSupportConfiguration?.contactUsLanguageCodeUrlMap
            // The filter only tests whether an entry for the language exists. With none, the
            // FALLBACK entry is used, so "de" with no "de" key returns the FALLBACK url.
            val urls = contactSupportUrls?.filter { it.key == language }
            if (!urls.isNullOrEmpty())
                urls[language]
            else
                settings?.appSupportConfiguration?.contactUsLanguageCodeUrlMap?.get("FALLBACK")
        }

    }

    fun getTermsAgreement(): Boolean? {
        return settings?.appDisplayFeatures?.isTermsAgreement
    }

    fun getCcpaInfoBaseUrl(): String? {
        return settings?.appSupportConfiguration?.ccpaInfoBaseUrl
    }


    fun getPilotStudyBaseUrl(): String? {
        return settings?.appSupportConfiguration?.pilotStudyBaseUrl?.let {
            // A map that lacks a PROD entry falls back to the fixed default url, while a missing
            // map gives null.
            it["PROD"] ?: "https://policies.example/study-policy.html"
        }
    }

    fun getWatchSettingsTimeFormat(): Boolean? {
        return settings?.appDisplayFeatures?.isWatchSettingsTimeFormat
    }

    fun getPremiumFeatures(): Map<String, Boolean>? {
        return settings?.premiumFeatures
    }

    fun isUsOrCanada(): Boolean {
        // Compares the code from getUserCountry exactly, so a null or lower-case code such as "us"
        // gives false.
        val storedCountry = getUserCountryCode(ForesightApplication.accessor.getInstance())
        return storedCountry.equals("US") || storedCountry.equals("CA")
    }

    fun getSubscriptionIdPrefix(): String {
        return settings?.appConfiguration?.get("SUBSCRIPTION_ID_PREFIX") as String
    }

    fun isUs(): Boolean {
        val storedCountry = getUserCountryCode(ForesightApplication.accessor.getInstance())
        return storedCountry.equals("US")
    }

    fun getCareTeamSubscriptionIds(): List<String?>? {
        // Each id comes back with SubscriptionManager.subscriptionIdPrefix joined in
        // front, so membership checks must compare against ids built the same way.
        return parseJson(appConfigValue("CARE_TEAM"), PremiumFeature::class.java)?.subscriptionIds?.map {SubscriptionManager.subscriptionIdPrefix+ it }
    }

    fun isEu(): Boolean {
        val country = getUserCountryCode(ForesightApplication.accessor.getInstance())
        // Looks up the region through CountryRepository from the country code. A null country
        // skips the lookup, so the result is false.
        val regionCode =
            country?.let {
                CountryRepository(ForesightApplication.accessor.getInstance())
                    .findRegionCode(it)
            }
        return regionCode == "EU"

    }

    fun getEkgSubscriptionIds(): List<String?>? {
        // The ids carry the same prefix as in getCareTeamSubscriptionIds. hasEkgSubscriptionAccess
        // compares them with the active product id.
        return parseJson(appConfigValue("EKG"), EKG::class.java)?.subscriptionIds?.map {SubscriptionManager.subscriptionIdPrefix+ it }
    }

    fun isNorthAmerica(): Boolean {
        val country = getUserCountryCode(ForesightApplication.accessor.getInstance())
        val regionCode =
            country?.let {
                CountryRepository(ForesightApplication.accessor.getInstance())
                    .findRegionCode(it)
            }
        return regionCode == "NA"

    }

    fun getInsightsSubscriptionIds(): List<String?>? {
        return parseJson(
            appConfigValue("INSIGHTS"),
            Insights::class.java
        )?.subscriptionIds?.map {SubscriptionManager.subscriptionIdPrefix + it }
    }

    fun getVitalSightAvailable(): Boolean? {
        return settings?.appDisplayFeatures?.isVitalSightAvailable
    }

    fun getMedicationSubscriptionIds(): List<String?>? {
        return parseJson(
            appConfigValue("MEDICATION"),
            PremiumFeature::class.java
        )?.subscriptionIds?.map {SubscriptionManager.subscriptionIdPrefix + it }
    }

    fun getWeightAdded(): Boolean? {
        return settings?.appDisplayFeatures?.isWeightAdded
    }

    fun getPremiumReportsSubscriptionIds(): List<String?>? {
        return parseJson(
            appConfigValue("PREMIUM_REPORTS"),
            PremiumFeature::class.java
        )?.subscriptionIds?.map {SubscriptionManager.subscriptionIdPrefix + it }
    }

    fun getPkbBaseUrl(): String? {
        return settings?.pkbApiConfiguration?.pkbConfigType?.getBaseUrlValue()
    }

    fun getRewardsSubscriptionIds(): List<String?>? {
        return parseJson(
            appConfigValue("REWARDS"),
            PremiumFeature::class.java
        )?.subscriptionIds?.map {SubscriptionManager.subscriptionIdPrefix + it }
    }

    fun hasHistoricInsightsAccess(): Boolean {
        // Access requires the INSIGHTS premium flag to be on. Then either historic insights are
        // not marked "PREMIUM", or the stored subscription prefs must report premium features.
        // With the flag off the result is false even for subscribers.
        return isInsightsPremium() && (!isHistoricInsightsPremium() || SubscriptionPrefs(
            ForesightApplication.accessor.getInstance()
        ).isPremiumFeatures)
    }

    fun getSubscriptionOptionsDetails(): String {
        return settings?.appConfiguration?.get("SUBSCRIPTION_OPTIONS_DETAILS") as String
    }

    fun getSupportedDevices(): List<Array<String>>? {
        return settings?.devicesConfiguration?.supportedDevices
    }

    fun getSupportedEkgDevices(): List<String?>? {
        return settings?.devicesConfiguration?.supportedEKGDevices
    }

    fun getHistoryTemperature(): String? {
        return settings?.appDisplayFeatures?.historyFeature?.temperature
    }

    fun getHistoryWeight(): String? {
        return settings?.appDisplayFeatures?.historyFeature?.weight
    }

    fun getYouTubeConfiguration(): String {
        return settings?.youTubeConfiguration as String
    }

    fun getAccountDeleteFeatureAvailable(): Boolean? {
        return settings?.appDisplayFeatures?.isAccountDeleteFeatureAvailable
    }

    fun getAccountProfilePictureNeeded(): Boolean? {
        return settings?.appDisplayFeatures?.isAccountProfilePictureNeeded
    }

    fun getAccountResendVerificationNeeded(): Boolean? {
        return settings?.appDisplayFeatures?.isAccountResendVerificationNeeded
    }

    fun getBpGoalsEnabled(): Boolean? {
        return settings?.appDisplayFeatures?.isBPGoalsEnabled
    }

    fun hasBasicInsightsAccess(): Boolean {
        // Follows the same rule as hasHistoricInsightsAccess, using the basic display mode
        // instead.
        return isInsightsPremium() &&
                (!isBasicInsightsPremium() ||
                        SubscriptionPrefs(
                            ForesightApplication.accessor.getInstance()
                        ).isPremiumFeatures)
    }


    fun isEkgCloudAvailable(): Boolean {
        // A missing EKG entry parses to null and gives false.
        return parseJson(appConfigValue("EKG"), EKG::class.java)?.cloudAvailable
            ?: false
    }

    fun getBloodPressureAdded(): Boolean? {
        return settings?.appDisplayFeatures?.isBloodPressureAdded
    }

    fun isCanada(): Boolean {
        // A null country gives false, since Kotlin's equals on a nullable String returns false for
        // null.
        return getUserCountryCode(ForesightApplication.accessor.getInstance()).equals("CA")
    }

    fun hasContactUsPhone(): Boolean {
        return !settings?.appSupportConfiguration?.contactUsPhone.isNullOrBlank()
    }

    /**
     * Returns true if there are any urls in contactUsLanguageCodeUrlMap
     */
    fun hasAllContactUsUrls(): Boolean {
        // An empty map, or one whose values are all null or blank, gives false. A missing map
        // falls through to the false below.
        settings?.appSupportConfiguration?.contactUsLanguageCodeUrlMap?.let { return it.isNotEmpty() && it.values.any { url -> !url.isNullOrBlank()}}
        return false

    }

    fun isDashboardOverviewExtended(): Boolean {
        return settings?.appDisplayFeatures?.dashboardFeature?.overview == "EXTENDED"
    }

    fun getAnalyticsKey(): String? {
        return settings?.analyticsTypeConfiguration?.androidAnalyticsConfigType?.analyticsConfigType?.key
    }

    fun getDashboardOverviewSection(): Boolean? {
        return settings?.appDisplayFeatures?.isDashboardOverviewSection
    }

    fun getWatchSettingsDateFormat(): Boolean? {
        return settings?.appDisplayFeatures?.isWatchSettingsDateFormat
    }

    fun getWatchSettingsDistanceFormat(): Boolean? {
        return settings?.appDisplayFeatures?.isWatchSettingsDistanceFormat
    }

    fun isEkgAvailableForUser(): Boolean {
        // An explicit false turns EKG off everywhere, while a null flag falls through to the
        // country checks below.
        if (settings?.devicesConfiguration?.isEKGAvailable == false)
            return false
            // Canada is handled separately: there the configuration flag may be null and EKG can
            // still be enabled by the user's own state.
            if (isCanada())
            {
                // A stored app version on the profile rules EKG out for Canadian users before any
                // device, data or subscription check.
                if (UserProfileManager.instance.hasAppVersion())
                    return false
                // Any one of these is enough: a complete connected device, EKG data flagged in the
                // cloud, local recordings, or a lifetime user.
                return if (ConnectedDeviceRepository.instance.hasCompleteDevice()
                            || UserPreferences(ForesightApplication.accessor.getInstance()).isEkgDataAvailableInCloud() ||
                            EKGDataManager.instance.hasRecordings() || UserProfileManager.instance.isLifetimeHgUser()) {
                    true
                } else {
                    // Otherwise the user needs premium features and a subscription whose product
                    // id does not contain "BP" in any case. A null subscription or product id
                    // makes the comparison false.
                    SubscriptionPrefs(
                        ForesightApplication.accessor.getInstance()
                    ).isPremiumFeatures && UserProfileManager.instance.getSubscription()?.productId?.contains(
                        "BP", true
                    ) == false
                }
            }
        else if (settings?.devicesConfiguration?.isEKGAvailable != true)
                // Outside Canada the flag must be exactly true, so null disables EKG.
                return false
        return true
    }

    fun getPrivacyUrl(context: Context): String? {
        // Without a privacyBaseUrl map the method returns null before any placeholder is resolved.
        // A map lacking PROD resolves the default url instead.
        val url =
            settings?.appSupportConfiguration?.privacyBaseUrl?.let {
                it["PROD"] ?: "https://policies.example/privacy-policy.html"
            } ?: return null
        return resolveUrl(url, context)
    }

    /**
     * Delegates to getUserCountry. The same lookup backs isUs, isCanada, isUsOrCanada and the
     * region checks.
     */
    fun getUserCountryCode(context: Context): String? {
        return getUserCountry(context)
    }

    fun getUserRegionCode(context: Context): String? {
        return getUserCountry(context)?.let {
            CountryRepository(context)
                .findRegionCode(it)
        }
    }

    /**
     * Chooses an app language from the locales that any enabled country supports, and falls back
     * to "en-US" when none matches.
     */
    fun updateAppLocale(context: Context) {
        val countryList = mutableListOf<String?>()
        val allowedLocaleList = mutableListOf<String?>()
        var deviceLocale: String = Locale.getDefault().language
        val regions = ArrayList(CountryRepository(context).getEnabledCountries())
        for (region in regions) {
            countryList.add(region.countryCode)
        }
        for (country in countryList) {

            // Reads and parses RegionSettings.json once per enabled country. JSONObject.get throws
            // JSONException if a country code has no section.
            Gson().fromJson(
                JSONObject(context.assets.readAssetsFile("RegionSettings.json")).get(country.toString()).toString(),
                RegionSettings::class.java
            ).languageConfig?.supportedLocales?.forEach {
                allowedLocaleList.add(it)
            }
        }
        // Only English gets its country appended, so a device set to en_GB is matched as "en-GB"
        // while French stays "fr". supportedLocales entries must use those forms to match.
        if (deviceLocale == "en") {
            deviceLocale += "-" +(Locale.getDefault().country)

        }
        var isAllowedLocale = false
        var allowedLocaleString =""
        // Every match equals deviceLocale, so duplicates collected from several countries do not
        // change the result.
        allowedLocaleList.forEach {
            if (it == deviceLocale)
            {
                isAllowedLocale = true
                allowedLocaleString = it
            }

        }
        if (isAllowedLocale)
            allowedLocaleString.let { LocaleManager.changeLanguage(context, it) }
        else
            LocaleManager.changeLanguage(context, "en-US")
    }

    fun loadRegionSettings(context: Context) {
        // setCountry does not reload this, so a new country takes effect only when this runs
        // again.
        settings = loadSettings(context)
    }

    fun getApiBaseUrl(): String? {
        return settings?.apiConfiguration?.apiConfigType?.getBaseUrlValue()
    }

    fun hasEkgSubscriptionAccess(): Boolean {
        var hasAccess = false
        // Lifetime users, and regions with EKG cloud available, get access without any
        // subscription check.
        if (UserProfileManager.instance.isLifetimeHgUser())
            hasAccess = true
        else if (isEkgCloudAvailable())
            hasAccess = true
        else {
            // The active product id must equal one of the prefixed EKG ids. A missing EKG entry
            // gives null ids and therefore no access.
            val productId = SubscriptionFeatures.activeProductId
            val ekgSubscriptionIds = getEkgSubscriptionIds()
            if (ekgSubscriptionIds?.contains(productId) == true) hasAccess = true
        }
        return hasAccess
    }

    fun getBpGuidelines(): String {
        // Missing settings or a missing value fall back to "AHA" guidelines.
        return settings?.bpConfiguration?.mBpGuidelines ?: "AHA"
    }

    fun isNavigationExtended(): Boolean {
        return settings?.appDisplayFeatures?.navigationFeature == "EXTENDED"
    }

    fun getCcpaNoticeUrl(context: Context, country: String?): String? {
        // Parses the given country's section without touching the cached settings. A null or empty
        // country falls back to the user's country, then to "US".
        val countrySettings = loadSettings(context, country)
        return countrySettings.appSupportConfiguration?.ccpaNoticeBaseUrl
    }

    fun getAppConfiguration(): Map<String, Any?>? {
        return settings?.appConfiguration
    }

    fun isWeightDashboardExtended(): Boolean {
        return settings?.appDisplayFeatures?.dashboardFeature?.weight == "EXTENDED"
    }

    fun getLibraryApiKey(): String? {
        return settings?.devicesConfiguration?.libraryApiKey
    }

    fun getHelpVideosEnabled(): Boolean? {
        return settings?.appDisplayFeatures?.isHelpVideosEnabled
    }

    fun getContactUsPhone(): String? {
        return settings?.appSupportConfiguration?.contactUsPhone
    }

    fun isInsightsPremium(): Boolean {
        return settings?.premiumFeatures?.get("INSIGHTS") ?: false
    }

    fun getContactUsEmail(): String? {
        return settings?.appSupportConfiguration?.contactUsEmail
    }

    fun isLocaleSupported(locale: String): Boolean {
        var isSupported = false
        // This local shadows the settings field and holds only the language configuration.
        val settings = settings?.languageConfig
        if (settings != null) {
            val supportedLocales = settings.supportedLocales
            // The input is normalised with formatLocaleTag before the lookup, and a null result
            // means unsupported.
            val inputLocale = LocaleManager.formatLocaleTag(locale)
            if (inputLocale != null) {
                isSupported = supportedLocales?.contains(inputLocale) == true
            }
        }
        return isSupported
    }

    fun getInstructionManualEnabled(): Boolean? {
        return settings?.appDisplayFeatures?.isInstructionManualEnabled
    }

    fun getDefaultDistanceUnit(): String {
        // Without settings the defaults are "Km" for distance, "feet" for height and "lbs" for
        // weight.
        return settings?.unitsConfiguration?.defaultDistanceUnit ?: "Km"
    }

    fun getMedicalConditionsEnabled(): Boolean? {
        return settings?.appDisplayFeatures?.isMedicalConditionsEnabled
    }

    fun getDefaultHeightUnit(): String {
        return settings?.unitsConfiguration?.defaultHeightUnit ?: "feet"
    }

    fun getMedicationCapAvailability(): Boolean {
        return settings?.appDisplayFeatures?.medicationCapAvailability ?: false
    }

    fun getTemperatureUnitIndex(): Int {
        val temperatureUnit = settings?.unitsConfiguration?.defaultTemperatureUnit
        // Only an exact "celsius" selects index 0. A missing or other value, including "Celsius",
        // selects 1.
        return if (temperatureUnit != "celsius") 1 else 0
    }

    /**
     * True unless MEDICINES_LIST is set to an empty value
     */
    fun hasMedicinesList(): Boolean {
        // appConfigValue turns a missing key into the text "null", so only a value whose text is
        // empty gives false.
        return appConfigValue("MEDICINES_LIST").isNotEmpty()
    }

    fun getDefaultWeightUnit(): String {
        return settings?.unitsConfiguration?.defaultWeightUnit ?: "lbs"
    }

    fun isOxygenAvailable(): Boolean {
        return settings?.devicesConfiguration?.isOxygenAvailable ?: false
    }

    fun getDeviceSupportUrl(): String? {
        return settings?.appSupportConfiguration?.deviceSupportUrl
    }

    fun getPkbEnabled(): Boolean? {
        return settings?.appDisplayFeatures?.isPKB
    }

    fun getFaqPairingUrl(): String? {
        val language = LocaleManager.getCurrentLanguageCode()?.split("-")?.first()
        val faqPairingUrls = settings?.appSupportConfiguration?.faqPairingUrlMap
        // A null language filters to nothing and takes the FALLBACK url, as does a language with
        // no entry.
        val urls = faqPairingUrls?.filter { it.key == language }
        return if (!urls.isNullOrEmpty()) {
            language?.let { urls[it] }
        } else {
            settings?.appSupportConfiguration?.faqPairingUrlMap?.get("FALLBACK")
        }
    }

    fun isPairingVideoFeatureEnabled(): Boolean {
        return settings?.appDisplayFeatures?.isPairngVideoFeatureEnabled ?: false
    }

    fun getFaqUrl(): String? {
        return settings?.appSupportConfiguration?.faqUrl
    }

    fun isPremiumReportsEnabled(): Boolean {
        return settings?.premiumFeatures?.get("PREMIUM_REPORTS") ?: false
    }

    /**
     * Parses INSIGHTS again on each call and returns null when the entry or its display
     * configuration is missing.
     */
    fun getInsightsViewType(): String? {
        return parseJson(
            appConfigValue("INSIGHTS"),
            Insights::class.java
        )?.insightDisplayConfiguration?.viewType
    }

    fun isRewardsPremium(): Boolean {
        return settings?.premiumFeatures?.get("REWARDS") ?: false
    }

    fun getMedicinesList(): String {
        return settings?.appConfiguration?.get("MEDICINES_LIST") as String
    }

    fun getMigrationSupportEnabled(): Boolean? {
        return settings?.devicesConfiguration?.isMigrationSupportEnabled
    }

    fun getHistoryOxygen(): String? {
        return settings?.appDisplayFeatures?.historyFeature?.oxygen
    }

    fun getSubscriptionEnabled(): Boolean? {
        return settings?.appDisplayFeatures?.isSubscriptionEnabled
    }

    fun isSymptomFeatureEnabled(): Boolean {
        return settings?.appDisplayFeatures?.isSymptomFeatureEnabled ?: false
    }

    fun getTelehealthAvailable(): Boolean? {
        return settings?.devicesConfiguration?.isTelehealthAvailable
    }

    fun getPkbClientId(): String? {
        return settings?.pkbApiConfiguration?.pkbConfigType?.clientId
    }

    fun isTemperatureAvailable(): Boolean {
        return settings?.devicesConfiguration?.isTemperatureAvailable == true
    }

    fun hasSupportedDevice(mfr: String?, model: String?, productCode: String?): Boolean {
        val supportedDevices = settings?.devicesConfiguration?.supportedDevices
            ?: return false
        for (data in supportedDevices) {
            // Each entry holds the manufacturer at index 0 and a model or product code at index 1.
            // A device matches when the manufacturer is equal and either its model or its product
            // code equals index 1. Example: ["maker","X1"] matches mfr "maker" with model "X9" and
            // product code "X1".
            if (data[0] == mfr && (data[1] == model || data[1] == productCode)) return true
        }
        return false
    }

    private fun getStoredCountry(aContext: Context): String? {
        return CountryPreferences(aContext).getCountry()
    }

    fun getEulaUrl(context: Context): String? {
        // Follows the same rule as getPrivacyUrl: no map gives null, and a map without PROD
        // resolves the default url.
        val url = settings?.appSupportConfiguration?.eulaBaseUrl?.let {
            it["PROD"] ?: "https://policies.example/eula.html"
        } ?: return null
        return resolveUrl(url, context)
    }

    fun getHistoryBloodPressure(): String? {
        return settings?.appDisplayFeatures?.historyFeature?.bloodPressure
    }

    fun changeLanguage(anApplicationContext: Context): Boolean {
        val aNewLocale: String?
        val userPreferences: UserPreferences =
            UserPreferences(anApplicationContext)
        if (userPreferences.isLoggedIn()) {
            val languageConfig = settings?.languageConfig
            aNewLocale = if (languageConfig != null) {
                // A logged-in user gets the full device tag if it is supported, else the bare
                // device language, else the configured default locale. Without a language
                // configuration no locale is chosen.
                if (languageConfig.supportedLocales != null && languageConfig.supportedLocales!!.contains(LocaleManager.getDeviceLanguageTag())) LocaleManager.getDeviceLanguageTag() else if (languageConfig.supportedLocales != null && languageConfig.supportedLocales!!.contains(LocaleManager.getDeviceLanguage())) LocaleManager.getDeviceLanguage() else languageConfig.defaultLocale
            } else {
                null
            }
        } else {
            // Logged-out users always get the device tag, without any check against supported
            // locales.
            aNewLocale = LocaleManager.getDeviceLanguageTag()
        }
        languageChanged = false
        if (aNewLocale != null) {
            val previousLocale =
                LocaleManager.getSavedLanguage(ForesightApplication.accessor.getInstance())
            if (!previousLocale.isNullOrEmpty()) {
                // languageChanged lives on the object. It is reset at the start of each call, so
                // without a saved locale it stays false.
                languageChanged = previousLocale != aNewLocale
                // Only update the profile when a language was saved before
                UserProfileManager.instance.updateLocale(anApplicationContext)
            }
            // The new locale is saved even when it is unchanged or when no locale was saved
            // before.
            LocaleManager.saveLocale(anApplicationContext, aNewLocale)
        }
        return languageChanged
    }

    fun getAvailableWeightUnits(): ArrayList<String>? {
        return settings?.unitsConfiguration?.availableWeightUnit
    }

    fun getAppLocale(): String? {
        val languageConfig = settings?.languageConfig
        return if (languageConfig != null) {
            // Unlike changeLanguage, the bare device language is tried before the full tag, so
            // with both "en" and "en-US" supported this returns "en".
            if (languageConfig.supportedLocales != null && languageConfig.supportedLocales!!.contains(
                    LocaleManager.getDeviceLanguage()
                )
            )
                LocaleManager.getDeviceLanguage()
            else if (languageConfig.supportedLocales != null && languageConfig.supportedLocales!!.contains(
                    LocaleManager.getDeviceLanguageTag()
                )
            )
                LocaleManager.getDeviceLanguageTag()
            else languageConfig.defaultLocale
        } else {
            null
        }
    }

    fun getCreatePkbUrl(): String? {
        return settings?.pkbApiConfiguration?.createPKBUrlValue
    }

    /**
     * Only stores the country used for logged-out lookups. The cached settings keep the old
     * country until loadRegionSettings runs.
     */
    fun setCountry(aContext: Context, country: String) {
        CountryPreferences(aContext).setCountry(country)
    }

    fun getContactUsMainUrl(context: Context): String? {
        // Uses only the PROD entry, with no default url, and resolves placeholders as for the
        // privacy and EULA urls.
        return settings?.appSupportConfiguration?.contactUsMainUrl?.get("PROD")?.let { resolveUrl(it, context) }
    }

    private fun <T : Any> parseJson(json: String, tClass: Class<T>?): T? {
        // Gson returns null for the text "null", which is what appConfigValue yields for a missing
        // key, so callers see a missing entry as null.
        return Gson().fromJson(json, tClass)
    }

    private fun loadSettings(context: Context, country: String? = null): RegionSettings {
        // Falls back to the user's country, then to "US"
        val regionCode = if (country.isNullOrEmpty()) getUserCountryCode(context).let { if (it.isNullOrEmpty()) "US" else it } else country
        // Reads and parses the whole asset on each call. JSONObject.get throws JSONException when
        // regionCode has no section.
        return Gson().fromJson(
            JSONObject(context.assets.readAssetsFile("RegionSettings.json")).get(regionCode).toString(),
            RegionSettings::class.java
        )
    }

    private fun appConfigValue(key: String): String {
        // Uses the value's toString(), so a missing key or missing settings gives the text "null"
        // rather than null.
        return settings?.appConfiguration?.get(key).toString()
    }

    fun getUserCountry(aContext: Context): String? {
        val userPreferences: UserPreferences =
            UserPreferences(aContext)
        // Logged-in users take the country from their profile, which may be null, while others use
        // the country stored in CountryPreferences.
        return if (userPreferences.isLoggedIn()) {
            val userProfile =
                UserProfileManager.instance.getUserProfile()
            userProfile?.country
        } else {
            getStoredCountry(aContext)
        }
    }

    /**
     * Replaces placeholders in order: TERMS_VERSION with the active privacy policy version,
     * APP_LOCALE with the lower-cased app locale, then every remaining "APP" with "OCM".
     * APP_LOCALE must be replaced before the last step, or it would become "OCM_LOCALE" and stay
     * unresolved. Example: "x/APP/APP_LOCALE" with locale "en-US" becomes "x/OCM/en-us". A missing
     * policy version leaves TERMS_VERSION as it is.
     */
    private fun resolveUrl(url: String, context: Context): String {
        var resolved = url
        UserProfileManager.instance.getActivePrivacyPolicyVersion(context)?.let {
            resolved = resolved.replace("TERMS_VERSION", it)
        }
        getAppLocale()?.let {
            resolved = resolved.replace("APP_LOCALE", it.lowercase(Locale.getDefault()))
        }
        return resolved.replace("APP", "OCM")
    }

    fun getAwsFileName(): String? {
        return settings?.awsConfiguration?.awsConfigFile?.getFileName()
    }
}
