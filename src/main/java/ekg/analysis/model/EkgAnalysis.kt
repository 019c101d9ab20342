/*
 * Holds one analysis entry that Gson fills from the JSON keys id, name, description and color.
 */
package ekg.analysis.model

import com.google.gson.annotations.SerializedName

data class EkgAnalysis(
        @SerializedName("id") val id: Int,
        @SerializedName("name") val name: String?,
        @SerializedName("description") val description: String?,
        @SerializedName("color") val color: String?
) {
    /**
     * Overrides the data-class default, so the printed label reads EKGAnalysis rather than
     * EkgAnalysis.
     */
    override fun toString(): String =
            "EKGAnalysis(id=$id, name=$name, description=$description, color=$color)"
}
