/*
 * Holds the response's data object, whose only field is private.
 */
package com.elvodor.foresight.global.datasource.network.shareerrorreport.responsemodels

import com.google.gson.annotations.SerializedName

data class ErrorDataResponse
(
        @SerializedName("key")
        private val key: String? = null
)
