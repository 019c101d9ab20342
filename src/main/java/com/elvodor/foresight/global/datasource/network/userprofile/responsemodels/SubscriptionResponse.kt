/*
 * Models a subscription reply: SubscriptionDetails carries the Android data,
 * SubscriptionTrackPackage entries list subscribed packages, and the other fields hold status,
 * source, dates and prompt counters.
 */
package com.elvodor.foresight.global.datasource.network.userprofile.responsemodels

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Because every parameter has a default, absent keys keep them: lastPrompt and noOfPrompts stay 0.
 * An explicit JSON null still nulls subscriptionTrackPackage despite its emptyList default.
 * autoRenewStatus takes any JSON type, e.g. true as Boolean.
 */
data class SubscriptionResponse(
    @Expose
    @SerializedName("subscriptionDetails") var subscriptionDetails: SubscriptionDetails? = null,
    @Expose
    @SerializedName("subscriptionTrackPackage") var subscriptionTrackPackage: List<SubscriptionTrackPackage>? = emptyList(),
    @Expose
    @SerializedName("subscriptionStatus") var subscriptionStatus: String? = null,
    @Expose
    @SerializedName("subscriptionSource") var subscriptionSource: String? = null,
    @Expose
    @SerializedName("paymentSource") var paymentSource: String? = null,
    @Expose
    @SerializedName("platform") var platform: String? = null,
    @Expose
    @SerializedName("subscriptionEndDate") var subscriptionEndDate: Long? = null,
    @Expose
    @SerializedName("subscriptionStartDate") var subscriptionStartDate: Long? = null,
    @Expose
    @SerializedName("autoRenewStatus") var autoRenewStatus: Any? = null,
    @Expose
    @SerializedName("lastPrompt") var lastPrompt: Long = 0,
    @Expose
    @SerializedName("noOfPrompts") var noOfPrompts: Long = 0,
    @Expose
    @SerializedName("pendingRenewalInfo") var pendingRenewalInfo: PendingRenewalInfo? = null)
