/*
 * Reads a JSON array of category details from the given raw resource and narrows it by a numeric
 * type code. Code 0 returns every entry. Codes 101, 102 and 105 keep only entries whose type is
 * Symptoms, Activities or Diet. Any other code keeps only Other.
 */
package com.elvodor.foresight.global.parsers.symptomsandothercategories

import android.content.Context
import com.google.gson.Gson
import com.elvodor.foresight.global.parsers.base.JsonParser
import com.elvodor.foresight.global.parsers.symptomsandothercategories.model.SymptomAndOtherCategoriesDetails

class SymptomsAndOtherCategoriesParser(
    jsonResource: Int,
    var ekgType: Int
) : JsonParser<SymptomAndOtherCategoriesDetails>(jsonResource) {

    override fun parse(context: Context): ArrayList<SymptomAndOtherCategoriesDetails> {
        super.parse(context)
        val parsedData =
            Gson().fromJson(
                jsonStr,
                Array<SymptomAndOtherCategoriesDetails>::class.java
            ).toList()

        // Type 0 keeps every category; other types keep only the matching category type
        return if (ekgType == 0) {
            parsedData.toCollection(ArrayList())
        } else {
            when (ekgType) {
                101 -> {
                    // An entry with a null type never passes any of these filters, but code 0
                    // still keeps it.
                    parsedData.filter { it.type.equals("Symptoms") }
                        .toCollection(ArrayList())
                }
                102 -> {
                    parsedData.filter { it.type.equals("Activities") }
                        .toCollection(ArrayList())
                }
                105 -> {
                    parsedData.filter { it.type.equals("Diet") }
                        .toCollection(ArrayList())
                }
                else -> {
                    // For example, ekgType 103 reaches this branch and returns only the entries
                    // typed Other.
                    parsedData.filter { it.type.equals("Other") }
                        .toCollection(ArrayList())
                }
            }
        }
    }
}
