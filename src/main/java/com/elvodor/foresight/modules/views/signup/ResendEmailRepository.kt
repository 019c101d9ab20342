/*
 * Sends a resend-verification request and relays the call's results into its own resendResult
 * LiveData, first switching region settings to the given country when one is passed.
 */
package com.elvodor.foresight.modules.views.signup

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.region.RegionConfigManager
import app.network.response.ApiResult
import com.elvodor.foresight.global.datasource.network.BaseResponseBody
import com.elvodor.foresight.global.datasource.network.resendemail.ResendEmailAPICall
import com.elvodor.foresight.global.datasource.network.resendemail.requestmodel.ResendEmail

class ResendEmailRepository(private val context: Context) {
    /**
     * Nullable so observers can clear a consumed result by setting it to null.
     */
    val resendResult = MutableLiveData<ApiResult<BaseResponseBody>?>()

    fun resendEmail(
        lifecycleOwner: LifecycleOwner, resendEmailRequest: ResendEmail, countryCode: String?
    ) {

        countryCode?.let {
            RegionConfigManager.instance.setCountry(context, countryCode)
            RegionConfigManager.instance.loadRegionSettings(context)
        }
        ResendEmailAPICall(resendEmailRequest).also {
            it.execute()
            // Each call adds a new observer tied to the lifecycle owner, so every value from that
            // call is copied into resendResult while the owner is active.
            it.baseUiEventLiveData.observe(lifecycleOwner, Observer {
                resendResult.value = it
            })
        }
    }
}
