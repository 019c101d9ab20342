package com.elvodor.foresight.modules.views.resetpassword

import android.app.Application
import android.content.Context
import android.content.Intent

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import app.country.CountryRepository
import app.network.response.ApiResult
import app.region.RegionConfigManager
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.datasource.network.BaseResponseBody
import com.elvodor.foresight.global.datasource.network.resetpassword.requestmodels.ResetPasswordRequest
import com.elvodor.foresight.modules.countrylistmanager.parser.model.Country

class ResetPasswordViewModel(application: Application) : AndroidViewModel(application) {

    // Get app context
    private val appContext: Context = ForesightApplication.getAppContext()

    // Pass app context to repository
    private val repository: ResetPasswordRepository = ResetPasswordRepository(appContext)

    /**
     * The country chosen for the request. While it is null the button stays disabled and
     * submitReset does nothing.
     */
    var selectedCountryCode: String? = null

    /**
     * Starts from the stored code. trackCountryCode applies it to the region config.
     */
    var countryCode: String? = CountryRepository(appContext).getStoredCountryCode()

    // Email Live Data that will be observed via view model
    val emailLiveData: MutableLiveData<String> = MutableLiveData<String>()

    // Email length Live Data that will be observed via view model
    val emailLengthLiveData: MutableLiveData<Int> = MutableLiveData<Int>()

    /**
     * To update email value based on length
     */
    private fun updateEmail(value: String) {
        // An empty email is ignored, so neither LiveData fires.
        if (value.isNotEmpty()) {
            emailLiveData.value = value
            emailLengthLiveData.value = emailLiveData.value.toString().length
        }
    }

    // getter to get reset result live data
    fun getResetResultLiveData(): MutableLiveData<ApiResult<BaseResponseBody>> {
        return repository.responseLiveData
    }

    /**
     * To call the reset api for the user
     */
    fun submitReset() {
        // The country is applied and the region settings are loaded before the request is built.
        selectedCountryCode?.let {
            RegionConfigManager.setCountry(appContext, it)
            RegionConfigManager.loadRegionSettings(appContext)
            // get reset password object
            val resetPasswordRequest = ResetPasswordRequest(emailLiveData.value.toString())

            // call repo mthod
            repository.requestReset(resetPasswordRequest)
        }
    }

    fun getCountries(): ArrayList<Country> {
        return CountryRepository(appContext).getCountryOptions()
    }

    /**
     * To update country and region configuration
     */
    fun trackCountryCode() {
        countryCode?.let { RegionConfigManager.setCountry(appContext, it) }
    }

    fun loadSelectedCountry() {
        // Overwrites any pick from the dropdown with the default code.
        selectedCountryCode = CountryRepository(appContext).getDefaultCountryCode()
    }

    fun loadEmailFromIntent(intent: Intent) {
        intent.getStringExtra("EMAIL")?.let { updateEmail(it) }
    }

}
