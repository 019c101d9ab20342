/*
 * Keeps a recording's local EKG files and its server copies in step, in both directions. Uploads
 * send base64 of whichever original, enhanced or chart image file the server record lacks, retry
 * once when the caller allows it, and on success pass the returned data to
 * EKGDataManager.attachFiles. Downloads go through a FIFO queue with a cap on running tasks; each
 * finished file is written to the EKG files directory, its path stored on the recording, and a
 * local broadcast sent. When the downloaded file matches the recording's filter type and the
 * server has no image, a chart is rendered, saved as a PNG and the recording uploaded again.
 */
package app.garrolix

import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.async.AsyncJobListener
import app.async.AsyncJobRunnerFactory
import app.ecg.mapper.EkgReportHelper
import app.network.response.ApiResult
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.database.datamanagers.EKGDataManager
import com.elvodor.foresight.global.database.entities.ekg.EKGRecording
import com.elvodor.foresight.global.datasource.network.ekg.EKGDownloadFileApiCall
import com.elvodor.foresight.global.datasource.network.ekg.EKGFilesUploadApiCall
import com.elvodor.foresight.global.datasource.network.ekg.requestmodels.EKGFileUploadRequest
import com.elvodor.foresight.global.datasource.network.ekg.responsemodels.EKGFileUploadResponse
import com.elvodor.foresight.global.datasource.network.ekg.responsemodels.EKGRecordData
import com.elvodor.foresight.global.datasource.network.filedownload.responsemodels.DownloadFileResponse
import com.elvodor.foresight.global.utils.captureViewBitmap
import com.elvodor.foresight.global.utils.deleteFiles
import com.elvodor.foresight.global.utils.encodeFileToBase64
import com.elvodor.foresight.global.utils.findFileByName
import com.elvodor.foresight.global.utils.getFileInFilesDir
import com.elvodor.foresight.global.utils.saveBitmapAsPng
import com.elvodor.foresight.global.utils.saveResponseBody
import com.elvodor.foresight.global.utils.toFileUri
import com.elvodor.foresight.global.utils.uicomponents.ekgchart.EKGChartView
import com.elvodor.foresight.modules.views.history.ekg.summary.EKGRecordingDisplay
import java.io.File
import java.util.LinkedList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Holds mutable queues and counts, so callers sharing one instance share its download cap and
 * retry state.
 */
class GarroLixRepository {

    private val pendingDownloads = LinkedList<EkgFileTask>()
    /**
     * Tasks started and not yet passed to finishDownload; its size is what scheduleDownload checks
     * against the cap. EkgFileTask does not override equals, so remove drops the exact instance
     * passed in.
     */
    private val activeDownloads = LinkedList<EkgFileTask>()

    // Number of upload retries already made per recording uuid
    private val uploadAttempts = HashMap<String, Int>()

    /**
     * Fills only the parts the server record lacks: a null EKGFile, enhancedEKGFile or ekgImage
     * means the matching local file is read and base64-encoded. A part the server already has, or
     * a null local path, is left unset. The image is looked up as ecg-<uuid>.png in
     * ecgfiles-images, the name renderChartImage writes.
     */
    private fun buildUploadRequest(recording: EKGRecording): EKGFileUploadRequest {
        val request = EKGFileUploadRequest()
        request.measurementDate = recording.recordedAt
        if (recording.EKGFile == null) {
            recording.originalPath?.let { request.atcFile = encodeFileToBase64(toFileUri(it)) }
        }
        if (recording.enhancedEKGFile == null) {
            recording.enhancedPath?.let { request.enhancedAtcFile = encodeFileToBase64(toFileUri(it)) }
        }
        if (recording.ekgImage == null) {
            findFileByName(getFileInFilesDir("ecgfiles-images"), "ecg-${recording.uuid}.png")
                ?.let { request.ekgImage = encodeFileToBase64(toFileUri(it)) }
        }
        return request
    }

    /**
     * Maps the filter type to a download file type label: 1 gives ENHANCED and any other value
     * ORIGINAL. A missing config or filter type gives an empty string, which matches no file type,
     * so saveDownloadedFile renders no chart for it.
     */
    private fun getFilterTypeName(recording: EKGRecording): String {
        recording.config?.filterType?.let {
            return when (it.toInt()) {
                1 -> "ENHANCED"
                else -> "ORIGINAL"
            }
        }
        return ""
    }

    /**
     * Uploads only recordings that lack at least one server file, each with retry enabled;
     * recordings with all three parts are skipped.
     */
    fun uploadRecordings(ekgRecords: List<EKGRecording>) {
        ekgRecords.forEach { recording ->
            if (recording.enhancedEKGFile == null
                || recording.EKGFile == null
                || recording.ekgImage == null
            ) {
                uploadRecording(RecordingRequest(recording, true))
            }
        }
    }

