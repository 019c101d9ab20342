/*
 * Holds the health-history section of a questionnaire for Gson, with each field mapped to a JSON
 * key of the same name. When Gson is configured to require @Expose, only these annotated fields
 * take part. The two disease maps start as empty insertion-ordered maps instead of null.
 */
package app.questionnaire.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class HealthHistory {

    @Expose
    @SerializedName("ethnicity")
    var ethnicity: String? = null

    @Expose
    @SerializedName("recommendedBloodPressure")
    var recommendedBloodPressure: String? = null

    @Expose
    @SerializedName("geneticCvd")
    var geneticCvd: String? = null

    @Expose
    @SerializedName("familyStatus")
    var familyStatus: String? = null

    @Expose
    @SerializedName("education")
    var education: String? = null

    @Expose
    @SerializedName("jobDescription")
    var jobDescription: String? = null

    @Expose
    @SerializedName("otherHealthComplaints")
    var otherHealthComplaints: ArrayList<String>? = null

    @Expose
    @SerializedName("cvdDisease")
    var cvdDisease: Map<String, Any> = LinkedHashMap()

    /**
     * Declared as HashMap but initialised with a LinkedHashMap subclass, so iteration keeps
     * insertion order until the map is reassigned.
     */
    @Expose
    @SerializedName("chronicDisease")
    var chronicDisease: HashMap<String, Any> = LinkedHashMap()
}
