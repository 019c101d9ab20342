/*
 * Keeps the search screen's state: the filter text, the latest results and the id and name of the
 * chosen medication. applyFilter runs the search and publishes the results and an emptiness flag
 * through LiveData. hasDuplicate compares the chosen medication with the user's stored medications
 * via MedicationDataManager.
 */
package com.elvodor.foresight.modules.views.medication.searchmedication

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.elvodor.foresight.entities.medication.UserMedication
import com.elvodor.foresight.global.medicationmanager.MedicationDataManager
import com.elvodor.foresight.global.medicationmanager.model.Medicine

class SearchMedicationViewModel(application: Application) : AndroidViewModel(application) {
    var medicineId: String? = null
    var medicationName: String? = null
    private val searcher: MedicationSearcher = MedicationSearcher()
    val medicationsLiveData: MutableLiveData<List<Medicine>> = MutableLiveData<List<Medicine>>()
    val emptyLiveData: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    /**
     * Only applyFilter writes this. It keeps the raw search result even when an empty filter
     * publishes an empty list.
     */
    var medications: List<Medicine> = ArrayList()
        private set
    var filterText: String = ""

    private fun findUserMedicationById(medicineId: String): UserMedication? {
        return MedicationDataManager.getMedicationByMedicineId(medicineId)
    }

    private fun findUserMedicationByName(medicationName: String): UserMedication? {
        return MedicationDataManager.getMedicationByName(medicationName)
    }

    // True when the smart cap is active and the chosen medication is not yet among the user's medications
    fun hasDuplicate(): Boolean {
        if (MedicationDataManager.isSmartCapActive()) {
            val medicationName: String? = this.medicationName
            // The name is checked first; a non-empty name with no stored match returns true
            // without consulting the id.
            if (!medicationName.isNullOrEmpty() && findUserMedicationByName(
                    medicationName
                ) == null
            ) {
                return true
            }

            val medicineId: String? = this.medicineId
            if (!medicineId.isNullOrEmpty() && findUserMedicationById(medicineId) == null) {
                return true
            }
        }

        return false
    }

    fun applyFilter() {
        this.medications = searcher.search(filterText)
        emptyLiveData.value = medications.isEmpty()
        // An empty filter publishes an empty list while emptyLiveData still reflects the search
        // result for the empty string.
        if (filterText.isEmpty()) {
            medicationsLiveData.value = ArrayList<Medicine>()
        } else {
            medicationsLiveData.value = medications
        }
    }
}
