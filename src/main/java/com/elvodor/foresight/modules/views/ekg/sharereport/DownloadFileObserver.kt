/*
 * Saves an encrypted PDF download off the main thread. A non-null body becomes a
 * PdfDownloadCallback job; otherwise a failed result is posted.
 */
package com.elvodor.foresight.modules.views.ekg.sharereport

import androidx.lifecycle.Observer
import app.async.AsyncJobRunnerFactory
import com.elvodor.foresight.global.datasource.network.filedownload.responsemodels.DownloadFileResponse

class DownloadFileObserver(val repository: PdfShareRepository, val fileName: String,
                           val folderPath: String
    ) : Observer<DownloadFileResponse> {
    override fun onChanged(downloadFileResponse: DownloadFileResponse) {
        val response = downloadFileResponse.downloadFile
        val callback = if (response != null) PdfDownloadCallback(response, this) else null
        // This also fails when the factory returns no job, so the waiting screen still receives a
        // result.
        if (callback == null || AsyncJobRunnerFactory.createJob(callback) == null) {
            repository.getShareResult().setValue(Pair(null, false))
        }
    }
}
