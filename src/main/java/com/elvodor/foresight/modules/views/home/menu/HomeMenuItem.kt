/*
 * Holds one home menu entry read from JSON by Gson, with a default for every field.
 */
package com.elvodor.foresight.modules.views.home.menu

import com.google.gson.annotations.SerializedName

/**
 * Equality is structural over all twelve fields, and the rearrangement screen uses it to compare
 * its current order with the original. Position is the only mutable field.
 */
data class HomeMenuItem(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("name") val name: String = "",
    @SerializedName("screenTitle") val screenTitle: String = "",
    @SerializedName("description") val description: String = "",
    @SerializedName("image") val image: String = "",
    @SerializedName("menuImage") val menuImage: String = "",
    @SerializedName("storyBoard") val storyBoard: String = "",
    @SerializedName("rootViewController") val rootViewController: String = "",
    @SerializedName("isEnabled") val isEnabled: Boolean = false,
    @SerializedName("isPrimary") val isPrimary: Boolean = false,
    @SerializedName("position") var position: Int = 0,
    @SerializedName("isPremium") val isPremium: Boolean = false
)
