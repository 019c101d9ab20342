/*
 * Supplies HelpLegalActivity's region checks. getPolicyText asks RegionConfigManager for the CCPA
 * notice URL for the stored country, getPolicyUrl reads that country from CountryPreferences, and
 * isOptOutRequired reports whether the region is the US.
 */
package com.elvodor.foresight.modules.views.help.terms

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import app.region.RegionConfigManager
import app.prefs.country.CountryPreferences
import com.elvodor.foresight.global.app.ForesightApplication

/**
 * Creates [HelpTermsAndConditionsViewModel] for showing terms and condition.
 */
class HelpTermsAndConditionsViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Uses the ForesightApplication instance as its context instead of the application passed to
     * the constructor.
     */
    private val context: Context = ForesightApplication.getInstance()

    fun getPolicyText() = RegionConfigManager.instance.getCcpaNoticeUrl(
        context, getPolicyUrl()
    )

    fun getPolicyUrl() = CountryPreferences(context).getCountry()

    fun isOptOutRequired() = RegionConfigManager.instance.isUs()
}
