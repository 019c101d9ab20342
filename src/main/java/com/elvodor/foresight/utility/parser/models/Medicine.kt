/*
 * Pairs a medicine ID with a name, both read by Gson from same-named keys; @Expose keeps both
 * fields when Gson is set to skip unannotated ones.
 */
package com.elvodor.foresight.utility.parser.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Medicine(

    @Expose
    @SerializedName("medicineID")
    private var medicineID: String,

    @Expose
    @SerializedName("medicineName")
    private var medicineName: String

) {
    fun setMedicineID(medicineID: String) {
        this.medicineID = medicineID
    }

    fun setMedicineName(medicineName: String) {
        this.medicineName = medicineName
    }

    fun getMedicineID(): String {
        return medicineID
    }

    fun getMedicineName(): String {
        return medicineName
    }


}
