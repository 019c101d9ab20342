/*
 * One result-screen option with a numeric id, a name and an image string, read by Gson.
 */
package com.elvodor.foresight.global.parsers.ekgresultscreenoptions.models

import com.google.gson.annotations.SerializedName

data class EKGReadingResultScreenOptionItem(
        @SerializedName("id")
        var id: Int,
        @SerializedName("name")
        var name: String,
        @SerializedName("image")
        var image: String
)
