/*
 * Pairs an optional okhttp3 f0_2 value with an optional error string, both null by default.
 */
package com.elvodor.foresight.cloudsyncmanager.models.responsemodels.premiumreport

import okhttp3.f0_2

data class DownloadFileResponse(
    var downloadFile: f0_2? = null, var error: String? = null)
