/*
 * Holds one Google Fit app option, with each property bound to the JSON key in its SerializedName
 * annotation.
 */
package com.elvodor.foresight.global.parsers.googlefit.model

import com.google.gson.annotations.SerializedName

data class GoogleFitApp(
    @SerializedName("name")
    var name: String,
    @SerializedName("image")
    var image: String?,
    @SerializedName("identifier")
    var identifier: String?,
    @SerializedName("selected")
    var selected: Boolean
)
