package com.elvodor.foresight.global.parsers.termsoptions.model

import com.google.gson.annotations.SerializedName

/**
 * Common used terms options data class.
 *
 * -- id: the id of terms option.
 * -- title: terms option title.
 * -- selected: indicates that terms option is selected.
 * -- description: terms option description.
 * -- isMandatory: indicates the terms option is user must accept.
 */
data class TermsOption(
    @SerializedName("id") var id : Int? = null,
    @SerializedName("title") var title : String? = null,
    @SerializedName("selected") var selected : Boolean = false,
    @SerializedName("description") var description : String? = null,
    @SerializedName("isMandatory") var isMandatory : Boolean = false
)
