/*
 * Gson model for one subscription tier, gathering its type, title, cancellation message, icon
 * name, status and feature list. It nests FeatureStatus entries, a Benefits object and a
 * SubscriptionPeriod for each of the yearly and monthly terms.
 */
package com.elvodor.foresight.global.parsers.subscription.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class SubscriptionOptionDetail(
    @Expose
    @SerializedName("type")
    var type: String? = null,
    @Expose
    @SerializedName("title")
    var title: String? = null,
    @Expose
    @SerializedName("cancelSubscriptionMessage")
    var cancelSubscriptionMessage: String? = null,
    @Expose
    @SerializedName("iconImageName")
    var iconImageName: String? = null,
    @Expose
    @SerializedName("featureStatus")
    var featureStatus: List<FeatureStatus> = emptyList(),
    @Expose
    @SerializedName("status")
    var status: Boolean? = null,
    @Expose
    @SerializedName("yearly")
    var yearly: SubscriptionPeriod? = null,
    @Expose
    @SerializedName("monthly")
    var monthly: SubscriptionPeriod? = null,
    @Expose
    @SerializedName("benefits")
    var benefits: Benefits? = null,
    @Expose
    @SerializedName("id")
    val id: Int? = null
)
