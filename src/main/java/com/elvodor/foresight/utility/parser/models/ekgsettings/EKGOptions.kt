/*
 * Holds one EKG option parsed by Gson. Unset fields default to 0, empty strings, or null
 * sub-options.
 */
package com.elvodor.foresight.utility.parser.models.ekgsettings

import java.util.ArrayList
import com.google.gson.annotations.SerializedName as JsonName

data class EKGOptions(
    @field:JsonName("id") var id: Int = 0,
    @field:JsonName("title") var title: String? = "",
    @field:JsonName("description") var description: String? = "",
    @field:JsonName("subOptions") var subOptions: ArrayList<EKGSubOptions>? = null
)
