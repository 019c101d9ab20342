/*
 * Holds a single nullable API key read from the API_KEY field.
 */
package com.elvodor.foresight.modules.regionsettingsmanager.model

import com.google.gson.annotations.SerializedName

data class YouTubeConfigApiKey(
    @SerializedName("API_KEY")
    val apiKey: String? = null,
)
