package com.elvodor.foresight.global.parsers.subscriptionsuccess.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Description : Subscription success feature
 */
data class SubscriptionSuccessFeature(
    @SerializedName("id")
    @Expose
    var id: String? = null,

    @SerializedName("title")
    @Expose
    var title: String? = null,

    @SerializedName("image")
    @Expose
    var image: String? = null
)
