/*
 * Maps the JSON object under PROD to the ApiConfigType holding BASE_URL.
 */
package com.elvodor.foresight.modules.regionsettingsmanager.model

import com.google.gson.annotations.SerializedName

data class ApiConfiguration(
    @field:SerializedName("PROD")
    val apiConfigType: ApiConfigType
)
