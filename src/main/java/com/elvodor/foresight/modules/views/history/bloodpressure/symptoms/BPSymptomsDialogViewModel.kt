/*
 * Turns a Symptoms record into the flat list the symptom dialog shows: first the normal symptoms,
 * then the manual ones. Each is mapped through SymptomsDataManager.createDetails with the
 * bp_symptoms raw resource. The list is posted on symptomsLiveData, and selectedCount records how
 * many leading entries are normal so the grid can size its spans.
 */
package com.elvodor.foresight.modules.views.history.bloodpressure.symptoms

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.elvodor.foresight.global.database.datamanagers.SymptomsDataManager
import com.elvodor.foresight.global.database.entities.user.SymptomData
import com.elvodor.foresight.global.database.entities.user.Symptoms
import com.elvodor.foresight.global.parsers.symptomsandothercategories.model.SymptomAndOtherCategoriesDetails
import com.elvodor.omronconnect.R

class BPSymptomsDialogViewModel(application: Application) : AndroidViewModel(application) {
    val symptomsLiveData = MutableLiveData<ArrayList<SymptomAndOtherCategoriesDetails>>()

    /** Number of normal symptoms, used for the span sizes of the list. */
    var selectedCount = 0
        private set

    fun loadSymptoms(symptoms: Symptoms?) {
        val details = ArrayList<SymptomAndOtherCategoriesDetails>()
        if (symptoms != null) {
            if (symptoms.normalSymptoms.isNotEmpty()) {
                details.addAll(buildSymptomsDetails(symptoms.normalSymptoms, false))
                // This is set only when normal symptoms exist; otherwise it keeps its earlier
                // value. Example: 3 normal and 2 manual symptoms give 5 items and selectedCount 3.
                selectedCount = symptoms.normalSymptoms.size
            }
            if (symptoms.manualSymptoms.isNotEmpty()) {
                details.addAll(buildSymptomsDetails(symptoms.manualSymptoms, true))
            }
        }
        // postValue allows calls from any thread. Null or empty input still posts an empty list.
        symptomsLiveData.postValue(details)
    }

    private fun buildSymptomsDetails(
        symptoms: List<SymptomData>,
        isManual: Boolean
    ): ArrayList<SymptomAndOtherCategoriesDetails> {
        val details = ArrayList<SymptomAndOtherCategoriesDetails>()
        for (data in symptoms) {
            details.add(
                SymptomsDataManager.createDetails(data.key, data.isSelected, isManual, R.raw.bp_symptoms)
            )
        }
        return details
    }
}
