/*
 * Response for sharing an error report: base response fields plus a data object, which Gson can
 * still leave null.
 */
package com.elvodor.foresight.global.datasource.network.shareerrorreport.responsemodels

import com.google.gson.annotations.SerializedName
import com.elvodor.foresight.global.datasource.network.BaseResponseBody

data class ShareErrorReportResponse (@SerializedName("data") var data: ErrorDataResponse): BaseResponseBody()
