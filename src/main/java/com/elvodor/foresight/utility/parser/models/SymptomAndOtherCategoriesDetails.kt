/*
 * Gson-mapped symptom or other category entry with an id, a title, an optional image and a
 * selection state.
 */
package com.elvodor.foresight.utility.parser.models

import com.google.gson.annotations.SerializedName as c_2

data class SymptomAndOtherCategoriesDetails(
    @c_2("id") var id: String = "",
    @c_2("title") var title: String = "",
    @c_2("image") var image: String? = null,
    @c_2("selected") var selected: Boolean = false,
    @c_2("type") var type: String? = "",
    var isManual : Boolean = false
)
