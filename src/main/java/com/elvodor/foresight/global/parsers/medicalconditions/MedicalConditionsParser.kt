/*
 * Reads the bundled medical_conditions JSON array into a list of MedicalConditionConfig entries,
 * in the order they appear in the file.
 */
package com.elvodor.foresight.global.parsers.medicalconditions

import android.content.Context
import com.google.gson.Gson
import com.elvodor.foresight.global.parsers.base.JsonObjectParser
import com.elvodor.foresight.global.parsers.medicalconditions.model.MedicalConditionConfig
import com.elvodor.omronconnect.R

object MedicalConditionsParser: JsonObjectParser<List<MedicalConditionConfig>>(R.raw.medical_conditions) {

    override fun parse(context: Context): List<MedicalConditionConfig> {
        super.parse(context)
        // Returns a read-only List, as the JsonObjectParser type argument requires.
        return Gson().fromJson(jsonStr, Array<MedicalConditionConfig>::class.java).toList()
    }

}
