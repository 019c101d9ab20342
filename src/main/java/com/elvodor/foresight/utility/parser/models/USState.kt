/*
 * Gson-mapped US state whose nullable name and code come from the stateName and stateCode keys.
 */
package com.elvodor.foresight.utility.parser.models

import com.google.gson.annotations.SerializedName as c_2

data class USState(
    @c_2("stateName") var stateName: String? = null,
    @c_2("stateCode") var stateCode: String? = null
)
