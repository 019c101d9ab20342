/*
 * Holds a selected day as a start-of-day Calendar, publishes its formatted text and a not-today
 * flag through LiveData, and asks dayRepository to load that day's items by weekday name and day
 * bounds. Status changes for an item in medicationItems go to adherenceManager with a timestamp
 * derived from the selected day. Date changes through setSelectedDate, moveDays or addDays only
 * change state, so refreshDate must follow to publish and reload. Tutorial overlays are fetched
 * for the selected day and then released one per showTutorialOverlay call.
 */
package com.elvodor.foresight.modules.views.medication.medicationadherenceday

import android.content.Context
import androidx.core.os.bundleOf
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.entities.medication.MedicationReading
import com.elvodor.foresight.global.tutorialoverlay.TutorialOverlayManager
import com.elvodor.foresight.global.tutorialoverlay.loader.model.TutorialOverlayDetailsItem
import com.elvodor.foresight.global.utils.ForesightDateUtils
import com.elvodor.foresight.global.utils.extensions.SingleEventLiveData
import com.elvodor.foresight.global.utils.pop
import com.elvodor.foresight.modules.views.medication.medicationadherence.MedicationAdherenceRepository
import com.elvodor.foresight.modules.views.medication.model.MedicationDay
import java.util.Calendar
import java.util.Date

class MedicationAdherenceDayViewModel : ViewModel() {

    private val context: Context = ForesightApplication.accessor.appContext()

    private val dayRepository = MedicationAdherenceDayViewModelFactory(context)
    private val adherenceManager = MedicationAdherenceRepository(context)

    private val selectedDateText = MutableLiveData<String>()
    private val isNotToday = MutableLiveData<Boolean>()
    /**
     * Mutated in place by addDays and updateMedicationStatusAtTime, so the instance is shared
     * state rather than a fixed value.
     */
    var selectedDate: Calendar = ForesightDateUtils.getStartOfDayCalendar(Date())
        private set
    var medicationItems: List<MedicationDay> = ArrayList()
    /**
     * Read by showTutorialOverlay, so calling that before loadTutorialOverlays throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var tutorialOverlays: List<TutorialOverlayDetailsItem>
    fun clearAdherence() {
        adherenceManager.fetchMedicationReadings()
    }

    fun isWithinRange(): Boolean {
        return ForesightDateUtils.is24HourOrDefault(dayRepository.is24HourFormat(), dayRepository.hasNetworkConnection())
    }

    fun loadTutorialOverlays() {
        tutorialOverlays = TutorialOverlayManager.instance.getItemsForScreen(
            TutorialOverlayManager.TutorialOverlayScreenName.MEDICATION_ADHERENCE_DAY,
            TutorialOverlayManager.TutorialOverlayFetchType.CHECK_DATA_AND_PREFERENCES,
            bundleOf("EXTRA_SELECTED_DAY_MILLIS" to selectedDate.timeInMillis))
    }

    val tutorialOverlayEvent = SingleEventLiveData<TutorialOverlayDetailsItem>()
    val medicationItemsLiveData get() = dayRepository.medicationDataLiveData
    val notTodayLiveData: MutableLiveData<Boolean> get() = isNotToday
    val selectedDateTextLiveData: MutableLiveData<String> get() = selectedDateText
    val medicationReadingLiveData get() = adherenceManager.readingResult

    private fun loadDay(isOnline: Boolean) {
        dayRepository.loadMedicationDay(
            ForesightDateUtils.formatDateUs("EEEE", selectedDate.timeInMillis) ?: "",
            ForesightDateUtils.getStartOfDayMillis(selectedDate.timeInMillis),
            ForesightDateUtils.getEndOfDayMillis(selectedDate.timeInMillis),
            isOnline,
        )
    }

    fun showTutorialOverlay() {
        // When pop yields null no event is sent and nothing is checked.
        tutorialOverlays.pop()?.let { overlay ->
            tutorialOverlayEvent.setValue(overlay)
            TutorialOverlayManager.instance.checkOverlayEnabled(overlay.name)
        }
    }

    fun getStoredReadings(): List<MedicationReading> = adherenceManager.storedReadings

    fun isWithinLastWeek() = ForesightDateUtils.isWithinDaysAgo(selectedDate.timeInMillis, 7)

    fun isNotToday() = !ForesightDateUtils.isToday(selectedDate)

    fun fetchMedicationReadings() {
        adherenceManager.syncMedicationReadings()
    }

    fun refreshDate() {
        selectedDateText.value = ForesightDateUtils.formatDate("MMM dd yyyy", selectedDate.timeInMillis) ?: ""
        isNotToday.value = isNotToday()
        // Always reloads with isOnline set to true.
        loadDay(true)
    }

    fun setSelectedDate(date: String) {
        selectedDateText.value = date
        // Text that fails to parse falls back to today, while selectedDateText still keeps the raw
        // string; no reload happens here.
        val selectedDate = ForesightDateUtils.parseDate(date, "MMM dd yyyy") ?: Date()
        this.selectedDate = ForesightDateUtils.getStartOfDayCalendar(selectedDate)
    }

    fun moveDays(days: Int) {
        addDays(days)
    }

    fun addDays(i: Int) {
        // Calendar.add rolls over month and year, e.g. January 31 plus 1 gives February 1;
        // observers see nothing until refreshDate.
        selectedDate.add(Calendar.DAY_OF_MONTH, i)
    }

    fun updateMedicationStatus(position: Int, updatedStatus: String) {
        // Today is sent as 0L, any other day as the selected day's millis.
        val timeMillis = if (ForesightDateUtils.isToday(selectedDate)) 0L else selectedDate.timeInMillis
        adherenceManager.updateDayStatus(medicationItems[position], updatedStatus, timeMillis)
    }

    /**
     * Returns the first matching index, or -1 when nothing matches or the list is empty.
     */
    fun indexOfMedication(medicationStatus: String): Int {
        medicationItems.forEachIndexed { i, medicationDataItem ->
            if (medicationDataItem.status == medicationStatus) {
                return i
            }
        }

        return -1
    }

    fun updateMedicationStatusAtTime(position: Int, updatedStatus: String, hour: Int, minute: Int) {
        // Changes the shared calendar's time of day; later reads of selectedDate carry this hour
        // and minute.
        selectedDate.set(Calendar.HOUR_OF_DAY, hour)
        selectedDate.set(Calendar.MINUTE, minute)
        // position must lie inside medicationItems, otherwise indexing throws
        // IndexOutOfBoundsException.
        adherenceManager.updateDayStatus(medicationItems[position], updatedStatus, selectedDate.timeInMillis)
    }
}
