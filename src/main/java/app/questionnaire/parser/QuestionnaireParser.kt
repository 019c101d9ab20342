/*
 * Picks one of two raw JSON resources based on isMandatory and turns its array into a list of
 * QuestionnaireItem objects with Gson.
 */
package app.questionnaire.parser

import android.content.Context
import app.questionnaire.model.QuestionnaireItem
import com.google.gson.Gson
import com.elvodor.foresight.global.parsers.base.JsonParser
import com.elvodor.omronconnect.R

class QuestionnaireParser(isMandatory: Boolean) : JsonParser<QuestionnaireItem>(
    if (isMandatory) R.raw.mandatory_questionnaire else R.raw.non_mandatory_questionnaire
) {

    override fun parse(context: Context): ArrayList<QuestionnaireItem> {
        super.parse(context)
        // In the Kotlin standard library, toMutableList on an array returns an ArrayList, so the
        // cast succeeds.
        return Gson().fromJson(jsonStr, Array<QuestionnaireItem>::class.java).toMutableList() as ArrayList<QuestionnaireItem>
    }
}
