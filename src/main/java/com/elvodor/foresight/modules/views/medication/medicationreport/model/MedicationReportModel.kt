/*
 * Holds one medicine's dose counts and adherence percentage; every field is mutable and has a
 * default.
 */
package com.elvodor.foresight.modules.views.medication.medicationreport.model

data class MedicationReportModel(var  medicineID: String? ="",var  medicineName: String="",var doseConsumed: Int =0,var doseSkipped: Int = 0,
    var doseRemaining: Int =0,var  totalDose: Int=0,var  adherencePercentage: Int =0){}
