/*
 * Holds the share-report form state set by the screen (email, file type, notes, recipient choice,
 * option selections) and turns it into a ShareReportRequest, which is either sent to the cloud or
 * exported locally through ShareReportRepository. buildRequest is the common step: it copies the
 * form fields, adds the selected option keys and the active device's name, then applies date, time
 * and distance formats from the watch settings and locale. Before a report is made,
 * hasUnsyncedRecordingsInRange can start uploads of ECG recordings that still lack an image, and
 * their completion is exposed through premiumLiveData.
 */
package com.elvodor.foresight.modules.views.history.sharereport

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import app.locale.LocaleManager
import app.network.response.ApiResult
import app.options.MenuOptionManager
import app.region.RegionConfigManager
import com.elvodor.foresight.global.database.datamanagers.EKGDataManager
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.database.entities.devices.ConnectedDevice
import com.elvodor.foresight.global.database.entities.user.UserProfile
import com.elvodor.foresight.global.database.entities.user.WatchSettings
import com.elvodor.foresight.global.datasource.network.sharereport.requestmodels.ShareReportRequest
import com.elvodor.foresight.global.datasource.network.sharereport.responsemodels.ShareReportResponse
import com.elvodor.foresight.global.parsers.sharereport.model.ShareReportOption
import com.elvodor.foresight.global.utils.ForesightDateUtils
import com.elvodor.foresight.global.utils.extensions.SingleEventLiveData
import com.elvodor.foresight.global.utils.matchesRegex
import com.elvodor.foresight.modules.views.history.analytics.HistoryPreferences
import com.elvodor.foresight.modules.views.premiumfeatures.PdfDownloadRepository
import com.elvodor.foresight.modules.views.premiumfeatures.PremiumReportManager
import java.util.Date
import java.util.Locale

/**
 * ViewModel responsible for preparing, validating, and submitting share-report requests.
 */
class ShareReportViewModel(application: Application) : AndroidViewModel(application) {

    var isBusy = false
    var email: String? = null
    var fileType: String? = null
    var notes: String? = null
    var selectedKey: String? = null
    private val repository: ShareReportRepository = ShareReportRepository(application)
    private val premiumFeatures: PdfDownloadRepository = PdfDownloadRepository()
    private val premiumChecker: PremiumReportManager = PremiumReportManager()
    var sendToSelf: Boolean? = null
    var exportEnabled: Boolean? = null
    /**
     * Filled once in init from MenuOptionManager; selectAll and selectByKey change isSelected on
     * these objects, and buildRequest and exportSelected read it in list order.
     */
    val shareOptions = ArrayList<ShareReportOption>()
    val historyRepository = HistoryPreferences(application)

    init {
        shareOptions.addAll(MenuOptionManager.getShareReportOptions())
    }

    // Accessors --------------------------------------------------------------------------------
    val sharedEmail: String? get() = repository.sharedEmail

    private val appLocale: String get() = LocaleManager.getCurrentLanguageCode()

    /**
     * Whether report times are written in the 24-hour format.
     */
    val isLocaleJapanese: Boolean get() = ForesightDateUtils.is24HourOrDefault(isPremiumUser, repository.isSyncEnabled)

    /**
     * Only the exact string "csv" yields text/csv; any other value, including null, yields the
     * Excel type.
     */
    val mimeType: String get() = if (fileType == "csv") "text/csv" else "application/vnd.ms-excel"

    // Private helpers ---------------------------------------------------------------------------
    private val connectedDevice: ConnectedDevice?
        get() = repository.connectedDevice

    /**
     * A getter with a side effect: when sendToSelf is true and email is non-null, the email is
     * saved through the repository and returned. True with a null email gives null, false gives
     * the profile's email, and null gives null.
     */
    private val sendToAddress: String?
        get() {
            val sendTo = sendToSelf
            if (sendTo != null) {
                if (sendTo) {
                    email?.let {
                        repository.saveSharedEmail(it)
                        return it
                    }
                } else {
                    return userProfile?.email
                }
            }
            return null
        }

    val isPremiumUser: Boolean get() = repository.isPremiumUser

    val isProfileFlagEnabled: Boolean get() = UserProfileManager.isCloudUserEnabled()

    val premiumState
        get() = premiumFeatures.getDownloadStatus()

    val premiumLiveData
        get() = premiumChecker.allUploadsDone

    /**
     * True for null, empty or whitespace-only input such as "  ".
     */
    val isEmailBlank: Boolean
        get() = email.isNullOrEmpty() || email.toString().trim().isEmpty()

    val isEmailValid: Boolean
        get() = email.toString().matchesRegex()

    val userProfile: UserProfile?
        get() = repository.userProfile

    /** A user who has answered the premium report questionnaire has reports (the options screen's test). */
    fun hasReports(): Boolean = userProfile?.userQuestionnaire?.cvdDisease?.isEmpty() != true

    private val watchSettings: WatchSettings
        get() = repository.watchSettings

    val resultLiveData: MutableLiveData<ApiResult<ShareReportResponse>>
        get() = repository.getResultLiveData()

