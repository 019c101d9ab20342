/*
 * Models one help option read from JSON; every property is nullable and defaults to null, so an
 * absent key stays null.
 */
package com.elvodor.foresight.global.parsers.help.model

import com.google.gson.annotations.SerializedName

data class HelpOption(
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("image")
    var image: String? = null,
    @SerializedName("identifier")
    var identifier: String? = null,
    @SerializedName("description")
    var description: String? = null
)
