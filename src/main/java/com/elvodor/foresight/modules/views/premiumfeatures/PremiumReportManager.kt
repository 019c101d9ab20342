/*
 * Runs the network work behind premium reports: generating a report, loading report history, and
 * uploading a PNG chart image for each EKG recording. Each recording's image is read from the
 * files directory if it is present there; otherwise it is first rendered off-screen from the
 * recording's data and saved there. The image is then base64-encoded and sent, and a successful
 * response attaches the returned files to the recording. pendingRecordings counts the work still
 * open across both paths, and allUploadsDone becomes true when that count reaches zero. Report and
 * history results are exposed by replacing the LiveData fields with each API call's own LiveData.
 */
package com.elvodor.foresight.modules.views.premiumfeatures

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import app.network.response.ApiResult
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.database.datamanagers.EKGDataManager
import com.elvodor.foresight.global.database.entities.ekg.EKGRecording
import com.elvodor.foresight.global.datasource.network.ekg.EKGFilesUploadApiCall
import com.elvodor.foresight.global.datasource.network.ekg.requestmodels.EKGFileUploadRequest
import com.elvodor.foresight.global.datasource.network.premiumreport.GeneratePremiumReportApiCall
import com.elvodor.foresight.global.datasource.network.premiumreport.PremiumReportHistoryApiCall
import com.elvodor.foresight.global.datasource.network.premiumreport.requestmodels.PremiumReportRequest
import com.elvodor.foresight.global.datasource.network.premiumreport.responsemodels.PremiumReportHistoryResponse
import com.elvodor.foresight.global.datasource.network.premiumreport.responsemodels.PremiumReportResponseModel
import com.elvodor.foresight.global.utils.uicomponents.ekgchart.EKGChartView
import com.elvodor.foresight.global.utils.captureViewBitmap
import com.elvodor.foresight.global.utils.encodeFileToBase64
import com.elvodor.foresight.global.utils.findFileByName
import com.elvodor.foresight.global.utils.getFileInFilesDir
import com.elvodor.foresight.global.utils.saveBitmapAsPng
import com.elvodor.foresight.global.utils.toFileUri
import java.util.LinkedList
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

class PremiumReportManager {
    var reportResult = MutableLiveData<ApiResult<PremiumReportResponseModel>>()
        private set
    var historyResult = MutableLiveData<ApiResult<PremiumReportHistoryResponse>>()
        private set
    /**
     * Holds one entry per upload still being rendered or in flight. Only its size is used, to tell when the last
     * answer has arrived.
     */
    private val pendingRecordings = LinkedList<EKGRecording>()
    var allUploadsDone = MutableLiveData<Boolean>()
        private set

    private fun uploadRecording(recording: EKGRecording) {
        val filesDir = getFileInFilesDir("ecgfiles-images")
        // This name must match the one saveBitmapAsPng writes in generateRecordingImage, so that a
        // rendered image is found on the second pass.
        val existingFilePath = findFileByName(filesDir, "ecg-${recording.uuid}.png")
        if (existingFilePath != null) {
            // The entry is added before the call runs, so the count covers this upload until its
            // answer arrives.
            pendingRecordings.add(recording)
            val request = EKGFileUploadRequest().apply {
                measurementDate = recording.recordedAt
                ekgImage = encodeFileToBase64(toFileUri(existingFilePath))
            }
            EKGFilesUploadApiCall(request).also { call ->
                call.execute()
                call.baseUiEventLiveData.observeForever { result ->
                    result.responseBody?.takeIf { result.isSuccess }?.data?.let {
                        EKGDataManager.instance.attachFiles(recording, it)
                    }
                    // This removes the head entry rather than this recording, since only the count
                    // matters.
                    pendingRecordings.remove()
                    if (pendingRecordings.size == 0) {
                        allUploadsDone.value = true
                    }
                }
            }
        } else {
            // No image on disk yet: render one from the recording's signal, which uploads it afterwards
            GlobalScope.launch(Dispatchers.Main) {
                val filterType = recording.config?.filterType
                // Filter type 1 needs the enhanced signal path, while any other type, or no
                // config, needs the original one. Example: type 1 with a null enhancedPath renders
                // nothing and adds no pending entry, and if every recording is skipped this way,
                // allUploadsDone is never set.
                val shouldPrepareImage =
                    (filterType == 1 && recording.enhancedPath != null) ||
                        (filterType != 1 && recording.originalPath != null)
                if (shouldPrepareImage) {
                    pendingRecordings.add(recording)
                    generateRecordingImage(recording)
                }
            }
        }
    }

    fun loadHistory() {
        PremiumReportHistoryApiCall().also { call ->
            call.execute()
            // Replacing the field means observers of the earlier LiveData do not receive this
            // call's results.
            historyResult = call.baseUiEventLiveData
        }
    }

    fun generateReport(premiumReportRequest: PremiumReportRequest) {
        GeneratePremiumReportApiCall(premiumReportRequest).also { call ->
            call.execute()
            // The field is replaced here in the same way as in loadHistory.
            reportResult = call.baseUiEventLiveData
        }
    }

    /**
     * Each recording adds its own pending entry, either at once or after the check on the main
     * thread.
     */
    fun uploadRecordings(ekgRecordList: List<EKGRecording>) {
        ekgRecordList.forEach { recording ->
            uploadRecording(recording)
        }
    }

    private fun generateRecordingImage(recording: EKGRecording) {
        // The chart is built on the application context and never attached to a window, and
        // without a context it stays null.
        val ekgChartView: EKGChartView? = ForesightApplication.appContext?.let { activityContext ->
            EKGChartView(activityContext).apply {
                setData(recording)
                setScrollEnabled(false)
            }
        }
        val main = Handler(Looper.getMainLooper())
        main.postDelayed({
            val bitmap = ekgChartView?.let { captureViewBitmap(it, 300, 650) }
            saveBitmapAsPng(bitmap, "ecgfiles-images", "ecg-${recording.uuid}", ".png")
            // The file now exists, so this call takes the upload branch and adds its own pending
            // entry before the render's entry is removed. Trace: pending is [r]; when the render
            // is done, the upload adds an entry to give [r, r]; the removal leaves [r] with count
            // 1; the upload's answer later brings the count to 0.
            uploadRecording(recording)
            pendingRecordings.remove()
            if (pendingRecordings.size == 0) {
                allUploadsDone.value = true
            }
        }, 100)
    }
}
