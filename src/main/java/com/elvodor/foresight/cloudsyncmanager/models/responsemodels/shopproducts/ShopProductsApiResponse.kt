package com.elvodor.foresight.cloudsyncmanager.models.responsemodels.shopproducts

import com.elvodor.foresight.global.datasource.network.BaseResponseBody
import com.google.gson.annotations.SerializedName

/**
 * Key "data" fills shopProducts; an absent key leaves null, not an empty list.
 */
data class ShopProductsApiResponse(
    @SerializedName("data") var shopProducts: ArrayList<Products>? = null
) : BaseResponseBody()
