/*
 * Gson-mapped flags and a guidelines string, where missing keys leave both flags false and the
 * string null.
 */
package com.elvodor.foresight.modules.regionsettingsmanager.model

import com.google.gson.annotations.SerializedName

data class BPConfiguration(
    @SerializedName("BP_PULSATING_LOGIC") var isBpPulsatingLogic: Boolean = false,
    @SerializedName("BP_AVERAGING_LOGIC") var isBpAveragingLogic: Boolean = false,
    @SerializedName("BP_GUIDELINES") var mBpGuidelines: String? = null
)
