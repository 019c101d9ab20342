/*
 * Builds medication report rows for a millisecond range through MedicationDataManager and
 * publishes them on reportLiveData, which the ViewModel exposes for the activity to observe.
 */
package com.elvodor.foresight.modules.views.medication.medicationreport

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.elvodor.foresight.global.medicationmanager.MedicationDataManager
import com.elvodor.foresight.modules.views.medication.medicationreport.model.MedicationReportModel

class MedicationReportDataSource(@Suppress("UNUSED_PARAMETER") context: Context) {

    val reportLiveData = MutableLiveData<ArrayList<MedicationReportModel>>()

    private fun queryReports(startMillis: Long, endMillis: Long): ArrayList<MedicationReportModel> {
        return MedicationDataManager.buildMedicationReports(startMillis, endMillis)
    }

    fun loadReports(startMillis: Long, endMillis: Long) {
        val reports = queryReports(startMillis, endMillis)
        // Setting value must happen on the main thread, and active observers get the list
        // synchronously.
        reportLiveData.value = reports
    }
}
