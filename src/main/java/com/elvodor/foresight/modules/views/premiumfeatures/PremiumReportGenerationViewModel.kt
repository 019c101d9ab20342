/*
 * Backs the premium report screen: it checks whether recordings in a chosen time range still need
 * their chart images uploaded, hands those uploads to PremiumReportManager, and then asks the same
 * manager to generate a report or load past reports. uploadPendingRecordings tells the caller
 * whether to wait, and when it returns false, getUploadsDoneLiveData signals completion. The
 * report and history getters read the manager's current LiveData object, which each request
 * replaces, so they should be fetched after requestHistory or generateReport.
 */
package com.elvodor.foresight.modules.views.premiumfeatures

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.network.response.ApiResult
import app.region.RegionConfigManager
import com.elvodor.foresight.global.database.datamanagers.EKGDataManager
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.datasource.network.premiumreport.requestmodels.PremiumReportRequest
import com.elvodor.foresight.global.datasource.network.premiumreport.responsemodels.PremiumReportHistoryResponse
import com.elvodor.foresight.global.datasource.network.premiumreport.responsemodels.PremiumReportResponseModel
import com.elvodor.foresight.global.utils.ForesightDateUtils
import com.elvodor.foresight.modules.views.history.sharereport.ShareReportRepository
import java.util.Locale

class PremiumReportGenerationViewModel(application: Application) : AndroidViewModel(application) {
    var addNotes: String = ""
    var sendTo: String = ""
    var updateMode = false
    private val shareHelper = ShareReportRepository(application)
    private val reportManager = PremiumReportManager()


    fun requestHistory() {
        reportManager.loadHistory()
    }

    /**
     * Returns ForesightDateUtils.is24HourOrDefault for the user's premium and sync flags, and
     * generateReport uses it to choose a 24-hour time format.
     */
    fun isValidDateRange(): Boolean {
        return ForesightDateUtils.is24HourOrDefault(
            shareHelper.isPremiumUser,
            shareHelper.isSyncEnabled
        )
    }


    fun getReportLiveData(): MutableLiveData<ApiResult<PremiumReportResponseModel>> =
        reportManager.reportResult


    fun getHistoryLiveData(): MutableLiveData<ApiResult<PremiumReportHistoryResponse>> =
        reportManager.historyResult

    fun getUploadsDoneLiveData(): MutableLiveData<Boolean> =
        reportManager.allUploadsDone

    fun getUserEmail(): String =
        UserProfileManager.instance.userProfile?.email.orEmpty()

    /**
     * Returns true when nothing needs uploading, either because EKG is not available for the user
     * or because no recording in the range qualifies; it returns false once uploads have started.
     */
    fun uploadPendingRecordings (startMillis:Long,endMillis:Long):Boolean {
        if (!RegionConfigManager.instance.isEkgAvailableForUser()) {
            return true
        }
        val ecgList = EKGDataManager.instance
            .findRecordingsInRange(startMillis,endMillis)
            .filter {
                // A recording qualifies only when no image is stored yet and both signal paths are
                // present.
                it.ekgImage == null
                        && it.originalPath != null
                        && it.enhancedPath != null
            }
        if (ecgList.isEmpty()) return true
        reportManager.uploadRecordings(ecgList)
        return false
    }

    fun generateReport(startMillis:Long,endMillis:Long,reportType:Int,sendTo:String,addNotes:String) {
        // A false isValidDateRange gives a 12-hour format, except the ja_JP locale, which uses
        // ForesightDateUtils.getTimePattern(). A true result gives 24-hour "HH:mm".
        val calendarShortFormat =
            if (!isValidDateRange()) {
                if (Locale.getDefault().toString().equals("ja_JP", ignoreCase = true)) {
                    ForesightDateUtils.getTimePattern()
                } else {
                    "hh:mm a"
                }
            } else {
                "HH:mm"
            }
        // reportType is sent as sendMail, and the method's own sendTo and addNotes parameters are
        // used, not the properties of the same name.
        PremiumReportRequest(
            fromDate = startMillis,
            toDate = endMillis,
            sendTo = sendTo,
            sendMail = reportType,
            notes = addNotes,
            timeFormat = calendarShortFormat
        ).run {
            reportManager.generateReport(this)
        }
    }
}
