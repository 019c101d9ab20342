/*
 * Holds a nullable list of billing SKU details whose entries may be null.
 */
package com.elvodor.foresight.global.utils.uicomponents.subscription

import com.android.billingclient.api.SkuDetails

class ProductListHolder {
    var items: List<SkuDetails?>? = null
}
