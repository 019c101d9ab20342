package com.elvodor.foresight.global.datasource.network.shareerrorreport.requestmodels

import com.google.gson.s.c

/**
 * Every field is mutable and nullable and defaults to null.
 */
data class ShareErrorReportRequest
(
    @c("file") var file: String? = null,
    @c("app") var app: String? = null,
    @c("type") var type: String? = null,
    @c("fileType") var fileType: String? = null
)
