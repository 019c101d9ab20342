/*
 * Holds the state of the medication list screen: callers assign medications, and updateEmptyState
 * and deleteMedication both read it. The LiveData returned by getMedicationsLiveData is the
 * repository's own field, so refreshMedications reaches its observers directly. A delete sets the
 * deleted flag and saves the record through AddMedicationRepository, and the result is observed
 * through getDeleteResult.
 */
package com.elvodor.foresight.modules.views.medication.medicationlist

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import app.network.response.ApiResult
import com.elvodor.foresight.entities.medication.UserMedication
import com.elvodor.foresight.global.datasource.network.usermedication.responsemodel.UserMedicationResponse
import com.elvodor.foresight.global.medicationmanager.MedicationDataManager
import com.elvodor.foresight.modules.views.medication.addmedication.AddMedicationRepository

/**
 * Thin wrapper over MedicationListRepository and AddMedicationRepository, which serve as
 * repositories. Lists are read through the first, and deletes are written through the second.
 */
class MedicationListViewModel(application: Application) : AndroidViewModel(application) {

    private val application: Application = application
    private val medicationListRepository = MedicationListRepository(application)
    private val addMedicationRepository = AddMedicationRepository(application)

    /**
     * Callers must keep this in step with the adapter's list, because deleteMedication indexes it
     * with a position taken from the adapter.
     */
    var medications = arrayListOf<UserMedication>()
    val emptyState = MutableLiveData<Boolean>()
    val dataLoaded = MutableLiveData<Boolean>()

    private fun publishDataLoaded() {
        // The value published is the manager's smart-cap-active flag, not whether loading has
        // finished.
        dataLoaded.value = MedicationDataManager.isSmartCapActive()
    }

    fun fetchMedications(): ArrayList<UserMedication> =
        medicationListRepository.fetchMedications()

    fun getMedicationsLiveData(): MutableLiveData<ArrayList<UserMedication>> =
        medicationListRepository.medicationsLiveData

    fun hasMedicationData(): Boolean =
        MedicationDataManager.isSmartCapConnectionEnabled()

    /**
     * Call this after assigning medications; setting .value requires the main thread.
     */
    fun updateEmptyState() {
        emptyState.value = medications.isEmpty()
        publishDataLoaded()
    }

    fun refreshMedications() {
        medicationListRepository.reloadMedications()
    }

    fun getDeleteResult(): MutableLiveData<ApiResult<UserMedicationResponse>> = addMedicationRepository.getMedicationResult()

    /**
     * Marks the medication deleted and saves the whole record instead of removing it. A position
     * outside medications throws IndexOutOfBoundsException, and the item stays in the list until
     * the caller replaces it.
     */
    fun deleteMedication(lifecycleOwner: LifecycleOwner, position: Int) {
        val medication = medications[position]
        medication.isDeleted = (true)
        addMedicationRepository.saveMedication(medication)
    }
}
