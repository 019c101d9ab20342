/*
 * Gson-mapped medicine record whose serialized ID field stays private and is read through the
 * medicineId getter.
 */
package com.elvodor.foresight.global.medicationmanager.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Medicine (

    @Expose
    @SerializedName("medicineID")
    private val medicineID: String,

    @Expose
    @SerializedName("medicineName")
    val medicineName: String
){
    val medicineId get() = medicineID
}
