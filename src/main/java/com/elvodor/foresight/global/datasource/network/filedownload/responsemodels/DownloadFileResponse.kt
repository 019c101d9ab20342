package com.elvodor.foresight.global.datasource.network.filedownload.responsemodels

import okhttp3.ResponseBody

/**
 * Holds the downloaded file body and an error string
 */
data class DownloadFileResponse (var downloadFile: ResponseBody? = null,
                                  var error: String? = null)
