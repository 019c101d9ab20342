/*
 * One insight message read from JSON by Gson. Every field is nullable with a null default, and
 * each SerializedName key matches its property name.
 */
package com.elvodor.foresight.global.datasource.network.insights.responsemodels

import com.google.gson.annotations.SerializedName

data class Insight(
    @SerializedName("messageId") var messageId: String? = null,
    @SerializedName("title") var title: String? = null,
    @SerializedName("message") var message: String? = null,
    @SerializedName("type") var type: String? = null,
    @SerializedName("typeCode") var typeCode: Int? = null,
    @SerializedName("frequency") var frequency: String? = null
)
