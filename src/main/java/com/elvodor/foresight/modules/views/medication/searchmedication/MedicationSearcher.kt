/*
 * Wraps the medication data manager's name filter so callers get a non-null list, using an empty
 * list when the manager returns null.
 */
package com.elvodor.foresight.modules.views.medication.searchmedication

import com.elvodor.foresight.global.medicationmanager.MedicationDataManager
import com.elvodor.foresight.global.medicationmanager.model.Medicine

class MedicationSearcher {
    fun search(filter: String): List<Medicine> {
        return MedicationDataManager.filterMedicationsByName(filter)
            ?: return ArrayList<Medicine>()
    }
}
