/*
 * Holds one parsed JSON object of vital-tracking entries: Gson reads each key into a nullable Int,
 * and a key missing from the input leaves its field null.
 */
package com.elvodor.foresight.utility.parser.models

import com.google.gson.annotations.SerializedName as c_2

data class VitalTracking (

    @c_2("overview") var overview: Int? = null,
    @c_2("bp") var bp: Int? = null,
    @c_2("activity") var activity: Int? = null,
    @c_2("sleep") var sleep: Int? = null,
    @c_2("weight") var weight: Int? = null,
    @c_2("musclefat") var musclefat: Int? = null,
    @c_2("temperature") var temperature: Int? = null,
    @c_2("oxygen") var oxygen: Int? = null,
    @c_2("cardiogram") var cardiogram: Int? = null

)
