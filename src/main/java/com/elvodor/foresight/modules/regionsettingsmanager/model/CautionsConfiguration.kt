/*
 * Holds the cautions URL, read from the Gson key PROD.
 */
package com.elvodor.foresight.modules.regionsettingsmanager.model

import com.google.gson.annotations.SerializedName

data class CautionsConfiguration(@SerializedName("PROD") val cautionsURL: String? = null)
