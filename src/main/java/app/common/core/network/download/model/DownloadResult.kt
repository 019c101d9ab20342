package app.common.core.network.download.model

import okhttp3.ResponseBody

/**
 * The outcome of a file download: the body on success, or an error message.
 */
data class DownloadResult(
    val response: ResponseBody? = null,
    val error: String? = null
)
