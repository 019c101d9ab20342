/*
 * Holds one learn-more entry, an id and its link, filled by Gson from JSON.
 */
package ekg.learnmore.model

import com.google.gson.annotations.SerializedName

data class LearnMoreLink(
    @SerializedName("id") val id: String?,
    @SerializedName("link") val link: String?) {
    override fun toString(): String = "EKGLink(id=$id, link=$link)"
}
