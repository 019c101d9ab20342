package com.elvodor.foresight.modules.regionsettingsmanager.model

import com.google.gson.annotations.SerializedName

open class ApiConfigType {

    @SerializedName("BASE_URL")
    var baseUrl: String? = null
        /**
         * Private setter, so only Gson, writing the field by reflection, fills this value.
         */
        private set

    // Returns the base url with a trailing "/", or null when it is blank
    fun getBaseUrlValue() =
        when {
            baseUrl.isNullOrBlank() -> null
            baseUrl!!.endsWith("/") -> baseUrl!!
            else -> "${baseUrl!!}/"
        }
}
