package app.country

import android.content.Context
import android.text.TextUtils
import app.country.parser.CountryParser
import app.prefs.country.CountryPreferences
import com.elvodor.foresight.modules.countrylistmanager.parser.model.Country
import com.elvodor.omronconnect.R

/**
 * This class provide data access to Country.xml
 *
 * NOTE:
 * The Country List parsed from Country.xml is kept in memory by each instance
 */
class CountryRepository(private val appContext: Context) {

    /**
     * Parsed once when the instance is built, so each instance holds its own copy of the country
     * list.
     */
    private var countries: java.util.ArrayList<Country> = CountryParser.parse(appContext)

    /**
     * This method checks whether given [countryCode] exist in The stored [countries] data
     *
     * @return true if exist, false otherwise
     */
    fun hasCountry(countryCode: String): Boolean {
        return findCountry(countryCode) != null
    }

    /**
     * This method find a country which matching the given [countryCode]
     *
     * @return Country if found, null otherwise
     */
    fun findCountry(countryCode: String): Country? {
        for (country in countries) {
            // The match is exact and case-sensitive. If codes repeat, the first country in name
            // order wins.
            if (country.countryCode == countryCode) {
                return country
            }
        }
        return null
    }

    /**
     * This method find a country which matching the given [countryCode]
     * and returns its region code
     *
     * @return region code if found, null otherwise
     */
    fun findRegionCode(countryCode: String): String? {
        val country = findCountry(countryCode)
        return country?.regionCode
    }

    private fun getCountriesWithRegion(): List<Country> {
        // Drops countries whose region code is "NA" in any letter case. A null region code is
        // kept.
        return getEnabledCountries().filter { !"NA".equals(it.regionCode, ignoreCase = true) }
    }

    fun getEnabledCountries(): List<Country> {
        return countries.filter { it.isEnabled }
    }

    /**
     * Retrieve the country code from shared preferences
     */
    fun getStoredCountryCode(): String? {
        return CountryPreferences(appContext).country
    }

    /**
     * This method will return -
     * - "US" as default value if there is no available region map (unless [isLegacyAccount])
     * - The stored preference country code when it is not empty
     * - The only value of the enabled countries when there is only one option
     * - null otherwise
     */
    fun getDefaultCountryCode(isLegacyAccount: Boolean = false): String? {
        var code: String? = null

        if (!isLegacyAccount) {
            // Non-legacy callers fall back to "US" when no enabled country has a region other than
            // "NA". Legacy accounts skip this check.
            val countries = CountryRepository(appContext).getCountriesWithRegion()
            if (countries.isEmpty()) {
                return "US"
            }
        }

        // A non-empty stored code wins. With no stored code, a country is picked only when exactly
        // one is enabled, so three enabled countries give null.
        if (!CountryPreferences(appContext).country.isNullOrEmpty()) {
            code = CountryPreferences(appContext).country
        } else {
            val countryOptions = getEnabledCountries()
            if (countryOptions.size == 1)
                code = countryOptions[0].countryCode
        }

        return code
    }

    fun getCountryOptions(isLegacyAccount: Boolean = false): java.util.ArrayList<Country> {
        var contryOptions = ArrayList<Country>()
        if (!isLegacyAccount) {
            val countries = getCountriesWithRegion()
            // For the same "NA"-only case as getDefaultCountryCode, non-legacy callers get an
            // empty list.
            if (countries.isEmpty()) {
                return contryOptions
            }
        }

        // Options are built only when no country is stored. Otherwise the returned list stays
        // empty.
        if (TextUtils.isEmpty(CountryPreferences(appContext).country)) {
            contryOptions = ArrayList(getEnabledCountries())
            if (contryOptions.size > 1) {
                val defaultOptionName = appContext.resources.getString(
                    if (isLegacyAccount) R.string.sign_in_country_selection_placeholder_label
                    else R.string.def_select
                )
                val defaultOption = Country(countryName = defaultOptionName)
                // The placeholder at index 0 is added only with two or more options. For example,
                // three enabled countries give four entries.
                contryOptions.add(0, defaultOption)
            }
        }
        return contryOptions
    }
}
