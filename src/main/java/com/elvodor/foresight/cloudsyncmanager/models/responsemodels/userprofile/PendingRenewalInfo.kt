/*
 * Renewal details of a subscription, read by Gson, where every field is nullable and defaults to
 * null so a missing key stays null.
 */
package com.elvodor.foresight.cloudsyncmanager.models.responsemodels.userprofile

import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

/**
 * The Any? fields keep whatever JSON type arrives, so Gson gives a number as Double, and
 * expiryTimeMillis stays a String that callers must parse to get milliseconds.
 */
data class PendingRenewalInfo(

    @a_2
    @c_2("originalTransactionId")
    var originalTransactionId: String? = null,

    @a_2
    @c_2("productId")
    var productId: String? = null,

    @a_2
    @c_2("expirationIntent")
    var expirationIntent: Any? = null,

    @a_2
    @c_2("kind")
    var kind: String? = null,

    @a_2
    @c_2("expiryTimeMillis")
    var expiryTimeMillis: String? = null,

    @a_2
    @c_2("isInBillingRetryPeriod")
    var isInBillingRetryPeriod: Any? = null,

    @a_2
    @c_2("autoRenewStatus")
    var autoRenewStatus: Boolean? = null,

    @a_2
    @c_2("autoRenewProductId")
    var autoRenewProductId: Any? = null
)
