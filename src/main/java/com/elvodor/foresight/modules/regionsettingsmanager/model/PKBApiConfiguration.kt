/*
 * Gson-mapped PKB settings: the PROD config type plus an optional base URL.
 */
package com.elvodor.foresight.modules.regionsettingsmanager.model

import com.google.gson.annotations.SerializedName

data class PKBApiConfiguration(

    @SerializedName("PROD")
    val pkbConfigType: PKBConfigType,

    @SerializedName("CREATE_PKB_BASE_URL")
    val baseUrl: String? = null

) {
    val createPKBUrlValue get():String? {
        if(!baseUrl.isNullOrBlank()) {
            // Adds a trailing backslash only if one is missing, so "a" becomes "a\" and "a\" stays
            // as it is; a null or blank base URL gives null.
            return if (baseUrl.endsWith("\\")) baseUrl else "$baseUrl\\"
        }
        return null
    }
}
