/*
 * One medical condition entry read from JSON by Gson: a numeric id, a lookup key and a display
 * title.
 */
package com.elvodor.foresight.global.parsers.medicalconditions.model

import com.google.gson.annotations.SerializedName

data class MedicalConditionConfig(

    @SerializedName("id")
    val id: Int,

    @SerializedName("key")
    val key: String,

    @SerializedName("title")
    val title: String

)
