/*
 * Holds a mutable device manual URL, read from the JSON key PROD.
 */
package com.elvodor.foresight.modules.regionsettingsmanager.model

import com.google.gson.annotations.SerializedName

data class DeviceManualConfiguration(@SerializedName("PROD") var deviceManualURL: String? = null)
