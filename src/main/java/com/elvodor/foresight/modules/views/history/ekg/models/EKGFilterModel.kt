/*
 * Gson fills the private fields from the JSON keys title, type and id, and the getters expose them
 * read-only.
 */
package com.elvodor.foresight.modules.views.history.ekg.models

import com.elvodor.foresight.global.utils.getLocalizedString
import com.google.gson.annotations.SerializedName

data class EKGFilterModel(
    @SerializedName("title")
    private val title: String,

    @SerializedName("type")
    private val type: String,

    @SerializedName("id")
    private val id: Int

) {
    fun getId(): Int {
        return id
    }

    fun getTitle(): String {
        return title
    }

    fun getType(): String {
        return type
    }

    /**
     * Overrides the data-class toString so the object renders as its localized title rather than a
     * dump of its fields.
     */
    override fun toString(): String {
        return title.getLocalizedString()
    }
}
