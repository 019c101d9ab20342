/*
 * A shop product as Gson reads it from the response data; each property takes the JSON key of the
 * same name and is null when that key is absent.
 */
package com.elvodor.foresight.cloudsyncmanager.models.responsemodels.shopproducts

import com.google.gson.annotations.SerializedName

data class Products(
    @SerializedName("imageUrl") var imageUrl: String?,
    @SerializedName("description") var description: String?,
    @SerializedName("shoppingUrl") var shoppingUrl: String?,
    @SerializedName("productName") var productName: String?,
    @SerializedName("productId") var productId: String?
)
