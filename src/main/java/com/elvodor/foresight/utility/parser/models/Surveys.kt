/*
 * Gson-mapped survey settings: string maps for trial and paid subscription cancellation, and an
 * enable flag that defaults to false.
 */
package com.elvodor.foresight.utility.parser.models

import com.google.gson.annotations.SerializedName as c_2

data class Surveys(
    @c_2("TRIAL_SUBSCRIPTION_CANCELLATION")
    val trialSubscriptionCancellation: HashMap<String, String>? = null,
    @c_2("PAID_SUBSCRIPTION_CANCELLATION")
    val paidSubscriptionCancellation: HashMap<String, String>? = null,
    @c_2("IS_SURVEY_ENABLED")
    val isSurveyEnabled: Boolean? = false
)
