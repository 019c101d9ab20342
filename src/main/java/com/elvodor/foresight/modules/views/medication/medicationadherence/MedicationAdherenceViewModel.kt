/*
 * Keeps the selected month between calls and forwards work to its own repository. It exposes the
 * repository's LiveData objects themselves, so observers receive exactly what the repository
 * posts.
 */
package com.elvodor.foresight.modules.views.medication.medicationadherence

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.network.response.ApiResult
import com.elvodor.foresight.global.datasource.network.medicationreading.responsemodels.MedicationReadingResponse
import com.elvodor.foresight.global.utils.uicomponents.customcalendar.CalendarEvent
import java.util.Calendar

class MedicationAdherenceViewModel (application: Application) : AndroidViewModel(application) {

    private val repository: MedicationAdherenceRepository = MedicationAdherenceRepository(application)
    /**
     * Holds the current moment until setSelectedMonth is called. After that it holds the caller's
     * own instance, so the caller's later changes to it also change the month that is reloaded.
     */
    private var selectedMonth: Calendar = Calendar.getInstance()

    val readingResult: MutableLiveData<ApiResult<MedicationReadingResponse>>
        get() = repository.readingResult

    val calendarEvents: MutableLiveData<List<CalendarEvent>>
        get() = repository.calendarEvents

    fun setSelectedMonth(selectedMonth: Calendar) {
        this.selectedMonth = selectedMonth
    }

    fun fetchReadings() {
        repository.fetchMedicationReadings()
    }

    fun reloadCalendarEvents() {
        repository.loadCalendarEvents(selectedMonth)
    }
}
