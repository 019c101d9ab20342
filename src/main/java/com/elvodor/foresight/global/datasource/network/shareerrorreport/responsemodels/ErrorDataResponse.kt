package com.elvodor.foresight.global.datasource.network.shareerrorreport.responsemodels

import com.google.gson.s.c

/**
 * The parameter has a default, so Kotlin also generates a no-argument constructor.
 */
data class ErrorDataResponse
(
        @c("key")
        private val key: String? = null
)
