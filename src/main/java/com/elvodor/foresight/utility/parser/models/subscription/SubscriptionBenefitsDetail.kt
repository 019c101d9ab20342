/*
 * Carries the subscription feature and benefit lists parsed from JSON, and both start as empty
 * mutable lists so callers can append without null checks.
 */
package com.elvodor.foresight.utility.parser.models.subscription

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class SubscriptionBenefitsDetail(
    @SerializedName("featuresList")
    @Expose
    var featureList: ArrayList<FeaturesList> = arrayListOf(),

    @SerializedName("benefitsList")
    @Expose
    var benefitsList: ArrayList<BenefitsList> = arrayListOf()
)
