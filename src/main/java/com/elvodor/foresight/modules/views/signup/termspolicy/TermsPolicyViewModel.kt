/*
 * Holds the state of the terms and policy screens and sends sign-up or policy acceptance through
 * two repositories. `handleIntent` fills the user and flow fields from a nested bundle. `signUp`
 * builds a `SignUpRequest` from those fields, the stored policy version and the region settings.
 * `syncPolicy` and `updatePolicy` handle a user who has to accept again. Results come back through
 * `signUpResult` and `policyResult`, which the screen observes.
 */
package com.elvodor.foresight.modules.views.signup.termspolicy

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.region.RegionConfigManager
import app.forceupdate.AppPreferences
import app.locale.LocaleManager
import app.network.response.ApiResult
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.datasource.network.BaseResponseBody
import com.elvodor.foresight.global.datasource.network.signup.requestmodels.SignUpRequest
import com.elvodor.foresight.global.parsers.termsoptions.TermsOptionsParser
import com.elvodor.foresight.global.parsers.termsoptions.model.TermsOption
import com.elvodor.foresight.global.utils.DeviceInfo
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences
import com.elvodor.foresight.modules.views.signup.SignUpRepository

class TermsPolicyViewModel(application: Application) :
    AndroidViewModel(application) {

    /**
     * Uses the application singleton as its context, not the `application` passed to the
     * constructor.
     */
    private val context: Context = ForesightApplication.instance
    private var signUpRepository: SignUpRepository = SignUpRepository(
        context = context
    )
    /**
     * This is a getter, so `termsRepository` is read on access and not during construction. That
     * is why declaring it further down does not matter.
     */
    val policyResult: MutableLiveData<ApiResult<BaseResponseBody>?>
        get() = termsRepository.result

    val signUpResult: MutableLiveData<ApiResult<BaseResponseBody>>
        get() = signUpRepository.signUpResult

    private val termsRepository: TermsPolicyRepository =
        TermsPolicyRepository(context)

    /**
     * Stores the screen's current step, read and written through `currentStep` and
     * `setCurrentStep`.
     */
    var selectedIndex = 0

    private val appLocale: String?
        get() {
            return RegionConfigManager.instance.getAppLocale()
        }
    private val languageTag: String?
        get() {
            return LocaleManager.getDeviceLanguageTag()
        }

    /**
     * These fields, and those below them with private setters, are set only by `readBundle`.
     */
    var email: String? = null
        private set
    var password: String? = null
        private set
    var countryCode: String? = null
        private set
    var name: String? = null
        private set
    var migratedUser = false
        private set
    /**
     * True sends `optIn` as 1L, false as 0L. It is also passed to `updatePolicy`.
     */
    var optCheck = false
    /**
     * Sent as `cloudOpt`, either 1L or 0L.
     */
    var sendOptIn = false
    var skipUrlType = false
    var pageTitle: String? = null
    var policyFlow = false
        private set
    private var signUpFlow = false
    var lastSelectedCountry: String? = null
        private set


    /**
     * A stored version "v3" gives `[{"v3": 1}]`. No stored version gives an empty list.
     */
    private fun getPolicyVersionList(): ArrayList<HashMap<String?, Int>> {

        val appPreferences = AppPreferences(context)
        val privacyPolicyVersion = appPreferences.getPrivacyPolicyVersion()

        val policyVersion = ArrayList<HashMap<String?, Int>>()
        val versionMap = HashMap<String?, Int>()
        privacyPolicyVersion?.let {
            versionMap[it] = 1
            policyVersion.add(versionMap)
        }
        return policyVersion

    }

    fun syncPolicy(){
        termsRepository.saveProfileAndAcceptPolicy()
    }


    /**
     * The country is applied and the region settings are loaded before the request is built. This
     * way `appLocale` is read after that load.
     */
    fun signUp() {

        countryCode?.apply {
            RegionConfigManager.instance.setCountry(context, this)
            RegionConfigManager.instance.loadRegionSettings(context)
        }

        val localAcceptedPolicyKeys = java.util.ArrayList<String?>()
        // A null flag counts as not accepted, so "pilot" is added only for an explicit true.
        if (UserPreferences(context).isPilotStudyPolicyAccepted == true) {
            localAcceptedPolicyKeys.add("pilot")
        }

        val signUpRequest = SignUpRequest(
            name = name,
            emailAddress = email,
            password = password,
            country = countryCode,
            optIn = if (optCheck) 1L else 0L,
            privacyPolicyList = if (!"OCM".equals(
                    "OCM", ignoreCase = true
                )
            )
            getPolicyVersionList() else null,
            ccPolicy = null,
            ocPolicy = if ("OCM".equals(
                    "OCM", ignoreCase = true
                )
            )
            getPolicyVersionList() else null,
            studyPolicy = localAcceptedPolicyKeys,
            locale = appLocale,
            phoneLocale = languageTag,
            cloudOpt = if (sendOptIn) 1L else 0L,
            appVersion = DeviceInfo.getAppVersionName(context)
        )

        // The reply arrives through `signUpResult`.
        signUpRepository.signUp(signUpRequest)

    }

    fun getTermsOptions(): List<TermsOption> {
        // Only the region code "EU" selects the parser built with true. Every other code,
        // including null, uses false.
        return if (RegionConfigManager.instance.getUserRegionCode(context) == "EU") {
            TermsOptionsParser(true).parse(context)
        } else {
            TermsOptionsParser(false).parse(context)
        }
    }

    val isEu: Boolean
        get() = RegionConfigManager.instance.isEu()

    fun isSignUpFlow(): Boolean = signUpFlow

    /**
     * A signed-in user who must accept the policies again; sign-up callers leave MIGRATED_USER
     * false.
     */
    fun isLoginFlow(): Boolean = migratedUser

    fun currentStep(): Int = selectedIndex

    fun setCurrentStep(step: Int) {
        selectedIndex = step
    }

    fun updatePolicy() {
        // Records policy acceptance along with the current `optCheck` value.
        UserProfileManager.instance.updatePolicyAcceptance(context, optCheck)
    }

    /**
     * Read Extras from the Activity Intent
     */
    fun handleIntent(intent: Intent) {
        // The values are expected inside a bundle stored under the "bundle" extra. Without extras,
        // every field keeps its current value.
        val args = intent.extras
        if (args != null) {
            readBundle(args.getBundle("bundle"))
        }
    }

    /**
     * Read Extras from the Bundle
     */
    private fun readBundle(args: Bundle?) {
        // Each call overwrites all of these fields. A missing key gives null for strings and false
        // for booleans.
        if (args != null) {
            email = args.getString("EMAIL")
            password = args.getString("PASSWORD")
            countryCode = args.getString("COUNTRY_CODE")
            name = args.getString("NAME")
            migratedUser = args.getBoolean("MIGRATED_USER")
            signUpFlow = args.getBoolean("SIGN_UP_FLOW")
            optCheck = args.getBoolean("OPT_CHECK", false)
            if (!skipUrlType) {
                args.getString("URL_TYPE")
            }
            pageTitle = args.getString("PAGE_TITLE")
            policyFlow = args.getBoolean("POLICY_FLOW")
            lastSelectedCountry = args.getString("LAST_SELECTED_COUNTRY")
        }
    }
}
