package com.elvodor.foresight.modules.views.premiumfeatures

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import app.network.response.ApiResult
import app.region.RegionConfigManager
import com.google.common.base.Ascii
import com.elvodor.foresight.global.datasource.network.staticcontent.responsemodels.StaticContentResponse
import com.elvodor.foresight.modules.views.premiumfeatures.fragments.StaticContentLoader

class PremiumReportViewModel(application: Application) :
    AndroidViewModel(application) {

    private val reportRepository = StaticContentLoader()

    /**
     * Returns the ApiResponse of Repository as the LiveData for observance by View
     */
    val staticContentLiveData: LiveData<ApiResult<StaticContentResponse>>
        get() = reportRepository.staticContent

    /**
     * Fetch the static content of the premiumReport entry for the lower-cased app locale
     */
    fun fetchPremiumReportContent() {
        val appLocale = RegionConfigManager.instance.getAppLocale()
        // With no app locale nothing is requested and staticContentLiveData gets no new value.
        // Guava's Ascii.toLowerCase changes only A–Z, so the key does not depend on the device
        // locale; for example "EN_US" becomes "en_us".
        if (appLocale != null) {
            reportRepository.loadStaticContent(
                Ascii.toLowerCase(appLocale),
                "premiumReport"
            )
        }
    }
}
