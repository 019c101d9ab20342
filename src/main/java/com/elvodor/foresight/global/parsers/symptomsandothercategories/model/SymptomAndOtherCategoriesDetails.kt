package com.elvodor.foresight.global.parsers.symptomsandothercategories.model

import com.google.gson.annotations.SerializedName

/**
 * This model will get the details of categories.
 */
data class SymptomAndOtherCategoriesDetails(

    @SerializedName("id")
    var id: String = "",

    @SerializedName("title")
    var title: String = "",

    @SerializedName("image")
    var image: String? = null,

    @SerializedName("selected")
    var selected:Boolean = false,

    @SerializedName("type")
    var type:String? = "",

    var isManual : Boolean = false
)
