/*
 * Holds one choice that Gson reads from JSON under the title, type and id keys. Two items are
 * equal when all three fields match, and its text form is the localized title.
 */
package com.elvodor.foresight.modules.views.history.ekg.summary

import com.google.gson.annotations.SerializedName
import com.elvodor.foresight.global.utils.getLocalizedString

internal class ChoiceItem {

    @SerializedName("title")
    private val title: String? = null

    @SerializedName("type")
    val type: String? = null

    @SerializedName("id")
    val itemId = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is ChoiceItem) {
            if (title == other.title && type == other.type && itemId == other.itemId) {
                return true
            }
        }
        return false
    }

    override fun hashCode(): Int {
        // Kotlin's hashCode on a nullable value gives 0 for null, so items with a missing title or
        // type still hash the same way equals compares them.
        var result = title.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + itemId.hashCode()
        return result
    }

    override fun toString(): String {
        return title.getLocalizedString().toString()
    }
}
