/*
 * Gathers the data the share-report screen needs from the user-profile and connected-device
 * managers, and starts the two ways of producing a report: a cloud request whose result arrives
 * through a LiveData, and a local export run as an async job. The local path prepares the workbook
 * on the calling thread, then runs the export in ShareReportExportCallback, whose finish step
 * publishes state through ShareReportExporter's LiveData. The properties are getters, so each read
 * queries the managers again instead of caching a value.
 */
package com.elvodor.foresight.modules.views.history.sharereport

import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.async.AsyncJobListener
import app.async.AsyncJobRunnerFactory
import app.network.response.ApiResult
import share.report.ShareReportExporter
import com.elvodor.foresight.global.cloudsync.syncUserProfile
import com.elvodor.foresight.global.database.datamanagers.ConnectedDeviceRepository
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.database.entities.devices.ConnectedDevice
import com.elvodor.foresight.global.database.entities.user.UserProfile
import com.elvodor.foresight.global.database.entities.user.WatchSettings
import com.elvodor.foresight.global.datasource.network.sharereport.ShareReportApiCall
import com.elvodor.foresight.global.datasource.network.sharereport.requestmodels.ShareReportRequest
import com.elvodor.foresight.global.datasource.network.sharereport.responsemodels.ShareReportResponse
import com.elvodor.foresight.global.utils.extensions.SingleEventLiveData

class ShareReportRepository constructor(private val context: Context) {

    /**
     * Starts as an empty instance and is replaced by submitRequest with the API call's own
     * LiveData.
     */
    private var resultLiveData: MutableLiveData<ApiResult<ShareReportResponse>> = MutableLiveData()

    val connectedDevice: ConnectedDevice? get() = ConnectedDeviceRepository.getFirstActiveDevice()

    val sharedEmail: String? get() = UserProfileManager.userProfile?.sharedEmail

    val userProfile: UserProfile? get() = UserProfileManager.userProfile

    /**
     * Falls back to a default WatchSettings when there is no profile, so callers never get null
     * here.
     */
    val watchSettings: WatchSettings get() = UserProfileManager.getUserProfile()?.watchSettings ?: WatchSettings()

    /**
     * Value comes from UserProfileManager.is24HourFormat().
     */
    val isPremiumUser: Boolean get() = UserProfileManager.is24HourFormat()

    val isSyncEnabled: Boolean get() = ConnectedDeviceRepository.hasHeartGuideConfigured()

    fun getResultLiveData(): MutableLiveData<ApiResult<ShareReportResponse>> {
        return resultLiveData
    }

    /**
     * Both flags come straight from ShareReportExporter: exportingFlag is its export result and
     * emptyFlag is its in-progress LiveData, the one onJobFinished posts to.
     */
    val exportingFlag: SingleEventLiveData<Boolean> get() = ShareReportExporter.getExportResult()

    val emptyFlag: SingleEventLiveData<Boolean> get() = ShareReportExporter.getExportInProgress()

    /**
     * Marks the user profile as unsynced and starts a profile sync.
     */
    fun resetSharing() {
        UserProfileManager.markUnsynced()
        syncUserProfile(context)
    }

    /**
     * Persists the email used for sharing reports.
     */
    fun saveSharedEmail(email: String) {
        UserProfileManager.updateSharedEmail(email)
    }

    /**
     * Sends report request to cloud endpoint and switches to the call's result livedata.
     */
    fun submitRequest(shareReportReport: ShareReportRequest) {
        val shareReportApiCall = ShareReportApiCall(shareReportReport)
        shareReportApiCall.execute()
        // The field is swapped after execute(), so a reference obtained earlier from
        // getResultLiveData keeps pointing at the previous LiveData; callers must fetch it again
        // to see this request's result.
        this.resultLiveData = shareReportApiCall.baseUiEventLiveData
    }

    /**
     * Generates and exports the selected report content into a local file.
     */
    fun exportReport(
        context: Context,
        shareReportRequest: ShareReportRequest,
        selectedIds: List<Int>,
        fileName: String
    ) {
        // Both setup steps run on the caller's thread before the job is created, so the workbook
        // exists before onJobStarted runs the export.
        ShareReportExporter.configureXmlFactories()
        ShareReportExporter.createWorkbook()

        AsyncJobRunnerFactory.createJob(
            ShareReportExportCallback(context, shareReportRequest, selectedIds, fileName)
        )
    }

    /**
     * Job callback that runs the export and afterwards publishes the export state.
     */
    class ShareReportExportCallback(
        private val context: Context,
        private val shareReportRequest: ShareReportRequest,
        private val selectedIds: List<Int>,
        private val fileName: String
    ) : AsyncJobListener {
        /**
         * Runs the export with the values captured at construction; the context passed to
         * exportReport, not the repository's own, is the one used.
         */
        override fun onJobStarted() {
            ShareReportExporter.exportReport(
                context,
                shareReportRequest,
                selectedIds,
                fileName
            )
        }

        override fun onJobFinished() {
            // Only when the export result is not true (false or never set) is isExported() posted
            // to the in-progress LiveData; postValue hands it to the main thread, so this works
            // from the job's thread.
            if (ShareReportExporter.getExportResult().value != true) {
                ShareReportExporter.getExportInProgress()
                    .postValue(ShareReportExporter.isExported())
            }
        }
    }

}
