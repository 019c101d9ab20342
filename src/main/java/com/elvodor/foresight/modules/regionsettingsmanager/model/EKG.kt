/*
 * Models the EKG premium feature with a cloud availability flag, false by default.
 */
package com.elvodor.foresight.modules.regionsettingsmanager.model

import com.google.gson.annotations.SerializedName

data class EKG(@SerializedName("CLOUD_AVAILABLE") val cloudAvailable: Boolean = false) : PremiumFeature()
