/*
 * Lists supported locale strings and names a fallback locale; both are optional.
 */
package com.elvodor.foresight.modules.regionsettingsmanager.model

import com.google.gson.annotations.SerializedName

data class LanguageConfig(
    @SerializedName("SUPPORTED") val supportedLocales: List<String>? = null,
    @SerializedName("FALLBACK") val defaultLocale: String? = null
)
