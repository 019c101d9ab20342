/*
 * Converts between underscore-separated locale strings, hyphenated tags and Locale objects, and
 * applies a chosen language to the app. createLocalizedContext sets the locale on the application
 * configuration and, on API 24+, the default LocaleList. It then refreshes three data managers and
 * registers a new configuration context with ForesightApplication. changeLanguage is a separate
 * path that updates the given context's resources in place and persists the language through
 * LocalePreferences.
 */
package app.locale

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.LocaleList
import androidx.core.os.ConfigurationCompat
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.devicemanager.DeviceListManager
import device.config.DeviceConfigManager
import ekg.learnmore.LearnMoreLinks
import app.region.RegionConfigManager
import java.util.Locale

object LocaleManager {

    /**
     * Turns "en_us" into "en-US" by uppercasing the second part. Parts after the second are
     * dropped, and a string without an underscore comes back unchanged.
     */
    fun formatLocaleTag(appLocale: String): String {
        val arr = appLocale.split("_").toTypedArray()
        return if (arr.size > 1) arr.get(0) + "-" + arr.get(1).uppercase(Locale.ROOT) else arr.get(0)
    }

    /**
     * Keeps only the language part: "pt-BR" becomes Locale("pt"), while "en_US", having no hyphen,
     * is passed whole as the language.
     */
    fun toLocale(appLocale: String): Locale {
        //if user picks x-y(e.g. en-US), then we take x such as "en" as our selected locale.
        val list = appLocale.split("-")
        return Locale(list[0])
    }

    fun fallbackToEnglishIfJapanese(context: Context) {
        val deviceLocale = Locale.getDefault()
        //check default locale, if it's Japanese, set English as default
        if (deviceLocale.toString().equals("ja_JP", ignoreCase = true)) {
            createLocalizedContext(context, Locale.US.language)
        }
    }

    /**
     * It begins refresh all managers after changing an app locale.
     */
    fun createLocalizedContext(context: Context, language: String): Context? {
        val locale = parseLanguageTag(language)
        // If the application's resources are null, every configuration step is skipped and null is
        // returned, but LocaleList.setDefault and refreshCaches still run.
        val configuration: Configuration? = context.applicationContext.resources?.configuration
        configuration?.setLocale(locale)

        // LocaleList exists only from API 24; below that setLocale alone carries the locale.
        // LocaleList.setDefault also changes the default seen by Locale.getDefault.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val localeList = LocaleList(locale)
            LocaleList.setDefault(localeList)
            configuration?.setLocales(localeList)
        }

        //Refresh data with new locale
        refreshCaches()

        return configuration?.let {
            context.createConfigurationContext(it).apply {
                ForesightApplication.setAppContext(this)
            }
        }
    }

    fun saveLocale(context: Context, language: String): Boolean {
        return LocalePreferences(context).saveLanguage(language)
    }

    /**
     * Takes the region config's tag up to the first hyphen. With no tag it falls back to the
     * default locale, not to LocalePreferences.
     */
    fun getSavedLocale(): Locale {
        val localeTag = RegionConfigManager.getAppLocale()
        return if (localeTag != null) {
            toLocale(localeTag)
        } else Locale.getDefault()
    }

    /**
     * With a default of en_US, a supported locale gives "en-US" and an unsupported one gives "en".
     * isLocaleSupported receives the underscore form.
     */
    fun getCurrentLanguageCode(): String {
        val localeTag = Locale.getDefault().toString()
        return if (RegionConfigManager.isLocaleSupported(localeTag)) {
            formatLocaleTag(localeTag)
        } else {
            localeTag.split("_").first()
        }
    }

    fun getDeviceLocale(): Locale {
        // Reads the system resources, so it reports the device setting regardless of any locale
        // applied here. It takes the first preferred locale.
        return ConfigurationCompat.getLocales(Resources.getSystem().configuration).get(0)
    }

    private fun parseLanguageTag(language: String): Locale {
        // Other tags go through forLanguageTag, which expects hyphenated BCP 47 form.
        return if (language.equals("en-GB", ignoreCase = true)) {
            Locale.UK
        } else Locale.forLanguageTag(language)
    }

    /**
     * Save selected language and change Locale
     *
     * @param context  The context
     * @param languageCode The languageCode to be changed
     */
    fun changeLanguage(context: Context, languageCode: String) {
        // The whole code becomes the language, with no region split as in parseLanguageTag.
        val locale = Locale(languageCode)
        Locale.setDefault(locale)
        val resources: Resources = context.getResources()
        val configuration: Configuration = resources.getConfiguration()
        configuration.setLocale(locale)
        // Updates the passed context in place and, unlike createLocalizedContext, does not refresh
        // caches.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics())
        // Stores locale.language, which Locale lowercases, rather than the original code.
        saveLocale(context, locale.language)
    }

    fun getSavedLanguage(context: Context): String {
        return LocalePreferences(context).getLanguage()
    }

    /**
     * Get the default language on device
     */
    fun getDeviceLanguage(): String {
        return getDeviceLocale().language
    }

    /**
     * Get default language currently on device
     */
    fun getDeviceLanguageTag(): String {
        return getDeviceLocale().toLanguageTag()
    }

    private fun refreshCaches() {
        DeviceListManager.refresh()
        DeviceConfigManager.refresh()
        LearnMoreLinks.refresh()
    }
}
