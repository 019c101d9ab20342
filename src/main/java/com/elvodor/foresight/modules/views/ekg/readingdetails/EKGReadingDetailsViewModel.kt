/*
 * Gives both reading screens one route to parsing, storage, formatting and sync. Analysis items
 * are parsed when the view model is built. Saving and heart-rate text go to the EKG data manager.
 * The date title is formatted with the user's clock and date-order settings and the
 * configured-device check.
 */
package com.elvodor.foresight.modules.views.ekg.readingdetails

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import ekg.analysis.AnalysisListParser
import ekg.analysis.model.EkgAnalysis
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.cloudsync.SyncScheduler
import com.elvodor.foresight.global.database.datamanagers.ConnectedDeviceRepository
import com.elvodor.foresight.global.database.datamanagers.EKGDataManager
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.database.entities.ekg.EKGRecording
import com.elvodor.foresight.global.utils.ForesightDateUtils

class EKGReadingDetailsViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Built against the application instance rather than the activity, so it does not hold on to a
     * screen.
     */
    private val syncScheduler = SyncScheduler(ForesightApplication.instance)
    /**
     * Parsed eagerly in the constructor, so each view model instance holds its own list from the
     * moment it exists.
     */
    val analysisItems: ArrayList<EkgAnalysis> = AnalysisListParser.parse(
        ForesightApplication.instance,
    )

    fun scheduleSync() {
        syncScheduler.scheduleSync()
    }

    /**
     * Expects timeZone to be a non-null string holding a whole number. That number is passed on as
     * a Long together with the 24-hour, day-month and device flags.
     */
    fun formatRecordedAt(recordedAt: Long, timeZone: String?): String? {
        return ForesightDateUtils.formatDateTimeWithPattern(
            recordedAt,
            timeZone!!.toLong(),
            UserProfileManager.is24HourFormat(),
            UserProfileManager.isDayMonthFormat(),
            ConnectedDeviceRepository.hasHeartGuideConfigured()
        )
    }

    fun saveRecording(ekgRecording: EKGRecording) {
        EKGDataManager.saveRecording(ekgRecording)
    }

    /**
     * Returns the text the details screen shows in its heart-rate field.
     */
    fun describeRecording(ekgRecording: EKGRecording): String {
        return EKGDataManager.describeHeartRate(ekgRecording)
    }
}
