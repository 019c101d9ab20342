/*
 * Holds linking settings that Gson reads from the keys linked, linkedDt, unlinkedDt and pref;
 * linked may be null, both Long dates start at 0 and pref starts as an empty list.
 */
package com.elvodor.foresight.utility.parser.models

import com.google.gson.annotations.SerializedName

data class PKBSettingsModel(

    @SerializedName("linked")
    private var linked: String? = null,
    @SerializedName("linkedDt")
    private var linkedDate: Long = 0L,
    @SerializedName("unlinkedDt")
    private var unlinkedDate: Long = 0L,
    @SerializedName("pref")
    private var pref: ArrayList<String> = ArrayList()

) {

    fun setLinked(linked: String?) {
        this.linked = linked
    }

    fun setLinkedDate(linkedDate: Long) {
        this.linkedDate = linkedDate
    }

    fun setUnlinkedDate(unlinkedDate: Long) {
        this.unlinkedDate = unlinkedDate
    }

    /**
     * Stores the caller's list itself rather than a copy, so later changes to that list show
     * through getPref.
     */
    fun setPref(pref: ArrayList<String>) {
        this.pref = pref
    }

    fun getLinked() = linked
    fun getLinkedDate() = linkedDate
    fun getUnlinkedDate() = unlinkedDate
    fun getPref() = pref
}
