/*
 * Holds three optional display strings, each keyed by an uppercase JSON name.
 */
package com.elvodor.foresight.modules.regionsettingsmanager.model

import com.google.gson.annotations.SerializedName

/**
 * A key missing from the JSON leaves its property null.
 */
data class DisplayConfiguration (@SerializedName("BASIC") val basic: String? = null ,
                                 @SerializedName("HISTORIC") val historic: String? = null ,
                                 @SerializedName("VIEW_TYPE") val viewType: String? = null)
