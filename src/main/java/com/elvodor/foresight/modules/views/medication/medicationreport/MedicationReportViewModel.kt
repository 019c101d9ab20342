/*
 * Holds the report screen's state: the applied and working date ranges, the header text, an
 * empty-state flag and the latest report list. It forwards reading fetches to
 * MedicationAdherenceRepository and report builds to MedicationReportDataSource, and exposes their
 * LiveData so the activity observes them directly; report builds always use the applied range.
 */
package com.elvodor.foresight.modules.views.medication.medicationreport

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.network.response.ApiResult
import com.elvodor.foresight.global.datasource.network.medicationreading.responsemodels.MedicationReadingResponse
import com.elvodor.foresight.global.utils.ForesightDateUtils
import com.elvodor.foresight.modules.views.medication.medicationadherence.MedicationAdherenceRepository
import com.elvodor.foresight.modules.views.medication.medicationreport.model.MedicationReportModel
import com.elvodor.omronconnect.R
import java.util.Calendar
import java.util.Date

class MedicationReportViewModel(application: Application) : AndroidViewModel(application) {
    private val application: Application = application
    private val adherenceRepository = MedicationAdherenceRepository(application)
    private val reportDataSource = MedicationReportDataSource(application)

    val emptyState = MutableLiveData<Boolean>()
    val dateRangeText = MutableLiveData<String>()

    private var reportList = arrayListOf<MedicationReportModel>()
    /**
     * Applied range in epoch milliseconds, used by loadReportData and the header text; both stay 0
     * until initDefaultDates runs.
     */
    var defaultStartDate = 0L
    var defaultEndDate = 0L
    /**
     * Working range edited in the date panel; it only affects loads after the activity copies it
     * into the applied range.
     */
    var startDate = 0L
    var endDate = 0L

    fun loadAdherence() {
        adherenceRepository.fetchMedicationReadings()
    }

    fun getReadingResponse(): MutableLiveData<ApiResult<MedicationReadingResponse>> = adherenceRepository.readingResult

    fun getReportLiveData(): MutableLiveData<ArrayList<MedicationReportModel>> = reportDataSource.reportLiveData

    /**
     * Applies the current month up to today: for a call on the 15th, the start is the 1st at the
     * start of the day and the end is the 15th at its end of day.
     */
    fun initDefaultDates() {
        val startCalendar = ForesightDateUtils.getStartOfDayCalendar(Date())
        startCalendar.set(Calendar.DAY_OF_MONTH, 1)
        defaultStartDate = startCalendar.timeInMillis
        defaultEndDate = ForesightDateUtils.getEndOfDayMillis(System.currentTimeMillis())

        updateDateRangeText()
    }

    fun updateDateRangeText() {
        val startFormattedDate = ForesightDateUtils.formatDate("MMM dd yyyy", defaultStartDate)
        val endFormattedDate = ForesightDateUtils.formatDate("MMM dd yyyy", defaultEndDate)
        dateRangeText.value = java.lang.String.format(application.getString(R.string.def_hyphen_between_strings), startFormattedDate, endFormattedDate)
    }

    fun loadReportData() {
        reportDataSource.loadReports(defaultStartDate, defaultEndDate)
    }

    fun setDateRangeText(value: String) {
        dateRangeText.value = value
    }

    fun updateReportList(dataList: ArrayList<MedicationReportModel>) {
        reportList = dataList
        emptyState.value = (reportList.isEmpty())
        updateDateRangeText()
    }
}
