/*
 * Builds the Retrofit call that ApiCall runs: the shared service's shop-products endpoint, with
 * the stored access token and the locale and region given to the constructor.
 */
package com.elvodor.foresight.global.datasource.network.shopproducts

import com.elvodor.foresight.cloudsyncmanager.models.responsemodels.shopproducts.ShopProductsApiResponse
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.datasource.network.ApiCall
import com.elvodor.foresight.global.datasource.network.IBaseApiService
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences
import retrofit2.Call

/** Fetches the products offered to the user in the app's locale and region. */
class ShopProductsApiCall(private val locale: String?, private val region: String?) : ApiCall<ShopProductsApiResponse>() {
    /**
     * Locale and region go out as given, null included. No service instance gives a null call.
     */
    override fun getCall(): Call<ShopProductsApiResponse>? =
        getApiServiceInstance(IBaseApiService::class.java)
            ?.getShopProducts(UserPreferences(ForesightApplication.getInstance()).getAccessToken(), locale, region)
}
