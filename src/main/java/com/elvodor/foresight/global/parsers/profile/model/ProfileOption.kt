/*
 * Carries one profile option from JSON as four nullable strings, each left null when its key is
 * absent.
 */
package com.elvodor.foresight.global.parsers.profile.model

import com.google.gson.annotations.SerializedName

data class ProfileOption(
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("image")
    var image: String? = null,
    @SerializedName("identifier")
    var identifier: String? = null,
    @SerializedName("description")
    var description: String? = null
)
