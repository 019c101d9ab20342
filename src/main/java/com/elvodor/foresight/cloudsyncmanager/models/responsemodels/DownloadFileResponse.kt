package com.elvodor.foresight.cloudsyncmanager.models.responsemodels

import okhttp3.ResponseBody

/**
 * the resultant API response class model for a downloaded file
 */

data class DownloadFileResponse(
    var downloadFile: ResponseBody? = null,
    var error: String? = null
)
