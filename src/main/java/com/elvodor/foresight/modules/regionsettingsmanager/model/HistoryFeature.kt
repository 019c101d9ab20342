/*
 * A VitalFeature subtype carrying an optional EKG string from the JSON key EKG.
 */
package com.elvodor.foresight.modules.regionsettingsmanager.model

import com.google.gson.annotations.SerializedName

data class HistoryFeature(@SerializedName("EKG") val ekg: String?) : VitalFeature()
