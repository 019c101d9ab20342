/*
 * Looks up the user's country and app locale and passes them to FaqRepository to load FAQs. The
 * faqs property reads repository.faqData on each access, so it returns the LiveData from the
 * latest fetch.
 */
package com.elvodor.foresight.modules.views.help.faq

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.network.response.ApiResult
import app.region.RegionConfigManager
import com.google.common.base.Ascii
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.datasource.network.help.responsemodels.FaqDataResponse

class FaqViewModel(application: Application): AndroidViewModel(application) {

    private var repository: FaqRepository = FaqRepository()
    private val context: Context = ForesightApplication.getInstance()

    val faqs: MutableLiveData<ApiResult<FaqDataResponse>>
        get() = repository.faqData

    fun fetchFaqs() {
        // Nothing is fetched when either the country or the locale is null. The locale is
        // lowercased only for ASCII letters, so "EN" becomes "en".
        RegionConfigManager.instance.getUserCountry(context)?.let { country ->
            RegionConfigManager.instance.getAppLocale()?.let { appLocale ->
                repository.fetchFaqs(Ascii.toLowerCase(appLocale), country)
            }
        }
    }
}
