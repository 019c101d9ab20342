/*
 * Backs the sign-up form: it holds the form fields as LiveData, checks them for emptiness,
 * matching and format, keeps the chosen country code, and forwards email-availability and
 * force-update checks. Results of the availability check reach callers through signUpResult, which
 * reads the repository's current LiveData.
 */
package com.elvodor.foresight.modules.views.signup

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import app.country.CountryRepository
import app.region.RegionConfigManager
import app.forceupdate.ForceUpdateManager
import app.network.response.ApiResult
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.datasource.network.BaseResponseBody
import com.elvodor.foresight.global.datasource.network.signup.requestmodels.CheckEmailAvailabilityRequest
import com.elvodor.foresight.global.utils.isPasswordValid
import com.elvodor.foresight.global.utils.matchesRegex
import com.elvodor.foresight.modules.countrylistmanager.parser.model.Country
import com.elvodor.omronconnect.R

class SignUpViewModel(application: Application) : AndroidViewModel(application) {
    private val context: Context = ForesightApplication.accessor.appContext
    private val signUpRepository = SignUpRepository(context)
    val nameField = MutableLiveData<String>()
    val emailField = MutableLiveData<String>()
    val passwordField = MutableLiveData<String>()
    val confirmPasswordField = MutableLiveData<String>()
    private var countryCode: String? = null
    /**
     * Read from the repository at each access, so callers get whichever LiveData the last
     * availability call installed.
     */
    val signUpResult: MutableLiveData<ApiResult<BaseResponseBody>>
        get() = signUpRepository.checkEmailResult

    val forceUpdateFlag: MutableLiveData<Boolean?> = MutableLiveData()

    val countries: ArrayList<Country>
        get() {
            // With more than one enabled country a "select" placeholder is put first. With exactly
            // one, its code is chosen at once and no placeholder is added. The code relies on at
            // least one enabled country, since it reads the first entry.
            return ArrayList<Country>(CountryRepository(context).getEnabledCountries()).also {
                if (it.size > 1) {
                    it.add(
                        0, Country(
                            countryName = context.resources.getString(R.string.def_select)
                        )
                    )
                } else {
                    countryCode = it[0].countryCode
                }
            }
        }

    fun getCountryCode(): String? {
        return countryCode
    }

    val selectedCountryCode: String?
        get() = countryCode

    fun setCountryCode(countryCode: String?) {
        this.countryCode = countryCode
    }

    fun isConfirmPasswordEmpty(): Boolean {
        val confirmPass = confirmPasswordField.value

        // Whitespace-only input counts as empty, so "  " returns true.
        return if (confirmPass.isNullOrEmpty()) {
            true
        } else confirmPass.toString().trim().isEmpty()
    }

    fun passwordsMatch(): Boolean {
        // Both values pass through string templates, so two null fields compare as "null" ==
        // "null" and count as matching.
        return "${passwordField.value}" == "${confirmPasswordField.value}"
    }

    fun isCountryCodeEmpty(): Boolean {
        return countryCode.isNullOrEmpty()
    }

    fun isEmailEmpty(): Boolean {
        val email = emailField.value

        return if (email.isNullOrEmpty()) {
            true
        } else email.toString().trim().isEmpty()
    }

    fun isEmailValid(): Boolean {
        return "${emailField.value}".matchesRegex(
            "[A-Z0-9a-z._%+-]+@(?!.*?\\.\\.)[A-Za-z0-9.-]+\\.[A-Za-z]{2,200}"
        )
    }

    fun isNameEmpty(): Boolean {
        val name = nameField.value

        return if (name.isNullOrEmpty()) {
            true
        } else name.toString().trim().isEmpty()
    }

    fun isPasswordEmpty(): Boolean {
        val password = passwordField.value

        return if (password.isNullOrEmpty()) {
            true
        } else password.toString().trim().isEmpty()
    }

    fun isPasswordValid(): Boolean {
        return isPasswordValid("${passwordField.value}")
    }

    fun checkForceUpdate(
        lifecycleOwner: LifecycleOwner,
        forceUpdateListener: ForceUpdateManager.UpdateCheckCallback
    ) {

        ForceUpdateManager(context).also {
            // If no user country is stored, no check is made and the listener is never called.
            RegionConfigManager.instance.getUserCountry(context)?.let { countryCode ->
                it.checkForUpdate(lifecycleOwner, countryCode, forceUpdateListener)
            }
        }
    }

    fun checkEmailAvailability(email: String) {
        CheckEmailAvailabilityRequest(email).also {
            signUpRepository.checkEmailAvailability(it)
        }
    }
}