    /**
     * Only the first record of the list is used. Its three files are queued in the order original,
     * enhanced, audio and flagged as from the initial user sync. An empty list queues nothing,
     * since every URL is then null.
     */
    fun enqueueFileDownloads(ekgRecords: List<EKGRecordData>) {
        val firstEkgRecord = ekgRecords.firstOrNull()
        val downloadOrigURL = firstEkgRecord?.atcFile?.url
        val downloadOrigFName = firstEkgRecord?.atcFile?.key
        enqueueDownload(
            downloadOrigURL, downloadOrigFName,
            "ORIGINAL", firstEkgRecord
        )

        val downloadEnhURL = firstEkgRecord?.enhancedAtcFile?.url
        val downloadEnhFName = firstEkgRecord?.enhancedAtcFile?.key
        enqueueDownload(
            downloadEnhURL, downloadEnhFName,
            "ENHANCED", firstEkgRecord
        )

        val downloadAudiURL = firstEkgRecord?.audioFile?.url
        val downloadAudiFName = firstEkgRecord?.audioFile?.key
        enqueueDownload(
            downloadAudiURL, downloadAudiFName,
            "AUDIO", firstEkgRecord
        )
    }

    private fun enqueueDownload(
        url: String?, fName: String?, fileType: String,
        firstEkgRecord: EKGRecordData?
    ) {
        // Skips the file when the URL or the key is null, since the key becomes the saved file
        // name.
        if (url != null && fName != null) {
            val task =
                EkgFileTask(url, fName, fileType, firstEkgRecord?.uuid, true)
            scheduleDownload(task)
        }
    }

    /**
     * The three single-type enqueue methods queue a task only when the server file has a URL. They
     * fall back to an empty file name when the key is null and mark the task as not from the
     * initial user sync.
     */
    private fun enqueueOriginalDownload(recording: EKGRecording) {
        recording.EKGFile?.url?.let {
            scheduleDownload(
                EkgFileTask(
                    it, recording.EKGFile?.key
                        ?: "", "ORIGINAL", recording.uuid, false
                )
            )
        }
    }

    private fun enqueueAudioDownload(recording: EKGRecording) {
        recording.audioFile?.url?.let {
            scheduleDownload(
                EkgFileTask(
                    it,
                    recording.audioFile?.key ?: "", "AUDIO", recording.uuid, false
                )
            )
        }
    }

    private fun enqueueEnhancedDownload(recording: EKGRecording) {
        recording.enhancedEKGFile?.url?.let {
            scheduleDownload(
                EkgFileTask(
                    it,
                    recording.enhancedEKGFile?.key
                        ?: "", "ENHANCED", recording.uuid, false
                )
            )
        }
    }

    /**
     * Frees the finished task's slot and starts at most one pending task in its place without
     * rechecking the cap, so the running count holds steady while the queue drains.
     */
    @Synchronized
    private fun finishDownload(task: EkgFileTask) {
        activeDownloads.remove(task)
        pendingDownloads.poll()?.let {
            activeDownloads.add(it)
            downloadFile(it)
        }
    }

    // Starts the next queued download right away while few downloads are running
    @Synchronized
    private fun scheduleDownload(task: EkgFileTask) {
        pendingDownloads.add(task)

        // Up to 10 running tasks still lets one more start, so at most 11 run at once: with 10
        // active a task starts, with 11 it waits for finishDownload. poll() starts the oldest
        // waiting task, which is the one just added only when nothing else was waiting.
        if (activeDownloads.size <= 10) {
            pendingDownloads.poll()?.let {
                activeDownloads.add(it)
                downloadFile(it)
            }
        }
    }

    /**
     * Queues a download only for a recording stored locally whose copy of that type is absent.
     * Audio counts as present when voiceNotes is non-empty, original and enhanced when their path
     * is non-empty. An unknown uuid or file type does nothing.
     */
    private fun queueRecordingIfMissing(uuid: String?, fileType: String) {
        val recording =
            EKGDataManager.findRecordingByUuid(uuid) ?: return
        when (fileType) {
            "AUDIO" -> {
                if (recording.voiceNotes.isEmpty()) {
                    enqueueAudioDownload(recording)
                }
            }
            "ENHANCED" -> {
                if (recording.enhancedPath.isNullOrEmpty()) {
                    enqueueEnhancedDownload(recording)
                }
            }
            "ORIGINAL" -> {
                if (recording.originalPath.isNullOrEmpty()) {
                    enqueueOriginalDownload(recording)
                }
            }
        }
    }

