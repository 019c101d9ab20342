/*
 * Requests the product list for the app locale and the user's country and republishes the
 * request's results to observers through productsResult.
 */
package com.elvodor.foresight.view.module.shopproducts

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MediatorLiveData
import app.network.response.ApiResult
import app.region.RegionConfigManager
import com.elvodor.foresight.cloudsyncmanager.models.responsemodels.shopproducts.ShopProductsApiResponse
import com.elvodor.foresight.global.datasource.network.shopproducts.ShopProductsApiCall

/** Fetches the products offered in the app's locale and the user's region. */
class ShopProductsViewModel(application: Application) : AndroidViewModel(application) {

    val productsResult = MediatorLiveData<ApiResult<ShopProductsApiResponse>>()

    fun loadShopProducts() {
        val call = ShopProductsApiCall(
            RegionConfigManager.getAppLocale(),
            RegionConfigManager.getUserCountry(getApplication())
        )
        call.execute()
        // The source is added after execute, yet a result the call has already posted still
        // arrives, because LiveData gives its latest value to a new observer once productsResult
        // is active. Each call adds one more source.
        productsResult.addSource(call.baseUiEventLiveData) { productsResult.value = it }
    }
}
