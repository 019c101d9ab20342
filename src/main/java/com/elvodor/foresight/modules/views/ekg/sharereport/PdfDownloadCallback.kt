/*
 * Job listener that saves the downloaded PDF body under the observer's file name and folder when
 * the job starts, then posts a successful share result when it finishes.
 */
package com.elvodor.foresight.modules.views.ekg.sharereport

import app.async.AsyncJobListener
import com.elvodor.foresight.global.utils.saveResponseBody
import okhttp3.ResponseBody

class PdfDownloadCallback(private val downloadFile: ResponseBody,
                          private val observer: DownloadFileObserver
    ) : AsyncJobListener {

    override fun onJobStarted() {
        saveResponseBody(downloadFile, observer.fileName, observer.folderPath)
    }

    override fun onJobFinished() {
        observer.repository.getShareResult().setValue(Pair(null, true))
    }
}
