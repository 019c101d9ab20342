/*
 * Models one history option read from JSON, including its id and backgroundColor string; every
 * property is nullable with a null default, so keys missing from the JSON stay null.
 */
package com.elvodor.foresight.global.parsers.historyoptions.model

import com.google.gson.annotations.SerializedName

data class HistoryOption(
    @SerializedName("id")
    var id: Int? = null,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("backgroundColor")
    var backgroundColor: String? = null,
    @SerializedName("image")
    var image: String? = null,
    @SerializedName("identifier")
    var identifier: String? = null,
    @SerializedName("description")
    var description: String? = null
)
