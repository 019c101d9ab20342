/*
 * Top-level questionnaire payload for Gson. It nests HealthHistory under the key questionnaire,
 * next to body measurements and their preferred units. Gender and date of birth default to empty
 * strings, and the weight unit defaults to lbs.
 */
package app.questionnaire.model

import com.google.gson.annotations.SerializedName

class QuestionnaireBaseModel {
    @SerializedName("heightPrefUnit")
    var heightPrefUnit: String? = null

    @SerializedName("height")
    var height: Double? = null

    @SerializedName("weight")
    var weight: Double? = null

    @SerializedName("questionnaire")
    var questionnaire: HealthHistory? = null

    @SerializedName("gender")
    var gender: String = ""

    @SerializedName("dateOfBirth")
    var dateOfBirth: String = ""

    @SerializedName("weightPrefUnit")
    var weightPrefUnit: String = "lbs"
}
