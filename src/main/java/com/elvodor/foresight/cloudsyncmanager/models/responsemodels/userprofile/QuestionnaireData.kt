package com.elvodor.foresight.cloudsyncmanager.models.responsemodels.userprofile

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Question Response Data Class
 * @param [familyStatus] Family status of the user.
 * @param [education]  User education
 * @param [geneticCvd] User attribute of genetics
 * @param [jobDescription] Current profession/occupation
 * @param [ethnicity] User ethnicity
 * @param [recommendedBloodPressure] Recommended blood pressure
 * @param [chronicDisease] chronic diseases selected by the user
 * @param [cvdDisease] cardiovascular diseases of the user
 * @param [otherHealthComplaints] other health complaints of the user
 */
class QuestionnaireData {
    @Expose
    @SerializedName("familyStatus")
    var familyStatus: String? = null

    @Expose
    @SerializedName("education")
    var education: String? = null

    @Expose
    @SerializedName("geneticCvd")
    var geneticCvd: String? = null

    @Expose
    @SerializedName("jobDescription")
    var jobDescription: String? = null

    @Expose
    @SerializedName("ethnicity")
    var ethnicity: String? = null

    @Expose
    @SerializedName("recommendedBloodPressure")
    var recommendedBloodPressure: String? = null


    /**
     * Defaults to a LinkedHashMap so entries added locally keep insertion order; when the response
     * omits this key, the empty default is kept.
     */
    @Expose
    @SerializedName("chronicDisease")
    var chronicDisease: HashMap<String, Any> = LinkedHashMap()


    @Expose
    @SerializedName("cvdDisease")
    var cvdDisease: Map<String, Any> = mutableMapOf()

    /**
     * Unlike the two maps above, this stays null rather than empty when the response omits the
     * key.
     */
    @Expose
    @SerializedName("otherHealthComplaints")
    var otherHealthComplaints: ArrayList<String>? = null

}