    /**
     * Stores the path on the field for the file type, records the files directory and saves before
     * the chart check reads the recording.
     */
    private fun saveDownloadedFile(uuid: String?, filePath: String, fileType: String) {
        val recording = EKGDataManager.findRecordingByUuid(uuid) ?: return
        when (fileType) {
            "AUDIO" -> {
                recording.voiceNotes = filePath
            }
            "ENHANCED" -> {
                recording.enhancedPath = filePath
            }
            "ORIGINAL" -> {
                recording.originalPath = filePath
            }
        }
        recording.filesDirectory = EkgReportHelper.ecgFilesDirectory
        EKGDataManager.saveRecording(recording)
        // Only the file the recording's filter type displays triggers chart rendering, and only
        // while the server has no image; the follow-up upload runs without retry.
        if (fileType == getFilterTypeName(recording) && recording.ekgImage == null) {
            GlobalScope.launch(Dispatchers.IO) {
                ensureChartImage(RecordingRequest(recording, false))
            }
        }
        // Carries the uuid so listeners can refresh that one recording; it is sent whether or not
        // chart work started.
        ForesightApplication.accessor.getInstance().let {
            LocalBroadcastManager.getInstance(it)
                .sendBroadcast(
                    Intent("EKG_FILE_DOWNLOAD_COMPLETED_ACTION").putExtra("EXTRA_EKG_UUID", uuid)
                )
        }
    }

    /**
     * Starts the network call, then observes its result on the main thread with observeForever, so
     * no lifecycle is involved. A body is written on an async job and the slot released in
     * onJobFinished after the write; an error releases the slot at once.
     */
    fun downloadFile(
        ekgData: EkgFileTask
    ) {
        val downloadFileApiCall = EKGDownloadFileApiCall(ekgData.fileUrl)
        downloadFileApiCall.execute()
        GlobalScope.launch(Dispatchers.Main) {
            downloadFileApiCall.downloadFileEvent.observeForever(object :
                Observer<DownloadFileResponse> {
                override fun onChanged(response: DownloadFileResponse) {
                    // A response with neither downloadFile nor error never reaches finishDownload,
                    // so its task stays in activeDownloads and frees no slot.
                    response.downloadFile?.let {
                        AsyncJobRunnerFactory.createJob(object : AsyncJobListener {
                            override fun onJobStarted() {
                                // A null return from saveResponseBody leaves the recording
                                // unchanged and sends no file broadcast.
                                saveResponseBody(
                                    it,
                                    ekgData.fileName, EkgReportHelper
                                        .ecgFilesDirectory
                                )?.let {
                                    saveDownloadedFile(ekgData.uuid, it, ekgData.fileType)
                                }
                            }

                            override fun onJobFinished() {
                                // Sent only when nothing waits in the queue at this moment. Tasks
                                // still running do not hold it back, so near the end of a batch
                                // several finishing tasks can each send it. finishDownload runs
                                // after this check.
                                if (pendingDownloads.size == 0) {
                                    ForesightApplication.accessor.getInstance()
                                        .let {
                                            LocalBroadcastManager.getInstance(it)
                                                .sendBroadcast(
                                                    Intent("VITAL_SYNC_ACTION")
                                                        .putExtra(
                                                            "EXTRA_EKG_FILE_DOWNLOAD_FROM_INIT_USER",
                                                            ekgData.fromInitUser
                                                        )
                                                )
                                        }
                                }

                                finishDownload(ekgData)
                            }
                        })
                    }
                    response.error?.let {
                        finishDownload(ekgData)
                    }
                }
            })
        }
    }

    /**
     * Uploads at once when the chart PNG is already on disk; otherwise renders it on the main
     * thread, and renderChartImage uploads afterwards.
     */
    private fun ensureChartImage(recording: RecordingRequest) {
        val ekgImages = getFileInFilesDir("ecgfiles-images")
        if (findFileByName(ekgImages, "ecg-${recording.ekgRecord.uuid}.png") != null) {
            uploadRecording(recording)
        } else {
            GlobalScope.launch(Dispatchers.Main) { renderChartImage(recording) }
        }
    }

    /**
     * Deletes the downloaded EKG files, when the directory is set, and all rendered chart images.
     * Paths saved on recordings are not changed here.
     */
    fun clearCache() {
        EkgReportHelper.ecgFilesDirectory?.let {
            deleteFiles(File(it))
        }
        deleteFiles(getFileInFilesDir("ecgfiles-images"))
    }

    /**
     * The chart view is built from the current activity. With no activity the view is null,
     * captureViewBitmap is not called and saveBitmapAsPng receives null.
     */
    private fun renderChartImage(recording: RecordingRequest) {
        val activity = ForesightApplication.accessor.getCurrentActivity()

        val chartView = if (activity != null) {
            val commonChartView = EKGChartView(activity)
            commonChartView.setData(recording.ekgRecord)
            commonChartView.setScrollEnabled(false)
            commonChartView
        } else {
            null
        }

        // Capture waits 100 ms on the main looper after the view gets its data, then saving and
        // the upload move to IO. The name ecg-<uuid> with .png matches the lookups in
        // ensureChartImage and buildUploadRequest.
        Handler(Looper.getMainLooper()).postDelayed({
            GlobalScope.launch(Dispatchers.IO) {
                saveBitmapAsPng(
                    chartView?.let { captureViewBitmap(it,
                        300, 650
                    ) }, "ecgfiles-images", "ecg-${recording.ekgRecord.uuid}"
                    , ".png"
                )
                uploadRecording(recording)
            }
        }, 100)
    }

