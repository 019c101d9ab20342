/*
 * Holds one dated rewards entry: total points and points per key, with defaults for every field.
 */
package com.elvodor.foresight.cloudsyncmanager.models.responsemodels.rewards

import java.util.HashMap
import com.google.gson.annotations.SerializedName as c_2

/**
 * Every constructor parameter has a default, so a missing JSON key leaves that default. isExpanded
 * has no SerializedName, so Gson uses its field name. The rewardsMap default is a LinkedHashMap,
 * which keeps insertion order.
 */
open class RewardsItem(
 @field:c_2("date")
 var date: Long = 0L,
 @field:c_2("totalPointsEarned")
 var totalPointsEarned: Int = 0,
 @field:c_2("rewardsMap")
 var rewardsMap: HashMap<String, PointsData> = linkedMapOf(),
 var isExpanded: Boolean = false,
 @field:c_2("timeZone")
 var timeZone: String? = null)
