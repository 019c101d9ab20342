/*
 * Gson model of one consent purpose, with its per-language texts and attributes. The attributes
 * hold comma-joined strings and expose them split into lists.
 */
package com.elvodor.foresight.modulemanager.consentmanager.model

import com.google.gson.annotations.SerializedName

data class OneTrustPurpose(
    @SerializedName("id") val id: String,
    @SerializedName("status") val status: String,
    @SerializedName("label") val label: String,
    @SerializedName("languages") val languages: List<OneTrustLanguage>,
    @SerializedName("attributes") val attributes: OneTrustAttributes
) {
    data class OneTrustLanguage(
        @SerializedName("name") val name: String,
        @SerializedName("description") val description: String,
        @SerializedName("language") val language: String,
        @SerializedName("default") val isDefault: Boolean
    )

    data class OneTrustAttributes(
        @SerializedName("urlMap") private val urlMap: List<String>? = null,
        @SerializedName("ocFeature") private val ocFeature: List<String>? = null
    ) {
        val features: List<String>
            get() = if (!ocFeature.isNullOrEmpty()) {
                // Only the first element is read. For example, ["general,cloudOptOut"] gives
                // ["general", "cloudOptOut"], and the getter recomputes the list on each access.
                ocFeature[0].split(",")
            } else emptyList()

        val urls: List<String>
            get() = if (!urlMap.isNullOrEmpty()) {
                urlMap[0].split(",")
            } else emptyList()

        /**
         * split never returns an empty list, so this is true whenever urlMap has at least one
         * element, even an empty string.
         */
        val includesLink : Boolean
            get() = urls.isNotEmpty()
    }

    /**
     * Checks only the first feature for an exact "general". For example, features ["general","x"]
     * give true, while ["x","general"] give false.
     */
    val isMandatory: Boolean
        get() = attributes.features.getOrNull(0)?.split(",")?.contains("general") ?: false

    /**
     * Uses a substring match on every feature. With no features the result is false.
     */
    val isCloudOptIn : Boolean
        get() = attributes.features.any { it.contains("cloudOptOut") }
}
