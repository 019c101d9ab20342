/*
 * Builds today's dose list from the current time. The weekday name and the start and end of the
 * day go to MedicationDataManager, and the result fills the LiveData fields the layout binds to.
 */
package com.elvodor.foresight.modules.views.medication.medicationtoday

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.elvodor.foresight.global.medicationmanager.MedicationDataManager
import com.elvodor.foresight.global.utils.ForesightDateUtils
import com.elvodor.foresight.modules.views.medication.model.MedicationDay

/**
 * Today's doses, the day label and whether there is anything to show.
 */
class MedicationTodayViewModel : ViewModel() {

    val emptyState = MutableLiveData<Boolean>()
    val dayLabel = MutableLiveData<String>()
    val hasMedications = MutableLiveData<Boolean>()
    val todayMedications = MutableLiveData<List<MedicationDay>>()

    /**
     * Runs synchronously on the caller's thread and sets LiveData values directly, so it must be
     * called on the main thread.
     */
    fun loadTodayMedications() {
        val now = System.currentTimeMillis()
        dayLabel.value = ForesightDateUtils.formatDate("MMM dd yyyy", now)
        val entries = MedicationDataManager.getDayEntries(
            ForesightDateUtils.formatDateUs("EEEE", now),
            ForesightDateUtils.getStartOfDayMillis(now),
            ForesightDateUtils.getEndOfDayMillis(now)
        )
        todayMedications.value = entries
        // The two flags are always opposites: no entries gives emptyState true and hasMedications
        // false.
        emptyState.value = entries.isEmpty()
        hasMedications.value = entries.isNotEmpty()
    }
}
