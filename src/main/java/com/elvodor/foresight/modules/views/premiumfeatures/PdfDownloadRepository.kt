/*
 * Downloads a report PDF over the network and saves it under the app's reports directory, then
 * publishes the outcome as a Boolean LiveData. downloadReport checks the file name first, then
 * starts the API call and observes its result event. DownloadObserver posts false when the result
 * carries an error. A result that carries a body goes to an async job, whose DownloadCallback
 * writes the file and only then posts true.
 */
package com.elvodor.foresight.modules.views.premiumfeatures

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.async.AsyncJobListener
import app.async.AsyncJobRunnerFactory
import app.common.core.network.download.model.DownloadResult
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.datasource.network.premiumreport.DownloadPdfApiCall
import com.elvodor.foresight.global.datasource.network.showpremiumreport.ShowPremiumReportApiCall
import com.elvodor.foresight.global.utils.getFileInFilesDir
import com.elvodor.foresight.global.utils.saveResponseBody
import okhttp3.ResponseBody
import java.io.File

class PdfDownloadRepository {

    /**
     * One status holder for every download this instance starts; it keeps only the latest outcome:
     * true after a save, false after a rejected name or a failed request.
     */
    private val downloadStatus = MutableLiveData<Boolean>()

    init {
        ForesightApplication.getInstance()
    }

    fun getDownloadStatus(): MutableLiveData<Boolean> {
        return downloadStatus
    }

    fun downloadReport(lifecycleOwner: LifecycleOwner, fileUrl: String, fileName: String) {
        // The name is checked before any network work, so a rejected name never starts a request.
        if (!isInReportsDir(fileName)) {
            downloadStatus.postValue(false)
            return
        }
        val downloadPdfApiObject: DownloadPdfApiCall<ResponseBody> = ShowPremiumReportApiCall(fileUrl)
        downloadPdfApiObject.execute()
        downloadPdfApiObject.downloadFileEvent.observe(lifecycleOwner, DownloadObserver(this, fileName))
    }

    /**
     * Both paths are made canonical so that ".." segments are resolved before the compare. For
     * example, "../a.pdf" resolves to the parent of reports and fails the prefix test. The
     * appended separator keeps a sibling directory such as reports2 from passing.
     */
    private fun isInReportsDir(fileName: String): Boolean {
        val dir = getFileInFilesDir("reports").canonicalFile
        val target = File(dir, fileName).canonicalFile
        return target.path.startsWith(dir.path + File.separator)
    }

    private class DownloadObserver(
        private val repository: PdfDownloadRepository,
        private val fileName: String
    ) : Observer<DownloadResult> {

        override fun onChanged(response: DownloadResult) {
            // A result may carry a body, an error or both; each non-null part is handled on its
            // own, so both statuses could be posted.
            response.response?.let {
                AsyncJobRunnerFactory
                    .createJob(DownloadCallback(it, this))
            }
            response.error?.let {
                repository.getDownloadStatus().postValue(false)
            }
        }

        // Saves the downloaded body into the reports directory, then reports success
        private class DownloadCallback(
            private val response: ResponseBody,
            private val observer: DownloadObserver
        ) :
            AsyncJobListener {

            /**
             * The file is written in the job's start callback, and success is posted only from
             * onJobFinished, which runs after it.
             */
            override fun onJobStarted() {
                saveResponseBody(
                    response, observer.fileName,
                    getFileInFilesDir("reports").absolutePath)
            }

            override fun onJobFinished() {
                // postValue accepts calls from any thread and delivers the value to observers on
                // the main thread.
                observer.repository.getDownloadStatus().postValue(true)
            }
        }
    }
}