    /**
     * Runs on IO and queues all originals, then all enhanced files, then all audio. With the FIFO
     * queue, every original from this call starts before any enhanced or audio file.
     */
    fun downloadEKGFiles(ekgDataList: ArrayList<EKGRecordingDisplay>) {
        GlobalScope.launch(Dispatchers.IO) {
            ekgDataList.forEach {
                queueRecordingIfMissing(it.ekgRecord.uuid, "ORIGINAL")
            }

            ekgDataList.forEach {
                queueRecordingIfMissing(it.ekgRecord.uuid, "ENHANCED")
            }

            ekgDataList.forEach {
                queueRecordingIfMissing(it.ekgRecord.uuid, "AUDIO")
            }
        }
    }

    /**
     * Gives the uuid an attempt entry of 0 if it has none. An existing entry is kept, so a new
     * upload does not reset the count. Each call adds its own observer.
     */
    private fun uploadRecording(recording: RecordingRequest) {
        recording.ekgRecord.uuid?.also {
            synchronized(uploadAttempts) {
                if (!uploadAttempts.containsKey(it)) {
                    uploadAttempts[it] = 0
                }
            }
        }
        val eKGFilesUploadApiCall = EKGFilesUploadApiCall(buildUploadRequest(recording.ekgRecord))
        eKGFilesUploadApiCall.execute()
        GlobalScope.launch(Dispatchers.Main) {
            eKGFilesUploadApiCall.baseUiEventLiveData.observeForever(object :
                Observer<ApiResult<EKGFileUploadResponse>> {
                override fun onChanged(apiResult: ApiResult<EKGFileUploadResponse>) {
                    // A success flag without a body counts as a failure.
                    val result = if (apiResult.responseBody != null && apiResult.isSuccess) apiResult else null
                    if (result != null) {
                        result.responseBody?.data?.let {
                            GlobalScope.launch(Dispatchers.IO) {
                                EKGDataManager.attachFiles(recording.ekgRecord, it)
                            }
                        }
                    } else {
                        // Retry a failed upload once, then mark the recording as not synced
                        if (recording.retryOnFailure) {
                            recording.ekgRecord.uuid?.also {
                                // Example: the first failure finds 0, stores 1 and uploads again.
                                // The second call keeps the 1, so its failure marks the recording
                                // unsynced and saves it. The entry stays 1, so any later failing
                                // upload for that uuid is marked unsynced without a retry. A null
                                // uuid skips both.
                                val attempts = synchronized(uploadAttempts) { uploadAttempts[it] }
                                if (attempts != null && attempts == 0) {
                                    synchronized(uploadAttempts) { uploadAttempts[it] = 1 }
                                    uploadRecording(recording)
                                } else {
                                    recording.ekgRecord.isSynced = false
                                    EKGDataManager.saveRecording(recording.ekgRecord)
                                }
                            }
                        }

                    }
                }
            })
        }
    }

    /**
     * Unlike enqueueFileDownloads, checks every record, but queues only types the server record
     * has, on the calling thread. Grouping by type gives the order original, enhanced, audio.
     */
    fun restoreDownloadedFiles(ekgRecords: List<EKGRecordData>) {
        ekgRecords.filter { it.atcFile != null }.forEach {
            queueRecordingIfMissing(it.uuid, "ORIGINAL")
        }
        ekgRecords.filter { it.enhancedAtcFile != null }.forEach {
            queueRecordingIfMissing(it.uuid, "ENHANCED")
        }
        ekgRecords.filter { it.audioFile != null }.forEach {
            queueRecordingIfMissing(it.uuid, "AUDIO")
        }
    }

    /**
     * One file to fetch. fileName is the name it is saved under and fileType (ORIGINAL, ENHANCED
     * or AUDIO) picks the recording field to set. uuid finds the recording, and fromInitUser is
     * passed on in the sync broadcast.
     */
    class EkgFileTask(
        val fileUrl: String,
        val fileName: String,
        val fileType: String,
        val uuid: String?,
        val fromInitUser: Boolean = false
    )

    /**
     * Pairs a recording with whether a failed upload is retried once and then marked unsynced;
     * without the flag, a failure is ignored.
     */
    class RecordingRequest(
        val ekgRecord: EKGRecording,
        val retryOnFailure: Boolean = false
    )
}
