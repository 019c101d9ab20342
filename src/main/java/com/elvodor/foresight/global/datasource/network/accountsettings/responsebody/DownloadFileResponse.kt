/*
 * Carries a download's outcome: the raw body on response, or an error message on failure.
 */
package com.elvodor.foresight.global.datasource.network.accountsettings.responsebody

import okhttp3.ResponseBody

data class DownloadFileResponse(var responseBody: ResponseBody? = null, var error: String? = null)
