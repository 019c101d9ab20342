/*
 * Holds one personal routine read from JSON by Gson: nullable text and id fields, an isStandard
 * flag defaulting to false and a selectedIndex.
 */
package com.elvodor.foresight.global.parsers.personalroutines.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin provides a no-argument constructor and Gson keeps these
 * defaults for keys absent from the JSON.
 */
data class PersonalRoutines(
    @SerializedName("nightImage")
    var nightImage: String? = null,
    @SerializedName("id")
    var id: Int? = null,
    @SerializedName("key")
    var key: String? = null,
    @SerializedName("alternateKey")
    var alternateKey: String? = null,
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("image")
    var image: String? = null,
    @SerializedName("description")
    var description: String? = null,
    @SerializedName("isStandard")
    var isStandard: Boolean = false,
    var selectedIndex : Int = 0
)
