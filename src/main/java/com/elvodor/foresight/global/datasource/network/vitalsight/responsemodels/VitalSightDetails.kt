/*
 * Gson model pairing optional vitalInfo text with a vitalData list that defaults to empty when
 * built in Kotlin.
 */
package com.elvodor.foresight.global.datasource.network.vitalsight.responsemodels

import com.google.gson.annotations.SerializedName

data class VitalSightDetails(
    @SerializedName("vitalInfo")
    val vitalInfo: String? = null,

    @SerializedName("vitalData")
    val vitalData: ArrayList<VitalData> = arrayListOf())