    // Report preparation helpers ---------------------------------------------------------------
    fun selectAll() {
        shareOptions.forEach { it.isSelected = true }
    }

    /**
     * Leaves exactly the options whose key equals selectedKey selected; if none match, every
     * option ends up cleared.
     */
    fun selectByKey() {
        shareOptions.forEach { option ->
            option.isSelected = (option.key == selectedKey)
        }
    }

    /**
     * primaryFlag is ShareReportExporter's export result and secondaryFlag is its in-progress
     * LiveData, which the export job's finish step posts to when the result is not true.
     */
    val primaryFlag: SingleEventLiveData<Boolean> get() = repository.exportingFlag

    val secondaryFlag: SingleEventLiveData<Boolean> get() = repository.emptyFlag

    fun resetSharing() {
        repository.resetSharing()
    }

    fun buildRequest(start: Long, end: Long, shareReport: Boolean): ShareReportRequest {
        val report = ShareReportRequest()
        report.fileType = fileType
        report.fromDate = start
        report.toDate = end
        // Notes stay unset when null or empty, so the request keeps its own default for them.
        if (!notes.isNullOrEmpty()) report.notes = notes
        // At most one device name is added, taken from the first active device; with no active
        // device the list stays as created.
        connectedDevice?.let { report.deviceLocalNames.add(it.localName) }
        // Keys follow shareOptions order; with nothing selected the type list stays as created.
        shareOptions.forEach { if (it.isSelected) report.type.add(it.key) }
        applyFormats(report)
        // Reading sendToAddress may save the entered email; a non-shared request gets an empty
        // string instead and never triggers that save.
        report.sendTo = if (shareReport) sendToAddress else ""
        report.appLocale = appLocale
        return report
    }

    fun exportReport(start: Long, end: Long, shareReport: Boolean) {
        // The repository swaps its result LiveData inside submitRequest, so resultLiveData must be
        // read again after this call.
        repository.submitRequest(buildRequest(start, end, shareReport))
    }

    fun exportSelected(start: Long, end: Long, fileName: String) {
        val selected = mutableListOf<Int>()
        shareOptions.forEach { if (it.isSelected) selected.add(it.id) }
        // Passes shareReport as true, so the request carries sendToAddress and may save the email;
        // the exporter receives the ids of the selected options, while the request holds their
        // keys.
        repository.exportReport(getApplication<Application>(), buildRequest(start, end, true), selected, fileName)
    }

    fun downloadReport(lifecycleOwner: LifecycleOwner, fileUrl: String, fileName: String) {
        premiumFeatures.downloadReport(lifecycleOwner, fileUrl, fileName)
    }

    /**
     * Fills locale based request fields such as date, time, and distance unit formatting.
     */
    private fun applyFormats(report: ShareReportRequest) {
        val watchSettings = watchSettings
        report.dateFormat = if (watchSettings.isDayMonth) {
            "dd MMM yyyy"
        } else {
            "MMM dd yyyy"
        }
        // Checked in order: the 24-hour setting wins with "HH:mm"; otherwise a default locale
        // string containing ja_JP uses ForesightDateUtils.getTimePattern(); otherwise "hh:mm a".
        // For example, en_US with 24-hour off writes 13:05 as "01:05 PM".
        report.timeFormat = if (isLocaleJapanese) {
            "HH:mm"
        } else if (Locale.getDefault().toString().contains("ja_JP", ignoreCase = true)) {
            ForesightDateUtils.getTimePattern()
        } else {
            "hh:mm a"
        }
        // Sent as a code string: "0" when kilometres are enabled, "1" otherwise.
        report.distanceUnit = if (watchSettings.isKmEnabled) "0" else "1"
    }

    /**
     * Finds unsynced ECG recordings for the selected date window and starts upload if needed.
     */
    fun hasUnsyncedRecordings(startDate: Long, endDate: Long): Boolean {
        // Returns true when nothing has to be uploaded, either because ECG is not available for
        // the user or because no recording in range matches the filter below. Otherwise it starts
        // the uploads and returns false.
        if (!RegionConfigManager.isEkgAvailableForUser()) return true
        // A recording needs uploading when ekgImage is null but originalPath and enhancedPath are
        // both set; a recording missing either path is skipped.
        val toSync = EKGDataManager.findRecordingsInRange(startDate, endDate).filter {
            it.ekgImage == null && it.originalPath != null && it.enhancedPath != null
        }
        if (toSync.isEmpty()) return true
        // The upload runs through premiumChecker, whose allUploadsDone is exposed as
        // premiumLiveData.
        premiumChecker.uploadRecordings(toSync)
        return false

    }

    fun hasUnsyncedRecordingsInRange(startDate: Date, endDate: Date): Boolean {
        // Widening the bounds to the start and end of day makes a range of a single date cover
        // that whole day.
        val start = ForesightDateUtils.getStartOfDayMillis(startDate)
        val end = ForesightDateUtils.getEndOfDayMillis(endDate)
        return hasUnsyncedRecordings(start, end)
    }
}
