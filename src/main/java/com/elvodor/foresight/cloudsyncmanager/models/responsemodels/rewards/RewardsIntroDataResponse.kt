/*
 * Describes the rewards intro payload that Gson reads from JSON by SerializedName keys. The
 * rewardsGetStarted property maps to the key "getStarted".
 */
package com.elvodor.foresight.cloudsyncmanager.models.responsemodels.rewards

import java.util.ArrayList
import java.util.LinkedHashMap
import com.google.gson.annotations.SerializedName as c_2

/**
 * Because earnMore is declared as LinkedHashMap, its entries keep the key order in which they were
 * read.
 */
data class RewardsIntroDataResponse(
 @field:c_2("app")
 var app: String?,
 @field:c_2("rewards")
 var rewards: RewardsData,
 @field:c_2("rewardsInfo")
 var rewardsInfo: String?,
 @field:c_2("getStarted")
 var rewardsGetStarted: ArrayList<RewardsGetStartedData>,
 @field:c_2("categories")
 var categories: ArrayList<String>,
 @field:c_2("earnMore")
 var earnMore: LinkedHashMap<String, RewardsEarnMoreMeasure>)
